/*
 * Holds an ordered, growable list of Android Points. Entries are only ever appended. An indexed
 * read returns null instead of throwing when the position is below zero or past the last entry.
 */
package net.norsaro.common_defines;

import android.graphics.Point;

import java.util.ArrayList;

public class CPointList {

	private ArrayList<Point> mEntries = new ArrayList<Point>();

	public CPointList() {
		mEntries.clear();
	}

	public void AddEntry(Point entry) {
		if (entry != null)
			mEntries.add(entry);
	}

	public void AddEntry(int x, int y) {
		Point entry = new Point(x, y);
		mEntries.add(entry);
	}

	public int GetEntriesNo() {
		return mEntries.size();
	}

	Point GetEntry(int pos) {
		Point result = null;
		if (pos < 0)
			result = null;
		else if (pos >= mEntries.size())
			result = null;
		else
			result = mEntries.get(pos);
		return result;
	}

}
