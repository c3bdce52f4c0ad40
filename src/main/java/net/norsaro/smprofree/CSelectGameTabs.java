/*
 * Builds a four-tab screen. Three tabs open CSelectGame_List, each told apart by a "tab_id" extra,
 * and the fourth opens CSelectGame_Filter. At creation it selects the tab whose 0–3 index was
 * saved in preferences. On later tab changes it saves the new tab's index, except for Filter. The
 * two static methods convert between tab names, which double as tab tags, and the indices stored
 * in preferences.
 */
package net.norsaro.smprofree;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class CSelectGameTabs extends TabActivity implements TabHost.OnTabChangeListener
{
	public static final String TAB_NAME_SELECT_GAME_GAMES		= "Games";
	public static final String TAB_NAME_SELECT_GAME_FAVORITES	= "Favorites";
	public static final String TAB_NAME_SELECT_GAME_HIDDEN		= "Hidden";
	public static final String TAB_NAME_SELECT_GAME_FILTER		= "Filter";
	/**
	 * True from onCreate until the first onTabChanged call clears it, so exactly one tab change is
	 * left unsaved.
	 */
	private boolean	mTempDisable_onTabChanged;
	
	@Override
	public void onCreate (Bundle savedInstanceState) 
	{
		super.onCreate (savedInstanceState);
		
		String		tabTitle;
		Intent 		tabIntent;
		
		setContentView (R.layout.select_game_tabs);
		// Set before the listener is registered and tabs are added, because setting up the tabs
		// already fires onTabChanged and that call must not overwrite the saved index.
		mTempDisable_onTabChanged = true;
		
		final TabHost tabHost = (TabHost) findViewById (android.R.id.tabhost);
		tabHost.setOnTabChangedListener (this);
		
		tabTitle = TAB_NAME_SELECT_GAME_GAMES;
		// The tag given to newTabSpec equals the title, and setCurrentTabByTag and onTabChanged
		// both rely on that to identify the tab by name.
		TabHost.TabSpec tabGames = tabHost.newTabSpec (tabTitle);
		tabIntent = new Intent (this, CSelectGame_List.class);
		tabIntent.putExtra ("tab_id", TAB_NAME_SELECT_GAME_GAMES);
		tabGames.setIndicator (tabTitle, getResources().getDrawable (R.drawable.ic_tab_games_32x32)).setContent (tabIntent);
		tabHost.addTab (tabGames);
		
		tabTitle = TAB_NAME_SELECT_GAME_FAVORITES;
		TabHost.TabSpec tabFavorites = tabHost.newTabSpec (tabTitle);
		tabIntent = new Intent (this, CSelectGame_List.class);
		tabIntent.putExtra ("tab_id", TAB_NAME_SELECT_GAME_FAVORITES);
		tabFavorites.setIndicator (tabTitle, getResources().getDrawable (R.drawable.ic_tab_favorites_32x32)).setContent (tabIntent);
		tabHost.addTab (tabFavorites);
		
		tabTitle = TAB_NAME_SELECT_GAME_HIDDEN;
		TabHost.TabSpec tabHidden = tabHost.newTabSpec (tabTitle);
		tabIntent = new Intent (this, CSelectGame_List.class);
		tabIntent.putExtra ("tab_id", TAB_NAME_SELECT_GAME_HIDDEN);
		tabHidden.setIndicator (tabTitle, getResources().getDrawable (R.drawable.ic_tab_hidden_32x32)).setContent (tabIntent);
		tabHost.addTab (tabHidden);
		
		tabTitle = TAB_NAME_SELECT_GAME_FILTER;
		TabHost.TabSpec tabFilter = tabHost.newTabSpec (tabTitle);
		tabIntent = new Intent (this, CSelectGame_Filter.class);
		tabIntent.putExtra ("tab_id", TAB_NAME_SELECT_GAME_FILTER);
		tabFilter.setIndicator (tabTitle, getResources().getDrawable (R.drawable.ic_menu_agenda_32x32)).setContent (tabIntent);
		tabHost.addTab (tabFilter);
		
		CPreferences prefs = CPreferences.LoadPreferences ();
		// A stored index is turned back into its tag, for example 2 selects "Hidden"; an index
		// outside 0–3 produces a null tag.
		tabHost.setCurrentTabByTag (GetTabNameByTabID (prefs.lastActiveSelectGamesTab));
		
		System.gc();
	}
	
	public void onTabChanged (String tabName) 
	{
		// The first change is fired while the tabs are being set up in onCreate
		if (mTempDisable_onTabChanged)
		{
			mTempDisable_onTabChanged = false;
		}
		else
		{
			// Filter is never stored, so the restored tab is always one of the three list tabs;
			// the preferences are reloaded and written back whole with only the tab index changed,
			// and the result also replaces MyView.g_pPrefs.
			if (tabName.equals (TAB_NAME_SELECT_GAME_FILTER) == false)
			{
				MyView.g_pPrefs = CPreferences.LoadPreferences ();
				MyView.g_pPrefs.lastActiveSelectGamesTab = GetTabIdByTabName (tabName);
				CPreferences.SavePreferences (MyView.g_pPrefs);
			}
		}
  	}
	
	public static String GetTabNameByTabID (int tabID)
	{
		// Stays null for any index outside 0–3; in that case, when CMain.dd is set, the error is
		// reported first.
		String tabName = null;
		
		switch (tabID)
		{
			case 0:
			{
				tabName = TAB_NAME_SELECT_GAME_GAMES;
			}
			break;
			
			case 1:
			{
				tabName = TAB_NAME_SELECT_GAME_FAVORITES;
			}
			break;
			
			case 2:
			{
				tabName = TAB_NAME_SELECT_GAME_HIDDEN;
			}
			break;
			
			case 3:
			{
				tabName = TAB_NAME_SELECT_GAME_FILTER;
			}
			break;
			
			default:
			{
				if (CMain.dd)
				{
					MyView.debug.ef ("GetTabNameByTabID()");
				}
			}	
		}
		
		return (tabName);
	}

	public static int GetTabIdByTabName (String tabName)
	{
		// Stays -1 for an unrecognized name; tabName must not be null, since equals is called on
		// it.
		int tabId = -1;
		
		if (tabName.equals (TAB_NAME_SELECT_GAME_GAMES))
		{
			tabId = 0;
		}
		else if (tabName.equals (TAB_NAME_SELECT_GAME_FAVORITES))
		{
			tabId = 1;
		}
		else if (tabName.equals (TAB_NAME_SELECT_GAME_HIDDEN))
		{
			tabId = 2;
		}
		else if (tabName.equals (TAB_NAME_SELECT_GAME_FILTER))
		{
			tabId = 3;
		}
		else
		{
			if (CMain.dd)
			{
				MyView.debug.ef ("GetTabIdByTabName()");	
			}
		}
		
		return (tabId);
	}
}
