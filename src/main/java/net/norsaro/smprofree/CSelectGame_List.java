/*
 * Shows one tab's game list and lets the user search it and pick a game to play. The first
 * instance loads every game row from the database into the static msAllEntries. Each later
 * instance reuses that list. On creation, on every search edit and on resume, UpdateEntries builds
 * a new adapter from the rows that fit the tab, the saved filter preferences and the typed name
 * prefix. Tapping a row stores it in msSelectedGame, saves its name as this tab's last choice and
 * opens CSelectedGame. An OK result from that screen starts the game with a seed and closes the
 * list.
 */
package net.norsaro.smprofree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import net.norsaro.common_defines.Serializer;

public class CSelectGame_List extends Activity {
	// Variables
	private EditText mSearchField = null; 
	private ListView mListView = null; 
	/**
	 * Taken from the "tab_id" extra. UpdateEntries compares it with "Favorites" and "Hidden", and
	 * CSelectGameTabs maps it to the preferences slot for the last selected game.
	 */
	private String mTabName = null; 
	
	/**
	 * These request codes tell onActivityResult which child activity is answering.
	 */
	public static final int REQUEST_CODE__SELECTED_GAME = 0; 
	public static final int REQUEST_CODE__INDEX = 1; 
	
	/**
	 * Shared by all instances and read by CSelectedGame through UpdateEntryFlagFavoriteAndHidden.
	 * Null means not loaded yet; once it is non-null, LoadAllEntriesFromDatabase keeps it as it
	 * is.
	 */
	public static ArrayList<CGamesListRow> msAllEntries = null; 
	/**
	 * CSelectedGame and OnButtonPlay both read the tapped row from here after this list hands
	 * control over.
	 */
	public static CGamesListRow msSelectedGame = null; 
	
	private Button button_SelectGame_Clear, button_SelectGame_Index; 
	
