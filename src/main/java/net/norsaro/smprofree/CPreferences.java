package net.norsaro.smprofree;

import android.graphics.Color;

import java.io.Serializable;

/**
 * Serialized whole into the single record of the preferences database, so adding, removing or
 * retyping fields can make stored records unreadable.
 */
public class CPreferences implements Serializable {
	
	public static int SKILLS = 7;
	public static int ODDS = 7;
	public static int COMPL = 7;
	public static int DECK = 4;

	public String lastSelectedGameName[] = {"", "", ""};
	
	/**
	 * Arrays are one longer than their count, and SetDefaultPrefs sets only indexes 0..count-1, so
	 * the last element stays false.
	 */
	public boolean[] skills = new boolean[SKILLS + 1];
	public boolean[] odds = new boolean[ODDS + 1];
	public boolean[] complete = new boolean[COMPL + 1];
	public boolean[] deck = new boolean[DECK + 1];
	public int categ;
	public boolean backgrImage;
	public int backgrColor_r;
	public int backgrColor_g;
	public int backgrColor_b;
	public boolean showPossibleDestinations;
	public boolean showPossibleMoves;
	public boolean markSelectedCards;
	public boolean tapAction;
	public int animTypeInverted;
	public int animTypeNoInverted;
	public int backgrImageRscID;
	public int cardsBackImageRscID;
	public boolean sequence;
	public int seedValue2;
	public boolean randomBackgrOnNewGame;
	public boolean randomCBackOnNewGame;
	public boolean randomBackgrOnRestartGame;
	public boolean randomCBackOnRestartGame;
	public boolean autoFoundation;
	public long animDelay;
	public int selectMarkColor;
	public int hintMarkColor;
	public int destinationMarkColor;
	public boolean autoHidePossibleMoves;
	public boolean leftHanded;
	public boolean systemPrefsSoundLevel;
	public int soundVolumePercent;
	public boolean checkForNewVersionOnline;
	public boolean loadAutosaveOnStartup;

	public int lastActiveSelectGamesTab;

	/**
	 * Not set by SetDefaultPrefs; stays 0 unless assigned elsewhere.
	 */
	public int show_MenuBar;
	public boolean showMenuBar;
	
	//------------------------------------------
	//
	//	functions
	//
	//
	public static void  	SetDefaultPrefs (CPreferences P) {

		int i;

		// by default select all
		for (i=0; i<SKILLS; i++)
			P.skills [i] = true;

		for (i=0; i<ODDS; i++)
			P.odds [i] = true;

		// by default select all
		for (i=0; i<COMPL; i++)
			P.complete [i] = true;

		for (i=0; i<DECK; i++)
			P.deck [i] = true;

		P.categ = 0;
		P.backgrImage = true;
		P.backgrColor_r = 0;
		P.backgrColor_g = 255;
		P.backgrColor_b = 0;
		P.showPossibleDestinations = true;
		P.showPossibleMoves = true;
		P.markSelectedCards = true;
		P.tapAction = true;
		P.animTypeInverted = 9;
		P.animTypeNoInverted = 10;

		// Background image
		P.backgrImageRscID = R.drawable.backgr0;

		// Cards back
		P.cardsBackImageRscID = 65535;

		P.sequence = false;

		// Each default set gets a fresh random seed, so two default objects differ here.
		P.seedValue2 = MyView.GenerateRandomSeedValue();

		P.randomBackgrOnNewGame   		= true;
		P.randomCBackOnNewGame    		= true;

		P.randomBackgrOnRestartGame = false;
		P.randomCBackOnRestartGame	= false;

		P.autoFoundation	        = true;
		P.animDelay				    = 35L;
		P.selectMarkColor		    = Color.rgb(0, 0, 0);
		P.hintMarkColor			    = Color.rgb(255, 255, 0);
		P.destinationMarkColor      = Color.rgb(0, 200, 255);
		P.autoHidePossibleMoves     = false;
		P.leftHanded			    = false;

		{
			P.systemPrefsSoundLevel = true;
			P.soundVolumePercent	= 50;
		}

		P.checkForNewVersionOnline = false;
		P.loadAutosaveOnStartup = true;

		for (i=0; i<3; i++)
			P.lastSelectedGameName[i] = "";
		
		// Depends on the tab name matching the one CSelectGameTabs knows.
		P.lastActiveSelectGamesTab = CSelectGameTabs.GetTabIdByTabName("Games");

		P.showMenuBar = true;
	}

	/**
	 * Only an open failure triggers a rebuild; an openable database is kept even if its record is
	 * missing or stale.
	 */
	public static void 		InitPreferencesOnAppStart() {
		
		int errorFlag = 0;
		CDatabase pDB = new CDatabase();

		// open database (0 and 1 mean it opened correctly)
		errorFlag = pDB.Open("Database_Preferences", 2, false);
		switch (errorFlag) {
			case 0: 
			case 1: {

				// close database
				pDB.Close();

			} break;

			default: {

				// recreate the preferences database
				CDatabase.DeleteDatabase("Database_Preferences");

				// Open database and create one recod
				pDB.Open("Database_Preferences", 2, true);
				// Close database
				pDB.Close();

				// create and initialize data for filling into database record
				CPreferences pPrefs = new CPreferences();

				SetDefaultPrefs(pPrefs);
				// Set after SetDefaultPrefs, which clears all three names.
				pPrefs.lastSelectedGameName[0] = CMain.DEFAULT_SELECTED_GAME;

				// save preferencess (Overwrite existing data)
				SavePreferences(pPrefs);

			} break;
		}
	}

	/*_____________________
	|						| 
	|	FUNCTIONS - SAVE	|
	|						|
	|_____________________*/

	public static void 		SavePreferences(CPreferences pPrefs) {

		// Null is ignored so nothing is written.
		if (pPrefs == null) {
			return;
		}

		int errorFlag = 0;
		CDatabase pDB = new CDatabase();

		// open database (0 and 1 mean it opened correctly)
		errorFlag = pDB.Open("Database_Preferences", 2, false);
		if (errorFlag == 0 ||
			errorFlag == 1) {

			//save general preferences
			{
				int nRecordsNo = pDB.GetRecordsNo();

				// Adds the record when none exists, overwrites when exactly one does; with more
				// than one record nothing is saved.
				if (nRecordsNo == 0) {
					// in the case there are no records => add one
					pDB.AddRecord(pPrefs);
				} else {
					if (nRecordsNo == 1) {
						pDB.UpdateRecord(0, pPrefs);
					}
				}
			}

			// close database
			pDB.Close();
		}
	}

	/*_____________________
	|						| 
	|	FUNCTIONS - LOAD	|
	|						|
	|_____________________*/
	
	public static CPreferences LoadPreferences() {

		int errorFlag = 0;
		CDatabase pDB = new CDatabase();

		CPreferences pPrefs = null;

		// open database (0 and 1 mean it opened correctly)
		errorFlag = pDB.Open("Database_Preferences", 2, false);
		// Returns null if the database opens but does not hold exactly one record; callers must
		// handle that. Defaults are returned only when opening fails.
		if (errorFlag == 0 || errorFlag == 1) {
			// load general preferences
			if (pDB.GetRecordsNo() == 1)
				pPrefs = (CPreferences) pDB.ReadRecord(0);

			// close database
			pDB.Close();

		} else {
			// create and initialize default preferences
			pPrefs = new CPreferences();
			SetDefaultPrefs(pPrefs);
		}

		return pPrefs;
	}
}
