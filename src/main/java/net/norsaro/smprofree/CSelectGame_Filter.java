/*
 * Shows a filter screen for choosing which games are listed: one category, plus on/off flags for
 * difficulty, number of decks, skill versus luck, and completion time. onCreate reads the stored
 * CPreferences once, copies its values into the widgets, and only then attaches listeners. Each
 * later tap reloads the stored preferences, changes one field (or every flag, for the two
 * buttons), saves at once, and leaves that freshly loaded object in MyView.g_pPrefs. No save
 * happens on exit, because every change is already written. The back key is swallowed while MyView
 * reports no current game.
 */
package net.norsaro.smprofree;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

///////////////////////////////////////////////////////////////////////////////
public class CSelectGame_Filter extends Activity
{
	/// Variables
	private RadioGroup radioGroup_selectGameFilter_Category;
	/**
	 * The seven difficulty boxes map, in the order declared, to odds[0] through odds[6]. onCreate
	 * uses these indices when it reads the flags, and the listeners use the same indices when they
	 * write them.
	 */
	private CheckBox checkBox_selectGameFilter_Difficulty_ExtremelyEasy;
	private CheckBox checkBox_selectGameFilter_Difficulty_VeryEasy;
	private CheckBox checkBox_selectGameFilter_Difficulty_Easy;
	private CheckBox checkBox_selectGameFilter_Difficulty_EvenWinLoss;
	private CheckBox checkBox_selectGameFilter_Difficulty_Hard;
	private CheckBox checkBox_selectGameFilter_Difficulty_VeryHard;
	private CheckBox checkBox_selectGameFilter_Difficulty_ExtremelyHard;

	/**
	 * The deck boxes map in order to deck[0] for one deck through deck[3] for four decks.
	 */
	private CheckBox checkBox_selectGameFilter_DeckAmount_OneDeck;
	private CheckBox checkBox_selectGameFilter_DeckAmount_TwoDeck;
	private CheckBox checkBox_selectGameFilter_DeckAmount_ThreeDeck;
	private CheckBox checkBox_selectGameFilter_DeckAmount_FourDeck;
	
	/**
	 * The skill boxes map in order to skills[0] for AllSkill through skills[6] for AllLuck.
	 */
	private CheckBox checkBox_selectGameFilter_SkillLevel_AllSkill;
	private CheckBox checkBox_selectGameFilter_SkillLevel_MostlySkill;
	private CheckBox checkBox_selectGameFilter_SkillLevel_MoreSkill;
	private CheckBox checkBox_selectGameFilter_SkillLevel_LuckAndSkill;
	private CheckBox checkBox_selectGameFilter_SkillLevel_MoreLuck;
	private CheckBox checkBox_selectGameFilter_SkillLevel_MostlyLuck;
	private CheckBox checkBox_selectGameFilter_SkillLevel_AllLuck;
	
	/**
	 * The completion-time boxes map in reverse order: the 2min box is complete[6] and the 30min
	 * box is complete[0]. onCreate and the listeners both use this reversed order. Changing it on
	 * only one side would make a box show a different flag from the one it writes.
	 */
	private CheckBox checkBox_selectGameFilter_CompletionTime_2min;
	private CheckBox checkBox_selectGameFilter_CompletionTime_3min;
	private CheckBox checkBox_selectGameFilter_CompletionTime_5min;
	private CheckBox checkBox_selectGameFilter_CompletionTime_10min;
	private CheckBox checkBox_selectGameFilter_CompletionTime_15min;
	private CheckBox checkBox_selectGameFilter_CompletionTime_20min;
	private CheckBox checkBox_selectGameFilter_CompletionTime_30min;
	
	/**
	 * Select All turns every checkbox on and picks All Games. Clear All turns the checkboxes off
	 * and leaves the category as it is.
	 */
	private Button button_selectGameFilter_SelectAll;
	private Button button_selectGameFilter_ClearAll;

	
///////////////////////////////////////////////////////////////////////////////
/** Called when the activity is first created. */
	@Override
    
