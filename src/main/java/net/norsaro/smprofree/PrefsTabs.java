/*
 * A two-tab preferences screen that edits a working copy of the stored preferences and commits it
 * only when OK is pressed. onCreate loads the copy into mTempPrefs, attaches a listener to every
 * button, checkbox and the seekbar, then UpdateTabControls pushes the copy's values into the
 * widgets; each checkbox listener writes its checked state straight back into one field of the
 * copy. Reset builds default preferences and copies either all of them or one tab's fields, then
 * refreshes the widgets. OK saves the copy, reloads it into MyView.g_pPrefs and redraws the game,
 * while Cancel finishes without saving.
 */
package net.norsaro.smprofree;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import net.norsaro.common_defines.Serializer;

public class PrefsTabs extends TabActivity implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Tab indices passed to OnButtonHelp and OnButtonReset to pick which page's text or fields
	 * apply; they match the order of the addTab calls in onCreate, where General is added first
	 * and Marks second.
	 */
	private static final int TAB_GENERAL = 0;
	private static final int TAB_MARKS = 1;
	
	/**
	 * Working copy changed by every listener; it reaches storage only through OnButtonOk, and
	 * reset-all replaces it with a clone of the defaults.
	 */
	private CPreferences mTempPrefs;
	
	private Button general_button_help;
	private Button general_button_reset;
	private Button general_button_ok;
	private Button general_button_cancel;
	private CheckBox general_checkbox_animations;
	private CheckBox general_checkbox_auto_foundations;
	private CheckBox general_checkbox_left_handed;
	private CheckBox general_checkbox_single_tap_action;
	private CheckBox general_checkbox_sound_level_system_prefs;
	private CheckBox general_checkbox_loadAutosaveOnStartup;
	private SeekBar general_seekbar_sound_volume_percent;
	private TextView general_seekbar_sound_volume_percent__text_label;
	
	
	private Button marks_button_help;
	private Button marks_button_reset;
	private Button marks_button_ok;
	private Button marks_button_cancel;
	private CheckBox marks_checkbox_selected;
	private CheckBox marks_checkbox_target;
	private CheckBox marks_checkbox_playable;
	private CheckBox marks_checkbox_auto_hide_playable;
	
	
	// general
	private View.OnClickListener mListener_general_checkbox_loadAutosaveOnStartup = new View.OnClickListener() {
		public void onClick(View v) {
			mTempPrefs.loadAutosaveOnStartup = general_checkbox_loadAutosaveOnStartup.isChecked();
		}
	};
	/**
	 * Using the system sound level disables the custom volume seekbar and its label, so the stored
	 * percent is kept but cannot be edited; UpdateTabControls applies the same rule when it
	 * refreshes the page.
	 */
	private View.OnClickListener mListener_general_checkbox_sound_level_system_prefs = new View.OnClickListener() {
		public void onClick(View v) {
			mTempPrefs.systemPrefsSoundLevel = general_checkbox_sound_level_system_prefs.isChecked();
			general_seekbar_sound_volume_percent.setEnabled(mTempPrefs.systemPrefsSoundLevel == false);
			general_seekbar_sound_volume_percent__text_label.setEnabled(mTempPrefs.systemPrefsSoundLevel == false);
		}
	};
	
	
	// marks
	private View.OnClickListener mListener_marks_checkbox_selected = new View.OnClickListener() {
		public void onClick(View v) {
			mTempPrefs.markSelectedCards = marks_checkbox_selected.isChecked();
		}
	};
	private View.OnClickListener mListener_marks_checkbox_target = new View.OnClickListener() {
		public void onClick(View v) {
			mTempPrefs.showPossibleDestinations = marks_checkbox_target.isChecked();
		}
	};
	/**
	 * The auto-hide box is enabled only while possible moves are shown; its own value is left as
	 * it was when it gets disabled.
	 */
	private View.OnClickListener mListener_marks_checkbox_playable = new View.OnClickListener() {
		public void onClick(View v) {
			mTempPrefs.showPossibleMoves = marks_checkbox_playable.isChecked();
			marks_checkbox_auto_hide_playable.setEnabled(mTempPrefs.showPossibleMoves);
		}
	};
	private View.OnClickListener mListener_marks_checkbox_auto_hide_playable = new View.OnClickListener() {
		public void onClick(View v) {
			mTempPrefs.autoHidePossibleMoves = marks_checkbox_auto_hide_playable.isChecked();
		}
	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Has to come before getTabHost, which installs the activity's content view, because
        // Android rejects a window feature request once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		TabHost tabHost = getTabHost();
	    // The layout is inflated into the tab content view first so that the ScrollView ids named
	    // in setContent exist when the two tabs are added.
	    LayoutInflater.from(this).inflate(R.layout.prefs_tabs, tabHost.getTabContentView(), true);
	    tabHost.addTab( tabHost.newTabSpec("General").setIndicator("General", getResources().getDrawable(R.drawable.ic_menu_agenda_32x32)).setContent(R.id.ScrollView_General) );
	    tabHost.addTab( tabHost.newTabSpec("Marks").setIndicator("Marks", getResources().getDrawable(R.drawable.ic_menu_search32x32)).setContent(R.id.ScrollView_Marks) );
	    
	    
	    
		// The loaded preferences become the object every listener writes into; OnButtonOk loads
		// the stored values again separately to compare against them.
		mTempPrefs = CPreferences.LoadPreferences();
		
		
		
		// general
        general_button_help = (Button)findViewById(R.id.general_button_help);              
        general_button_help.setOnClickListener(mListener_general_button_help);
        general_button_reset = (Button)findViewById(R.id.general_button_reset);
        general_button_reset.setOnClickListener(mListener_general_button_reset);
        general_button_ok = (Button)findViewById(R.id.general_button_ok);
        general_button_ok.setOnClickListener(mListener_general_button_ok);
        general_button_cancel = (Button)findViewById(R.id.general_button_cancel);
        general_button_cancel.setOnClickListener(mListener_general_button_cancel);
        

        general_checkbox_animations = (CheckBox)findViewById(R.id.general_checkbox_animations);
        general_checkbox_animations.setOnClickListener(mListener_general_checkbox_animations);
        general_checkbox_auto_foundations = (CheckBox)findViewById(R.id.general_checkbox_auto_foundations);
        general_checkbox_auto_foundations.setOnClickListener(mListener_general_checkbox_auto_foundations);

        general_checkbox_left_handed = (CheckBox)findViewById(R.id.general_checkbox_left_handed);
        general_checkbox_left_handed.setOnClickListener(mListener_general_checkbox_left_handed);
        general_checkbox_single_tap_action = (CheckBox)findViewById(R.id.general_checkbox_single_tap_action);
        general_checkbox_single_tap_action.setOnClickListener(mListener_general_checkbox_single_tap_action);
        

        general_checkbox_sound_level_system_prefs = (CheckBox)findViewById(R.id.general_checkbox_sound_level_system_prefs);
        general_checkbox_sound_level_system_prefs.setOnClickListener(mListener_general_checkbox_sound_level_system_prefs);
        general_seekbar_sound_volume_percent = (SeekBar)findViewById(R.id.general_seekbar_sound_volume_percent);
        general_seekbar_sound_volume_percent.setOnSeekBarChangeListener(this);
        general_seekbar_sound_volume_percent__text_label = (TextView)findViewById(R.id.TextView_CustomSoundLevel_Label);
        
        general_checkbox_loadAutosaveOnStartup = (CheckBox)findViewById(R.id.general_checkbox_loadAutosaveOnStartup);
        general_checkbox_loadAutosaveOnStartup.setOnClickListener(mListener_general_checkbox_loadAutosaveOnStartup);
        
        
        
        // marks
        marks_button_help = (Button)findViewById(R.id.marks_button_help);              
        marks_button_help.setOnClickListener(mListener_marks_button_help);
        marks_button_reset = (Button)findViewById(R.id.marks_button_reset);
        marks_button_reset.setOnClickListener(mListener_marks_button_reset);
        marks_button_ok = (Button)findViewById(R.id.marks_button_ok);
        marks_button_ok.setOnClickListener(mListener_marks_button_ok);
        marks_button_cancel = (Button)findViewById(R.id.marks_button_cancel);
        marks_button_cancel.setOnClickListener(mListener_marks_button_cancel);
        
        marks_checkbox_selected = (CheckBox)findViewById(R.id.marks_checkbox_selected);
        marks_checkbox_selected.setOnClickListener(mListener_marks_checkbox_selected);
        marks_checkbox_target = (CheckBox)findViewById(R.id.marks_checkbox_target);
        marks_checkbox_target.setOnClickListener(mListener_marks_checkbox_target);
        marks_checkbox_playable = (CheckBox)findViewById(R.id.marks_checkbox_playable);
        marks_checkbox_playable.setOnClickListener(mListener_marks_checkbox_playable);
        marks_checkbox_auto_hide_playable = (CheckBox)findViewById(R.id.marks_checkbox_auto_hide_playable);
        marks_checkbox_auto_hide_playable.setOnClickListener(mListener_marks_checkbox_auto_hide_playable);
        
        
        
        
        // Has to run after every widget field above is assigned, since it touches all of them;
        // setChecked does not invoke the click listeners, so filling the widgets does not write
        // back into mTempPrefs.
        UpdateTabControls();
        System.gc();
	}
	// general
	private View.OnClickListener mListener_general_button_help = new View.OnClickListener() { public void onClick(View v) { OnButtonHelp(TAB_GENERAL); }};
	private View.OnClickListener mListener_general_button_cancel = new View.OnClickListener() { public void onClick(View v) { OnButtonCancel(); }};
	private View.OnClickListener mListener_general_button_ok = new View.OnClickListener() { public void onClick(View v) { OnButtonOk(); }};
	/**
	 * Three-way confirmation: Cancel does nothing, Reset All passes -1 to reset every field, and
	 * Reset This Page passes TAB_GENERAL so only the General fields are reset.
	 */
	private View.OnClickListener mListener_general_button_reset = new View.OnClickListener() { 
		public void onClick(View v) {
	   		new AlertDialog.Builder(PrefsTabs.this)
		    .setIcon(R.drawable.alert_dialog_icon)
		    .setTitle(R.string.reset_preferences)
		    .setMessage(R.string.confirm_reset_prefs)
		    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() { // CANCEL
		        public void onClick(DialogInterface dialog, int whichButton) { }
		    })
		    .setPositiveButton("Reset All", new DialogInterface.OnClickListener() { // YES
		        public void onClick(DialogInterface dialog, int whichButton) { OnButtonReset(-1); }
		    })
		    .setNeutralButton("Reset This Page", new DialogInterface.OnClickListener() { // THIS PAGE
				public void onClick(DialogInterface dialog, int whichButton) { OnButtonReset(TAB_GENERAL); }
		    })
		    .show();
		}
	};
	
	/**
	 * One checkbox drives two animation fields: checked sets card-by-card for inverted and
	 * all-at-once for non-inverted, unchecked sets both to antNone; UpdateTabControls shows the
	 * box as checked whenever animTypeInverted is non-zero.
	 */
	private View.OnClickListener mListener_general_checkbox_animations = new View.OnClickListener() {
		public void onClick(View v) {
			boolean anim = general_checkbox_animations.isChecked();
			mTempPrefs.animTypeInverted = anim ? CColumn.antCardByCard_inv : CColumn.antNone;
			mTempPrefs.animTypeNoInverted = anim ? CColumn.antAllAtOnce_noInv : CColumn.antNone;
		}
	};
	private View.OnClickListener mListener_general_checkbox_auto_foundations = new View.OnClickListener() {
		public void onClick(View v) {
			mTempPrefs.autoFoundation = general_checkbox_auto_foundations.isChecked();
		}
	};
	private View.OnClickListener mListener_general_checkbox_left_handed = new View.OnClickListener() {
		public void onClick(View v) {
			mTempPrefs.leftHanded = general_checkbox_left_handed.isChecked();
		}
	};
	private View.OnClickListener mListener_general_checkbox_single_tap_action = new View.OnClickListener() {
		public void onClick(View v) {
			mTempPrefs.tapAction = general_checkbox_single_tap_action.isChecked();
		}
	};
	// marks
	private View.OnClickListener mListener_marks_button_help = new View.OnClickListener() { public void onClick(View v) { OnButtonHelp(TAB_MARKS); }};
	private View.OnClickListener mListener_marks_button_cancel = new View.OnClickListener() { public void onClick(View v) { OnButtonCancel(); }};
	private View.OnClickListener mListener_marks_button_ok = new View.OnClickListener() { public void onClick(View v) { OnButtonOk(); }};
	/**
	 * Same dialog as the General reset, except that Reset This Page passes TAB_MARKS so only the
	 * four marks fields go back to their defaults.
	 */
	private View.OnClickListener mListener_marks_button_reset = new View.OnClickListener() { 
		public void onClick(View v) {
	   		new AlertDialog.Builder(PrefsTabs.this)
		    .setIcon(R.drawable.alert_dialog_icon)
		    .setTitle(R.string.reset_preferences)
		    .setMessage(R.string.confirm_reset_prefs)
		    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() { // CANCEL
		        public void onClick(DialogInterface dialog, int whichButton) { }
		    })
		    .setPositiveButton("Reset All", new DialogInterface.OnClickListener() { // YES
		        public void onClick(DialogInterface dialog, int whichButton) { OnButtonReset(-1); }
		    })
		    .setNeutralButton("Reset This Page", new DialogInterface.OnClickListener() { // THIS PAGE
				public void onClick(DialogInterface dialog, int whichButton) { OnButtonReset(TAB_MARKS); }
		    })
		    .show();
		}
	};
	
	
	
	
	
