/*
 * Undo record that adds a card type; equal copies the base fields first and needs a source of this
 * class.
 */
package net.norsaro.smprofree;

import java.io.Serializable;

class SCommonOnFirstReceive_Undo extends UUndo implements Serializable {

	int cardType;
	
	public void equal(UUndo source) {
		super.equal(source);
		cardType = ((SCommonOnFirstReceive_Undo) source).cardType;
	}
}