	public void onCreate( Bundle savedInstanceState )
	{
		// Every findViewById below looks inside this layout, so the layout must be set before any
		// of them run.
		super.onCreate( savedInstanceState );
		setContentView( R.layout.select_game_tabs_filter );

		// pPrefs is used only to fill the widgets. Later writes do not touch this object; they go
		// through fresh loads held in MyView.g_pPrefs.
		CPreferences pPrefs = CPreferences.LoadPreferences();
		
		button_selectGameFilter_SelectAll = ( Button )findViewById( R.id.button_selectGameFilter_SelectAll );
		button_selectGameFilter_SelectAll.setOnClickListener( mListener_button_selectGameFilter_SelectAll );
		button_selectGameFilter_ClearAll = ( Button )findViewById( R.id.button_selectGameFilter_ClearAll );
		button_selectGameFilter_ClearAll.setOnClickListener( mListener_button_selectGameFilter_ClearAll );

		
		///////////////////////////////////////////////////////////////////////////////
		// Load categ
		
		RadioButton radio = null;

		// Turns the stored category number into its radio button. The numbers skip 4: no button
		// has it here, and the category listener never writes it. Example: a stored categ of 9
		// selects the Klondike button.
		switch( pPrefs.categ )
		{
			case 0:
			{
				radio = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_AllGames );
			}
			break;
			case 1:
			{
				radio = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_Favorites );
			}
			break;
			case 2:
			{
				radio = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_Popular );
			}
			break;
			case 3:
			{
				radio = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_Simple );
			}
			break;
			case 5:
			{
				radio = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_AllVisible );
			}
			break;
			case 6:
			{
				radio = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_Canfield );
			}
			break;
			case 7:
			{
				radio = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_FortyThieves );
			}
			break;
			case 8:
			{
				radio = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_Freecell );
			}
			break;
			case 9:
			{
				radio = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_Klondike );
			}
			break;
			case 10:
			{
				radio = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_Pairing );
			}
			break;
			case 11:
			{
				radio = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_Pyramid );
			}
			break;
			case 12:
			{
				radio = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_Spider );
			}
			break;
			case 13:
			{
				radio = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_Yukon );
			}
			break;
		}

		// The button is checked before the group listener is attached two lines below. Restoring
		// the saved category therefore does not fire a change event and does not save again.
		radio.setChecked( true );
		
		radioGroup_selectGameFilter_Category = ( RadioGroup )findViewById( R.id.radioGroup_selectGameFilter_Category );
		radioGroup_selectGameFilter_Category.setOnCheckedChangeListener( mListener_radioGroup_selectGameFilter_Category );

		// When CMain.CATEGORY is not 100, the eight buttons from Canfield to Yukon are set to
		// GONE, so they take no space. All Games, Favorites, Popular, Simple and All Visible stay
		// shown. Only visibility changes here; the check set earlier on a button is left as it
		// was.
		if( CMain.CATEGORY != 100 )
		{
			RadioButton radioCanfield = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_Canfield );
			radioCanfield.setVisibility( View.GONE );
			
			RadioButton radioFortyThieves = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_FortyThieves );
			radioFortyThieves.setVisibility( View.GONE );
			
			RadioButton radioFreecell = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_Freecell );
			radioFreecell.setVisibility( View.GONE );
			
			RadioButton radioKlondike = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_Klondike );
			radioKlondike.setVisibility( View.GONE );
			
			RadioButton radioPairing = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_Pairing );
			radioPairing.setVisibility( View.GONE );
			
			RadioButton radioPyramid = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_Pyramid );
			radioPyramid.setVisibility( View.GONE );
			
			RadioButton radioSpider = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_Spider );
			radioSpider.setVisibility( View.GONE );
			
			RadioButton radioYukon = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_Yukon );
			radioYukon.setVisibility( View.GONE );
		}

		
		
