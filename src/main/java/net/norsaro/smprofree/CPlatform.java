/*
 * Holds the operating-system string for a product; OS starts at an error marker, and
 * CheckForCorrectData reports whether it has been replaced, comparing the two by reference with
 * !=.
 */
package net.norsaro.smprofree;

class CPlatform {

	private static final String mErrValue_String = "---error---";

	/*_____________________
	|						| 
	|	VARIABLES			|
	|						|
	|_____________________*/
	//
	//	Your OS
	//
	public String OS;
	
	/*_____________________
	|						| 
	|	CONSTRUCTOR			|
	|						|
	|_____________________*/

	public CPlatform() {
		
		OS = mErrValue_String;
	}

	/*_____________________
	|						| 
	|	CHECK				|
	|						|
	|_____________________*/

	public boolean CheckForCorrectData() {
		
		if (OS != mErrValue_String)
			return true;
		
		return false;
	}
}