/**
 * Stores the position clamped to 0..100, so a progress of 120 would be saved as 100; it also runs
 * when UpdateTabControls calls setProgress, writing the same clamped value back, and fromTouch is
 * ignored.
 */
@Override
public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
	mTempPrefs.soundVolumePercent = progress;
	if(mTempPrefs.soundVolumePercent < 0)
		mTempPrefs.soundVolumePercent = 0;
	else if(mTempPrefs.soundVolumePercent > 100)
		mTempPrefs.soundVolumePercent = 100;
}
/**
 * Nothing is needed at the start or end of a drag because every progress change is stored
 * immediately in onProgressChanged.
 */
@Override
public void onStartTrackingTouch(SeekBar seekBar) { }
@Override
public void onStopTrackingTouch(SeekBar seekBar) { }

/**
 * Starts from the General help text, so an unknown tab still shows that text; the bad tab is only
 * logged when CMain.dd is set.
 */
private void OnButtonHelp(int tab) {
	int stringID = R.string.preferences_help_general;
	switch(tab)
	{
		case TAB_GENERAL: stringID = R.string.preferences_help_general; break;
		case TAB_MARKS: stringID = R.string.preferences_help_marks; break;
		default: if(CMain.dd) MyView.debug.ef("illegal tab on button help"); break;
	}
	
	new AlertDialog.Builder(PrefsTabs.this)
    .setTitle(R.string.menu_preferences)
    .setMessage(stringID)
    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) { }
    })
    .show();
}

