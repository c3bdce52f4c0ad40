/*
 * Nine short filter settings for choosing games, all starting at 0. They can be reset, copied from
 * another SFilters with equal, or loaded by position from an array with SetValues. SInfo owns one
 * instance and fills it through SetValues and equal.
 */
package net.norsaro.smprofree;

import java.io.Serializable;

class SFilters implements Serializable {
	public short skillLevel;
	public short oddsOfWinning;
	public short completionTime;
	public short deckAmount;
	public short favorites;
	public short popular;
	public short simple;
	public short unique;
	public short allVisible;

	SFilters() {
		Reset();
	}

	void Reset() {
		skillLevel		= 0;
		oddsOfWinning	= 0;
        completionTime	= 0;
        deckAmount		= 0;
        favorites		= 0;
        popular			= 0;
        simple			= 0;
        unique			= 0;
        allVisible		= 0;
	}
	
	/**
	 * Copies all nine values; a null source throws NullPointerException.
	 */
	void equal(SFilters source) {
		skillLevel		= source.skillLevel;
		oddsOfWinning	= source.oddsOfWinning;
        completionTime	= source.completionTime;
        deckAmount		= source.deckAmount;
        favorites		= source.favorites;
        popular			= source.popular;
        simple			= source.simple;
        unique			= source.unique;
        allVisible		= source.allVisible;
	}
	
	/**
	 * Loads the filters by position, from skillLevel at 0 to allVisible at 8. A shorter array
	 * leaves the remaining filters at 0: for {2, 1}, skillLevel is 2, oddsOfWinning is 1 and the
	 * other seven are 0. More than 9 values throws ArrayIndexOutOfBoundsException.
	 */
	void SetValues(short filterValues[]) {
		int i;
		short index;
		
		short[] tempFilters = new short[9]; i = 0;
		for(; i<9; ++i) 							tempFilters[i] = 0;
		for(i=0; i<filterValues.length; ++i)		tempFilters[i] = filterValues[i];
		index = 0;
		
		skillLevel		= tempFilters[index++];
		oddsOfWinning	= tempFilters[index++];
		completionTime	= tempFilters[index++];
		deckAmount		= tempFilters[index++];
		favorites		= tempFilters[index++];
		popular			= tempFilters[index++];
		simple			= tempFilters[index++];
		unique			= tempFilters[index++];
		allVisible		= tempFilters[index++];
	}
}
