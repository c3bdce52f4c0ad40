/*
 * Keeps an append-only list of strings and ignores null additions. An indexed read returns null
 * for any position below zero or past the last entry.
 */
package net.norsaro.common_defines;

import java.util.ArrayList;

public class CStringList {

	private ArrayList<String> mEntries = new ArrayList<String>();

	public CStringList() {
		mEntries.clear();
	}

	public void AddEntry(String entry) {
		if (entry != null)
			mEntries.add(entry);
	}

	public int GetEntriesNo() {
		return mEntries.size();
	}

	String GetEntry(int pos) {
		String result = null;
		if (pos < 0)
			result = null;
		else if (pos >= mEntries.size())
			result = null;
		else
			result = mEntries.get(pos);
		return result;
	}
}
