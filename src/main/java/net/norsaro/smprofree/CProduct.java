package net.norsaro.smprofree;

/**
 * One product entry of the online version data; every field starts as an error marker until
 * filled.
 */
class CProduct {

	private static final int mErrValue_Int = -1;
	private static final String mErrValue_String = "---error---";

	/*_____________________
	|						| 
	|	VARIABLES			|
	|						|
	|_____________________*/
	//
	//	unique product id
	//
	public int ID;
	
	//
	//	current product's platform settings (other data in CPlatform)
	//
	public CPlatform platform;
	
	//
	//	online version data
	//
	public CVersion latest_version;
	
	//
	//	print message to user
	//
	public String message_on_new_version;
	
	/*_____________________
	|						| 
	|	CONSTRUCTOR			|
	|						|
	|_____________________*/

	public CProduct() {
		ID = mErrValue_Int;
		
		platform = new CPlatform();
		latest_version = new CVersion();
		
		message_on_new_version = mErrValue_String;
	}

	/*_____________________
	|						| 
	|	CHECK				|
	|						|
	|_____________________*/

	public boolean CheckForCorrectData() {
		// All four parts must be filled; message_on_new_version is compared by reference against
		// the marker.
		if ((ID != mErrValue_Int) &&
			(message_on_new_version != mErrValue_String) &&
			(platform.CheckForCorrectData() == true) &&
			(latest_version.CheckForCorrectData() == true))
			return true;
		
		return false;
	}
}
