package net.norsaro.smprofree;

import java.io.Serializable;

/**
 * Serialized into record 0 of the "Rg" database.
 */
class CRegData implements Serializable {

	//
	//	registration / purchase stuff
	//
	public long unlockCode;

	public long demoGamesPlayed; // number of demo games played
}
