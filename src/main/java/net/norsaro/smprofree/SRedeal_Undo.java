/*
 * Undo record that adds a column id and redeal count; equal needs a source of this class.
 */
package net.norsaro.smprofree;

import java.io.Serializable;

class SRedeal_Undo extends UUndo implements Serializable {
	int columnID;
	int redeals;
	
	public void equal(UUndo source) {
		super.equal(source);
		columnID = ((SRedeal_Undo) source).columnID;
		redeals = ((SRedeal_Undo) source).redeals;	
	}
}
