/*
 * Stores a serializable rectangle as a top-left corner plus width and height extents. It converts
 * to and from Android Rect and RectF, where right is left plus extentX and bottom is top plus
 * extentY.
 */
package net.norsaro.common_defines;

import android.graphics.Rect;
import android.graphics.RectF;

import java.io.Serializable;

public class RectangleType implements Serializable {
	public int extentY, extentX, topLeftY, topLeftX;

	public RectangleType() {
		extentY = 0;
		extentX = 0;
		topLeftY = 0;
		topLeftX = 0;
	}

	public RectangleType(int topLeft_X, int topLeft_Y, int extent_X, int extent_Y) {
		topLeftX = topLeft_X;
		topLeftY = topLeft_Y;
		extentX = extent_X;
		extentY = extent_Y;
	}

	public RectangleType(RectangleType rect) {
		topLeftX = rect.topLeftX;
		topLeftY = rect.topLeftY;
		extentX = rect.extentX;
		extentY = rect.extentY;
	}

	/**
	 * Copies another rectangle's fields into this existing instance, whereas the copy constructor
	 * creates a new one.
	 */
	public void equal(RectangleType rect) {
		topLeftX = rect.topLeftX;
		topLeftY = rect.topLeftY;
		extentX = rect.extentX;
		extentY = rect.extentY;
	}

	/**
	 * All four edges count as inside: a rectangle at (10, 10) with extents 5 and 5 accepts x and y
	 * from 10 to 15 inclusive.
	 */
	public static boolean PtInRectangle(int x, int y, RectangleType rect) {
		if (x < rect.topLeftX)
			return false;
		if (y < rect.topLeftY)
			return false;
		if (x > rect.topLeftX + rect.extentX)
			return false;
		if (y > rect.topLeftY + rect.extentY)
			return false;
		return true;
	}

	public static boolean RectOverRect(RectangleType r1, RectangleType r2) {
		Rect rect1 = new Rect(r1.topLeftX, r1.topLeftY, r1.topLeftX + r1.extentX, r1.topLeftY + r1.extentY);
		Rect rect2 = new Rect(r2.topLeftX, r2.topLeftY, r2.topLeftX + r2.extentX, r2.topLeftY + r2.extentY);
		// Rect.intersect reports true only for a non-empty overlap, so rectangles that just share
		// an edge give false here, even though PtInRectangle counts edge points. It also shrinks
		// rect1, which is a throwaway copy.
		return rect1.intersect(rect2);
	}

	public static void RectTypeToRect(RectangleType src, Rect dest) {
		int left = src.topLeftX;
		int top = src.topLeftY;
		int right = left + src.extentX;
		int bottom = top + src.extentY;
		dest.set(left, top, right, bottom);
	}

	public static void RectTypeToRectF(RectangleType src, RectF dest) {
		int left = src.topLeftX;
		int top = src.topLeftY;
		int right = left + src.extentX;
		int bottom = top + src.extentY;
		dest.set(left, top, right, bottom);
	}

	public static void RectToRectType(Rect src, RectangleType dest) {
		dest.topLeftX = src.left;
		dest.topLeftY = src.top;
		// Extents come from the differences: Rect(2, 3, 7, 9) gives extentX 5 and extentY 6.
		dest.extentX = src.right - src.left;
		dest.extentY = src.bottom - src.top;
	}

}
