/*
 * Stores the date of the next online version check as a Calendar in record 0 of its own database.
 * The constructor seeds an empty database with the current time, so the first IsTimeToCheck call
 * afterwards returns true. SetNextCheckDate then moves the date forward. After Destruct the
 * reference is null, and both methods return early.
 */
package net.norsaro.smprofree;

import java.util.Calendar;

public class CMiscPrefsOnDB {

	final private static int REC_ID__NEXT_ONLINE_VERSION_CHECK_DATE = 0;

	final private static int CHECK_PERIOD_IN_DAYS = 15;
	
	private CDatabase m_pDB = null;



	public CMiscPrefsOnDB () {

		m_pDB = new CDatabase();
		m_pDB.Open("Database_MiscPrefsOnDB", 1, true);

		if (m_pDB.GetRecordsNo() < 1) {
			CreateInitialRecords();
		}
	}

 
	private void CreateInitialRecords() {

		if (m_pDB == null)	return;
		
		Calendar calendar = Calendar.getInstance();

		m_pDB.AddRecord(calendar);
	}



	public void OnlineVersionCheck_SetNextCheckDate(Calendar cal) {

		if (m_pDB == null)	return;
		
		// Cloning keeps later changes to the caller's Calendar out of the value passed to the
		// database.
		if (cal != null)
			cal = (Calendar) cal.clone();
		else {
			cal = Calendar.getInstance();
			
			// Default: Add 15 days
			cal.add(Calendar.DAY_OF_MONTH, CHECK_PERIOD_IN_DAYS);
		}
		
		m_pDB.UpdateRecord(REC_ID__NEXT_ONLINE_VERSION_CHECK_DATE, cal);
	}
	
	
	public boolean OnlineVersionCheck_IsTimeToCheck() {

		if (m_pDB == null)	return false;
		
		Calendar cal = (Calendar) m_pDB.ReadRecord(REC_ID__NEXT_ONLINE_VERSION_CHECK_DATE);
		
		if (cal != null) {
			Calendar now = Calendar.getInstance();
			
			if (now.after(cal)) {
				return true;
			}
		}

		return false;
	}

				    	

	void Destruct() {

		m_pDB.Close();
		m_pDB = null;
	}
}
