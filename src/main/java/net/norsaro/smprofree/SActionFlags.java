/*
 * Four boolean flags that are all false after construction or Reset; equal copies each flag from
 * another instance, and Serializable lets them be stored with other serialized state.
 */
package net.norsaro.smprofree;

import java.io.Serializable;

class SActionFlags implements Serializable
{
	boolean penDown;
	boolean addedCards;
	boolean removedCards;
	boolean needRedraw;
	
	SActionFlags()
	{
		Reset();
	}
	
	void equal(SActionFlags source)
	{
		this.penDown = source.penDown;
		this.addedCards = source.addedCards;
		this.removedCards = source.removedCards;
		this.needRedraw = source.needRedraw;
	}
	
	void Reset()
	{
		penDown = false;
		addedCards = false;
		removedCards = false;
		needRedraw = false;
	};
};