///////////////////////////////////////////////////////////////////////////////
		// Odds

		checkBox_selectGameFilter_Difficulty_ExtremelyEasy = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_Difficulty_ExtremelyEasy );
		checkBox_selectGameFilter_Difficulty_ExtremelyEasy.setOnClickListener( mListener_checkBox_selectGameFilter_Difficulty_ExtremelyEasy );
		// Calling setChecked on a CheckBox does not fire its OnClickListener. Filling each box
		// from the stored flag therefore writes nothing back; only a user tap reaches setOdds and
		// the similar helpers.
		checkBox_selectGameFilter_Difficulty_ExtremelyEasy.setChecked( pPrefs.odds[ 0 ] );
		
		checkBox_selectGameFilter_Difficulty_VeryEasy = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_Difficulty_VeryEasy );
		checkBox_selectGameFilter_Difficulty_VeryEasy.setOnClickListener( mListener_checkBox_selectGameFilter_Difficulty_VeryEasy );
		checkBox_selectGameFilter_Difficulty_VeryEasy.setChecked( pPrefs.odds[ 1 ] );
		
		checkBox_selectGameFilter_Difficulty_Easy = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_Difficulty_Easy );
		checkBox_selectGameFilter_Difficulty_Easy.setOnClickListener( mListener_checkBox_selectGameFilter_Difficulty_Easy );
		checkBox_selectGameFilter_Difficulty_Easy.setChecked( pPrefs.odds[ 2 ] );
		
		checkBox_selectGameFilter_Difficulty_EvenWinLoss = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_Difficulty_EvenWinLoss );
		checkBox_selectGameFilter_Difficulty_EvenWinLoss.setOnClickListener( mListener_checkBox_selectGameFilter_Difficulty_EvenWinLoss );
		checkBox_selectGameFilter_Difficulty_EvenWinLoss.setChecked( pPrefs.odds[ 3 ] );
		
		checkBox_selectGameFilter_Difficulty_Hard = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_Difficulty_Hard );
		checkBox_selectGameFilter_Difficulty_Hard.setOnClickListener( mListener_checkBox_selectGameFilter_Difficulty_Hard );
		checkBox_selectGameFilter_Difficulty_Hard.setChecked( pPrefs.odds[ 4 ] );
		
		checkBox_selectGameFilter_Difficulty_VeryHard = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_Difficulty_VeryHard );
		checkBox_selectGameFilter_Difficulty_VeryHard.setOnClickListener( mListener_checkBox_selectGameFilter_Difficulty_VeryHard );
		checkBox_selectGameFilter_Difficulty_VeryHard.setChecked( pPrefs.odds[ 5 ] );
		
		checkBox_selectGameFilter_Difficulty_ExtremelyHard = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_Difficulty_ExtremelyHard );
		checkBox_selectGameFilter_Difficulty_ExtremelyHard.setOnClickListener( mListener_checkBox_selectGameFilter_Difficulty_ExtremelyHard );
		checkBox_selectGameFilter_Difficulty_ExtremelyHard.setChecked( pPrefs.odds[ 6 ] );
		
		
///////////////////////////////////////////////////////////////////////////////
		// Deck

		checkBox_selectGameFilter_DeckAmount_OneDeck = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_DeckAmount_OneDeck );
		checkBox_selectGameFilter_DeckAmount_OneDeck.setOnClickListener( mListener_checkBox_selectGameFilter_DeckAmount_OneDeck );
		// Index 0 is the one-deck box and index 3 the four-deck box; the deck listeners pass the
		// same numbers to setDeck.
		checkBox_selectGameFilter_DeckAmount_OneDeck.setChecked( pPrefs.deck[ 0 ] );
		
		checkBox_selectGameFilter_DeckAmount_TwoDeck = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_DeckAmount_TwoDeck );
		checkBox_selectGameFilter_DeckAmount_TwoDeck.setOnClickListener( mListener_checkBox_selectGameFilter_DeckAmount_TwoDeck );
		checkBox_selectGameFilter_DeckAmount_TwoDeck.setChecked( pPrefs.deck[ 1 ] );
		
		checkBox_selectGameFilter_DeckAmount_ThreeDeck = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_DeckAmount_ThreeDeck );
		checkBox_selectGameFilter_DeckAmount_ThreeDeck.setOnClickListener( mListener_checkBox_selectGameFilter_DeckAmount_ThreeDeck );
		checkBox_selectGameFilter_DeckAmount_ThreeDeck.setChecked( pPrefs.deck[ 2 ] );
		
		checkBox_selectGameFilter_DeckAmount_FourDeck = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_DeckAmount_FourDeck );
		checkBox_selectGameFilter_DeckAmount_FourDeck.setOnClickListener( mListener_checkBox_selectGameFilter_DeckAmount_FourDeck );
		checkBox_selectGameFilter_DeckAmount_FourDeck.setChecked( pPrefs.deck[ 3 ] );
		
		
