/*
 * Keeps product entries in insertion order; AddEntry drops null, so stored entries are never null.
 */
package net.norsaro.smprofree;

import java.util.ArrayList;

class CProducts {
	
	/*_____________________
	|						| 
	|	VARIABLES			|
	|						|
	|_____________________*/
	
	private ArrayList<CProduct> mEntries;
	
	/*_____________________
	|						| 
	|	CONSTRUCTOR			|
	|						|
	|_____________________*/

	public CProducts () {
		mEntries = new ArrayList<CProduct>();
		mEntries.clear();
	}
	
	/*_____________________
	|						| 
	|	FUNCTIONS ACCESS	|
	|						|
	|_____________________*/

	public void AddEntry(CProduct pEntry) {
		if (pEntry != null) {
			mEntries.add(pEntry);
		}
	}
	
	public int GetEntriesNo() {
		return mEntries.size();
	}

	/*_____________________
	|						| 
	|	FUNCTIONS - GET		|
	|						|
	|_____________________*/

	CProduct GetEntry(int pos) {

		CProduct result = null;

		// Out-of-range positions such as -1 or size() return null instead of throwing.
		if (pos >= 0 && pos < mEntries.size())
			result = mEntries.get(pos);
			
		return result;
	}
}
