/*
 * Top-level save: the game header, then column saves and undo history, which are null until
 * assigned.
 */
package net.norsaro.smprofree;

import java.io.Serializable;

class SGameSave implements Serializable {

	SGameSave_ 		gameSave;
	SColumnSave[] 	pColumns;
	CUndo			undosAndRedos;
	
	SGameSave() {
		gameSave = new SGameSave_();
		pColumns = null;
		undosAndRedos = null;
	}
}
