/*
 * Save header holding time values, slot, seed, a 21-char name buffer and reset game info.
 */
package net.norsaro.smprofree;

import java.io.Serializable;

class SGameSave_ implements Serializable{
	
	long dateTime;
	int saveSlot;
	long gameClock;
	char name[];
	int seedValue;
	
	SInfo gameInfo;
	
	SGameSave_() {
		gameInfo = new SInfo();
		name = new char[21];
	}
}