/**
 * Discards mTempPrefs without saving and sets the same CMain.gTempDisableRedrawOnResume flag that
 * OnButtonOk sets before it finishes.
 */
private void OnButtonCancel() {
	CMain.gTempDisableRedrawOnResume = true;
	finish();
}

/**
 * The stored preferences are read before saving so the left-handed change can be detected: the XOR
 * is true only when old and new differ, for example false then true. Columns are therefore
 * inverted only on a real change, and pressing OK again with an unchanged setting does not flip
 * them back.
 */
private void OnButtonOk() {
	CPreferences prefs = CPreferences.LoadPreferences();
	boolean leftHandedChanged = mTempPrefs.leftHanded ^ prefs.leftHanded;
	CPreferences.SavePreferences(mTempPrefs);
	// g_pPrefs gets what was just saved, read back through LoadPreferences, before marks are
	// updated and the game is redrawn.
	MyView.g_pPrefs = CPreferences.LoadPreferences();
	if(leftHandedChanged)
		MyView.InvertColumns_LeftRightHanded(true);
	MyView.UpdateAllMarks();
	MyView.RedrawGame();
	CMain.gTempDisableRedrawOnResume = true;
	finish();
}

/**
 * Defaults are built in a fresh object. For -1 the whole copy is replaced with a clone of it, so
 * it shares no object with prefs. For a tab index, only that tab's fields are copied, so unsaved
 * edits on the other tab survive. Any other value only logs and leaves the widgets untouched.
 */
