/*
 * Extends the best-times table with a game ID for each entry, so one table can rank scores from
 * several games. The gameIDs array is kept parallel to times and names.
 */
package net.norsaro.smprofree;

import java.io.Serializable;

/// struct for central topscores
class STopScores_General extends STopScores implements Serializable {
	int gameIDs[] = new int[CTopScores.TOP_SCORE_SLOTS];
	
	public STopScores_General() {}
	
	void ResetGeneral() {
		// Base Reset clears times, names and the single gameID field; the per-entry IDs are
		// cleared below.
		super.Reset();
		// own fields
		for (int i = 0; i < CTopScores.TOP_SCORE_SLOTS; ++i)
			this.gameIDs[i] = 0;
	}
	
	/// add to central topscores
	boolean AddScoreGeneral(long time, String name, int GameID) {
		Boolean result = false;
		int i, j;
		for (i = 0; i < CTopScores.TOP_SCORE_SLOTS; ++i)
			if (time <= times[i]) {
				// shift lowers
				for (j = 4; j > i; --j) {
					times[j] = times[j-1];
					names[j] = names[j-1];
					// The ID moves with its time and name so all three arrays stay aligned.
					gameIDs[j] = gameIDs[j-1];
				}
				times[i] = time;
				if (CMain.dd) MyView.debug.efi(name.length() > CTopScores.SCORE_NAME_LENGTH, "Illegal score name length");
				names[i] = name;
				gameIDs[i] = GameID;
				result = true;
				break;
			}
		return result;
	}
}
