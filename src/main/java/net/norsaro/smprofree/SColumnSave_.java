/*
 * Saved state for one column: card counts, flags, cover column ids (three slots), settings, slot,
 * redeals and card offsets.
 */
package net.norsaro.smprofree;

import java.io.Serializable;

class SColumnSave_ implements Serializable {
	
	int cards;
	int faceCards;
	int	backCards;
	boolean	drawEmpty;
	
	SActionFlags actionFlags;
	
	int coverColumnIDs[];
	
	SColumn sColumn;
	
	int saveSlot;
	
	int redeals;
	
	int cardOffsetX;
	int cardOffsetY;
	
	SColumnSave_() {
		actionFlags = new SActionFlags();
		coverColumnIDs = new int[3];
		sColumn = new SColumn();
	}
}
