/*
 * Plain holder for six public int fields, all starting at zero.
 */
package net.norsaro.smprofree;

/// UnivStruct from 6 ints
class UnivStructInt6 {
	public int i6;
	public int i5;
	public int i4;
	public int i3;
	public int i2;
	public int i1;
	
	public UnivStructInt6() {
		i6 = 0;
		i5 = 0;
		i4 = 0;
		i3 = 0;
		i2 = 0;
		i1 = 0;
	}

}
