/*
 * Plays the four sound effects through an Android SoundPool, chosen by the index constants below.
 * Init loads the samples and turns playback off for one second. Before each sound, PlaySound runs
 * CheckForPlay, which reads the volume preferences and calls SetVolume again only when they have
 * changed since the last call. The volume is either the system music stream level or a percentage
 * of the stream maximum. Release frees the pool, and Init calls it first so a second Init replaces
 * the old pool.
 */
package net.norsaro.smprofree;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;

import java.util.HashMap;

public class CSound {
	private Context mContext; 
	private SoundPool mSoundPool; 
	private boolean mEnabled = false; 
	private long mEnableTime = 0; 
	private int mStreamVolume = 0, soundVolumePercent_current = -1; 
	private int mStreamMaxVolume = 1; 
	private boolean mFlagSoundValueNotSet = true, systemPrefsSoundLevel_current; 
	
	//////////////////////// LOADED SOUND IDs OVERVIEW ////////////////////////
	private static final int SOUNDS_NO = 4; 
	/**
	 * Maps each index constant to the sample ID returned by SoundPool.load.
	 */
	private HashMap<Integer, Integer> mSoundPoolMap; 
	
	// List sounds here
	public static final int sClickButton1 = 0; 
	public static final int sClickButton2 = 1; 
	public static final int sDeal = 2; 
	public static final int sWrongMove = 3; 
	//////////////////////// LOADED SOUND IDs OVERVIEW ////////////////////////
	
	private static final int[] SOUND_RESOURCE_IDs = {
		R.raw.sound__click_button1, 
		R.raw.sound__click_button2, 
		R.raw.sound__deal, 
		R.raw.sound__wrong_move
	}; 
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	// METHODS
	public CSound(Context _context) {
		mContext = _context; 
		mSoundPool = null; 
		
		Init(); 
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	public void Init() {
		Release(); 
		// The pool plays at most SOUNDS_NO streams at once on the music stream.
		mSoundPool = new SoundPool(SOUNDS_NO, AudioManager.STREAM_MUSIC, 100); 
		
		// Load sound resources
		mSoundPoolMap = new HashMap<Integer, Integer>(); 
		for (int id=0; id<SOUNDS_NO; id++) {
			mSoundPoolMap.put(id, mSoundPool.load(mContext, SOUND_RESOURCE_IDs[id], 1) ); 
		}
		
		mFlagSoundValueNotSet = true; 
		mEnabled = false; 
		// SoundPool loads samples in the background, so play requests in the first second after
		// loading are ignored.
		mEnableTime = SystemClock.elapsedRealtime() + 1000; // Enable one second after loading
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	private void SetVolume() {
		// The preference values used here are kept so CheckForPlay can tell when they change.
		mFlagSoundValueNotSet = false; 
		
		soundVolumePercent_current = MyView.g_pPrefs.soundVolumePercent; 
		systemPrefsSoundLevel_current = MyView.g_pPrefs.systemPrefsSoundLevel; 
		
		// Determine volume level and set for this activity
		AudioManager mgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE); 
		mStreamMaxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
		if (systemPrefsSoundLevel_current) {
			mStreamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC); 
		}
		else {
			// Using volume percent value from prefs
			if ( (soundVolumePercent_current > 0) && (soundVolumePercent_current < 101) ) {
				int maxValue = mStreamMaxVolume; 
				// Integer math. For example, 50 percent of a maximum of 15 gives 7. One percent
				// gives 0, which is raised to 1 so a nonzero setting is never silent.
				mStreamVolume = (soundVolumePercent_current * maxValue) / 100; 
				if (mStreamVolume < 1) mStreamVolume = 1; 
				if (mStreamVolume > maxValue) mStreamVolume = maxValue; 
			}
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	private boolean CheckForPlay() {
		if (mSoundPool == null)
			return false; 
		
		if (!mEnabled) {
			// Enable only after the initial delay
			if (SystemClock.elapsedRealtime() < mEnableTime)
				return false; 
			mEnabled = true; 
		}
		
		// Sound plays only when the system level is chosen or the percentage is between 1 and 100,
		// so 0 percent mutes.
		if ( (MyView.g_pPrefs.systemPrefsSoundLevel)|| 
			((MyView.g_pPrefs.soundVolumePercent > 0) && (MyView.g_pPrefs.soundVolumePercent < 101)) ) {
			// Check value difference
			if ( (MyView.g_pPrefs.soundVolumePercent != soundVolumePercent_current) || 
				(MyView.g_pPrefs.systemPrefsSoundLevel != systemPrefsSoundLevel_current) || 
				(mFlagSoundValueNotSet) ) {
				SetVolume(); 
			}
		}
		else
			return false; 
		return true; 
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	public void PlaySound(int _id) {
		if (!CheckForPlay())
			return; 
		
		// IDs with no loaded sample are ignored.
		Integer soundPoolID = mSoundPoolMap.get(_id); 
		if (soundPoolID != null) {
			// mStreamVolume is a stream step count, while SoundPool expects 0.0 to 1.0: its share
			// of the stream's maximum.
			float volume = (float) mStreamVolume / mStreamMaxVolume; 
			// Plays at priority 1 with no looping and normal speed.
			mSoundPool.play(mSoundPoolMap.get(_id).intValue(), volume, volume, 1, 0, 1.0f); 
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	public void Release() {
		if (mSoundPool != null) {
			mSoundPool.release(); 
			mSoundPool = null; 
		}
	}
}
