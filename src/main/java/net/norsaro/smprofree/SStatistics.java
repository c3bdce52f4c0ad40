/*
 * Win, loss, streak and time totals for one game, cleared by Reset.
 */
package net.norsaro.smprofree;

import java.io.Serializable;

class SStatistics implements Serializable {
	
	/**
	 * Reset puts this value in gameID, so a cleared record matches no real game id unless one
	 * equals 32767.
	 */
	public static final int UNUSED_STATISTICS = 32767;
	
	int gamesWon;
	int gamesLost;
	int streakLosses;
	int streakWins;
	int currentStreak;
	long longestGame;
	long shortestWin;
	long totalTime;
	boolean currentStreakIsWins;
	
	int		gameID;
	
	public SStatistics() {
		Reset();
	}
	
	public void Reset() {
		gameID 				= UNUSED_STATISTICS;
		gamesWon			= 0;
		gamesLost			= 0;
		streakLosses		= 0;
		streakWins			= 0;	
		currentStreak 		= 0;
		longestGame 		= 0;
		shortestWin 		= 0;
		totalTime 			= 0;
		currentStreakIsWins = false;
	}
}