private void OnButtonReset(int tabToReset) {
	CPreferences prefs = new CPreferences();
	CPreferences.SetDefaultPrefs(prefs);
	
	switch(tabToReset)
	{
		case -1: mTempPrefs = (CPreferences)Serializer.CloneObject(prefs); UpdateTabControls(); break;
		case TAB_GENERAL:
			mTempPrefs.animTypeInverted = prefs.animTypeInverted;
			mTempPrefs.animTypeNoInverted = prefs.animTypeNoInverted;
			mTempPrefs.autoFoundation = prefs.autoFoundation;
			mTempPrefs.tapAction = prefs.tapAction;
			mTempPrefs.leftHanded = prefs.leftHanded;
			mTempPrefs.systemPrefsSoundLevel = prefs.systemPrefsSoundLevel;
			mTempPrefs.soundVolumePercent = prefs.soundVolumePercent;
			mTempPrefs.loadAutosaveOnStartup = prefs.loadAutosaveOnStartup;
			UpdateTabControls();
		break;
		case TAB_MARKS:
			mTempPrefs.markSelectedCards = prefs.markSelectedCards;
			mTempPrefs.showPossibleDestinations = prefs.showPossibleDestinations;
			mTempPrefs.showPossibleMoves = prefs.showPossibleMoves;
			mTempPrefs.autoHidePossibleMoves = prefs.autoHidePossibleMoves;
			UpdateTabControls();
		break;
		default: MyView.debug.ef("error in OnButtonReset() -> preferences"); break;
	}
}

