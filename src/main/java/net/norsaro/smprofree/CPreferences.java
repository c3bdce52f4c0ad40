/*
 * Holds every user setting in one serializable object, stored as the single record of the
 * preferences database. On startup InitPreferencesOnAppStart checks that the database opens, and
 * if it does not, rebuilds it with default values. SavePreferences writes the object to record 0,
 * and LoadPreferences reads it back. SetDefaultPrefs fills an object in place and also supplies
 * the result when the database cannot be opened at load time.
 */
package net.norsaro.smprofree;

import android.graphics.Color;

import java.io.Serializable;

public class CPreferences implements Serializable {
	
	public static int SKILLS = 7;
	public static int ODDS = 7;
	public static int COMPL = 7;
	public static int DECK = 4;

	public String lastSelectedGameName[] = {"", "", ""};
	
	/**
	 * Each filter array has one slot more than its count; SetDefaultPrefs sets only indexes 0 to
	 * count-1, so the last slot stays false.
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

	public int show_MenuBar;
	public boolean showMenuBar;
	
	//------------------------------------------
	//
	//	functions
	//
	//
	public static void  	SetDefaultPrefs (CPreferences prefs) {

		int i;

		// by default select all
		for (i=0; i<SKILLS; i++)
			prefs.skills [i] = true;

		for (i=0; i<ODDS; i++)
			prefs.odds [i] = true;

		// by default select all
		for (i=0; i<COMPL; i++)
			prefs.complete [i] = true;

		for (i=0; i<DECK; i++)
			prefs.deck [i] = true;

		prefs.categ = 0;
		prefs.backgrImage = true;
		prefs.backgrColor_r = 0;
		prefs.backgrColor_g = 255;
		prefs.backgrColor_b = 0;
		prefs.showPossibleDestinations = true;
		prefs.showPossibleMoves = true;
		prefs.markSelectedCards = true;
		prefs.tapAction = true;
		prefs.animTypeInverted = CColumn.antCardByCard_inv;
		prefs.animTypeNoInverted = CColumn.antAllAtOnce_noInv;

		// Background image
		prefs.backgrImageRscID = R.drawable.backgr0;

		// Cards back
		prefs.cardsBackImageRscID = MyView.UNDEFINED_RESOURCE;

		prefs.sequence = false;

		// A new random seed is drawn on every call, so two default sets differ in seedValue2.
		prefs.seedValue2 = MyView.GenerateRandomSeedValue();

		prefs.randomBackgrOnNewGame   		= true;
		prefs.randomCBackOnNewGame    		= true;

		prefs.randomBackgrOnRestartGame = false;
		prefs.randomCBackOnRestartGame	= false;

		prefs.autoFoundation	        = true;
		prefs.animDelay				    = 35L;
		prefs.selectMarkColor		    = Color.rgb(0, 0, 0);
		prefs.hintMarkColor			    = Color.rgb(255, 255, 0);
		prefs.destinationMarkColor      = Color.rgb(0, 200, 255);
		prefs.autoHidePossibleMoves     = false;
		prefs.leftHanded			    = false;

		{
			prefs.systemPrefsSoundLevel = true;
			prefs.soundVolumePercent	= 50;
		}

		prefs.checkForNewVersionOnline = false;
		prefs.loadAutosaveOnStartup = true;

		for (i=0; i<3; i++)
			prefs.lastSelectedGameName[i] = "";
		
		// The starting tab is looked up by its name rather than stored as a fixed index.
		prefs.lastActiveSelectGamesTab = CSelectGameTabs.GetTabIdByTabName("Games");

		prefs.showMenuBar = true;
	}

	public static void 		InitPreferencesOnAppStart() {
		
		int errorFlag = 0;
		CDatabase pDB = new CDatabase();

		// open database (0 and 1 mean it opened correctly)
		errorFlag = pDB.Open("Database_Preferences", 2, false);
		switch (errorFlag) {
			case CDatabase.DB__OPENED: 
			case CDatabase.DB__ALREADY_OPENED: {

				// close database
				pDB.Close();

			} break;

			// Any other open result means the stored preferences cannot be used, so the database
			// is deleted and rebuilt.
			default: {

				// recreate the preferences database
				CDatabase.DeleteDatabase("Database_Preferences");

				// Open database and create one recod
				pDB.Open("Database_Preferences", 2, true);
				// Close database
				pDB.Close();

				// create and initialize data for filling into database record
				CPreferences pPrefs = new CPreferences();

				// SavePreferences opens with false as the third argument and writes only when that
				// open succeeds, which is why the database was first opened once with true and
				// closed before saving.
				SetDefaultPrefs(pPrefs);
				// Unlike a plain default set, the rebuilt record names CMain.DEFAULT_SELECTED_GAME
				// as the last selected game.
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

		// A null object returns without opening the database.
		if (pPrefs == null) {
			return;
		}

		int errorFlag = 0;
		CDatabase pDB = new CDatabase();

		// open database (0 and 1 mean it opened correctly)
		errorFlag = pDB.Open("Database_Preferences", 2, false);
		if (errorFlag == CDatabase.DB__OPENED ||
			errorFlag == CDatabase.DB__ALREADY_OPENED) {

			//save general preferences
			{
				// With no record the preferences are added, and with one record they replace
				// record 0. With two or more records nothing is written, but the database is still
				// closed.
				int nRecordsNo = pDB.GetRecordsNo();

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
		// If the database opens but does not hold exactly one record, pPrefs stays null and null
		// is returned, so callers must handle a null result.
		if (errorFlag == CDatabase.DB__OPENED || errorFlag == CDatabase.DB__ALREADY_OPENED) {
			// load general preferences
			if (pDB.GetRecordsNo() == 1)
				pPrefs = (CPreferences) pDB.ReadRecord(0);

			// close database
			pDB.Close();

		} else {
			// create and initialize default preferences
			pPrefs = new CPreferences();
			// When the database cannot be opened, defaults are returned without being stored; a
			// later SavePreferences call is needed to keep them.
			SetDefaultPrefs(pPrefs);
		}

		return pPrefs;
	}
}
