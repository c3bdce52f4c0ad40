/*
 * Undo record for one card's face state in a column; equal copies the base fields first and throws
 * ClassCastException for another UUndo type.
 */
package net.norsaro.smprofree;

import java.io.Serializable;

class SSetCardFaceMode_Undo extends UUndo implements Serializable {
	int card;
	boolean face;
	int columnID;
	
	public void equal(UUndo source) {
		super.equal(source);
		card = ((SSetCardFaceMode_Undo) source).card;
		face = ((SSetCardFaceMode_Undo) source).face;
		columnID = ((SSetCardFaceMode_Undo) source).columnID;
	}
}
