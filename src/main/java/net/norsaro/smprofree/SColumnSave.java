/*
 * Pairs a column's saved card array, which stays null until assigned, with its saved column state.
 */
package net.norsaro.smprofree;

import java.io.Serializable;

class SColumnSave implements Serializable {
	
	SCardSave			pCards[];

	SColumnSave_ 	columnSave;
	
	SColumnSave() {
		pCards			= null;
		columnSave 		= new SColumnSave_();
	}
}