///////////////////////////////////////////////////////////////////////////////
		// Skills

		checkBox_selectGameFilter_SkillLevel_AllSkill = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_SkillLevel_AllSkill );
		checkBox_selectGameFilter_SkillLevel_AllSkill.setOnClickListener( mListener_checkBox_selectGameFilter_SkillLevel_AllSkill );
		// The skill indices run 0 to 6 in the same order as the fields and as the numbers the
		// skill listeners pass to setSkills.
		checkBox_selectGameFilter_SkillLevel_AllSkill.setChecked( pPrefs.skills[ 0 ] );
		
		checkBox_selectGameFilter_SkillLevel_MostlySkill = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_SkillLevel_MostlySkill );
		checkBox_selectGameFilter_SkillLevel_MostlySkill.setOnClickListener( mListener_checkBox_selectGameFilter_SkillLevel_MostlySkill );
		checkBox_selectGameFilter_SkillLevel_MostlySkill.setChecked( pPrefs.skills[ 1 ] );
		
		checkBox_selectGameFilter_SkillLevel_MoreSkill = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_SkillLevel_MoreSkill );
		checkBox_selectGameFilter_SkillLevel_MoreSkill.setOnClickListener( mListener_checkBox_selectGameFilter_SkillLevel_MoreSkill );
		checkBox_selectGameFilter_SkillLevel_MoreSkill.setChecked( pPrefs.skills[ 2 ] );
		
		checkBox_selectGameFilter_SkillLevel_LuckAndSkill = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_SkillLevel_LuckAndSkill );
		checkBox_selectGameFilter_SkillLevel_LuckAndSkill.setOnClickListener( mListener_checkBox_selectGameFilter_SkillLevel_LuckAndSkill );
		checkBox_selectGameFilter_SkillLevel_LuckAndSkill.setChecked( pPrefs.skills[ 3 ] );
		
		checkBox_selectGameFilter_SkillLevel_MoreLuck = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_SkillLevel_MoreLuck );
		checkBox_selectGameFilter_SkillLevel_MoreLuck.setOnClickListener( mListener_checkBox_selectGameFilter_SkillLevel_MoreLuck );
		checkBox_selectGameFilter_SkillLevel_MoreLuck.setChecked( pPrefs.skills[ 4 ] );
		
		checkBox_selectGameFilter_SkillLevel_MostlyLuck = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_SkillLevel_MostlyLuck );
		checkBox_selectGameFilter_SkillLevel_MostlyLuck.setOnClickListener( mListener_checkBox_selectGameFilter_SkillLevel_MostlyLuck );
		checkBox_selectGameFilter_SkillLevel_MostlyLuck.setChecked( pPrefs.skills[ 5 ] );
		
		checkBox_selectGameFilter_SkillLevel_AllLuck = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_SkillLevel_AllLuck );
		checkBox_selectGameFilter_SkillLevel_AllLuck.setOnClickListener( mListener_checkBox_selectGameFilter_SkillLevel_AllLuck );
		checkBox_selectGameFilter_SkillLevel_AllLuck.setChecked( pPrefs.skills[ 6 ] );
		

