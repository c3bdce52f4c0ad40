/*
 * Keeps a best-times table sorted in ascending order, where a lower time ranks higher. Empty slots
 * hold Integer.MAX_VALUE, so any smaller time can fill them.
 */
package net.norsaro.smprofree;

import java.io.Serializable;

class STopScores implements Serializable {
	long times[] = new long[CTopScores.TOP_SCORE_SLOTS];
	String names[] = new String[CTopScores.TOP_SCORE_SLOTS];
	int gameID;
	
	public STopScores() {
		for (int i = 0; i < CTopScores.TOP_SCORE_SLOTS; ++i)
			names[i] = "";
		Reset();
	}
	
	boolean AddScore(long time, String name) {
		Boolean result = false;
		int i, j;
		// The new score goes into the first slot whose time is greater than or equal to it, so on
		// a tie it ranks ahead of the older equal score; e.g. times 10,20,30 plus a new 20 give
		// 10,20,20,30.
		for (i = 0; i < CTopScores.TOP_SCORE_SLOTS; ++i)
			if (time <= times[i]) {
				// shift lowers
				for (j = 4; j > i; --j) {
					times[j] = times[j-1];
					names[j] = names[j-1];
				}
				times[i] = time;
				if (CMain.dd) MyView.debug.efi(name.length() > CTopScores.SCORE_NAME_LENGTH, "Illegal score name length");
				names[i] = name;
				result = true;
				break;
			}
		return result;
	}
	
	void Reset() {
		gameID = 0;
		for (int i = 0; i < CTopScores.TOP_SCORE_SLOTS; ++i) {
			// MAX_VALUE marks an empty slot, so both add checks accept any smaller time.
			times[i] = Integer.MAX_VALUE;
			names[i] = "";
		}
	}
	
	/**
	 * Uses the same test as AddScore but leaves the table unchanged.
	 */
	boolean CheckForAddScore(long time) {
		for (int i = 0; i < CTopScores.TOP_SCORE_SLOTS; ++i)
			if (time <= times[i])
				return true;
		return false;
	}
}
