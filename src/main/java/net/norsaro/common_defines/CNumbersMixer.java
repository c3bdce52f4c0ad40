package net.norsaro.common_defines;

import java.util.Random;

/**
 * Each number is a flag that is true while it has not been dealt yet.
 */
public class CNumbersMixer { // set-up m_maxNumbers ( from 0..m_maxNumbers-1) of integers and randomly get them once each until all has been dealt
	
	private boolean[] m_flags; // array of flags 
	private int m_maxNumbers;
	private boolean m_resetIfEmpty;
	private static final Random RNG = new Random(); 
	
	// false - return -1 from GetNumber if all has been dealt. True - automatically resets
	public CNumbersMixer(int maxNumbers, boolean resetIfEmpty) {
		m_maxNumbers = maxNumbers;
		if (m_maxNumbers < 0)
			m_maxNumbers = 0;
		m_resetIfEmpty = resetIfEmpty;
		m_flags = new boolean[m_maxNumbers];
		Reset();
	}
	
	public int GetMaxNumbers() {
		return m_maxNumbers;
	}
	
	private void Reset() {
		for (int i = 0; i < m_maxNumbers; ++i) {
			m_flags[i] = true;
		}		
	}
	
	public int GetAvailableNumbers() {
		int count = 0;
		for (int i = 0; i < m_maxNumbers; ++i) {
			if (m_flags[i])
				++count;
		}
		return count;		
	}
	
	// returns 0..m_maxNumbers-1 or -1 if all has been dealt or no numbers 
	public int GetNumber() {
		if (m_maxNumbers < 1)
			return -1;
		// With zero numbers dealt out, Reset makes all numbers available again only when
		// resetIfEmpty is set.
		int availNumbers = GetAvailableNumbers();
		if (availNumbers < 1) { // empty
			if (!m_resetIfEmpty)
				return -1;
			else
				Reset();
		}
		// The random start is walked forward with wrap-around to the next undealt number, so
		// numbers right after dealt ones are picked more often.
		int numToReturn = RNG.nextInt(m_maxNumbers);
		while (!m_flags[numToReturn]) { 	// find closest available number
			if (numToReturn < m_maxNumbers-1)
				++numToReturn;
			else
				numToReturn = 0;
		}
		m_flags[numToReturn] = false; 
		return numToReturn;
	}
	
}
