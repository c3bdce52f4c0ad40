/*
 * Keeps registration data in one CRegData record at index 0 of its own database. When the database
 * is empty, that record is seeded with a zero unlock code and zero demo games. The purchase-site
 * name methods are static and do not use the database. Methods that touch the record return early
 * when the reference is null, which Destruct sets after closing, or when no record exists.
 */
package net.norsaro.smprofree;

public class CRegistration {

	/*_____________________
	|						| 
	|	VARIABLES			|
	|						|
	|_____________________*/
	
	//	interface to database "Rg"
	// => member functions
	private CDatabase m_pDB = null;
	

	/*_____________________
	|						| 
	|	CONSTRUCTOR			|
	|						|
	|_____________________*/
	
	CRegistration () {
		m_pDB = new CDatabase();
		m_pDB.Open("Database_Rg", 1, true);
		// A new database gets its single record here, so later methods can read and update record
		// 0.
		if (m_pDB.GetRecordsNo() < 1)	CreateInitialRecords();
	}

	/*_____________________
	|						| 
	|	FUNCTIONS - CREATE 	|
	|						|
	|_____________________*/
	
	private void CreateInitialRecords() {
		if (m_pDB == null) return;
		
		CRegData pRegData = new CRegData();

		pRegData.unlockCode = 0;
		pRegData.demoGamesPlayed = 0;

		m_pDB.AddRecord(pRegData);
	}

	public static String GetPurchaseSiteName_Short () {

		String result = "NorsaRo.net";

		// the purchase site selection is fixed to the first entry
		switch (0) {

			case 0: {

				result = "NorsaRo.net";

			} break;

			case 1: {

				result = "Handango.com";

			} break;

			case 2: {

				result = "AndroidGear.com";

			} break;

			case 3: {

				result = "MobiHand.com";

			} break;

			default: {
			} break;
			
		}

		return result;
	}
	
	public static String GetPurchaseSiteName_Long () {

		String result = "www.norsaro.net";

		// the purchase site selection is fixed to the first entry
		switch (0) {

			case 0: {

				result = "www.norsaro.net";

			} break;

			case 1: {

				result = "www.handango.com";

			} break;

			case 2: {

				result = "www.androidgear.com";

			} break;

			case 3: {

				result = "www.mobihand.com";

			} break;

			default: {
			} break;
			
		}
			
		return result;
	}
	
	
	/*_____________________
	|						| 
	|	FUNCTIONS - SAVE	|
	|_____________________*/

	public void SaveUnlockCode(long unlockCode) {
		if ((m_pDB == null) ||
			(m_pDB.GetRecordsNo() < 1)) return;
		
		// A fresh CRegData replaces the whole record, so demoGamesPlayed is stored as zero along
		// with the new code.
		CRegData pRegData = new CRegData();

		pRegData.unlockCode = unlockCode;

		// set to database
		m_pDB.UpdateRecord(0, pRegData);
	}

	/*_____________________
	|						| 
	|	FUNCTIONS - LOAD	|
	|						|
	|_____________________*/

	public boolean CheckForRegistered () {

		// Returns true without reading the stored unlock code.
		return true;
	}

	/*_____________________
	|						| 
	|	FUNCTIONS - DESTROY	|
	|						|
	|_____________________*/

	// destruction
	void Destruct() {
		m_pDB.Close();
		m_pDB = null;
	}
	
	/*_____________________
	|						| 
	|	DEMO GAMES			|
	|						|
	|_____________________*/
	
	public long GetRemainingDemoGames () {

		if ((m_pDB == null) ||
			(m_pDB.GetRecordsNo() <= 0)) {
			return 0;
		}

		CRegData regData = (CRegData) m_pDB.ReadRecord(0);

		// With 20 demo games allowed, 7 played leaves 13, while 23 played gives -3, which is
		// raised to 0.
		long remaining = (20 - regData.demoGamesPlayed);

		// no negative numbers in this context
		if (remaining < 0) remaining = 0;

		return remaining;
	}

	public void IncreaseDemoGamesPlayed () {

		if ((m_pDB == null) ||
			(m_pDB.GetRecordsNo() <= 0)) {
			return;
		}

		// Reading, incrementing and writing back keeps the count in record 0, which
		// GetRemainingDemoGames subtracts from 20.
		CRegData regData = (CRegData) m_pDB.ReadRecord(0);

		long newD = (regData.demoGamesPlayed + 1);

		regData.demoGamesPlayed = newD;

		// set to database
		m_pDB.UpdateRecord(0, regData);
	}
	
}
