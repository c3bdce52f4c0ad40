/*
 * Holds five display flags for one card, and is serializable so the flags can be saved. Reset sets
 * visible and face to true and every invert flag to false. The copy constructor and equal both
 * copy all five fields from another instance.
 */
package net.norsaro.smprofree;

import java.io.Serializable;

// CARD FLAGS *

class CCardFlags implements Serializable 
{
	boolean visible;	
	boolean face;	
	boolean invert; //used for selecting destination column card when dragging
	boolean invertHint; //used for inverting hint cards
	boolean invertDestination; //invert destination column card when hint
	
	
	//******************************************************************************
	CCardFlags()
	//******************************************************************************
	{
		Reset();		
	}
	
	//******************************************************************************
	CCardFlags(CCardFlags flags)
	//******************************************************************************
	{
		Reset();
		
		visible = flags.visible;
		face = flags.face;
		invert = flags.invert;
		invertHint = flags.invertHint;
		invertDestination = flags.invertDestination;		
	}
	
	//******************************************************************************
	void equal(CCardFlags flags)
	//******************************************************************************
	{
		visible = flags.visible;
		face = flags.face;
		invert = flags.invert;
		invertHint = flags.invertHint;
		invertDestination = flags.invertDestination;
	}
	
	//******************************************************************************
	void Reset()
	//******************************************************************************
	{	
		// Both constructors call this, so every new instance starts with these values.
		visible =  true;		
		face = true;			
		invert =  false;		
		invertHint = false;
		invertDestination = false;
	}	
}
