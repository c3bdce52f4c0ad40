/*
 * Shows the game held in CSelectGame_List.msSelectedGame: its properties as formatted HTML, its
 * favorite and hidden checkboxes, a sequence checkbox and an editable seed. onCreate proposes a
 * seed, either a fresh random one or the last seed plus one in sequence mode. A watcher trims or
 * clamps whatever the user types. Play checks the seed, saves it and the sequence choice to
 * preferences, and returns it as "game_seed" with RESULT_OK to the list, which starts the game.
 * Favorite and hidden edits go both to CMain and to the list's cached rows.
 */
package net.norsaro.smprofree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class CSelectedGame extends Activity {
	// Variables
	private CheckBox checkBox_SelectedGame_Favorite, checkBox_SelectedGame_Hidden, checkBox_SelectedGame_Sequence; 
	private EditText editText_SelectedGame_GameID; 
	
	// Listeners
	private View.OnClickListener mListener_ButtonPlay = new View.OnClickListener() {
		public void onClick(View v) {
			// The text is parsed as a long so values above the int range can be detected. Empty or
			// non-numeric text falls back to MIN_SEED_VALUE.
			String seedText = editText_SelectedGame_GameID.getText().toString(); 
			long seed = MyView.MIN_SEED_VALUE; 
			
			// Try to convert
			try {
				seed = Long.parseLong(seedText); 
			} 
			catch(NumberFormatException nfe) {
				seed = MyView.MIN_SEED_VALUE; 
			}
			
			// Check boundaries
			if ( (seed > Integer.MAX_VALUE) || (seed < MyView.MIN_SEED_VALUE) ) {
				seed = MyView.MIN_SEED_VALUE; 
			}
			
			// Save seed value and sequence for the next game
			MyView.g_pPrefs = CPreferences.LoadPreferences(); 
			MyView.g_pPrefs.seedValue2 = (int)seed; 
			MyView.g_pPrefs.sequence = checkBox_SelectedGame_Sequence.isChecked(); 
			CPreferences.SavePreferences(MyView.g_pPrefs); 
			
			Intent intent = new Intent(); 
			// CSelectGame_List reads this "game_seed" extra in onActivityResult.
			intent.putExtra("game_seed", MyView.g_pPrefs.seedValue2); 
			setResult(RESULT_OK, intent); 
			finish(); 
		}
	}; 
	
	private View.OnClickListener mListener_ButtonRules = new View.OnClickListener() {
		public void onClick(View v) {
			// Shows the rules for the game chosen in the list.
			MyView.g_game.StartRulesActivity(CSelectGame_List.msSelectedGame.mGameID); 
		}
	}; 

	private View.OnClickListener mListener_checkBox_SelectedGame_Favorite = new View.OnClickListener() {
		public void onClick(View v) {
			OnFavoriteOrHiddenChange(true); 
		}
	}; 
	
	private View.OnClickListener mListener_checkBox_SelectedGame_Hidden = new View.OnClickListener() {
		public void onClick(View v) {
			OnFavoriteOrHiddenChange(false); 
		}
	}; 

	private View.OnClickListener mListener_checkBox_SelectedGame_Sequence = new View.OnClickListener() {
		// This listener does nothing; the sequence box is read only when Play is pressed.
		public void onClick(View v) {
		}
	}; 
	
	// OBJECTS' TEXT MODIFICATION
	
	public static  CSelectGameView mView = null; 
	/**
	 * The constructor sets thisObj to the newest instance and clears mView, and onCreate then
	 * finds mView.
	 */
	public static CSelectedGame thisObj = null; 
	
	private TextWatcher mWatcher_editText_SelectedGame_GameID = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		} 
		
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		} 
		
		// Text longer than MAX_SEED_DIGITS is cut to that many characters. A shorter value above
		// Integer.MAX_VALUE is replaced by Integer.MAX_VALUE. Each setText runs this watcher
		// again, and the second pass finds the text within limits and leaves it alone.
		public void afterTextChanged(Editable s) {
			String textStr = editText_SelectedGame_GameID.getText().toString(); 
			// Empty text is left alone.
			if ( (textStr == "") || (textStr.length() < 1) || (textStr == "0") )
				return; 
			
			int textLen = textStr.length(); 
			
			if (textLen > MyView.MAX_SEED_DIGITS) {
				// Allow maximum 10 chars
				String newText = textStr.substring(0, MyView.MAX_SEED_DIGITS); 
				editText_SelectedGame_GameID.setText(newText); 
				editText_SelectedGame_GameID.setSelection(MyView.MAX_SEED_DIGITS); 
			} 
			else {
				// Check for 32 bit integer boundaries
				long longVal = Long.parseLong(textStr); 
				if (longVal > Integer.MAX_VALUE) {
					// Limit to 32 bit max integer value
					editText_SelectedGame_GameID.setText(String.valueOf(Integer.MAX_VALUE)); 
					editText_SelectedGame_GameID.setSelection(MyView.MAX_SEED_DIGITS); 
				}
			}
		}
	}; 
	
	// METHODS
	public CSelectedGame() {
		thisObj = this; 
		mView = null; 
	} 
	
	/**
	 * Favorite and hidden exclude each other: turning one on clears the other's checkbox and sends
	 * matching flag codes to CMain. The codes passed are 0, 1 and 2, as the branches show. The
	 * list's cached row is then updated so the list shows the change when it is rebuilt.
	 */
	private void OnFavoriteOrHiddenChange(boolean _favoriteChanged) {
		boolean isFavorite = checkBox_SelectedGame_Favorite.isChecked(); 
		boolean isHidden = checkBox_SelectedGame_Hidden.isChecked(); 
		
		if (_favoriteChanged) {
			if (!isFavorite) {
				// Turn Favorite flag OFF
				CMain.SetGameFlagFavoriteAndHidden(CSelectGame_List.msSelectedGame.mGameID, (short)0, (short)2); 
			} 
			else {
				// Turn Hidden flag OFF and Favorite flag ON
				CMain.SetGameFlagFavoriteAndHidden(CSelectGame_List.msSelectedGame.mGameID, (short)1, (short)0); 
				// setChecked does not fire the OnClickListener, so this does not call the method
				// again. The local flag is updated so the cache update below uses the new state.
				checkBox_SelectedGame_Hidden.setChecked(false); 
				isHidden = false; 
			}
		} 
		else {
			if (!isHidden) {
				// Turn Hidden flag OFF
				CMain.SetGameFlagFavoriteAndHidden(CSelectGame_List.msSelectedGame.mGameID, (short)2, (short)0); 
			} 
			else {
				// Turn Favorite flag OFF and Hidden flag ON
				CMain.SetGameFlagFavoriteAndHidden(CSelectGame_List.msSelectedGame.mGameID, (short)0, (short)1); 
				checkBox_SelectedGame_Favorite.setChecked(false); 
				isFavorite = false; 
			}
		}
		
		// Update favorite + hidden flags on CSelectGameList's entries stored in memory
		CSelectGame_List.UpdateEntryFlagFavoriteAndHidden(CSelectGame_List.msSelectedGame.mGameID, isFavorite, isHidden); 
	}
	
    // OVERRIDES
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle); 
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		// Determine device orientation
		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		boolean portrait = true; 
		if (display.getWidth() > display.getHeight()) 
			portrait = false; 
		
		// SET ACTIVITY CONTENT VIEW ID
		setContentView(portrait ? R.layout.selected_game : R.layout.selected_game_landscape); 
		
		// Retrieve objects
		mView = (CSelectGameView)findViewById(portrait ? R.id.View_CSelectedGame : R.id.L_View_CSelectedGame); 
		   
		// The list activity must set msSelectedGame before starting this screen.
		CGamesListRow item = CSelectGame_List.msSelectedGame; 
		CPreferences prefs = CPreferences.LoadPreferences(); 
		
		// Make string with properties
		String skillLevelStr = CMain.GetSkillLevelString(item.mFilters.skillLevel); 
		String oddsOfWinningStr = CMain.GetOddsOfWinningString(item.mFilters.oddsOfWinning); 
		String completionTimeStr = CMain.GetCompletionTimeString(item.mFilters.completionTime, false); 
		String deckAmountStr = CMain.GetDeckAmountString(item.mFilters.deckAmount, false); 
		String categoryStr = CMain.GetCategoryName(item.mCategory); 
		
		String properties = 
			"<html><body>" + 
			"<font size=2>Skill Level:<br>" + 
			"<font color=#00FFFF>%s</font><br><br>" + 
			"Odds of Winning:<br>" + 
			"<font color=#00FFFF>%s</font><br><br>" + 
			"Completion Time:<br>" + 
			"<font color=#00FFFF>%s</font><br><br>" + 
			"Deck Amount:<br>" + 
			"<font color=#00FFFF>%s</font><br><br>" + 
			"Category:<br>" + 
			"<font color=#00FFFF>%s</font>" + 
			"</font></body></html>"; 
		// The five values fill the %s placeholders in order: skill, odds, completion time, deck
		// amount and category.
		properties = String.format(properties, skillLevelStr, oddsOfWinningStr, completionTimeStr, deckAmountStr, categoryStr); 
		
		TextView text_SelectedGame_GameProperties = (TextView)findViewById(portrait ? 
			R.id.text_SelectedGame_GameProperties : R.id.L_text_SelectedGame_GameProperties); 
		
		// Html.fromHtml turns the font and break tags into styled text for the TextView.
		text_SelectedGame_GameProperties.setText(
			Html.fromHtml(properties)
		); 
		
		Button buttonPlay = (Button)findViewById(portrait ? R.id.button_SelectedGame_Play : R.id.L_button_SelectedGame_Play); 
		buttonPlay.setOnClickListener(mListener_ButtonPlay); 
		
		Button buttonRules = (Button)findViewById(portrait ? R.id.button_SelectedGame_Rules : R.id.L_button_SelectedGame_Rules); 
		buttonRules.setOnClickListener(mListener_ButtonRules); 
		
		TextView gameNameText = (TextView)findViewById(portrait ? R.id.text_SelectedGame_GameName : R.id.L_text_SelectedGame_GameName); 
		gameNameText.setText(item.mName); 
		
		checkBox_SelectedGame_Favorite = (CheckBox)findViewById(portrait ? R.id.checkBox_SelectedGame_Favorite : R.id.L_checkBox_SelectedGame_Favorite); 
		checkBox_SelectedGame_Favorite.setOnClickListener(mListener_checkBox_SelectedGame_Favorite); 
		checkBox_SelectedGame_Favorite.setChecked(item.mFilters.favorites != 0); 
		
		checkBox_SelectedGame_Hidden = (CheckBox)findViewById(portrait ? R.id.checkBox_SelectedGame_Hidden : R.id.L_checkBox_SelectedGame_Hidden); 
		checkBox_SelectedGame_Hidden.setOnClickListener(mListener_checkBox_SelectedGame_Hidden); 
		checkBox_SelectedGame_Hidden.setChecked(item.mHidden); 
		
		checkBox_SelectedGame_Sequence = (CheckBox)findViewById(portrait ? R.id.checkBox_SelectedGame_Sequence : R.id.L_checkBox_SelectedGame_Sequence); 
		checkBox_SelectedGame_Sequence.setOnClickListener(mListener_checkBox_SelectedGame_Sequence); 
		checkBox_SelectedGame_Sequence.setChecked(prefs.sequence); 
		
		editText_SelectedGame_GameID = (EditText)findViewById(portrait ? R.id.editText_SelectedGame_GameID : R.id.L_editText_SelectedGame_GameID); 
		// The watcher is attached before the seed is written, so the proposed value also passes
		// its limits.
		editText_SelectedGame_GameID.addTextChangedListener(mWatcher_editText_SelectedGame_GameID); 
		
		// In random mode a new seed is drawn until it differs from the last saved one. In sequence
		// mode the seed is the last one plus one, so 41 becomes 42. At Integer.MAX_VALUE it wraps
		// to MIN_SEED_VALUE instead of overflowing.
		int seedValue = prefs.seedValue2; 
		if (!prefs.sequence) {
			while (seedValue == prefs.seedValue2) {
				// Load random number - repeat while new random number equal to previous
				seedValue = MyView.GenerateRandomSeedValue(); 
			}
		}
		else {
			if (prefs.seedValue2 >= Integer.MAX_VALUE)
				seedValue = MyView.MIN_SEED_VALUE; 
			else
				seedValue = prefs.seedValue2 + 1; 
		}
		
		// Insert game id
		editText_SelectedGame_GameID.setText( String.valueOf(seedValue) ); 
	} 
}
