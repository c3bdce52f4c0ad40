/*
 * Holds the per-column short rows; SetData clones only the outer array, so the rows stay shared.
 */
package net.norsaro.smprofree;

import java.io.Serializable;

class SColumnsData implements Serializable {
	
	short mGameColumns[][];
		
	public SColumnsData() {
	}
	
	public void SetData(short data[][]) {
		mGameColumns = data.clone();
	}	
}
