/*
 * Manages saved games stored as records of one database. Indexes 0 to 4 are user slots, 5 and 6
 * hold restart saves, and 7 holds a boolean array marking which of the seven save records are in
 * use. The constructor and Reset create those eight records, with empty saves and all flags false.
 * SaveGame writes a slot and then sets its flag; CheckIfSlotIsUsed and GetSlotName read the flags
 * back.
 */
package net.norsaro.smprofree;

import java.nio.CharBuffer;

class CSaveLoadGame {

	/*_____________________
	|						| 
	|	CONSTANTS			|
	|						|
	|_____________________*/

	final public static String EMPTY_SLOT_STRING = "--- empty slot ---";
	
	public static final int SAVE_SLOTS 					= 5;
	public static final int RESTART_SAVE_GAME_INDEX 	= SAVE_SLOTS;
	public static final int RESTART_SAVE_GAME_INDEX_ON_SCREEN_RESIZE = SAVE_SLOTS + 1;
	public static final int ALL_SAVE_SLOTS				= SAVE_SLOTS + 2;
	public static final int FLAGS_USED_SLOTS_RECORD_INDEX = ALL_SAVE_SLOTS;

	public static final int MAX_SAVE_NAME_LENGTH = 21;
	
	/*_____________________
	|						| 
	|	VARIABLES			|
	|						|
	|_____________________*/
	
	//	interface to database "SaveLoad"
	// => member functions
	private CDatabase m_pDB = null;

	
	/*_____________________
	|						| 
	|	CONSTRUCTOR			|
	|						|
	|_____________________*/
	
	CSaveLoadGame() {
		m_pDB = new CDatabase();
		m_pDB.Open("Database_SaveLoad", 1, true);

		if (m_pDB.GetRecordsNo() < 1) CreateInitialRecords();
	}

	
	/*_____________________
	|						| 
	|	FUNCTIONS - RESET	|
	|						|
	|_____________________*/

    // destruction
	void Destruct() {
		m_pDB.Close();
		m_pDB = null;
	}

	public void Reset() {
		// CreateInitialRecords appends eight records with AddRecord, so they land at indexes 0 to
		// 7 only if the reset leaves the database empty.
		m_pDB.ResetDatabase();

		CreateInitialRecords();
	}
	
	
	/*_____________________
	|						| 
	|	FUNCTIONS - CREATE 	|
	|						|
	|_____________________*/
	
	private void CreateInitialRecords() {
		if (m_pDB == null) return;

		SGameSave pGameSave = new SGameSave();
		pGameSave.pColumns = null;

		// The same empty SGameSave is added for every save record, before the flags, so the flags
		// end up at FLAGS_USED_SLOTS_RECORD_INDEX.
		for (int slotIndex = 0; slotIndex < ALL_SAVE_SLOTS; slotIndex++) {
			m_pDB.AddRecord(pGameSave);
		}
		
		boolean[] flagsUsedSlots;
		flagsUsedSlots = new boolean[ALL_SAVE_SLOTS];
		
		for (int flagIndex = 0; flagIndex < ALL_SAVE_SLOTS; flagIndex++) {
			flagsUsedSlots[flagIndex] = false;
		}

		// add flagsUsedSlots to record
		m_pDB.AddRecord(flagsUsedSlots);
	}

	
	/*_____________________
	|						| 
	|	FUNCTIONS - READ / SAVE	|
	|						|
	|_____________________*/

	SGameSave ReadGame(int slot) {
		// The debug check runs only when CMain.dd is set; the range test below applies either way.
		if (CMain.dd)
		MyView.debug.efi((slot >= ALL_SAVE_SLOTS || slot < 0), "illegal save slot in read");
		
		SGameSave pGameSave = null;

		if (m_pDB == null) return pGameSave;
		if (slot >= ALL_SAVE_SLOTS || slot < 0) return pGameSave;
		
		pGameSave = (SGameSave) m_pDB.ReadRecord(slot);

		if (pGameSave != null && pGameSave.pColumns != null) {
		}

		return pGameSave;
	}


