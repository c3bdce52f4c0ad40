/*
 * Right and bottom border values, both 0 until they are set.
 */
package net.norsaro.smprofree;

class SDeviceInfo {
	int rightBorder;
	int bottomBorder;
			
	public SDeviceInfo() {
		rightBorder  = 0;
		bottomBorder = 0;
	}
}