	// Listeners
	private View.OnClickListener mListener_button_SelectGame_Index = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(CSelectGame_List.this, CSelectGameIndex.class); 
			// The chosen letter comes back in onActivityResult under REQUEST_CODE__INDEX.
			startActivityForResult(intent, REQUEST_CODE__INDEX); 
		}
	}; 

	private View.OnClickListener mListener_button_SelectGame_Clear = new View.OnClickListener() {
		public void onClick(View v) {
			// Changing the text fires the watcher, so the list is rebuilt with an empty prefix,
			// which every name matches.
			mSearchField.setText(""); 
		}
	}; 
	
	private AdapterView.OnItemClickListener mItemListener_GameSelected = new AdapterView.OnItemClickListener () {
		public void onItemClick(final AdapterView _parent, final View _view, final int _position, final long _id) {
			// _position indexes the current filtered adapter, not msAllEntries.
			CGamesListRow item = (CGamesListRow)(mListView.getAdapter().getItem(_position)); 
			
			if (item != null) {
				msSelectedGame = (CGamesListRow)(Serializer.CloneObject(item)); 
				
				Intent intent = new Intent(CSelectGame_List.this, CSelectedGame.class); 
				intent.putExtra("game_id", item.mGameID); 
				
				// Save last selected game for this tab
				int tab = CSelectGameTabs.GetTabIdByTabName(mTabName); 
				// Only tab ids 0 to 2 have a slot in lastSelectedGameName; any other id skips the
				// save. Preferences are reloaded first so the save writes the latest stored
				// values.
				if ( (tab >= 0) && (tab < 3) ) {
					MyView.g_pPrefs = CPreferences.LoadPreferences(); 
					MyView.g_pPrefs.lastSelectedGameName[tab] = msSelectedGame.mName; 
					CPreferences.SavePreferences(MyView.g_pPrefs); 
				}
				
				
				// CSelectedGame answers through onActivityResult under
				// REQUEST_CODE__SELECTED_GAME.
				startActivityForResult(intent, REQUEST_CODE__SELECTED_GAME); 
			}
		}
    }; 
    
    private TextWatcher mWatcher_edittext_search = new TextWatcher() {
    	public void afterTextChanged(Editable s) {
    	}

    	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    	}

    	public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each edit rebuilds the adapter from scratch and drops any highlight.
			UpdateEntries(CGamesListRowsAdapter.HIGHLIGHTED_ROW_DISABLED); 
    	}
    }; 
    
    // OVERRIDES
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState); 
		 setContentView(R.layout.select_game_tabs_list); 
		 
		// The activity must be started with extras that include "tab_id"; getExtras() is
		// dereferenced directly.
		mTabName = getIntent().getExtras().getString("tab_id"); 
		 
		 // Retrieve objects
		 mListView = (ListView)findViewById(R.id.list_select_game); 
		 mSearchField = (EditText)findViewById(R.id.editText_SelectGame_Search); 
		 
		 // Prepare search field
		 mSearchField.setText(""); 
		 // The listener is added after the field is cleared. If it were added first, the clear
		 // could run UpdateEntries before msAllEntries is loaded.
		 mSearchField.addTextChangedListener(mWatcher_edittext_search); 
		 
		 // Create buttons and init listeners
		 button_SelectGame_Clear = (Button)findViewById(R.id.button_SelectGame_Clear); 
		 button_SelectGame_Clear.setOnClickListener(mListener_button_SelectGame_Clear); 
		 
		 button_SelectGame_Index = (Button)findViewById(R.id.button_SelectGame_Index); 
		 button_SelectGame_Index.setOnClickListener(mListener_button_SelectGame_Index); 
		 
		 // Load database info
		 LoadAllEntriesFromDatabase(); 
		 
		 // Prepare layout
		 UpdateEntries(CGamesListRowsAdapter.HIGHLIGHTED_ROW_DISABLED); 
	 } 
	
	protected void onDestroy() {
		super.onDestroy(); 
		
		// Free search listener
		mSearchField.removeTextChangedListener(mWatcher_edittext_search); 
	} 
	
	/**
	 * _gameID is used as a position in msAllEntries. If the cache is unloaded or the ID is at or
	 * past its end, nothing changes.
	 */
	public static void UpdateEntryFlagFavoriteAndHidden(short _gameID, boolean _favorite, boolean _hidden) {
		if ( (msAllEntries == null) || (_gameID >= msAllEntries.size()) )
			return; 
		
		CGamesListRow entry = msAllEntries.get(_gameID); 
		entry.mFilters.favorites = (short)(_favorite ? 1 : 0); 
		entry.mHidden = _hidden; 
		msAllEntries.set(_gameID, entry); 
		
		// The row's properties string is rebuilt so it matches the new favorite and hidden flags.
		entry.CreatePropertiesString(); 
	}
		
	// Loads all entries from database to memory
	public static void LoadAllEntriesFromDatabase() {
		if (msAllEntries != null)
			return; // Done
		msAllEntries = new ArrayList<CGamesListRow>(); 
		
		CDatabase dbInfo = new CDatabase(); 
		// A failed open still leaves msAllEntries non-null.
		int err = dbInfo.Open("Database_Games_InfoPacks", 1, false); 
		// Open results DB__OPENED and DB__ALREADY_OPENED both count as success; any other result
		// leaves the list empty but non-null, so it is never retried.
		if ( (dbInfo != null) && ((err == CDatabase.DB__OPENED) || (err == CDatabase.DB__ALREADY_OPENED)) ) {
			// Full DB load
			int records = dbInfo.GetRecordsNo(); 
			// Each record holds a pack of SInfo entries, and rows are appended in record order and
			// then in pack order. For example, records of 3 and 2 entries fill positions 0 to 4.
			for (int i=0; i<records; i++) {
				ArrayList<SInfo> pack = (ArrayList<SInfo>)(dbInfo.ReadRecord(i)); 
				int packSize = pack.size(); 
				for (int j=0; j<packSize; j++) {
					SInfo info = pack.get(j); 
					// A nonzero stored hidden value marks the row as hidden.
					CGamesListRow row = new CGamesListRow(info.name, info.filters, info.hidden!=0, info.category, info.gameID); 
					msAllEntries.add(row); 
				}
			}
			dbInfo.Close(); 
		}
	}

	/**
	 * Returns the position in the current filtered adapter of the first row named as this tab's
	 * saved last game. It returns -1 if the tab id is outside 0 to 2, no name is saved, or the row
	 * has been filtered out. It reads MyView.g_pPrefs as loaded by the most recent UpdateEntries.
	 */
	public int GetLastSelectedGamePosition() {
		// Find position of the last selected game for this tab
		int tab = CSelectGameTabs.GetTabIdByTabName(mTabName); 
		if ( (tab >= 0) && (tab < 3) ) {
			String gameName = MyView.g_pPrefs.lastSelectedGameName[tab]; 
			if ( (gameName != null) && (gameName.length() > 0) && (gameName != "") ) {
				// Scan adapter
				CGamesListRowsAdapter adapter = (CGamesListRowsAdapter)(mListView.getAdapter()); 
				int entries = adapter.getCount(); 
				for (int a=0; a<entries; a++) {
					CGamesListRow item = (CGamesListRow)(adapter.getItem(a)); 
					if ( (item != null) && (item.mName.equals(gameName)) ) {
						// Found it
						return a; 
					}
				}
			}
		}
		
		return -1; 
	}
	
	public void onResume() {
		super.onResume(); 
		
		// Update entries first, since the search reads the current, filtered adapter.
		UpdateEntries(CGamesListRowsAdapter.HIGHLIGHTED_ROW_DISABLED); 
		int lastSelected = GetLastSelectedGamePosition(); 
		
		if (lastSelected != -1) {
			((CGamesListRowsAdapter)mListView.getAdapter()).highlightedRow = lastSelected; 
			mListView.setSelection(lastSelected); 
		}
	} 

	/**
	 * Tab numbers here are 1 to 3 and are separate from the 0 to 2 ids from CSelectGameTabs. Any
	 * tab name other than "Favorites" or "Hidden" gets tab 1, the general list.
	 */
	public void UpdateEntries(int _highlightedRow) {
		// Create tab id
		int tab = 1; 
		if (mTabName.equals("Favorites")) {
			tab = 2; 
		}
		else if (mTabName.equals("Hidden")) {
			tab = 3; 
		}
		
		ArrayList<CGamesListRow> entriesList = new ArrayList<CGamesListRow>(); 
		
		// Preferences are reloaded so FilterFit sees the current filter choices.
		MyView.g_pPrefs = CPreferences.LoadPreferences(); 
		
		// Get filter string
		String filterText = mSearchField.getText().toString().toLowerCase(); 
		
		// Check entries
		int allEntries = msAllEntries.size(); 
		// Rows keep their msAllEntries order in the filtered list.
		for (int entry=0; entry<allEntries; entry++) {
			CGamesListRow row = msAllEntries.get(entry); 
			// Check - FILTER FIT
			if (FilterFit(tab, row.mFilters, row.mCategory, row.mHidden)) {
				// Check - Filter lowercase name
				if (row.mName.toLowerCase().startsWith(filterText)) 
					entriesList.add(row); 
			}
		}
		
		CGamesListRowsAdapter adapter = new CGamesListRowsAdapter(this, entriesList); 
		adapter.highlightedRow = _highlightedRow; 
		
		// A new adapter replaces the old one on every call, so the item listener is set again each
		// time.
		mListView.setAdapter(adapter); 
		mListView.setOnItemClickListener(mItemListener_GameSelected); 
	}
	
	/**
	 * Tab 2 takes favorites that are not hidden, and tab 3 takes only hidden rows. Tab 1 needs a
	 * row that is not hidden and whose skill, odds, completion and deck indexes are all enabled in
	 * the preference arrays; prefs.categ then picks the last test. Any other tab id returns false.
	 */
	boolean FilterFit(int _tabId, SFilters _filters, short _category, boolean _hidden) {
		boolean fit = false; 
		
		// FIRST - Check tab id
		if (_tabId == 1) {
			// Other parameters - use
			if (
				(!_hidden) && 
				(MyView.g_pPrefs.skills[_filters.skillLevel]) && 
				(MyView.g_pPrefs.odds[_filters.oddsOfWinning]) && 
				(MyView.g_pPrefs.complete[_filters.completionTime]) && 
				(MyView.g_pPrefs.deck[_filters.deckAmount]) 
			) {
				// categ 0 accepts all rows. Values 1 to 5 test one flag, and 6 to 13 require
				// _category to equal categ minus 6, so categ 9 accepts category 3.
				switch(MyView.g_pPrefs.categ) {
				case 0:
					fit = true; 
					break; 
					
				case 1:
					if (_filters.favorites != 0)
						fit = true; 
					break; 
					
				case 2:
					if (_filters.popular != 0)
						fit = true; 
					break; 
					
				case 3:
					if (_filters.simple != 0)
						fit = true; 
					break; 
					
				case 4:
					if (_filters.unique != 0)
						fit = true; 
					break; 
					
				case 5:
					if (_filters.allVisible != 0)
						fit = true; 
					break; 
					
				case 6:
					if (_category == 0) 
						fit = true; 
					break; 
					
				case 7:
					if (_category == 1) 
						fit = true; 
					break; 
					
				case 8:
					if (_category == 2) 
						fit = true; 
					break; 
					
				case 9:
					if (_category == 3) 
						fit = true; 
					break; 
					
				case 10:
					if (_category == 4) 
						fit = true; 
					break; 
					
				case 11:
					if (_category == 5) 
						fit = true; 
					break; 
					
				case 12:
					if (_category == 6) 
						fit = true; 
					break; 
					
				case 13:
					if (_category == 7) 
						fit = true; 
					break; 
					
				// An unknown categ value leaves fit false, so no row passes.
				default: 
					if (CMain.dd) MyView.debug.ef("Illegal category value"); 
					break; 
				}	
			}
		}
		else if (_tabId == 2) {
			// Favorite must be set but no hidden flag
			if ( (!_hidden) && (_filters.favorites != 0) )
				fit = true; 
		}
		else if (_tabId == 3) {
			// Hidden game must be set
			if (_hidden)
				fit = true; 
		}
		
		return fit; 
	}
	

	@Override
	public boolean onKeyDown(int _keyCode, KeyEvent _event) {
		// Only the first press of Back is checked; repeats from holding the key go to the default
		// handling.
		if (_keyCode == KeyEvent.KEYCODE_BACK && _event.getRepeatCount() == 0) {
			// While m_currentGame is MyView.NO_GAME, Back is consumed and the screen stays open.
			if (MyView.m_currentGame == MyView.NO_GAME) {
				// Leave alone
				return(true); 
			}
		}
		return super.onKeyDown(_keyCode, _event); 
	}
 
	@Override 
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) { 
		// See which child activity is calling us back.
		switch (_requestCode) { 
		case REQUEST_CODE__INDEX: 
			// If the index picker returns no data, the letter filter is cleared.
			if (_data == null) { 
				// Clear index letter
				mSearchField.setText(""); 
			} 
			else { 
				// Get selected index letter
				int index_letter = _data.getExtras().getInt("index_letter"); 
				// The extra is a character code. Setting it as the search text rebuilds the list
				// with that letter as the prefix.
				char letter = (char) index_letter; 
				// Filter by selected letter
				mSearchField.setText(Character.toString(letter)); 
			}
			break; 
			
		case REQUEST_CODE__SELECTED_GAME: 
			// Results other than RESULT_OK keep the list open.
			if (_resultCode == RESULT_OK) {
				// Seed 1 is the fallback. A seed from CSelectedGame's Play button is used when
				// present. Without data, a random seed is drawn only if the app is registered or
				// demo games remain.
				int newGameSeed = 1; 
				// Extract game seed from bundle
				if (_data != null) {
					newGameSeed = _data.getExtras().getInt("game_seed"); 
				} 
				else {
					// Check registration status
					if ( (MyView.m_psRegistration.CheckForRegistered()) || 
							(MyView.m_psRegistration.GetRemainingDemoGames() > 0) ) {
						// Get new random seed
						newGameSeed = MyView.GenerateRandomSeedValue(); 
					}
				}
				
				// Button press event
				OnButtonPlay(newGameSeed); 
				// Close this activity
				finish(); 
			}
			break; 
		}
	} 
	
	// More sub-methods
	public void OnButtonPlay(int _gameSeed) {
		// Not registered and no available demo games: gameSeed stays 1, as a random game is not allowed
		int gameSeed = 1; 
		
		// _gameSeed is used only when the app is registered or demo games remain. A value below 1
		// is reset to 1.
		if ( (MyView.m_psRegistration.CheckForRegistered()) || 
			(MyView.m_psRegistration.GetRemainingDemoGames() > 0) ) {
			gameSeed = _gameSeed; 

			// Check boundaries
			if ( (gameSeed > Integer.MAX_VALUE) || (gameSeed < 1) ) {
				gameSeed = 1; 
			}
		}
		
		// Stop previous game
		MyView.GameOver(false); 
		
		// Load game
		MyView.NewGame(msSelectedGame.mGameID, true, 0, gameSeed); 
		
		// Skip redraw on next 'onResume'
		CMain.gTempDisableRedrawOnResume = true; 
		
		finish(); 
	} 
}