    boolean CheckIfSlotIsUsed(int slot) {
		boolean flagUsed;

    	// Without a database or any record, the slot counts as unused.
    	if (m_pDB != null && m_pDB.GetRecordsNo() > 0) {
        	// read out the flags
            boolean[] flagsUsedSlots = (boolean[] ) m_pDB.ReadRecord (FLAGS_USED_SLOTS_RECORD_INDEX);

            flagUsed = flagsUsedSlots[slot];
        }
    	else {
            if (CMain.dd)
            	MyView.debug.ef("error in CheckIfSlotIsUsed()");

            flagUsed = false;
    	}

    	return flagUsed;
    }

    void SetFlagSlotIsUsed(int slot, boolean flag) {
        if (m_pDB == null) return;
        if (slot >= ALL_SAVE_SLOTS || slot < 0) return;
    
        // read out the flags
        boolean[] flagsUsedSlots = (boolean[] ) m_pDB.ReadRecord (FLAGS_USED_SLOTS_RECORD_INDEX);
        
        flagsUsedSlots[slot] = flag;
    
        // set current data to database
        m_pDB.UpdateRecord (FLAGS_USED_SLOTS_RECORD_INDEX, flagsUsedSlots);
    }
    
    

    boolean SaveGame(SGameSave pGameSave, int slot, boolean overwrite) {
    	
        if (CMain.dd) {
        	MyView.debug.efi((slot >= ALL_SAVE_SLOTS || slot < 0), "illegal save slot in save");
        	
        	MyView.debug.efi((m_pDB.GetRecordsNo() < 1), "error in save game");
        }
        
        // save to database
        if (m_pDB == null)
	    		return false;
    	if (slot >= ALL_SAVE_SLOTS || slot < 0)
	    		return false;
    	// A slot beyond the stored record count is rejected, so saving into a database without its
    	// initial records fails.
    	if (m_pDB.GetRecordsNo() <= slot) {
	    		return false;
	    	}
    
	    // With overwrite false, an occupied slot is left intact and false is returned.
	    if (overwrite == false && CheckIfSlotIsUsed(slot))
	    	return false;
	
	    // The used flag is set only after the record update reports success, so a failed write
	    // does not mark the slot.
	    if (m_pDB.UpdateRecord(slot, pGameSave)) {
	        SetFlagSlotIsUsed(slot, true);
	        
	        return true;
	    }

		return false;
    }

    /*_____________________
	|						| 
	|	FUNCTIONS - LOAD	|
	|						|
	|_____________________*/
	
    CharSequence GetSlotName (int slot) {
    	CharSequence pText = null;
    	
    	String output = null;
    	
    	if (m_pDB == null) {
    		return null;
    	}
    	
    	// User slots show their one-based number, e.g. slot 0 gives "Save Game Slot 1", or an
    	// empty-slot text when the flag is false.
    	if (slot < SAVE_SLOTS && slot >= 0) {
    		if (CheckIfSlotIsUsed(slot) == false) {
                output = "-- Empty Slot --";
            }
	    	else {
	    		output = "Save Game Slot ";
	    		output = output + String.valueOf(slot + 1);
	    	}
	    }
	    else if (slot == CSaveLoadGame.RESTART_SAVE_GAME_INDEX ||
	    		slot == CSaveLoadGame.RESTART_SAVE_GAME_INDEX_ON_SCREEN_RESIZE) {
	    	// Restart saves get a placeholder name; any other index leaves output null, and null
	    	// is returned.
	    	output = " --- ";
	    }
	    
	    if (output != null) {
	    	char[] buff = new char[output.length()];
	    	output.getChars(0, output.length(), buff, 0);
    	
	    	// The text is copied into a new char array, which the returned CharBuffer wraps.
	    	pText = CharBuffer.wrap(buff);
	    }
	    
        return pText;
	}
	
	
}