/**
 * Mirrors every field of mTempPrefs into the widgets of both tabs, including the enable rules that
 * the sound-level and playable listeners apply.
 */
private void UpdateTabControls() {
	// general
	general_checkbox_animations.setChecked(mTempPrefs.animTypeInverted != 0);
	general_checkbox_auto_foundations.setChecked(mTempPrefs.autoFoundation);
	general_checkbox_left_handed.setChecked(mTempPrefs.leftHanded);
	general_checkbox_single_tap_action.setChecked(mTempPrefs.tapAction);
	general_checkbox_sound_level_system_prefs.setChecked(mTempPrefs.systemPrefsSoundLevel);
	general_checkbox_loadAutosaveOnStartup.setChecked(mTempPrefs.loadAutosaveOnStartup);
	// The clamp affects only what is shown: a stored 150 puts the seekbar at 100, and the
	// onProgressChanged call this triggers then stores 100.
	int progressPos = mTempPrefs.soundVolumePercent;
	if(progressPos < 0)
		progressPos = 0;
	else if(progressPos > 100)
		progressPos = 100;
	general_seekbar_sound_volume_percent.setProgress(progressPos);
	general_seekbar_sound_volume_percent.setEnabled(mTempPrefs.systemPrefsSoundLevel == false);
	general_seekbar_sound_volume_percent__text_label.setEnabled(mTempPrefs.systemPrefsSoundLevel == false);
	
	// marks
	marks_checkbox_selected.setChecked(mTempPrefs.markSelectedCards);
	marks_checkbox_target.setChecked(mTempPrefs.showPossibleDestinations);
	marks_checkbox_playable.setChecked(mTempPrefs.showPossibleMoves);
	marks_checkbox_auto_hide_playable.setChecked(mTempPrefs.autoHidePossibleMoves);
	marks_checkbox_auto_hide_playable.setEnabled(mTempPrefs.showPossibleMoves);
}

}