///////////////////////////////////////////////////////////////////////////////
		// Complete
		
		checkBox_selectGameFilter_CompletionTime_2min = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_CompletionTime_2min );
		checkBox_selectGameFilter_CompletionTime_2min.setOnClickListener( mListener_checkBox_selectGameFilter_CompletionTime_2min );
		// Reversed reading: the 2min box shows complete[6], 3min shows complete[5], and so on down
		// to 30min, which shows complete[0].
		checkBox_selectGameFilter_CompletionTime_2min.setChecked( pPrefs.complete[ 6 ] );
		
		checkBox_selectGameFilter_CompletionTime_3min = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_CompletionTime_3min );
		checkBox_selectGameFilter_CompletionTime_3min.setOnClickListener( mListener_checkBox_selectGameFilter_CompletionTime_3min );
		checkBox_selectGameFilter_CompletionTime_3min.setChecked( pPrefs.complete[ 5 ] );
		
		checkBox_selectGameFilter_CompletionTime_5min = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_CompletionTime_5min );
		checkBox_selectGameFilter_CompletionTime_5min.setOnClickListener( mListener_checkBox_selectGameFilter_CompletionTime_5min );
		checkBox_selectGameFilter_CompletionTime_5min.setChecked( pPrefs.complete[ 4 ] );
		
		checkBox_selectGameFilter_CompletionTime_10min = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_CompletionTime_10min );
		checkBox_selectGameFilter_CompletionTime_10min.setOnClickListener( mListener_checkBox_selectGameFilter_CompletionTime_10min );
		checkBox_selectGameFilter_CompletionTime_10min.setChecked( pPrefs.complete[ 3 ] );
		
		checkBox_selectGameFilter_CompletionTime_15min = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_CompletionTime_15min );
		checkBox_selectGameFilter_CompletionTime_15min.setOnClickListener( mListener_checkBox_selectGameFilter_CompletionTime_15min );
		checkBox_selectGameFilter_CompletionTime_15min.setChecked( pPrefs.complete[ 2 ] );
		
		checkBox_selectGameFilter_CompletionTime_20min = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_CompletionTime_20min );
		checkBox_selectGameFilter_CompletionTime_20min.setOnClickListener( mListener_checkBox_selectGameFilter_CompletionTime_20min );
		checkBox_selectGameFilter_CompletionTime_20min.setChecked( pPrefs.complete[ 1 ] );
		
		checkBox_selectGameFilter_CompletionTime_30min = ( CheckBox )findViewById( R.id.checkBox_selectGameFilter_CompletionTime_30min );
		checkBox_selectGameFilter_CompletionTime_30min.setOnClickListener( mListener_checkBox_selectGameFilter_CompletionTime_30min );
		checkBox_selectGameFilter_CompletionTime_30min.setChecked( pPrefs.complete[ 0 ] );



	}
	
	/**
	 * Turns the checked button back into the category number. This switch must stay the exact
	 * inverse of the switch in onCreate, or a saved category would reopen on a different button.
	 */
	private RadioGroup.OnCheckedChangeListener mListener_radioGroup_selectGameFilter_Category = new RadioGroup.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged( RadioGroup radioGroup, int checkedID )
		{
			// If the checked id matches no case, for example -1 when the group has nothing
			// checked, the value stays 0 and All Games is saved.
			int newCateg = 0;
			// The id is read from the field rather than from the checkedID argument. When the
			// group itself makes this call, both give the same button.
			int selectedRadioID = radioGroup_selectGameFilter_Category.getCheckedRadioButtonId();

			switch( selectedRadioID )
			{
				case R.id.radioButton_selectGameFilter_AllGames:
				{
					newCateg = 0;
					break;
				}
				
				case R.id.radioButton_selectGameFilter_Favorites:
				{
					newCateg = 1;
					break;
				}
					
				case R.id.radioButton_selectGameFilter_Popular:
				{
					newCateg = 2;
					break;
				}
				
				case R.id.radioButton_selectGameFilter_Simple:
				{
					newCateg = 3;
					break;
				}
				
				case R.id.radioButton_selectGameFilter_AllVisible:
				{
					newCateg = 5;
					break;
				}

				case R.id.radioButton_selectGameFilter_Canfield:
				{
					newCateg = 6;
					break;
				}
	
				case R.id.radioButton_selectGameFilter_FortyThieves:
				{
					newCateg = 7;
					break;
				}
				
				case R.id.radioButton_selectGameFilter_Freecell:
				{
					newCateg = 8;
					break;
				}
					
				case R.id.radioButton_selectGameFilter_Klondike:
				{
					newCateg = 9;
					break;
				}
				
				case R.id.radioButton_selectGameFilter_Pairing:
				{
					newCateg = 10;
					break;
				}
				
				case R.id.radioButton_selectGameFilter_Pyramid:
				{
					newCateg = 11;
					break;
				}
				
				case R.id.radioButton_selectGameFilter_Spider:
				{
					newCateg = 12;
					break;
				}
				
				case R.id.radioButton_selectGameFilter_Yukon:
				{
					newCateg = 13;
					break;
				}
			}
			
			// Reloads before writing, so only categ changes and every other stored flag keeps its
			// saved value. MyView.g_pPrefs is replaced by the reloaded object.
			MyView.g_pPrefs = CPreferences.LoadPreferences();
			MyView.g_pPrefs.categ = newCateg;
			CPreferences.SavePreferences( MyView.g_pPrefs );
		}
	};
	
	private android.view.View.OnClickListener mListener_button_selectGameFilter_SelectAll = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			// The group listener is attached by now, so checking All Games fires it and saves
			// category 0 when another button was checked. If All Games is already checked,
			// setChecked makes no change and sends no event.
			RadioButton radio = ( RadioButton )findViewById( R.id.radioButton_selectGameFilter_AllGames );
			radio.setChecked( true );
			
			// After the category, every filter flag is set to true and saved in one step.
			setAllChecks( true );
		}
	};
	
	private android.view.View.OnClickListener mListener_button_selectGameFilter_ClearAll = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			// Only the flags are cleared. The category radio button, and the stored category, stay
			// as they were.
			setAllChecks( false );
		}
	};
	
	/**
	 * Sets all 25 checkboxes and every stored odds, deck, skills and complete flag to the same
	 * value, then saves once.
	 */
	private void setAllChecks( boolean checks )
	{
		// These calls only change what is shown. setChecked does not fire the click listeners, so
		// the per-box savers are not called 25 times.
		checkBox_selectGameFilter_Difficulty_ExtremelyEasy.setChecked( checks );
		checkBox_selectGameFilter_Difficulty_VeryEasy.setChecked( checks );
		checkBox_selectGameFilter_Difficulty_Easy.setChecked( checks );
		checkBox_selectGameFilter_Difficulty_EvenWinLoss.setChecked( checks );
		checkBox_selectGameFilter_Difficulty_Hard.setChecked( checks );
		checkBox_selectGameFilter_Difficulty_VeryHard.setChecked( checks );
		checkBox_selectGameFilter_Difficulty_ExtremelyHard.setChecked( checks );
		checkBox_selectGameFilter_DeckAmount_OneDeck.setChecked( checks );
		checkBox_selectGameFilter_DeckAmount_TwoDeck.setChecked( checks );
		checkBox_selectGameFilter_DeckAmount_ThreeDeck.setChecked( checks );
		checkBox_selectGameFilter_DeckAmount_FourDeck.setChecked( checks );
		checkBox_selectGameFilter_SkillLevel_AllSkill.setChecked( checks );
		checkBox_selectGameFilter_SkillLevel_MostlySkill.setChecked( checks );
		checkBox_selectGameFilter_SkillLevel_MoreSkill.setChecked( checks );
		checkBox_selectGameFilter_SkillLevel_LuckAndSkill.setChecked( checks );
		checkBox_selectGameFilter_SkillLevel_MoreLuck.setChecked( checks );
		checkBox_selectGameFilter_SkillLevel_MostlyLuck.setChecked( checks );
		checkBox_selectGameFilter_SkillLevel_AllLuck.setChecked( checks );
		checkBox_selectGameFilter_CompletionTime_2min.setChecked( checks );
		checkBox_selectGameFilter_CompletionTime_3min.setChecked( checks );
		checkBox_selectGameFilter_CompletionTime_5min.setChecked( checks );
		checkBox_selectGameFilter_CompletionTime_10min.setChecked( checks );
		checkBox_selectGameFilter_CompletionTime_15min.setChecked( checks );
		checkBox_selectGameFilter_CompletionTime_20min.setChecked( checks );
		checkBox_selectGameFilter_CompletionTime_30min.setChecked( checks );

		// A single load before the loops and a single save after them mean every flag is written
		// in one save, based on the currently stored preferences.
		MyView.g_pPrefs = CPreferences.LoadPreferences();

		// The loop bounds come from CPreferences constants, not from the number of checkboxes, so
		// each stored array is filled to its declared size.
		for( int i = 0; i < CPreferences.ODDS; ++i )
		{
			MyView.g_pPrefs.odds[ i ] = checks;
		}

		for( int i = 0; i < CPreferences.DECK; ++i )
		{
			MyView.g_pPrefs.deck[ i ] = checks;
		}

		for( int i = 0; i < CPreferences.SKILLS; ++i )
		{
			MyView.g_pPrefs.skills[ i ] = checks;
		}

		// Every entry gets the same value, so the reversed completion-time order does not matter
		// here.
		for( int i = 0; i < CPreferences.COMPL; ++i )
		{
			MyView.g_pPrefs.complete[ i ] = checks;
		}

		// Stores the result. MyView.g_pPrefs keeps the object that was just saved.
		CPreferences.SavePreferences( MyView.g_pPrefs );
	}
	
	@Override
	public boolean onKeyDown( int keyCode , KeyEvent event )
	{	
	   	// Only the first press of back counts (repeat count 0). Held-key repeats and all other
	   	// keys fall through to the default handling.
	   	if(( ( keyCode == KeyEvent.KEYCODE_BACK ) && ( event.getRepeatCount() == 0 ) ) == true )
		{
			// While MyView.m_currentGame is MyView.NO_GAME the back key is consumed, so this screen
			// cannot be left that way.
			if( MyView.m_currentGame == MyView.NO_GAME )
			{
				return( true );
			}		
	    }
	   	
	    // With a current game, or for any other key, the Activity's default handling runs; for
	    // back, that normally closes this screen.
	    return super.onKeyDown( keyCode, event );
	}
	
	/**
	 * Each difficulty listener passes its box's index and new state to setOdds. CompoundButton
	 * toggles its state before calling the click listener, so isChecked is already the value after
	 * the tap.
	 */
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_Difficulty_ExtremelyEasy = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			// Index 0 matches odds[0], which onCreate used to fill this box.
			setOdds( 0, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_Difficulty_VeryEasy = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setOdds( 1, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_Difficulty_Easy = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setOdds( 2, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_Difficulty_EvenWinLoss = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setOdds( 3, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_Difficulty_Hard = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setOdds( 4, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_Difficulty_VeryHard = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setOdds( 5, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_Difficulty_ExtremelyHard = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setOdds( 6, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	/**
	 * Reloads the stored preferences, sets one odds entry, and saves. index comes only from the
	 * listeners above, so it runs from 0 to 6.
	 */
	private void setOdds( int index, boolean value )
	{
		MyView.g_pPrefs = CPreferences.LoadPreferences();
		MyView.g_pPrefs.odds[ index ] = value;
		CPreferences.SavePreferences( MyView.g_pPrefs );
	}
	
	/**
	 * Each deck listener passes its index (0 to 3) and the box's new state to setDeck.
	 */
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_DeckAmount_OneDeck = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setDeck( 0, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_DeckAmount_TwoDeck = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setDeck( 1, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_DeckAmount_ThreeDeck = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setDeck( 2, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_DeckAmount_FourDeck = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setDeck( 3, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	/**
	 * Uses the same reload, set, save steps as setOdds, applied to one deck flag.
	 */
	private void setDeck( int index, boolean value )
	{
		MyView.g_pPrefs = CPreferences.LoadPreferences();
		MyView.g_pPrefs.deck[ index ] = value;
		CPreferences.SavePreferences( MyView.g_pPrefs );
	}
	
	/**
	 * Each skill listener passes its index (0 to 6) and the box's new state to setSkills.
	 */
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_SkillLevel_AllSkill = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setSkills( 0, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_SkillLevel_MostlySkill = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setSkills( 1, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_SkillLevel_MoreSkill = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setSkills( 2, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_SkillLevel_LuckAndSkill = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setSkills( 3, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_SkillLevel_MoreLuck = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setSkills( 4, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_SkillLevel_MostlyLuck = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setSkills( 5, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_SkillLevel_AllLuck = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setSkills( 6, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	/**
	 * Uses the same reload, set, save steps as setOdds, applied to one skills flag.
	 */
	private void setSkills( int index, boolean value )
	{
		MyView.g_pPrefs = CPreferences.LoadPreferences();
		MyView.g_pPrefs.skills[ index ] = value;
		CPreferences.SavePreferences( MyView.g_pPrefs );
	}
	
	/**
	 * Completion-time listeners pass reversed indices, matching onCreate. The 2min box writes
	 * complete[6].
	 */
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_CompletionTime_2min = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			// Example: unticking 2 min calls setComplete(6, false), which clears complete[6]. That
			// is the same entry onCreate read when it filled this box.
			setComplete( 6, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_CompletionTime_3min = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setComplete( 5, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_CompletionTime_5min = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setComplete( 4, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_CompletionTime_10min = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setComplete( 3, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_CompletionTime_15min = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setComplete( 2, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_CompletionTime_20min = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			setComplete( 1, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	private android.view.View.OnClickListener mListener_checkBox_selectGameFilter_CompletionTime_30min = new android.view.View.OnClickListener()
	{
		@Override
		public void onClick( View v )
		{
			// The 30min box writes complete[0], at the other end of the reversed order.
			setComplete( 0, ( ( CheckBox )v ).isChecked() );
		}
	};
	
	/**
	 * Uses the same reload, set, save steps as setOdds, applied to one complete flag. The index it
	 * receives is already reversed by the listener.
	 */
	private void setComplete( int index, boolean value )
	{
		MyView.g_pPrefs = CPreferences.LoadPreferences();
		MyView.g_pPrefs.complete[ index ] = value;
		CPreferences.SavePreferences( MyView.g_pPrefs );
	}
}

///////////////////////////////////////////////////////////////////////////////
