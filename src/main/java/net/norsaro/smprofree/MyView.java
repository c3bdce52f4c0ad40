/*
 * Runs a card-solitaire table on an Android SurfaceView: it loads a game's layout from databases,
 * deals cards into columns, turns touches into select, drag and drop of card groups, then applies
 * the layout's automatic rules, checks for a win and looks for remaining moves. Almost all state
 * is static and shared, including the column array, the current game ID, the preferences, the undo
 * list and one offscreen bitmap that every drawing call targets. StartAnimation and StopAnimation
 * bracket drawing, and StopAnimation copies the whole offscreen onto the surface. surfaceChanged
 * records the surface size, and surfaceChanged2 builds the offscreen and background, then restores
 * an autosave, redraws or shows the game list. A game starts with NewGame, optionally followed by
 * SetGame to restore a saved state. GameOver ends it by dropping the columns and setting
 * m_currentGame to NO_GAME, while statistics, saves and preferences are persisted through helper
 * objects.
 */
package net.norsaro.smprofree;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.norsaro.common_defines.Debug;
import net.norsaro.common_defines.Misc;
import net.norsaro.common_defines.RectangleType;

/**
 * Other classes reach the table through the static members, and through CMain.myView for the few
 * instance methods. Only one table exists at a time, so a second view would share and overwrite
 * the same fields.
 */
class MyView extends SurfaceView implements SurfaceHolder.Callback {
	public MyView(Context context, AttributeSet attrs) {
		// Every shared helper is built before the surface callback is registered, so
		// surfaceCreated and surfaceChanged always find them. Preferences get defaults first, then
		// are replaced by the loaded copy, which is saved straight back.
		super(context, attrs);
		
		ms_context = context;
		m_psSound = new CSound(ms_context);
		
		debug = new Debug();
		m_backgrPaint = new Paint();
		g_pDevInfo = new SDeviceInfo();
		m_psRegistration = new CRegistration();
		g_pPrefs = new CPreferences();
		CPreferences.SetDefaultPrefs(g_pPrefs);
		m_psUndo = new CUndo();
		// NO_GAME in m_currentGame means no game is active: onTouchEvent then ignores touches and
		// the draw and check routines do nothing.
		m_currentGame = NO_GAME;
		
		GetDeviceInfo();
		
		m_psSaveLoadGame = new CSaveLoadGame();
		m_pScores = new CTopScores();
		m_pStatistics = new CStatistics();
		m_psMiscPrefsOnDB = new CMiscPrefsOnDB();
		
		ms_Holder = getHolder();
		// Registering this view as callback is what makes surfaceCreated, surfaceChanged and
		// surfaceDestroyed run on it.
		ms_Holder.addCallback(this);
		
		debug.SetContext(ms_context);
		ms_rsc = ms_context.getResources();
		setFocusable(true);
		// Both borders stay zero until surfaceChanged supplies the real width and height. Anything
		// sized from them, such as the offscreen or the scaled background, must wait until then.
		g_pDevInfo.rightBorder = 0;
		g_pDevInfo.bottomBorder = 0;
		ms_gameOffscr = null;
		ms_backgrOffscr = null;
		// The card and column globals are set up before the first CColumn is built from
		// CColumn.ms_defaultColumn just below.
		CCard.GlobalConstruct();
		CColumn.GlobalConstruct();
		m_psDrSel = new CDragAndSelection();
		m_psAnimColumn = new CColumn(CColumn.ms_defaultColumn);
		// The array has room for the largest layout. During a game only indices 0 to columnsNo - 1
		// are filled, and DeleteAllColumns empties the array again.
		m_pColumns = new CColumn[MAX_COLUMNS];
		m_invertedColumnIDOnDrag = NO_INVERTED_COLUMN_ON_DRAG;
		ms_animStarted = false;
		m_flagPenDown = false;
		mSurfaceCreated = false;
		ms_gameOffscr = null;
		ms_backgrOffscr = null;
		// A left edge of -1000 is the marker SetClip and ResetClip use for "no saved clip", so
		// this starts with no clip saved.
		ms_defaultClipRect = new Rect(-1000, 0, 0, 0);

		g_pPrefs = CPreferences.LoadPreferences();
		CPreferences.SavePreferences(g_pPrefs);
    }

	public static boolean HasActiveGame() {
		return (m_currentGame != NO_GAME);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false before the surface exists leaves the event unconsumed. Once the surface
		// exists, every event is consumed even when no game is running.
		if (!mSurfaceCreated) { return false; }
		
		if (m_currentGame == NO_GAME) { return true; }
		
		switch (event.getAction()) {
			// ACTION_DOWN must return true or the view would not receive the MOVE and UP events of
			// the same gesture. Coordinates are cut to whole pixels before they reach the pen
			// handlers.
			case MotionEvent.ACTION_DOWN:
				MyView.OnPenDown((int)event.getX(), (int)event.getY());
				return true;
			case MotionEvent.ACTION_MOVE:
				MyView.OnPenMove((int)event.getX(), (int)event.getY());
				break;
			case MotionEvent.ACTION_UP:
				MyView.OnPenUp((int)event.getX(), (int)event.getY());
				return true;
			// A gesture the system takes away ends off the table, so dragged cards go back.
			case MotionEvent.ACTION_CANCEL:
				MyView.OnPenUp(-1, -1);
				return true;
		}
		return true;
	}
	
	public static	final	int	errNone =   0;						// No error
	
	public static final int lmrNone = 0;
	public static final int lmrPenDown = 1;
	public static final int lmrDrag = 2;
	
	/**
	 * Upper bound for the column array and for the sendIfEmptyID check in ColumnPenDownAction.
	 */
	public static final int MAX_COLUMNS = 126;

	public static final int MAX_SEED_DIGITS = 10;

	/**
	 * Sentinel for "no game", used in m_currentGame, gLastWonGameWithoutSave and as GameOver's
	 * result when nothing was running.
	 */
	public static final int NO_GAME = 30000;

	public static final int TAPPED_IN_EMPTY_COLUMN = -2;
	public static final int TAPPED_ON_CARD_IN_COLUMN = -3;
	public static final int NOT_TAPPED_IN_COLUMN = -1;

	/**
	 * Marks an unused cover slot. A column has COVER_COLUMN_IDS such slots, which
	 * GetCoveredColumnsOnSetPos fills and IsColumnCovered reads.
	 */
	public static final int NO_COVER_COLUMN = 30000;
	
	/**
	 * Compared with the random index in SetRandomBackground.
	 */
	public static final int UNDEFINED_RESOURCE = 0xFFFF;
	
	/**
	 * Value of m_invertedColumnIDOnDrag while no column shows the drop highlight during a drag.
	 */
	public static final int NO_INVERTED_COLUMN_ON_DRAG = 5000;
	
	public static final int SCREEN__LARGE_SIDE = 455;
	public static final int SCREEN__SMALL_SIDE = 320;
	
	/**
	 * FrmAlert takes AskOnNoMovesAlert as its dialog ID. The other three values are results read
	 * by FrmAlertResult_AskOnNoMovesAlert, where any value other than Undo or New ends the game
	 * and opens the game list.
	 */
	public static final int AskOnNoMovesAlert = 0;
	public static final int AskOnNoMovesUndo = 1;
	public static final int AskOnNoMovesNew = 2;
	public static final int AskOnNoMovesSelect = 3;
	
	/**
	 * NewGame sets this to true, and CheckAndHandleMoves shows the no-moves dialog only while it
	 * is true.
	 */
	public static boolean m_askOnNoMoves;
	
	public static SurfaceHolder ms_Holder;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed. onTouchEvent drops all input while it
	 * is false.
	 */
	public static boolean mSurfaceCreated;
	/**
	 * Canvas drawn into ms_gameOffscr. It is rebuilt by CreateGameOffscreen and set to null with
	 * the bitmap, and is always reached through GetGameOffscrCanvas.
	 */
	private static Canvas ms_canvas;
	public static Context ms_context;
	public static Resources ms_rsc;
	/**
	 * Working copy of the current game's info record. Its cardSize may differ from the record read
	 * from the database, and it is what GetCurrentGame saves.
	 */
	public static SInfo m_psGameInfo;
	/**
	 * The info record as read for the current game. NewGame measures card-size scaling against its
	 * cardSize and maxCardSize.
	 */
	public static SInfo m_psGameInfo_Initial;
	
	public static CSound m_psSound				= null;
	
	
	//////////////////////////////////////////////////////////////////////////
	//////////////////////////////////////////////////////////////////////////
	// Basic game's objects
	public static CSaveLoadGame m_psSaveLoadGame	= null;
	
	public static CRegistration m_psRegistration	= null;
	public static CTopScores m_pScores				= null;
	public static CStatistics m_pStatistics			= null;
	/////////
	public static CUndo m_psUndo;
	/**
	 * ID of the running game, or NO_GAME. GameOver returns the old value when it resets this.
	 */
	public static int m_currentGame;
	/**
	 * rightBorder and bottomBorder hold the surface width and height as given to surfaceChanged.
	 * The offscreen, the background and the column positions are all computed from them.
	 */
	public static SDeviceInfo g_pDevInfo;
	public static CPreferences g_pPrefs;
	public static CMain g_game					= null;
	/**
	 * One CColumn per layout column, indexed by column ID. Cover IDs and receive lookups use these
	 * same indices.
	 */
	public static CColumn m_pColumns			[];					//MAX_COLUMNS
	/**
	 * Seed of the current deal. NewGame stores it, GetCurrentGame saves it and SetGame restores
	 * it.
	 */
	public static int ms_gameSeed				= 0;

	public static Bitmap ms_gameOffscr			= null;				// The offscreen in game
	public static Bitmap ms_backgrOffscr		= null;				// The background offscreen
	/**
	 * Holds the current tap selection or drag, which the pen handlers move between columns.
	 */
	public static CDragAndSelection m_psDrSel;
	public static CColumn m_psAnimColumn;
	public static Paint m_backgrPaint;
	
	public static CMiscPrefsOnDB m_psMiscPrefsOnDB  = null;
	
	// Base time of the game clock
	public static long ms_gameClockValue;
	
	/**
	 * Read by OnButtonNewGame and OnButtonRestartGame as the game ID when no game is active.
	 * NewGame resets it to NO_GAME.
	 */
	public static int gLastWonGameWithoutSave = NO_GAME;
	
	
	/**
	 * Clip bounds saved by SetClip so ResetClip can restore them. A left edge of -1000 means
	 * nothing is saved.
	 */
	public static Rect ms_defaultClipRect;
	/**
	 * True between StartAnimation and StopAnimation. Only when it is set does StopAnimation copy
	 * the offscreen to the screen.
	 */
	public static boolean ms_animStarted;
	/**
	 * Set on pen down and cleared by the first OnPenUp. An up event with no down before it is
	 * therefore ignored.
	 */
	public static boolean m_flagPenDown;
	/**
	 * Index of the column whose top card shows the drop highlight during a drag, or
	 * NO_INVERTED_COLUMN_ON_DRAG.
	 */
	public static int m_invertedColumnIDOnDrag;
	
	/**
	 * Set when a bar's visibility change will resize the surface. The next surfaceChanged then
	 * only records the new size and skips relayout and the redraw event.
	 */
	private static boolean m_tempDisableSurfaceChanged = false;
	
	public static Debug debug; // Class for debugging
	
	
	/**
	 * Set by ColumnRemovedCardsAction when a column with an autoJumpIndex loses cards. It blocks
	 * HandleColumnsAutoJump for the rest of that CheckForActions run, which clears it at the end.
	 */
	public static boolean m_autoJumpDisabled;
	
	/**
	 * NewGame rescales the layout only when its cardSize differs from this value.
	 */
	public static final int DEFAULT_CARD_SIZE = 255;
	/**
	 * Number of cover slots each column has, and the limit of the scans in
	 * GetCoveredColumnsOnSetPos and IsColumnCovered.
	 */
	public static final int COVER_COLUMN_IDS = 3;
	
	public static int GetDeviceInfo()
	{
		return	errNone;
	}
	
	public static int TopBorder() {	return 0; }
	
	/**
	 * Bottom edge of the playing area, equal to the surface height recorded by surfaceChanged.
	 */
	public static int BottomBorder() { return g_pDevInfo.bottomBorder; }
	
	/**
	 * Repaints the background and every column into the offscreen, then pushes the result to the
	 * surface. Nothing happens when no game is active.
	 */
	static void RedrawGame()
	{
	if (m_currentGame != NO_GAME) {
			DrawGameStart(null);
			
			StopAnimation(null);
		}
	}
	
	static void StartAnimation()
	{
		// Only raises the flag; all drawing goes into the offscreen bitmap. The debug report fires
		// when a start arrives while the flag is already set.
		debug.efi(ms_animStarted, "animation started");
		
		if (!ms_animStarted) {
			ms_animStarted = true;
		}
	}

	static void StopAnimation(RectangleType clipRect)
	{
		// The clipRect argument is not used: the whole offscreen is copied. The flag is cleared
		// even when the copy fails, so the next StartAnimation begins a fresh bracket.
		if (CMain.dd) debug.efi(!ms_animStarted, "animation NOT started");
		if (ms_animStarted) {
			if (ms_gameOffscr != null)
			{
				Canvas tempCanvas = null;
				try {
					// lockCanvas can return null when the surface is not available. The copy is
					// then skipped, but the flag is still cleared below.
					tempCanvas  = ms_Holder.lockCanvas();
					if (tempCanvas != null)
						synchronized (ms_Holder) {
							tempCanvas.drawBitmap(ms_gameOffscr, 0, 0, null);
						}
				} catch (Exception e) {
					if (CMain.dd) debug.ef("StopAnimation()");
				} finally {
					if (tempCanvas != null) {
						// Don't leave the Surface in an inconsistent state
						ms_Holder.unlockCanvasAndPost(tempCanvas);
					}
				}
			}
			ms_animStarted = false;
		}
	}
	
	static void DrawBackground(RectangleType clipRect)
	{
		Canvas gameOffscrCanvas = GetGameOffscrCanvas();
		// The current clip is saved before the background is drawn and put back afterward. Without
		// that, the INTERSECT below would stay on the canvas and restrict all later drawing.
		Rect origClipRect = gameOffscrCanvas.getClipBounds();

	if (clipRect != null) {
			Rect r = new Rect();
			RectangleType.RectTypeToRect(clipRect, r);
			gameOffscrCanvas.clipRect(r, Region.Op.INTERSECT);
		}
		
		if (g_pPrefs.backgrImage) {
			// The image is loaded on first use, for example after DeleteBackground or
			// surfaceDestroyed freed it. If loading fails it stays null and no background is
			// drawn.
			if (ms_backgrOffscr == null) {
				SetBackground();
			}
			if (ms_backgrOffscr != null)
				gameOffscrCanvas.drawBitmap(ms_backgrOffscr, 0, 0, null);
		} else {
			// In colour mode the fill covers the whole surface with m_backgrPaint, whose colour
			// SetBackgrColor sets.
			Rect r = new Rect(0, 0, g_pDevInfo.rightBorder, g_pDevInfo.bottomBorder);
			gameOffscrCanvas.drawRect(r, m_backgrPaint);
		}
		
	if (clipRect != null) {
			gameOffscrCanvas.clipRect(origClipRect, Region.Op.REPLACE);
		}

	}
	
	public static void SetBackgrColor(int red, int green, int blue) {
		// Alpha is fixed at 255, so the colour background is always opaque.
		m_backgrPaint.setARGB(255, red, green, blue);
	}
	
	public static void DeleteBackground() {
		// Recycling frees the bitmap's pixel memory right away instead of waiting for its last
		// reference to go.
		if (ms_backgrOffscr != null) {
			ms_backgrOffscr.recycle();
			ms_backgrOffscr = null;
			System.gc();
		}
	}
	
	public static void SetBackground() {
		// Any older image is freed first, then the chosen image is stretched to the exact surface
		// size so DrawBackground can draw it at the origin. On OutOfMemoryError the background
		// stays null.
		DeleteBackground();
		if (g_pPrefs.backgrImage) {
			try {
				ms_backgrOffscr = loadImage(g_pPrefs.backgrImageRscID);
				if (ms_backgrOffscr != null)
					ms_backgrOffscr = Bitmap.createScaledBitmap(ms_backgrOffscr, g_pDevInfo.rightBorder, g_pDevInfo.bottomBorder, true);
			} catch (OutOfMemoryError exc) {
				if (CMain.dd) debug.ef("OutOfMemoryError in MyView -> SetBackground()");
			}
		} else {
			SetBackgrColor(g_pPrefs.backgrColor_r, g_pPrefs.backgrColor_g, g_pPrefs.backgrColor_b);
		}
	}
	
	public static void SetRandomBackground() {
		int newBackgrIndex = R.drawable.backgr0;
		// Draws random indices until one whose image differs from the current background, for at
		// most 10000 tries. With a single background the loop runs to its limit and keeps that
		// image. The choice is saved to the preferences before the image is reloaded.
		int backgroundsNo = CBackgrounds.mImageIds.length;
		
		int errCounter = 0;
		while (++errCounter <= 10000) {
			newBackgrIndex = Misc.RANDOM(0, backgroundsNo - 1);
			if (newBackgrIndex == UNDEFINED_RESOURCE)
				break;
			if (CBackgrounds.mImageIds[newBackgrIndex] != g_pPrefs.backgrImageRscID)
				break;
		}
		g_pPrefs.backgrImageRscID = CBackgrounds.mImageIds[newBackgrIndex];
		CPreferences.SavePreferences(g_pPrefs);
		SetBackground();
	}
	
	public static void SetRandomCardBack() {
	}
	
	public static Bitmap loadImage(int imageResourceID) {
		Bitmap bitmap = null;
		try {
			// The drawable is rendered into a new ARGB_8888 bitmap at its intrinsic size, so any
			// drawable type ends up as a plain bitmap. On OutOfMemoryError the method returns
			// null.
			Drawable d = ms_rsc.getDrawable(imageResourceID);
			
			// Get height and width of the Drawable
			int width = d.getIntrinsicWidth();
			int height = d.getIntrinsicHeight();
			
			// Create empty bitmap
			bitmap = Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
			
			// Create canvas that contains that empty bitmap
			Canvas canvas = new Canvas(bitmap);
			
			// Ask the drawable to draw itself onto the canvas
			d.setBounds(0, 0, width, height);
			d.draw(canvas);
			
			System.gc();
		} catch (OutOfMemoryError exc) {
			if (CMain.dd) debug.ef("OutOfMemoryError in MyView -> loadImage()");
			bitmap = null;
		}
		return bitmap;
	}
	
	
	public static int GenerateRandomSeedValue() {
		// The generator is reseeded before drawing. The clamp keeps the result between
		// MIN_SEED_VALUE and MAX_SEED_VALUE, so it never equals RANDOM_SEED_VALUE, which NewGame
		// treats as "pick a random seed".
		Misc.RANDOMIZE();
		int seed = Misc.RANDOM(1, MAX_SEED_VALUE);
		if (seed > MAX_SEED_VALUE)
			seed = MAX_SEED_VALUE;
		else if (seed < MIN_SEED_VALUE)
			seed = MIN_SEED_VALUE;
		return seed;
	}
	
	static void DeleteAllColumns()
	{
		// All MAX_COLUMNS slots are cleared, not just columnsNo, so columns left over from a
		// larger earlier layout are dropped too.
		for (int a = 0; a < MAX_COLUMNS; a++) {
			if (m_pColumns[a] != null) {
				m_pColumns[a] = null;
			}
		}
	}
	
	/**
	 * Each step takes the next undo entry, applies it in reverse and redraws the changed columns.
	 * A second GetAction call, with false as its second argument, then reads the following entry
	 * into the same object. When that entry exists and is marked hidden, the undo ends; the loop
	 * also ends when no entry is available. Both exits call CheckAndHandleMoves, so the no-moves
	 * dialog can follow an undo.
	 */
	public static void OnButtonUndo()
	{
	if (HasActiveGame()) {
			m_psDrSel.RemoveSelection();
			
			SUndo action = new SUndo();
			int debugCounter = 0;
			while (true) {
				if (CMain.dd) {
					debugCounter++;
					// The counter only raises a debug report after 5000 rounds; it does not stop
					// the loop.
					debug.efi(debugCounter > 5000, "do-while cycle error 21.11.01.10");
				}
				Boolean actionAvailable = m_psUndo.GetAction(true, true, action);
			if (!actionAvailable) {
					CheckAndHandleMoves();
					return;
				}
				switch (action.undoType) {
					case SUndo.utGroupToColumn:
						HandleGroupToColumn_undo((SMoveGroupToColumn_Undo)action.undo, true);
						CheckForRedrawColumns(true);
						
					if ((m_psUndo.GetAction(true, false, action)) && (action.hidden)) {
							CheckAndHandleMoves();
							return;
						}
						break;
					case SUndo.utCardFaceMode:
						HandleCardFaceMode_undo((SSetCardFaceMode_Undo)action.undo, true);
						CheckForRedrawColumns(true);
						
					if ((m_psUndo.GetAction(true, false, action)) && (action.hidden)) {
							CheckAndHandleMoves();
							return;
						}
						break;
					case SUndo.utCommonOnFirstReceive:
						HandleCommonOnFirstReceive_undo((SCommonOnFirstReceive_Undo)action.undo, true);
						CheckForRedrawColumns(true);
						
					if ((m_psUndo.GetAction(true, false, action)) && (action.hidden)) {
							CheckAndHandleMoves();
							return;
						}
						break;
					case SUndo.utRedeal:
						HandleRedeal_undo((SRedeal_Undo)action.undo, true);
						CheckForRedrawColumns(true);
						
					if ((m_psUndo.GetAction(true, false, action)) && (action.hidden)) {
							CheckAndHandleMoves();
							return;
						}
						break;
					default:
						if (CMain.dd) debug.ef("Illegal undo type");
						break;
				}
			}
		}
	}

	static void HandleCommonOnFirstReceive_undo(SCommonOnFirstReceive_Undo pCommonOnFirstReceive, Boolean undoOrRedo)
	{
		// CColumn.eauNone keeps the reversal itself out of the undo list. undoOrRedo chooses
		// between restoring the shared empty marker and re-applying cardType.
		SetCommonOnFirstReceive_onEmptyValue(false, CColumn.eauNone, pCommonOnFirstReceive.cardType, undoOrRedo);
	}
	
	static void HandleRedeal_undo(SRedeal_Undo pRedeal, Boolean undoOrRedo)
	{
		// Undo writes the stored count and redo writes one more. For a stored value of 2, undo
		// sets 2 redeals and redo sets 3.
		m_pColumns[pRedeal.columnID].SetRedealsNo(undoOrRedo ? pRedeal.redeals : pRedeal.redeals + 1);
	}
	
	public static void OnButtonSelectGame()
	{
	// A game still running is counted as a loss before it is ended, then the game list opens.
	if (m_currentGame != NO_GAME) {
			
			SetStatisticsOnLostGame(m_currentGame);
			
			GameOver(false);
		}
		g_game.ShowGamesList();
	}

	public static void OnButtonNewGame(boolean forceFixedSeedOnDemoExpired)
	{
		
		// Preferences are reloaded first so the seed setting and the random-background and
		// random-card-back flags are read from the stored values.
		g_pPrefs = CPreferences.LoadPreferences();
		
		int playedGame = 0;
		// playedGame is the ID of the game that just ended, or of the last game won without a
		// save. The new deal is of that same game, with a new seed. With neither set, game ID 0 is
		// dealt.
		if (m_currentGame != NO_GAME) {
			playedGame = GameOver(false);
		} else {
			if (gLastWonGameWithoutSave != NO_GAME) {
				playedGame = gLastWonGameWithoutSave;
			}
		}
		
		// The seed is advanced and saved before dealing, and NewGame reads it back from
		// g_pPrefs.seedValue2.
		SeedByPrefs_(forceFixedSeedOnDemoExpired);
		
		if (g_pPrefs.randomBackgrOnNewGame) {
			SetRandomBackground();
		}
		
		if (g_pPrefs.randomCBackOnNewGame) {
			SetRandomCardBack();
		}
		
		Draw_Loading();
		
		// m_psGameInfo must already hold an info record here, because its cardSize is read even
		// though NewGame replaces that value.
		NewGame(playedGame, true, m_psGameInfo.cardSize, g_pPrefs.seedValue2);
		
		RedrawGame();
				
		CheckForActions();
	}
	
	public static void SeedByPrefs_(boolean forceFixedSeedOnDemoExpired)
	{
		// An expired demo always replays seed MIN_SEED_VALUE. In sequence mode the seed counts up
		// and wraps from MAX_SEED_VALUE back to MIN_SEED_VALUE; otherwise a new random seed is
		// drawn. Traces: 5 becomes 6, Integer.MAX_VALUE becomes 1, and -5 becomes -4 and is then
		// raised to 1.
		if (forceFixedSeedOnDemoExpired) {
			g_pPrefs.seedValue2 = MIN_SEED_VALUE;
		} else {
			if (g_pPrefs.sequence) {
				if (g_pPrefs.seedValue2 >= MAX_SEED_VALUE) {
					g_pPrefs.seedValue2 = MIN_SEED_VALUE;
				} else {
					g_pPrefs.seedValue2++;
				}
				if (g_pPrefs.seedValue2 < MIN_SEED_VALUE) {
					g_pPrefs.seedValue2 = MIN_SEED_VALUE;
				}
			} else {
				g_pPrefs.seedValue2 = GenerateRandomSeedValue();
			}
		}
		
		CPreferences.SavePreferences(g_pPrefs);

	}
	
	public static void OnButtonRestartGame() {
		boolean hasActiveGame = HasActiveGame();
		if (hasActiveGame || gLastWonGameWithoutSave != NO_GAME) {
			// RESTART_SAVE_GAME_INDEX holds the snapshot NewGame wrote right after dealing.
			// Restoring it brings back the same game ID and seed together with the starting
			// columns, clock and undo list. If the read fails nothing changes apart from a debug
			// report.
			SGameSave pGameSave = m_psSaveLoadGame.ReadGame(CSaveLoadGame.RESTART_SAVE_GAME_INDEX);
			debug.efi(pGameSave == null, "Error reading game");
			if (pGameSave != null) {
				if (g_pPrefs.randomBackgrOnRestartGame) {
					SetRandomBackground();
				}
				
				if (g_pPrefs.randomCBackOnRestartGame) {
					SetRandomCardBack();
				}
				
				int playedGame = 0;
				if (hasActiveGame) {
					// The running game is ended without recording a loss. playedGame is used only
					// in the debug check against the saved game ID.
					playedGame = GameOver(false);
				} else {
					playedGame = gLastWonGameWithoutSave;
				}
				
				if (CMain.dd) debug.efi(pGameSave.gameSave.gameInfo.gameID != playedGame, "Wrong saved game ID");
				
				Draw_Loading();
				// NewGame builds fresh columns of the right layout, and SetGame then overwrites
				// their contents with the snapshot. This order is needed because SetGame expects
				// the columns to exist.
				NewGame(pGameSave.gameSave.gameInfo.gameID, false, m_psGameInfo.cardSize, pGameSave.gameSave.seedValue);
				SetGame(pGameSave);
				
				RedrawGame();
				CheckForActions();
			}
		}
	}
	
	public static void SetGame(SGameSave pGameSave)
	{
		if (CMain.dd) debug.efi(m_currentGame == NO_GAME, "Game not created");
		
		// The clock is rebased so it continues from the saved number of seconds.
		SetGameClockValue(pGameSave.gameSave.gameClock);
		
		// The card size chosen by NewGame for this screen is kept, because the saved info record
		// may carry a different size.
		int cardSize = m_psGameInfo.cardSize;
		m_psGameInfo.equal(pGameSave.gameSave.gameInfo);
		m_psGameInfo.cardSize = (short)cardSize;

		
		for (int column = 0; column < m_psGameInfo.columnsNo; column++) {
			// After the saved contents are loaded, card offsets and positions are recomputed for
			// the current column positions and card size.
			m_pColumns[column].SetSaveStructure(pGameSave.pColumns[column]);
			m_pColumns[column].CalculateCardsOffsetAndPos();
		}
		
		ms_gameSeed = pGameSave.gameSave.seedValue;
		
		if (CMain.dd) debug.efi(pGameSave.undosAndRedos == null, "error loading undos/redos");
		// The saved undo list replaces the current one only when the snapshot has one.
		if (pGameSave.undosAndRedos != null) {
			m_psUndo = pGameSave.undosAndRedos;
		}
	}
	
	public static Boolean HandleColumnEventAction(int columnNo)
	{
		Boolean result = false;
		int columnID, firstCardToSend;
	
		UnivStructInt6 eventActions = m_pColumns[columnNo].GetEventActionValues();
		// The values come from the column as i1 = action, i2 = number of cards to send, i3 =
		// receive index and i4 = animate flag.
		int eventAction = eventActions.i1; int sendCardsNo = eventActions.i2; int receiveIndex = eventActions.i3;
		int animatedSend = eventActions.i4;
		
		switch (eventAction) {
			case 0:
				break;
			case 1:
				// Action 1 sends cards from this column to every other empty column that carries
				// the receive index, and stops once the source is empty. sendCardsNo 0 sends the
				// whole column. With 5 cards, sendCardsNo 1 starts at index 4, and sendCardsNo 7
				// is clamped to start at index 0.
				for (columnID = 0; columnID < m_psGameInfo.columnsNo; columnID++) {
					if (m_pColumns[columnNo].GetCardsNo() < 1) break;
					if ((columnID != columnNo) && (m_pColumns[columnID].GetCardsNo() < 1) && (m_pColumns[columnID].ReceiveIndexPresent(receiveIndex))) {
						if (sendCardsNo == 0) {
							firstCardToSend = 0;
						} else {
							firstCardToSend = m_pColumns[columnNo].GetCardsNo() - sendCardsNo;
							if (firstCardToSend < 0) firstCardToSend = 0;
						}
					if (m_pColumns[columnNo].MoveGroupToColumn(CColumn.eauHidden, firstCardToSend, m_pColumns[columnID], (animatedSend != 0 ? 1 : 0), true, false, true)) result = true;
					}
				}
				break;
			case 2:
				{
					int cardsNo = m_pColumns[columnNo].GetCardsNo();
					// Action 2 acts only when the top card's order value is 13, and then moves
					// that single card with MoveGroupAnimatedToPos.
					if ((cardsNo > 0) && (m_pColumns[columnNo].GetCardOrderValue(cardsNo - 1) == 13)) {
						m_pColumns[columnNo].MoveGroupAnimatedToPos(cardsNo - 1, 0, 0, 2, true, false);
						result = true;
					}
				}
				break;
			default:
				if (CMain.dd) debug.ef("Illegal event action");
				break;
		}
		return result;
	}
	
	public static Boolean HandleColumnsAutoJump(int columnNo) {
		// Auto-jump runs only with the autoFoundation preference on, for a non-empty column with a
		// nonzero autoJumpToIndex. The target is any other column whose autoJumpIndex equals that
		// value, and only the top card moves.
		if (g_pPrefs.autoFoundation) {
			if (m_pColumns[columnNo].m_pSColumn.autoJumpToIndex != 0) {
				if (m_pColumns[columnNo].GetCardsNo() > 0) {
					for (int b = 0; b < m_psGameInfo.columnsNo; b++) {
						if (columnNo != b) {
							if (m_pColumns[b].m_pSColumn.autoJumpIndex == m_pColumns[columnNo].m_pSColumn.autoJumpToIndex) {
								// CColumn.m_pAutoJumpCheckedColumn is set to the source column
								// before CheckForReceive is called without a source argument.
								CColumn.m_pAutoJumpCheckedColumn = m_pColumns[columnNo];
								
								if (m_pColumns[b].CheckForReceive(true, false, false, null, 0)) {
									m_psDrSel.RemoveSelection();
									// Any selection is dropped before the move. The first
									// successful move returns at once, and the next
									// CheckForActions pass handles any further jump.
									if (m_pColumns[columnNo].MoveGroupToColumn(CColumn.eauHidden, m_pColumns[columnNo].GetCardsNo() - 1, m_pColumns[b], 1, true, false, false))
										return true;
								}
							}
						}
					}
				}
			}
		}
		return false;
	}

	public static Boolean CheckForActions()
	{
		Boolean action = true, flagGameOver = false;
		int a;
		Boolean result = false;
		long debugCycleCounter = 0;
		
		// Passes repeat over the uncovered columns until a full pass changes nothing, since one
		// automatic move can enable another. A win ends the loop at once. The method returns true
		// only when the game was won.
		while (action) {
			action = false;
			for (a = 0; a < m_psGameInfo.columnsNo; a++) {
				if (!IsColumnCovered(a)) {
					// Pen-down, added-card and removed-card rules run before event actions and
					// auto-jump for each column, and the column is redrawn when any of them
					// flagged it.
					if (HandleColumnActions(a)) {
						action = true;
					}
					
					if (m_pColumns[a].IsEventAction()) {
						if (HandleColumnEventAction(a)) {
							action = true;
						}
					}
					
					if (!m_autoJumpDisabled)
						if (HandleColumnsAutoJump(a)) {
							action = true;
						}
					
					if (m_pColumns[a].m_pActionFlags.needRedraw) {
						StartAnimation();
						m_pColumns[a].Draw();
						StopAnimation(null);
					}
					
					// The win check runs after every column step, so a finished layout stops
					// further automatic moves within the same pass.
					flagGameOver = CheckForGameOver();
					if (flagGameOver) {
						action = false;
						break;
					}
				}
			}
			if (CMain.dd) {
				debugCycleCounter++;
				// The debug counter only reports after 200 passes; it does not end the loop.
				debug.efi(debugCycleCounter > 200, "do-while cycle error");
			}
		}
		
		// Auto-jump becomes available again once all chained actions are done.
		m_autoJumpDisabled = false;
		
		m_psUndo.MarkLastAction();
		
		Boolean flagLowOffset = false;
		for (a=0; a < m_psGameInfo.columnsNo; a++) {
			// A column that reported a low card offset forces a full redraw once, and its flag is
			// cleared here.
			if (m_pColumns[a].GetLowOffsetValue()) {
				flagLowOffset = true;
				m_pColumns[a].SetLowOffsetValue(false);
			}
		}
		if (flagLowOffset) {
			RedrawGame();
		}
		
		if (flagGameOver) {
			// The time and game ID are read before GameOver resets m_currentGame. That matters
			// because SetStatisticsOnWonGame ignores NO_GAME and the top-score entry needs the
			// real ID and time.
			long time = GetGameClockValue();
			int gameID = m_currentGame;
			
			SetStatisticsOnWonGame(gameID);
			
			GameOver(false);
			
			CTopScores.OnWonGame(gameID, time, ms_context);
			
			result = true;
		} else {
			// When the game goes on, the table is checked for remaining moves, which may open the
			// no-moves dialog.
			CheckAndHandleMoves();
		}
	
		return result;
	}
	
	public static Boolean CheckForGameOver()
	{
		// The checked columns are a contiguous range that starts at gameOverConditionValue1 and
		// has gameOverConditionValue2 + gameOverConditionValue2_2 members. For example, 8, 4 and 4
		// select columns 8 to 15.
		int gameOverCondValue2 = m_psGameInfo.gameOverConditionValue2 + m_psGameInfo.gameOverConditionValue2_2;
		
		if (CMain.dd) debug.efi(m_psGameInfo.gameOverConditionValue1 + gameOverCondValue2 > m_psGameInfo.columnsNo, "Illegal gameOverConditionValue1 and gameOverConditionValue2 values");
		
		Boolean result = false;
		switch (m_psGameInfo.gameOverCondition) {
			// Condition 0 needs every column in the range to hold exactly maxCards. Condition 1
			// needs every one to be empty. With an empty range both return true, because the loop
			// never runs.
			case 0:
				{
					result = true;
					for (int a = 0; a < gameOverCondValue2; a++) {
						if (m_pColumns[m_psGameInfo.gameOverConditionValue1+a].GetCardsNo() != m_pColumns[m_psGameInfo.gameOverConditionValue1+a].m_pSColumn.maxCards) {
							result = false;
							break;
						}
					}
				}
				break;
			case 1:
				{
					result = true;
					for (int a = 0; a < gameOverCondValue2; a++) {
						if (m_pColumns[m_psGameInfo.gameOverConditionValue1+a].GetCardsNo() != 0) {
							result = false;
							break;
						}
					}
				}
				break;
			case 2:
				{
					// Condition 2 compares totals only: 50 cards spread over ranges whose maxCards
					// sum to 50 counts as a win, however they are distributed.
					result = true;
					int cards=0, maxCards=0;
					for (int a = 0; a < gameOverCondValue2; a++) {
						cards += m_pColumns[m_psGameInfo.gameOverConditionValue1+a].GetCardsNo();
						maxCards += m_pColumns[m_psGameInfo.gameOverConditionValue1+a].m_pSColumn.maxCards;
					}
					if (cards < maxCards) result = false;
				}
				break;
			case 3:
				{
					result = false;
					int count=0;
					for (int a = 0; a < gameOverCondValue2; a++) {
						// A finished pile has 13 cards, with CCard.ctK at the bottom and a single
						// descending run of matching suit. The game is won when the count of
						// finished piles equals the number of suits in the deck.
						if ((m_pColumns[m_psGameInfo.gameOverConditionValue1+a].GetCardsNo() == 13) && (m_pColumns[m_psGameInfo.gameOverConditionValue1+a].GetCardType(0) == CCard.ctK) && (m_pColumns[m_psGameInfo.gameOverConditionValue1+a].GetFirstDescendingCard(false) == 0) && (m_pColumns[m_psGameInfo.gameOverConditionValue1+a].GetFirstSuitMatchCard() == 0))
							count++;
					}
					// The four suit counts from the info record are summed, so a layout with two
					// spades, two hearts, two diamonds and two clubs needs eight finished piles.
					if (count == m_psGameInfo.spade+m_psGameInfo.heart+m_psGameInfo.diamond+m_psGameInfo.club) result = true;
				}
				break;
			case 4:
				{
					// Condition 4 counts 13-card piles with a king at the bottom that descend
					// throughout, regardless of suit. Condition 5 below also requires matching
					// colour.
					result = false;
					int count=0;
					for (int a = 0; a < gameOverCondValue2; a++) {
						if ((m_pColumns[m_psGameInfo.gameOverConditionValue1+a].GetCardsNo() == 13) && (m_pColumns[m_psGameInfo.gameOverConditionValue1+a].GetCardType(0) == CCard.ctK) && (m_pColumns[m_psGameInfo.gameOverConditionValue1+a].GetFirstDescendingCard(false) == 0))
							count++;
					}
					if (count == m_psGameInfo.spade+m_psGameInfo.heart+m_psGameInfo.diamond+m_psGameInfo.club) result = true;
				}
				break;
			case 5:
				{
					result = false;
					int count=0;
					for (int a=0; a<gameOverCondValue2; a++) {
						if ((m_pColumns[m_psGameInfo.gameOverConditionValue1+a].GetCardsNo() == 13) && (m_pColumns[m_psGameInfo.gameOverConditionValue1+a].GetCardType(0) == CCard.ctK) && (m_pColumns[m_psGameInfo.gameOverConditionValue1+a].GetFirstDescendingCard(false) == 0) && (m_pColumns[m_psGameInfo.gameOverConditionValue1+a].GetFirstColorMatchCard(false) == 0))
							count++;
					}
					if (count == m_psGameInfo.spade+m_psGameInfo.heart+m_psGameInfo.diamond+m_psGameInfo.club) result = true;
				}
				break;
			default:
				if (CMain.dd) debug.ef("Illegal gameOverCondition value");
				break;
		}
		return result;
	}
	
	public static Boolean HandleColumnActions(int columnNo)
	{
		Boolean result = false;
		// All three handlers run even after one succeeds, because each one clears its own action
		// flag for this column.
		if (ColumnPenDownAction(columnNo, false)) result = true;
		if (ColumnAddedCardsAction(columnNo)) result = true;
		if (ColumnRemovedCardsAction(columnNo)) result = true;
	
        return result;
	}
	
	public static Boolean ColumnRemovedCardsAction(int columnNo)
	{
		Boolean result = false;
		
		// The removed-cards flag is cleared after handling, so a later pass does not repeat the
		// action.
		if (m_pColumns[columnNo].m_pActionFlags.removedCards) {
			// Cards leaving an auto-jump target column block auto-jump until CheckForActions
			// finishes.
			if (m_pColumns[columnNo].m_pSColumn.autoJumpIndex != 0) {
				m_autoJumpDisabled  = true;
			}
			
			// With onSend 1 the column's new top card has its face changed, and the change is
			// recorded in the undo list under CColumn.eauHidden.
			if (m_pColumns[columnNo].m_pSColumn.onSend == 1)
				if (m_pColumns[columnNo].SetTopCardFaceMode(CColumn.eauHidden, true))
					result = true;
			
			m_pColumns[columnNo].m_pActionFlags.removedCards = false;
		}
		
		return result;
	}
	
	public static Boolean ColumnAddedCardsAction(int columnNo) {
		Boolean result = false;
		CColumn column = m_pColumns[columnNo];
		
		if (m_pColumns[columnNo].m_pActionFlags.addedCards) {
			// The rule runs only when onReceiveValue4 is 0 or the cards came from the player's
			// drag or tap. The flags below are cleared either way.
			if ((column.m_pSColumn.onReceiveValue4 == 0) || (column.GetReceiveFromDragSelect()  ))
			switch (column.m_pSColumn.onReceive) {
				case 0:
					break;
				case 1:
					{
						int cardsNo = column.GetCardsNo();
						// Rule 1 fires when the column is full or onReceiveValue3 is 0. It sends
						// cards to the first column whose receive list contains onReceiveValue1 +
						// 1. onReceiveValue2 is the number of top cards to send, and 0 or a number
						// above the column's size sends all. With 10 cards and 3, sending starts
						// at index 7.
						if ((cardsNo > 0) && ((column.GetCardsNo() == column.m_pSColumn.maxCards)  || (column.m_pSColumn.onReceiveValue3 == 0))) {
							for (int a = 0; a < m_psGameInfo.columnsNo; a++) {
								if (m_pColumns[a].ReceiveIndexPresent(column.m_pSColumn.onReceiveValue1+1)) {
									// If the animation preference is nonzero it is switched to
									// card-by-card for this one move, then restored, so the user's
									// setting is unchanged afterward.
									int oldAnim = g_pPrefs.animTypeInverted;
									if (oldAnim != 0)
										g_pPrefs.animTypeInverted  = CColumn.antCardByCard_inv;
									int cardToSend;
									if (column.m_pSColumn.onReceiveValue2 == 0) {
										cardToSend = 0;
									} else if (column.m_pSColumn.onReceiveValue2 > cardsNo) {
										cardToSend = 0;
									} else {
										cardToSend = cardsNo - column.m_pSColumn.onReceiveValue2;
									}
									if (column.MoveGroupToColumn(CColumn.eauHidden, cardToSend, m_pColumns[a], 1, true, false, false)) {
										result = true;
									}
									g_pPrefs.animTypeInverted = oldAnim;
									break;
								}
							}
						}
					}
					break;
				case -3:
				case -2:
					{
						if (CMain.dd) debug.efi(column.m_pSColumn.onReceiveValue1 > 2, "Illegal sendArrangedCardsToEmptyColumnIndex value");
						int cardsNo = column.GetCardsNo();
						// Rules -2 and -3 act when the top 13 cards form one descending run that
						// also matches in suit (-2) or colour (-3). With 20 cards and the
						// descending run starting at index 7, the run is cards 7 to 19.
						if ((cardsNo > 0) && ((cardsNo - column.GetFirstDescendingCard(false)) == 13) &&
											((((cardsNo - column.GetFirstSuitMatchCard()) >= 13) && (column.m_pSColumn.onReceive == -2))
											  ||
											 (((cardsNo - column.GetFirstColorMatchCard(false)) >= 13) && (column.m_pSColumn.onReceive == -3))))
						 {
							for (int a = 0; a < m_psGameInfo.columnsNo; a++) {
								// The target must be empty, carry the receive index, and name the
								// run's bottom card in its onEmptyValue and onEmptySuit.
								if ((m_pColumns[a].ReceiveIndexPresent(column.m_pSColumn.onReceiveValue1+1)) && (m_pColumns[a].GetCardsNo() == 0) && (column.GetCardType(cardsNo - 13) == m_pColumns[a].m_pSColumn.onEmptyValue) && (column.GetCardSuit(cardsNo - 13) == m_pColumns[a].m_pSColumn.onEmptySuit)) {
									int oldAnim = g_pPrefs.animTypeInverted;
									if (oldAnim != 0)
										g_pPrefs.animTypeInverted  = CColumn.antCardByCard_inv;
									if (column.MoveGroupToColumn(CColumn.eauHidden, cardsNo - 13, m_pColumns[a], 1, true, false, false)) {
										result = true;
									}
									g_pPrefs.animTypeInverted = oldAnim;
									break;
								}
							}
						}
					}
					break;
				case 3:
					// Rule 3 moves the whole column with MoveGroupAnimatedToPos, and only once the
					// column reaches maxCards.
					if (column.GetCardsNo() == column.m_pSColumn.maxCards) {
						if (column.MoveGroupAnimatedToPos(0, 0, 0, 2, true, true)) {
							result = true;
						}							
					}
					break;
				case -1:
				case 2:
					{
						if (CMain.dd) debug.efi(column.m_pSColumn.onReceive == -1, "NE E TESTVANO");
						if (CMain.dd) debug.efi(column.m_pSColumn.onReceiveValue1 > 2, "Illegal sendArrangedCardsToEmptyColumnIndex value");
						int cardsNo = column.GetCardsNo();
						
						if ((cardsNo > 0) && ((cardsNo - column.GetFirstDescendingCard(false)) == 13) &&
								((cardsNo - column.GetFirstSuitMatchCard()) >= 13)) {
							for (int a = 0; a < m_psGameInfo.columnsNo; a++) {
								// Rules 2 and -1 send the same kind of 13-card same-suit run. Rule
								// 2 needs an empty receiver, while -1 accepts the first receiver
								// found.
								if ((m_pColumns[a].ReceiveIndexPresent(column.m_pSColumn.onReceiveValue1+1)) && ((m_pColumns[a].GetCardsNo() == 0) || (column.m_pSColumn.onReceive == -1))) {
									int oldAnim = g_pPrefs.animTypeInverted;
									if (oldAnim != 0)
										g_pPrefs.animTypeInverted  = CColumn.antCardByCard_inv;
									if (column.MoveGroupToColumn(CColumn.eauHidden, cardsNo - 13, m_pColumns[a], 1, true, false, false)) {
										result = true;
									}
									g_pPrefs.animTypeInverted = oldAnim;
									break;
								}
							}
						}
					}
					break;
				default:
					if (CMain.dd) debug.ef("Illegal onReceive value");
					break;
			}
			
			// Clearing both flags keeps later passes from treating the same cards as newly
			// received.
			column.m_pActionFlags.addedCards = false;
			column.SetReceiveFromDragSelect(false);			
		}
	
		return result;
	}
	
	static int GameOver(Boolean goToSelectGame) {
		int result;
		
		// Returns the ID of the game that was ended, or NO_GAME when none was running. Callers use
		// the ID to deal that game again.
		if (m_currentGame == NO_GAME) {
			result = NO_GAME;
		} else {
			DeleteAllColumns();
			// The columns and the game's card bitmaps are both dropped, so NewGame must rebuild
			// them before anything draws.
			CCard.DeleteBitmapsGame();
			result = m_currentGame;
			m_currentGame = NO_GAME;
		}
		return result;
	}
	
	public static void SetStatisticsOnWonGame(int gameID) {
		if (gameID != NO_GAME) {
			// The general record and the game's own record are updated with the same rules. A
			// missing or UNUSED_STATISTICS record is first reset to zero counts for this game.
			SStatistics stats = m_pStatistics.ReadGeneralStatistics();
			// gameID UNUSED_STATISTICS marks a record that has never been written; it is reset and
			// assigned before counting.
			if ((stats == null) || (stats.gameID == SStatistics.UNUSED_STATISTICS)) {
				if (stats == null) {
					stats = new SStatistics();
				}
				stats.Reset();
				stats.gameID = gameID;
			}
			
			stats.gamesWon++;
			long gameClock = GetGameClockValue();
			stats.totalTime += gameClock;
			// A shortestWin of 0 counts as unset, so the first win always sets it. A 95-second win
			// then replaces a stored 120.
			if ((gameClock <= stats.shortestWin) || (stats.shortestWin == 0)) {
				stats.shortestWin = gameClock;
			}
			if (gameClock >= stats.longestGame) {
				stats.longestGame = gameClock;
			}
			// A win extends a winning streak or starts a new one at 1. After three wins the streak
			// is 3, and streakWins rises to 3 if it was lower.
			if (stats.currentStreakIsWins) {
				stats.currentStreak++;
			} else {
				stats.currentStreakIsWins = true;
				stats.currentStreak = 1;
			}
			if (stats.currentStreak >= stats.streakWins) {
				stats.streakWins = stats.currentStreak;
			}
			m_pStatistics.SaveGeneralStatistics(stats);
			
			
			stats = m_pStatistics.ReadGameStatistics(gameID);
			if ((stats == null) || (stats.gameID == SStatistics.UNUSED_STATISTICS)) {
				if (stats == null) {
					stats = new SStatistics();
				}
				stats.Reset();
				stats.gameID = gameID;
			}
			
			stats.gamesWon++;
			stats.totalTime += gameClock;
			if ((gameClock <= stats.shortestWin) || (stats.shortestWin == 0)) {
				stats.shortestWin = gameClock;
			}
			if (gameClock >= stats.longestGame) {
				stats.longestGame = gameClock;
			}
			if (stats.currentStreakIsWins) {
				stats.currentStreak++;
			} else {
				stats.currentStreakIsWins = true;
				stats.currentStreak = 1;
			}
			if (stats.currentStreak >= stats.streakWins) {
				stats.streakWins = stats.currentStreak;
			}
			m_pStatistics.SaveGameStatistics(gameID, stats);
			
		}
	}
	
	public static void SetStatisticsOnLostGame(int gameID) {
		if (gameID != NO_GAME) {
			SStatistics stats = m_pStatistics.ReadGeneralStatistics();
			if ((stats == null) || (stats.gameID == SStatistics.UNUSED_STATISTICS)) {
				if (stats == null) {
					stats = new SStatistics();
				}
				stats.Reset();
				stats.gameID = gameID;
			}
			
			stats.gamesLost++;
			// A loss adds its time to the total and can raise longestGame, but never changes
			// shortestWin.
			long gameClock = GetGameClockValue();
			stats.totalTime += gameClock;
			if (gameClock >= stats.longestGame) {
				stats.longestGame = gameClock;
			}
			
			// A loss after a win starts a losing streak at 1. Consecutive losses raise it, and
			// streakLosses keeps the longest losing streak seen.
			if (!stats.currentStreakIsWins) {
				stats.currentStreak++;
			} else {
				stats.currentStreakIsWins = false;
				stats.currentStreak = 1;
			}
			if (stats.currentStreak >= stats.streakLosses) {
				stats.streakLosses = stats.currentStreak;
			}
			m_pStatistics.SaveGeneralStatistics(stats);
			
			
			stats = m_pStatistics.ReadGameStatistics(gameID);
			if ((stats == null) || (stats.gameID == SStatistics.UNUSED_STATISTICS)) {
				if (stats == null) {
					stats = new SStatistics();
				}
				stats.Reset();
				stats.gameID = gameID;
			}
			
			stats.gamesLost++;
			stats.totalTime += gameClock;
			if (gameClock >= stats.longestGame) {
				stats.longestGame = gameClock;
			}
			
			if (!stats.currentStreakIsWins) {
				stats.currentStreak++;
			} else {
				stats.currentStreakIsWins = false;
				stats.currentStreak = 1;
			}
			if (stats.currentStreak >= stats.streakLosses) {
				stats.streakLosses = stats.currentStreak;
			}
			m_pStatistics.SaveGameStatistics(gameID, stats);
		}
	}
	
	public static void Draw_Loading()
	{
	}
	
	public static void GetCoveredColumnsOnSetPos(int columnNo)
	{
		// Only columns that stack cards with no offset take part, both as cover and as covered. A
		// fanned column is never registered as covering or covered.
		if ((m_pColumns[columnNo].m_pSColumn.offsetFaceX != 0) || (m_pColumns[columnNo].m_pSColumn.offsetFaceY != 0) || (m_pColumns[columnNo].m_pSColumn.offsetBackX != 0) || (m_pColumns[columnNo].m_pSColumn.offsetBackY != 0)) return;
		RectangleType rct1, rct2;
		rct1 = new RectangleType(m_pColumns[columnNo].GetColumnRectangle());
		// Only columns with a lower orderID are checked, and each overlapped one stores this
		// column's orderID in its first free cover slot. IsColumnCovered later uses that ID as an
		// index into m_pColumns.
		for (int a = 0; a < m_pColumns[columnNo].m_pSColumn.orderID; a++) {
			if ((m_pColumns[a].m_pSColumn.offsetFaceX != 0) || (m_pColumns[a].m_pSColumn.offsetFaceY != 0) || (m_pColumns[a].m_pSColumn.offsetBackX != 0) || (m_pColumns[a].m_pSColumn.offsetBackY != 0)) continue;
			rct2 = m_pColumns[a].GetColumnRectangle();
			if (RectangleType.RectOverRect(rct1, rct2)) {
				Boolean coverSlotFound = false;
				
				for (int b = 0; b < COVER_COLUMN_IDS; b++) {
					if (m_pColumns[a].GetCoverColumnID(b) == NO_COVER_COLUMN) {
						m_pColumns[a].SetCoverColumnID(b, m_pColumns[columnNo].m_pSColumn.orderID);
						coverSlotFound = true;
						break;
					}
				}
				// A fourth overlap finds no free slot; it is only reported in debug builds, and
				// that cover is not recorded.
				if (CMain.dd) debug.efi(!coverSlotFound, "Too many covered columns");
			}
		}
	}
	
	public static void SetGameClockValue(long value) {
		// The clock is stored as a base time in milliseconds so that the elapsed time equals value
		// seconds. At 500000 ms with value 30, the base is 470000.
		ms_gameClockValue = SystemClock.elapsedRealtime() - value * 1000;
	}
	
	public static long GetGameClockValue() {
		long current = SystemClock.elapsedRealtime();
		long result;
		if (CMain.dd) debug.efi(current < ms_gameClockValue, "error GetGameClockValue() 22");
		// Elapsed time in whole seconds, with the fraction dropped. Ten seconds after the example
		// base of 470000, (480000 - 470000) / 1000 gives 10. A negative result is clamped to 0.
		result = (current - ms_gameClockValue) / 1000;
		if (result < 0) {
			if (CMain.dd) debug.ef("error GetGameClockValue()");
			result = 0;
		}
		return result;
	}
	
	static int GetMaxCorrespondingCardSize(int cardSize)
	{
		// On a 320-wide surface the layout's own size is kept. Otherwise the size is mapped down
		// by the table below, for example 5 to 2 and 7 to 4.
		if (g_pDevInfo.rightBorder == 320) return cardSize;
		int result = 0;
		switch (cardSize) {
			case 0: result = 0; break;
			case 1: result = 0; break;
			case 2: result = 0; break;
			case 3: result = 1; break;
			case 4: result = 2; break;
			case 5: result = 2; break;
			case 6: result = 3; break;
			case 7: result = 4; break;
			default: if (CMain.dd) debug.ef("Error card size"); break;
		}
		return result;
	}
	
	static float GetCardSizeMult_X(int cardSize, int initialCardSize)
	{
		float result;
		
		// Returns the factor applied to column x positions when a layout designed for
		// initialCardSize is shown at cardSize. Pairs not listed keep 1.0. For cardSize 4 and
		// initial size 2 the factor is 0.78, so x 200 becomes 156.
		if (cardSize == initialCardSize) {
			result = 1.0f;
		} else {
			result = 1.0f;
			switch (cardSize) {
				case 0:
					if (initialCardSize == 1) {
						result = 1.24f;
					} else if (initialCardSize == 2) {
						result = 1.46f;
					} else {
						if (CMain.dd) debug.ef("Error initialCardSize");
					}
					break;
				case 1:
					if (initialCardSize == 0) {
						result = 0.82f;
					} else if (initialCardSize == 2) {
						result = 1.19f;
					} else if (initialCardSize == 3) {
						result = 1.31f;
					} else {
						if (CMain.dd) debug.ef("Error initialCardSize");
					}
					break;
				case 2:
					if (initialCardSize == 0) {
						result = 0.69f;
					} else if (initialCardSize == 1) {
						result = 0.85f;
					} else if (initialCardSize == 3) {
						result = 1.10f;
					} else if (initialCardSize == 4) {
						result = 1.30f;
					} else if (initialCardSize == 5) {
						result = 1.38f;
					} else {
						if (CMain.dd) debug.ef("Error initialCardSize");
					}
					break;
				case 3:
					if (initialCardSize == 0) {
						result = 0.63f;
					} else if (initialCardSize == 1) {
						result = 0.77f;
					} else if (initialCardSize == 2) {
						result = 0.91f;
					} else if (initialCardSize == 4) {
						result = 1.18f;
					} else if (initialCardSize == 5) {
						result = 1.25f;
					} else if (initialCardSize == 6) {
						result = 1.43f;
					} else {
						if (CMain.dd) debug.ef("Error initialCardSize");
					}
					break;
				case 4:
					if (initialCardSize == 0) {
						result = 0.54f;
					} else if (initialCardSize == 1) {
						result = 0.66f;
					} else if (initialCardSize == 2) {
						result = 0.78f;
					} else if (initialCardSize == 3) {
						result = 0.85f;
					} else if (initialCardSize == 5) {
						result = 1.07f;
					} else if (initialCardSize == 6) {
						result = 1.22f;
					} else if (initialCardSize == 7) {
						result = 1.31f;
					} else {
						if (CMain.dd) debug.ef("Error initialCardSize");
					}
					break;
				case 5:
					if (initialCardSize == 0) {
						result = 0.50f;
					} else if (initialCardSize == 1) {
						result = 0.62f;
					} else if (initialCardSize == 2) {
						result = 0.73f;
					} else if (initialCardSize == 3) {
						result = 0.80f;
					} else if (initialCardSize == 4) {
						result = 0.95f;
					} else if (initialCardSize == 6) {
						result = 1.15f;
					} else if (initialCardSize == 7) {
						result = 1.24f;
					} else {
						if (CMain.dd) debug.ef("Error initialCardSize");
					}
					break;
				case 6:
					if (initialCardSize == 0) {
						result = 0.44f;
					} else if (initialCardSize == 1) {
						result = 0.54f;
					} else if (initialCardSize == 2) {
						result = 0.64f;
					} else if (initialCardSize == 3) {
						result = 0.70f;
					} else if (initialCardSize == 4) {
						result = 0.83f;
					} else if (initialCardSize == 5) {
						result = 0.88f;
					} else if (initialCardSize == 7) {
						result = 1.08f;
					} else {
						if (CMain.dd) debug.ef("Error initialCardSize");
					}
					break;
				case 7:
					if (initialCardSize == 0) {
						result = 0.41f;
					} else if (initialCardSize == 1) {
						result = 0.50f;
					} else if (initialCardSize == 2) {
						result = 0.60f;
					} else if (initialCardSize == 3) {
						result = 0.65f;
					} else if (initialCardSize == 4) {
						result = 0.77f;
					} else if (initialCardSize == 5) {
						result = 0.82f;
					} else if (initialCardSize == 6) {
						result = 0.93f;
					} else {
						if (CMain.dd) debug.ef("Error initialCardSize");
					}
					break;
				default:
					if (CMain.dd) debug.ef("Error card size");
					break;
			}
		}
		return result;
	}
	
	static float GetCardSizeMult_Y(int cardSize, int initialCardSize)
	{
		float result;
		
		// Same lookup as GetCardSizeMult_X, but for y positions, with slightly different factors.
		// For cardSize 4 and initial size 2 the factor is 0.80, so y 150 becomes 120.
		if (cardSize == initialCardSize) {
			result = 1.0f;
		} else {
			result = 1.0f;
			switch (cardSize) {
				case 0:
					if (initialCardSize == 1) {
						result = 1.24f;
					} else if (initialCardSize == 2) {
						result = 1.46f;
					} else {
						if (CMain.dd) debug.ef("Error initialCardSize");
					}
					break;
				case 1:
					if (initialCardSize == 0) {
						result = 0.83f;
					} else if (initialCardSize == 2) {
						result = 1.19f;
					} else if (initialCardSize == 3) {
						result = 1.34f;
					} else {
						if (CMain.dd) debug.ef("Error initialCardSize");
					}
					break;
				case 2:
					if (initialCardSize == 0) {
						result = 0.72f;
					} else if (initialCardSize == 1) {
						result = 0.89f;
					} else if (initialCardSize == 3) {
						result = 1.17f;
					} else if (initialCardSize == 4) {
						result = 1.30f;
					} else if (initialCardSize == 5) {
						result = 1.49f;
					} else {
						if (CMain.dd) debug.ef("Error initialCardSize");
					}
					break;
				case 3:
					if (initialCardSize == 0) {
						result = 0.64f;
					} else if (initialCardSize == 1) {
						result = 0.79f;
					} else if (initialCardSize == 2) {
						result = 0.92f;
					} else if (initialCardSize == 4) {
						result = 1.19f;
					} else if (initialCardSize == 5) {
						result = 1.33f;
					} else if (initialCardSize == 6) {
						result = 1.48f;
					} else {
						if (CMain.dd) debug.ef("Error initialCardSize");
					}
					break;
				case 4:
					if (initialCardSize == 0) {
						result = 0.56f;
					} else if (initialCardSize == 1) {
						result = 0.69f;
					} else if (initialCardSize == 2) {
						result = 0.80f;
					} else if (initialCardSize == 3) {
						result = 0.91f;
					} else if (initialCardSize == 5) {
						result = 1.16f;
					} else if (initialCardSize == 6) {
						result = 1.31f;
					} else if (initialCardSize == 7) {
						result = 1.39f;
					} else {
						if (CMain.dd) debug.ef("Error initialCardSize");
					}
					break;
				case 5:
					if (initialCardSize == 0) {
						result = 0.50f;
					} else if (initialCardSize == 1) {
						result = 0.63f;
					} else if (initialCardSize == 2) {
						result = 0.73f;
					} else if (initialCardSize == 3) {
						result = 0.82f;
					} else if (initialCardSize == 4) {
						result = 0.94f;
					} else if (initialCardSize == 6) {
						result = 1.18f;
					} else if (initialCardSize == 7) {
						result = 1.26f;
					} else {
						if (CMain.dd) debug.ef("Error initialCardSize");
					}
					break;
				case 6:
					if (initialCardSize == 0) {
						result = 0.44f;
					} else if (initialCardSize == 1) {
						result = 0.56f;
					} else if (initialCardSize == 2) {
						result = 0.65f;
					} else if (initialCardSize == 3) {
						result = 0.73f;
					} else if (initialCardSize == 4) {
						result = 0.84f;
					} else if (initialCardSize == 5) {
						result = 0.94f;
					} else if (initialCardSize == 7) {
						result = 1.11f;
					} else {
						if (CMain.dd) debug.ef("Error initialCardSize");
					}
					break;
				case 7:
					if (initialCardSize == 0) {
						result = 0.43f;
					} else if (initialCardSize == 1) {
						result = 0.53f;
					} else if (initialCardSize == 2) {
						result = 0.61f;
					} else if (initialCardSize == 3) {
						result = 0.69f;
					} else if (initialCardSize == 4) {
						result = 0.79f;
					} else if (initialCardSize == 5) {
						result = 0.88f;
					} else if (initialCardSize == 6) {
						result = 0.99f;
					} else {
						if (CMain.dd) debug.ef("Error initialCardSize");
					}
					break;
				default:
					if (CMain.dd) debug.ef("Error card size");
					break;
			}
		}
		return result;
	}
	
	static int GetOffsetX(int cardSize, int initialCardSize)
	{
		int result;
		Point pt;
		int cardBaseWidth;
		
		// At the layout's own size the shift is 0 on a 320-wide surface and 31 elsewhere.
		// Otherwise it centres a width of (initialCardSize + 5) card widths: on a 480-wide surface
		// with initial size 2 and 60-pixel cards, (480 - 420) / 2 gives 30. A negative result
		// becomes 0.
		if (cardSize == initialCardSize) {
			result = g_pDevInfo.rightBorder == 320 ? 0 : 31;
		} else {
			pt = CBitmap.GetBmpSize(CCard.GetCardsBaseDefaultImageRscID(cardSize));
			cardBaseWidth = pt.x;
			result = (g_pDevInfo.rightBorder - (initialCardSize + 5) * cardBaseWidth)/2;
			if (result < 0) result = 0;
		}
		return result;
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	static void NewGame(int gameID, Boolean saveForRestart, int cardSize, int seed)
	{
		// The requested size is not used; the size is derived from the game's initial card size below
		cardSize = 0;
		
		// The last won game is forgotten as soon as a new deal starts.
		gLastWonGameWithoutSave = NO_GAME;
		
		if (CMain.dd) debug.efi(m_currentGame != NO_GAME, "Game not finished");
		
		m_askOnNoMoves = true;
		
		// Negative seeds are raised to RANDOM_SEED_VALUE, which is then replaced by a random seed.
		// The final seed is kept in ms_gameSeed for saving, and Misc.SetSeed runs before the
		// random card types and the suit mixer below use the generator.
		ms_gameSeed = seed;
		if (ms_gameSeed < RANDOM_SEED_VALUE) ms_gameSeed = RANDOM_SEED_VALUE;
		if (ms_gameSeed == RANDOM_SEED_VALUE) {
			ms_gameSeed = GenerateRandomSeedValue();	
		}
		Misc.SetSeed(ms_gameSeed);
		
		// The game becomes current and the clock starts at zero before any column is built.
		m_currentGame = gameID;
		SetGameClockValue(0);
		
		// The undo list and the selection start empty. The debug check reports a drop highlight
		// left over from a drag.
		m_psUndo.Reset();
		
		m_psDrSel.SetSelectionMode(CDragAndSelection.NO_SELECTION);
		if (CMain.dd) debug.efi(m_invertedColumnIDOnDrag != NO_INVERTED_COLUMN_ON_DRAG, "inverted column on drag exists");
		
		m_autoJumpDisabled = false;
		
		DeleteAllColumns();

		// The working info is a separate copy, so changing its cardSize leaves the record from
		// GetInfoRecordByID untouched.
		m_psGameInfo_Initial = GetInfoRecordByID(gameID);
		m_psGameInfo = new SInfo();
		m_psGameInfo.equal(m_psGameInfo_Initial);
		
		if (CMain.dd) debug.efi(m_psGameInfo.spade > 15 , "Illegal spade value");
		if (CMain.dd) debug.efi(m_psGameInfo.heart > 7 , "Illegal heart value");
		if (CMain.dd) debug.efi(m_psGameInfo.gameOverConditionValue2 > 15 , "Illegal gameOverConditionValue2 value");
		
		// This must come after m_psGameInfo_Initial is set, because GetAllColumnRecordsByGameID
		// reads its columnsNo to know how many columns to build.
		int columnsNo = GetAllColumnRecordsByGameID(gameID);
		if (CMain.dd) debug.efi(m_psGameInfo.columnsNo != columnsNo, "Different columnsNo values");
		
		// cardSize was set to 0 above, so this block always runs. The card size is raised to the
		// size the screen maps the layout to, and every column is moved from its initial position
		// by the matching scale factors plus the horizontal shift.
		if (cardSize != DEFAULT_CARD_SIZE) {
			if (CMain.dd) debug.efi(cardSize > 7, "Error card size");
			if (cardSize > 7)
				cardSize = 7;
			
			int maxSize = GetMaxCorrespondingCardSize(m_psGameInfo_Initial.cardSize);
			if (g_pDevInfo.rightBorder != 320) {
				// Away from 320-wide surfaces, a positive maxCardSize sets a lower bound of
				// maxCardSize - 1. For initial size 5, maxSize is 2; with maxCardSize 4 it rises
				// to 3, so cardSize 0 becomes 3.
				if ((m_psGameInfo_Initial.maxCardSize > 0) && (maxSize < m_psGameInfo_Initial.maxCardSize - 1)) {
					maxSize = m_psGameInfo_Initial.maxCardSize - 1;
				}
				if (cardSize < maxSize) {
					cardSize = maxSize;
				}
				m_psGameInfo.cardSize = (short)cardSize;
				
				float multX = GetCardSizeMult_X(m_psGameInfo.cardSize, m_psGameInfo_Initial.cardSize);
				float multY = GetCardSizeMult_Y(m_psGameInfo.cardSize, m_psGameInfo_Initial.cardSize);
				int offsetX = GetOffsetX(m_psGameInfo.cardSize, m_psGameInfo_Initial.cardSize);
				
				int abc;
				for (abc = 0; abc < m_psGameInfo.columnsNo; abc++) { 
					int x = m_pColumns[abc].m_posX_initial;
					int y = m_pColumns[abc].m_posY_initial;
					x = (int)(x * multX);
					y = (int)(y * multY);
					// An initial x of 100 at size 3 from initial size 5 becomes 125 plus offsetX.
					// The cast to short truncates the result.
					m_pColumns[abc].m_pSColumn.posx = (short)(x + offsetX);
					m_pColumns[abc].m_pSColumn.posy = (short)y;
				}
			} else {
				// On a 320-wide surface maxSize is the layout's own size, so cardSize becomes that
				// size. Both factors are then 1.0 and the shift is 0, and every column keeps its
				// initial position.
				if (cardSize < maxSize)
					cardSize = maxSize;
				m_psGameInfo.cardSize = (short)cardSize;
				
				float multX = GetCardSizeMult_X(m_psGameInfo.cardSize, m_psGameInfo_Initial.cardSize);
				float multY = GetCardSizeMult_Y(m_psGameInfo.cardSize, m_psGameInfo_Initial.cardSize);
				int offsetX = GetOffsetX(m_psGameInfo.cardSize, m_psGameInfo_Initial.cardSize);
				
				int abc;
				for (abc = 0; abc < m_psGameInfo.columnsNo; abc++) {
					int x = m_pColumns[abc].m_posX_initial;
					int y = m_pColumns[abc].m_posY_initial;
					x = (int)(x * multX);
					y = (int)(y * multY);
					m_pColumns[abc].m_pSColumn.posx = (short)(x + offsetX);
					m_pColumns[abc].m_pSColumn.posy = (short)y;
				}
			}
		}
		
		int commonRandomCardType;
		// One random card type from 1 to 13 is shared by every column that asks for the common
		// value, and by 255-marked columns whose own type is out of range.
		commonRandomCardType = Misc.RANDOM(1, 13);
		
		int mm;
		for (mm = 0; mm < m_psGameInfo.columnsNo; mm++) {
			// onEmptyValue 31 becomes the shared random type, while 30 draws a separate random
			// type for each column.
			if (m_pColumns[mm].m_pSColumn.onEmptyValue == 31) {
				m_pColumns[mm].m_pSColumn.onEmptyValue  = (short)commonRandomCardType;
			} else if (m_pColumns[mm].m_pSColumn.onEmptyValue == 30) {
				m_pColumns[mm].m_pSColumn.onEmptyValue  = (short)Misc.RANDOM(1, 13);
			}
		}
		
		if (CMain.dd) debug.efi(m_psGameInfo.orderValuesType >= 2, "Illegal define order value");
		// The order values are set and the card and empty-column bitmaps are built at the chosen
		// size before any card is dealt or drawn.
		CCard.SetDefinedOrderValues(m_psGameInfo.orderValuesType);
		
		CCard.CreateBitmapsGame(m_psGameInfo.cardSize);
		CColumn.SetBmpEmpty(m_psGameInfo.cardSize);
		
		CSuitsMixer pMixer = new CSuitsMixer();
		for (int ab = 0; ab < m_psGameInfo.columnsNo; ab++) {
			// initFaceCards 255 deals one face card whose type is the column's onEmptyValue when
			// that lies between CCard.ct2 and CCard.ctA, or the shared random type otherwise, with
			// a random suit. 254 deals the one card named by the column record. Both rewrite
			// initFaceCards to 1.
			if (m_pColumns[ab].m_pSColumn.initFaceCards == 255) {
				m_pColumns[ab].m_pSColumn.initFaceCards = 1;
				CCard card = new CCard();
				if ((m_pColumns[ab].m_pSColumn.onEmptyValue >= CCard.ct2) && (m_pColumns[ab].m_pSColumn.onEmptyValue <= CCard.ctA))
					card.SetType(m_pColumns[ab].m_pSColumn.onEmptyValue);
				else
					card.SetType(commonRandomCardType);
				card.SetSuit(pMixer.GetRandomSuitType());
				pMixer.AddCardToColumn(card, m_pColumns[ab]);
			} else if (m_pColumns[ab].m_pSColumn.initFaceCards == 254) {
				m_pColumns[ab].m_pSColumn.initFaceCards = 1;
				CCard card = new CCard();
				card.SetType(m_pColumns[ab].m_pSColumn.initFaceCardType);
				card.SetSuit(m_pColumns[ab].m_pSColumn.initFaceCardSuit);
				pMixer.AddCardToColumn(card, m_pColumns[ab]);
			} else {
				pMixer.AddNecessaryInitCardsToColumn(m_pColumns[ab]);
			}
		}
		
		// Every card the mixer holds should have been dealt; leftovers are only reported in debug
		// builds.
		if (CMain.dd) debug.efi(pMixer.GetCardsNo() != 0, "Illegal cards No set to columns");
		
		// Cover links are rebuilt only after the positions are final, because they depend on where
		// the columns overlap.
		for (int n = 0; n < m_psGameInfo.columnsNo; n++) { m_pColumns[n].ResetCoveredColumnIDs(); GetCoveredColumnsOnSetPos(n); }
		
		// Card positions follow the column positions. Resetting the action flags means the first
		// CheckForActions pass does not start from flags left by dealing.
		for (int p = 0; p < m_psGameInfo.columnsNo; p++) { m_pColumns[p].CalculateCardsOffsetAndPos(); m_pColumns[p].ResetActionFlags(); }
		
		if (CMain.dd && CMain.__debug_generate_game_for_win) __CustomDeal_DEBUG();
		
		// The fresh deal is saved as the restart snapshot that OnButtonRestartGame reads back.
		if (saveForRestart) {
			SGameSave pGameSave = GetCurrentGame();
			m_psSaveLoadGame.SaveGame(pGameSave, CSaveLoadGame.RESTART_SAVE_GAME_INDEX, true);
		}
		
		// Left-handed mode mirrors every column across the surface, after the restart snapshot has
		// been taken.
		if (g_pPrefs.leftHanded) {
			InvertColumns_LeftRightHanded(true);
		}
		
		SetInfoBarsGameName(m_psGameInfo.name);
		
	}

	static Point MixerNumberToSuitAndValue(int number)
	{
		Point result = new Point();
		
		// Maps 0 to 51 to a suit index in blocks of 13 (x) and a value from 1 to 13 (y). For
		// example, 27 gives x 2 and y 2. Any number of 52 or more gets suit 3.
		if (number < 13) {
			result.x = 0;
		} else {
			if (number < 26) {
				result.x = 1;
			} else {
				if (number < 39) {
					result.x = 2;
				} else {
					result.x = 3;
				}
			}
		}
		result.y = (number%13) + 1;
		
		return result;
	}
	
	public static int GetFreecells()
	{
		int result = 0;
		
		// Counts free-cell columns that are currently empty.
		for (int f = 0; f < m_psGameInfo.columnsNo; f++) {
			if ((m_pColumns[f].m_pSColumn.freeCell != 0) && (m_pColumns[f].GetCardsNo() < 1))
                result++;
		}
		
		return result;
	}
	
	static boolean IsColumnCovered(int columnNo)
	{
		// A column counts as covered while any registered cover column holds cards. It also counts
		// when the cover column is the source of an active drag and this column has
		// dragSelectionCoverColumn set, so it stays covered while the pile above it is being
		// dragged away.
		for (int a = 0; a < COVER_COLUMN_IDS; a++) {
			int coverColumnID = m_pColumns[columnNo].GetCoverColumnID(a);
			if (coverColumnID != NO_COVER_COLUMN) {
				if (m_pColumns[coverColumnID].GetCardsNo() > 0)
					return true;
				if (m_psDrSel.IsActiveColumn(coverColumnID) && (m_psDrSel.m_selection == CDragAndSelection.SELECTION_DRAG) && (m_pColumns[columnNo].m_pSColumn.dragSelectionCoverColumn != 0))
					return true;
			}
		}
		return false;
	}
	
	public static CColumn GetColumn(int columnID)
	{
		CColumn column = null;
		// A column ID at or above columnsNo yields null together with a debug report.
		if (columnID >= m_psGameInfo.columnsNo) {
			if (CMain.dd) debug.ef("illegal columnID value in GetColumn()");
		} else {
			column = m_pColumns[columnID];
		}
		return column;
	}
	
	public static void DrawGameStart(RectangleType drawRct)
	{
		// The animation is started but not stopped, so the result reaches the screen only when the
		// caller calls StopAnimation, as RedrawGame does.
		StartAnimation();
		
		DrawBackground(drawRct);
		
		// The clip is set after DrawBackground, because that method applies and restores its own
		// clip.
		if (drawRct != null) SetClip(drawRct);
		
		DrawAllColumns(drawRct);
		
		if (drawRct != null) ResetClip();
	}
	
	public static void DrawAllColumns(RectangleType pDrawIfOnRectangle)
	{
		// Columns are drawn in index order, so higher indices paint over lower ones. With a
		// rectangle, only columns that overlap it are drawn.
		if (pDrawIfOnRectangle != null) {
			for (int f = 0; f < m_psGameInfo.columnsNo; f++) {
				RectangleType columnRct = m_pColumns[f].GetColumnRectangle();
				if (RectangleType.RectOverRect(columnRct, pDrawIfOnRectangle))
					m_pColumns[f].Draw();
			}
		} else {
			for (int f = 0; f < m_psGameInfo.columnsNo; f++)
				m_pColumns[f].Draw();
		}
	}
	
	public static void SetClip(RectangleType clipRect)
	{
		// Only one clip can be saved. A second SetClip first restores the earlier bounds, then
		// saves again.
		if (ms_defaultClipRect.left != -1000) { if (CMain.dd) debug.ef("clip already set"); ResetClip(); }
		
		Canvas canvas = GetGameOffscrCanvas();
		
		ms_defaultClipRect = canvas.getClipBounds();
		
		Rect rct = new Rect();
		RectangleType.RectTypeToRect(clipRect, rct);
		
		// REPLACE sets the clip to the given rectangle rather than intersecting it with the
		// current clip.
		canvas.clipRect(rct, Region.Op.REPLACE);
	}
	
	public static void ResetClip()
	{
		if (ms_defaultClipRect.left == -1000) {
			if (CMain.dd) debug.ef("clip not set");
		} else {
			GetGameOffscrCanvas().clipRect(ms_defaultClipRect, Region.Op.REPLACE);
			// The marker value shows that nothing is saved, so a second ResetClip only reports.
			ms_defaultClipRect.left = -1000;
		}
	}
	
	public static void OnPenDown(int x, int y)
	{
		boolean handled = false;
		int a;

		m_flagPenDown = true;
		
		//////////////////////////////////////////////////////////////
		if (g_pPrefs.autoHidePossibleMoves) {
			if (g_pPrefs.showPossibleMoves) {
				// Preferences are reloaded before the change so the saved copy starts from the
				// stored values.
				g_pPrefs = CPreferences.LoadPreferences();
				g_pPrefs.showPossibleMoves = false;
				CPreferences.SavePreferences(g_pPrefs);
				Boolean flagRedraw = false;
				for (a = 0; a < m_psGameInfo.columnsNo; a++) {
					if ((m_pColumns[a].GetCardsNo() > 0) && (m_pColumns[a].DisableMarksWithCheck(CColumn.imHint)))
						flagRedraw = true;
				}
				if (flagRedraw) {
					StartAnimation();
					for (a = 0; a < m_psGameInfo.columnsNo; a++) {
						if (m_pColumns[a].m_pActionFlags.needRedraw)
							m_pColumns[a].Draw();
					}
					StopAnimation(null);
				}
			}
		}
		//////////////////////////////////////////////////////////////
		
		boolean flagDrag = false;
		
		// Columns are tried from the highest index down, the reverse of drawing order, so the
		// column drawn on top wins. Covered columns cannot take the touch.
		for (a = m_psGameInfo.columnsNo-1; a >= 0; a--) {
			if (!IsColumnCovered(a)) {
				handled = m_pColumns[a].HandlePenDown(x, y);
				if (handled) {
					StartAnimation();
					m_pColumns[a].Draw();

					// During a drag with showPossibleDestinations on, each uncovered column that
					// could receive the group is marked: its top card is inverted with
					// imDestination, or an empty column gets its empty-destination flag.
					if (g_pPrefs.showPossibleDestinations) {
						if (m_psDrSel.m_selection == CDragAndSelection.SELECTION_DRAG) {
							for (int b = m_psGameInfo.columnsNo - 1; b >= 0; b--) {
								if ((!IsColumnCovered(b)) && (m_pColumns[b].CheckForReceive(false, true, true, null, 0))) {
									int cards = m_pColumns[b].GetCardsNo();
									if (cards > 0) {
										m_pColumns[b].InvertGroup(cards - 1, true, CColumn.imDestination);
										m_pColumns[b].Draw();
									} else {
										if (!m_pColumns[b].GetMarkEmptyAsDestination()) {
											m_pColumns[b].SetMarkEmptyAsDestination(true);
											m_pColumns[b].Draw();
										}
									}
								}
							}
						}
					}
					
					// HandlePenMove at the touch point starts the drag image. The search stops at
					// the first column that took the touch.
					m_psDrSel.HandlePenMove(x, y);

					flagDrag = true;
					
					StopAnimation(null);
					break;
				}
			}
		}
		
		// A touch that no column took drops the current selection, and HandlePenMove still runs
		// once for the touch point.
		if (!handled) m_psDrSel.RemoveSelection();
		
		if (!flagDrag) {
			StartAnimation();
			m_psDrSel.HandlePenMove(x, y);
		
			StopAnimation(null);
		}
	}
	
	public static void OnPenMove(int x, int y)
	{
		// Moves do nothing unless a drag is in progress.
		if (m_psDrSel.m_selection == CDragAndSelection.SELECTION_DRAG) {
			StartAnimation();
			
			// The rectangle the dragged group was last drawn in is copied now, because it has to
			// be repainted after the highlight changes.
			RectangleType rct = new RectangleType(m_psDrSel.m_lastDrawRct);
			
			Boolean flagCheckInvertOnDrag = true;
			
			// PtInColumn returns CColumn.NO_TAP_COLUMN when the point is outside the column
			if (m_invertedColumnIDOnDrag != NO_INVERTED_COLUMN_ON_DRAG) {
				// The highlight moves only when the pointer leaves the currently marked column,
				// and the scan below finds a new column only then. A value of CColumn.TAP_EMPTY_COLUMN
				// from PtInColumn stops the scan without marking.
				int tappedCard = m_pColumns[m_invertedColumnIDOnDrag].PtInColumn(x, y);
				if (CMain.dd) debug.efi(tappedCard == CColumn.TAP_EMPTY_COLUMN, "Illegal m_invertedColumnIDOnDrag value");
				if (tappedCard != CColumn.NO_TAP_COLUMN) {
					flagCheckInvertOnDrag  = false;
				} else {
					m_pColumns[m_invertedColumnIDOnDrag].InvertGroup(m_pColumns[m_invertedColumnIDOnDrag].GetCardsNo() - 1, false, CColumn.imMark);
					m_invertedColumnIDOnDrag = NO_INVERTED_COLUMN_ON_DRAG;
				}
			}
			
			if (flagCheckInvertOnDrag) {
				// Columns are scanned from the highest index down, and the scan stops at the first
				// column under the pointer even when it cannot receive. A card column that passes
				// CheckForReceive gets its top card highlighted.
				for (int b = m_psGameInfo.columnsNo - 1; b >= 0; b--)
				{
					int tappedCard = m_pColumns[b].PtInColumn(x, y);
					if (tappedCard != CColumn.NO_TAP_COLUMN) {
						if (tappedCard != CColumn.TAP_EMPTY_COLUMN)
						{
							if (!IsColumnCovered(b))
							{
								if (m_pColumns[b].CheckForReceive(true, true, true, null, 0))
								{
									m_pColumns[b].InvertGroup(m_pColumns[b].GetCardsNo() - 1, true, CColumn.imMark);
									m_invertedColumnIDOnDrag = b;
								}
							}
						}
						break;
					}
				}
			}
			
			// The old drag area is cleared, columns whose highlight changed are redrawn, and all
			// columns are redrawn clipped to the old area. HandlePenMove then draws the group at
			// its new position. Without the clipped redraw the old drag image would stay on
			// screen.
			DrawBackground(rct);
			
			for (int d = 0; d < m_psGameInfo.columnsNo; d++) {
				if (m_pColumns[d].m_pActionFlags.needRedraw)
					m_pColumns[d].Draw();
			}
			
			SetClip(rct);
			
			DrawAllColumns(rct);

			ResetClip();

			m_psDrSel.HandlePenMove(x, y);
			
			StopAnimation(null);
		}
	}
	
	public static void OnPenUp(int x, int y)
	{
		Boolean wrongMove, flagTapInActive;
		
		if (m_flagPenDown) {
			m_flagPenDown = false;
			
			if (CMain.dd) debug.efi(m_psDrSel.m_selection == CDragAndSelection.SELECTION_NO_DRAG, "Illegal selection mode");
			
			// The drop highlight is removed first, so it cannot remain after the gesture ends.
			if (m_invertedColumnIDOnDrag != NO_INVERTED_COLUMN_ON_DRAG) {
				if (CMain.dd) debug.efi(m_pColumns[m_invertedColumnIDOnDrag].GetCardsNo() < 1, "Empty inveted column on drag");
				m_pColumns[m_invertedColumnIDOnDrag].InvertGroup(m_pColumns[m_invertedColumnIDOnDrag].GetCardsNo() - 1, false, CColumn.imMark);
				
				if (m_currentGame != NO_GAME) {
					StartAnimation();
					m_pColumns[m_invertedColumnIDOnDrag].Draw();
					StopAnimation(null);
				}
				m_invertedColumnIDOnDrag = NO_INVERTED_COLUMN_ON_DRAG;
			}
			
			int a = m_psGameInfo.columnsNo-1;
			wrongMove = true;
			// flagTapInActive is true when the pointer is released inside the area the group
			// occupied before the drag, which treats the gesture as a tap on the selection.
			flagTapInActive =  RectangleType.PtInRectangle(x, y, CColumn.m_psRctBeforeDrag) && (m_psDrSel.m_selection == CDragAndSelection.SELECTION_DRAG);
			
			while (a >= 0) {
				// The scan moves down from the highest index to the first column under the
				// pointer. On a tap inside the selection, the very first column checked is used
				// whatever the point.
				if ((m_pColumns[a].PtInColumn(x, y) == CColumn.NO_TAP_COLUMN) && (!flagTapInActive)) {
					a--;
					continue;
				}
				// Tapping the selected group searches for the first other uncovered column that
				// can receive it. With the tapAction preference on the group moves there; with it
				// off the tap still does not count as a wrong move.
				if ((m_psDrSel.IsActiveColumn(m_pColumns[a])) || (flagTapInActive)) {
					if (CMain.dd) debug.efi(IsColumnCovered(a), "Selected column is covered");
					
					for (int b = m_psGameInfo.columnsNo - 1; b >= 0; b--) {
						if ((!m_psDrSel.IsActiveColumn(m_pColumns[b])) && (!IsColumnCovered(b))) {
							if (m_pColumns[b].CheckForReceive(true, false, true, null, 0)) {
								if (g_pPrefs.tapAction)
								{
									m_psDrSel.MoveSelectionToColumn(m_pColumns[b], false);
									m_pColumns[b].SetReceiveFromDragSelect(true);
								}
								wrongMove = false;
								break;
							}
						}
					}
				} else if (!IsColumnCovered(a)) {
					if (m_pColumns[a].CheckForReceive(true, false, true, null, 0)) {
						m_psDrSel.MoveSelectionToColumn(m_pColumns[a], true);
						m_pColumns[a].SetReceiveFromDragSelect(true);
						wrongMove = false;
					}
				}
				break;
			}
			
			// The wrong-move sound plays only for an unsuccessful drag, not for a tap.
			if (wrongMove) {
				if (m_psDrSel.m_selection == CDragAndSelection.SELECTION_DRAG) {
					m_psSound.PlaySound(CSound.sWrongMove);
				}
			}
			
			// Whatever did not move is turned from a drag back into a selection. The destination
			// marks are then cleared and the automatic rules run.
			m_psDrSel.DragToSelection();
			
			if (g_pPrefs.showPossibleDestinations) {
				Boolean flagRedraw = false;
				for (int d = 0; d < m_psGameInfo.columnsNo; d++) {
					if (m_pColumns[d].DisableMarksWithCheck(CColumn.imDestination)) {
						flagRedraw = true;
					}
				}
				if (flagRedraw) {
					StartAnimation();
					for (int a1 = 0; a1 < m_psGameInfo.columnsNo; a1++) {
						if (m_pColumns[a1].m_pActionFlags.needRedraw)
							m_pColumns[a1].Draw();
					}
					StopAnimation(null);
				}
			}
			
			CheckForActions();
		}
	}
	
	static void SetCommonOnFirstReceive_onEmptyValue(Boolean startedAnimation, int addToUndo, int cardType, Boolean undoOrRedo)
	{
		// addToUndo 0 records nothing, 1 records a visible entry, and any other value records a
		// hidden one.
		if (addToUndo != 0) {
			SUndo undoAction = new SUndo();
			undoAction.undo = new SCommonOnFirstReceive_Undo();
			((SCommonOnFirstReceive_Undo)undoAction.undo).cardType = cardType;
			
			undoAction.hidden = (addToUndo != 1);
			undoAction.undoType = SUndo.utCommonOnFirstReceive;
			m_psUndo.AddAction(undoAction);
		}
		
		// Going forward, every column with onEmptyValue 29 takes cardType. Going back, every
		// column flagged as having taken the common value returns to 29. Only empty columns are
		// redrawn right away, because the empty slot is where the value shows.
		if (!undoOrRedo) {
			for (int f = 0; f < m_psGameInfo.columnsNo; f++) {
				if (m_pColumns[f].m_pSColumn.onEmptyValue  == 29) {
					m_pColumns[f].m_pSColumn.onEmptyValue  = (short)cardType;
					m_pColumns[f].m_pActionFlags.needRedraw = true;
					if (m_pColumns[f].GetCardsNo() < 1) {
						if (m_currentGame != NO_GAME) {
							// When the caller has already started the animation, this method
							// neither starts nor stops it, so the caller's bracket stays intact.
							if (!startedAnimation)
								StartAnimation();
							m_pColumns[f].Draw();
							if (!startedAnimation)
								StopAnimation(null);
						}
					}
				}
			}
		} else {
			for (int f = 0; f < m_psGameInfo.columnsNo; f++) {
				if (m_pColumns[f].GetFlagCommonOnFirstReceive()) {
					m_pColumns[f].m_pSColumn.onEmptyValue  = 29;
					m_pColumns[f].m_pActionFlags.needRedraw = true;
					if (m_pColumns[f].GetCardsNo() < 1) {
						if (m_currentGame != NO_GAME) {
							if (!startedAnimation)
								StartAnimation();
							m_pColumns[f].Draw();
							if (!startedAnimation)
								StopAnimation(null);
						}
					}
				}
			}
		}
	}
	
	static void HandleGroupToColumn_undo(SMoveGroupToColumn_Undo pGroupToColumn, Boolean undoOrRedo)
	{
	int sourceColumnID, destColumnID;
	
		// Undo swaps source and destination and moves back the cards from index destColumnCardsNo
		// to the end. When that value is 4, the cards from index 4 up return. Redo repeats the
		// original move from cardNo.
		if (undoOrRedo) {
			sourceColumnID = pGroupToColumn.destColumnID;
		} else {
			sourceColumnID = pGroupToColumn.sourceColumnID;
		}
		if (undoOrRedo) {
			destColumnID = pGroupToColumn.sourceColumnID;
		} else {
			destColumnID = pGroupToColumn.destColumnID;
		}
		int cardNo = (undoOrRedo ? pGroupToColumn.destColumnCardsNo : pGroupToColumn.cardNo);
		
		// CColumn.eauNone keeps the replay out of the undo list.
		m_pColumns[sourceColumnID].MoveGroupToColumn(CColumn.eauNone, cardNo, m_pColumns[destColumnID], pGroupToColumn.animType, pGroupToColumn.invertedOrder, pGroupToColumn.middleCard, pGroupToColumn.faceCheck);
		
		// The added and removed flags are cleared so CheckForActions does not react to the
		// replayed move, while needRedraw makes sure both columns are drawn.
		m_pColumns[sourceColumnID].m_pActionFlags.removedCards  = false;
		m_pColumns[destColumnID].m_pActionFlags.addedCards  = false;
		m_pColumns[sourceColumnID].m_pActionFlags.needRedraw  = true;
		m_pColumns[destColumnID].m_pActionFlags.needRedraw  = true;
	}
	
	static void HandleCardFaceMode_undo(SSetCardFaceMode_Undo pCardFaceMode, Boolean undoOrRedo)
	{
		// The entry holds the face state after the change, so undo writes its opposite and redo
		// writes it again.
		m_pColumns[pCardFaceMode.columnID].SetCardFaceMode(CColumn.eauNone, pCardFaceMode.card, undoOrRedo ? !pCardFaceMode.face : pCardFaceMode.face);
		m_pColumns[pCardFaceMode.columnID].m_pActionFlags.needRedraw = true;
	}

	static void CheckForRedrawColumns(Boolean checkForLowOffset)
	{
		// Only columns flagged needRedraw are drawn. When any column reports a low offset, the
		// whole background and all columns are redrawn inside the same bracket.
		StartAnimation();
		for (int a = 0; a < m_psGameInfo.columnsNo; a++) {
			if (m_pColumns[a].m_pActionFlags.needRedraw)
				m_pColumns[a].Draw();
		}
		
		if (checkForLowOffset) {
			Boolean flagLowOffset = false;
			for (int e = 0; e < m_psGameInfo.columnsNo; e++) {
				if (m_pColumns[e].GetLowOffsetValue()) {
					flagLowOffset = true;
					m_pColumns[e].SetLowOffsetValue(false);
				}
			}
			if (flagLowOffset) {
				DrawBackground(null);
				DrawAllColumns(null);
			}
		}
		
		StopAnimation(null);
	}

	/**
	 * RANDOM_SEED_VALUE tells NewGame to draw a seed. Valid seeds run from MIN_SEED_VALUE to
	 * Integer.MAX_VALUE, and sequence mode wraps between those ends.
	 */
	public static final int MIN_SEED_VALUE = 1;
	public static final int RANDOM_SEED_VALUE = 0;
	public static final int MAX_SEED_VALUE = Integer.MAX_VALUE;
	
	static void CheckAndHandleMoves()
	{
		// CheckForMoves returns 2 when a drag move exists, 1 when a tap action exists, and 0 when
		// neither does. Only 0 opens the dialog, after a full redraw so the final table is visible
		// behind it.
		int checkResult = CheckForMoves();
		if (m_askOnNoMoves)
			if (checkResult == 0) {
				RedrawGame();
				FrmAlert(AskOnNoMovesAlert);
			}
	}
		
	public static void FrmAlertResult_AskOnNoMovesAlert(int alertResult) {
		// Undo steps back. New records a loss and starts a new deal; an unregistered copy with no
		// demo games left gets the registration dialog and no new deal. Any other result records a
		// loss, ends the game and shows the list.
		if (alertResult == AskOnNoMovesUndo) {
			OnButtonUndo();
		} else if (alertResult == AskOnNoMovesNew) {
			SetStatisticsOnLostGame(m_currentGame);
			if (!m_psRegistration.CheckForRegistered()) {
				long demoGamesRemaining = m_psRegistration.GetRemainingDemoGames();
				if (demoGamesRemaining < 1) {
					g_game.RegistrationDialog(true);
				} else {
					m_psRegistration.IncreaseDemoGamesPlayed();
					OnButtonNewGame(false);
					// The notice shows the count after this game: with 3 remaining before, it
					// reads 2. The count never goes below 0.
					demoGamesRemaining--;
					if (demoGamesRemaining < 0)
						demoGamesRemaining = 0;
					String str = demoGamesRemaining + " " + g_game.getString(R.string.status_bar_notifications_free_games_remaining);
					g_game.showStatusBarNotification(0, str, true, true);
				}
			} else {
				OnButtonNewGame(false);
			}
		} else {
			SetStatisticsOnLostGame(m_currentGame);
			GameOver(false);
			g_game.ShowGamesList();
		}
	}
	
	public static void FrmAlert(int alertID) {
		switch (alertID) {
		case AskOnNoMovesAlert: {
				// The buttons do not act inside the click handler. Each dismisses the dialog and
				// posts an event to g_game.mEventHandler: 1 for New, 2 for Undo and 3 for Select.
				new AlertDialog.Builder(ms_context)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle(R.string.alert_title_no_legal_moves)
				.setMessage(R.string.alert_message_no_legal_moves)
				.setNeutralButton("New", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
				         dialog.dismiss();
				         g_game.mEventHandler.SendEmptyEvent(1, 1L);
				    }
				}
				)
				.setPositiveButton("Undo", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
				         dialog.dismiss();
				         g_game.mEventHandler.SendEmptyEvent(2, 1L);
				    }
				}
				)
				.setNegativeButton("Select", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
				    	 dialog.dismiss();
				    	 g_game.mEventHandler.SendEmptyEvent(3, 1L);
				    }
				}
				)
				.show();				
			} break;
		default:
			if (CMain.dd) debug.ef("illegal alert ID");
			break;
		}
	}
	
	static Boolean CheckForMoves_Drag(SCheckHintMoves_Drag_AllMoves pMoves, Boolean markPossibleMoves)
	{
		if (m_currentGame != NO_GAME) {
			// Each nonempty column is scanned from the highest index down while the count is below
			// MAX_HINT_MARKS. With marking on, the column's old hint marks are cleared first.
			pMoves.columnIDsNo = 0;
			
			for (int col = m_psGameInfo.columnsNo - 1; (col >= 0) && (pMoves.columnIDsNo < SCheckHintMoves_Drag_AllMoves.MAX_HINT_MARKS); col--) {
				int cards = m_pColumns[col].GetCardsNo();
				if (cards == 0) {
					continue;
				}
				
				if (markPossibleMoves) {
					m_pColumns[col].InvertGroup(0, false, CColumn.imHint);
				}
				
				if (m_pColumns[col].m_pSColumn.onTap != 0) {
					if (!IsColumnCovered(col)) {
						int card = cards;
						// The draggable run is found from the top down, as long as CheckDragSelect
						// accepts the next lower card. With 6 cards and the top three draggable,
						// card ends at 3 and indices 5, 4 and 3 are tried.
						while ((card > 0) && (m_pColumns[col].CheckDragSelect(card-1))) {
							card--;
						}
						
						if (card < cards) {
							for (int checkedCol = m_psGameInfo.columnsNo - 1; checkedCol >= 0; checkedCol--) {
								Boolean flagNextColumn = false;
								if ((checkedCol != col) && (!IsColumnCovered(checkedCol))) {
									if (m_pColumns[checkedCol].m_pSColumn.receiveFace != 0) {
										for (int a=cards-1; a>=card; a--) {
											// Each accepted card increments the count, so it
											// counts possible moves rather than columns. With
											// marking on, each movable card gets imHint.
											if (m_pColumns[checkedCol].CheckForReceive(true, false, false, m_pColumns[col], a)) {
												if (CMain.dd) debug.efi(pMoves.columnIDsNo >= SCheckHintMoves_Drag_AllMoves.MAX_HINT_MARKS , "too many pMoves.columnIDsNo");
												
												pMoves.columnIDsNo++;
												
												flagNextColumn = true;
												
												if (markPossibleMoves) {
													m_pColumns[col].InvertCard(a, true, CColumn.imHint);
												}
											}
										}
										// Without marking, the first receiving column is enough
										// for this source. The other source columns are still
										// scanned.
										if ((flagNextColumn)) {
											if (!markPossibleMoves) {
												break;
											}
										}
									}
								}
							}
						}
					}
				}
			}
			
			return pMoves.columnIDsNo != 0;
		}
		return false;
	}
	
	static int CheckForMoves()
	{
		if (m_currentGame != NO_GAME) {
			Point pt;
			int a;
		
			SCheckHintMoves_Drag_AllMoves pMoves = new SCheckHintMoves_Drag_AllMoves();
			// The hint marks follow the showPossibleMoves preference. In every outcome the columns
			// whose marks changed are redrawn before the result is returned.
			if (CheckForMoves_Drag(pMoves, g_pPrefs.showPossibleMoves)) {
				StartAnimation();
				for (a = 0; a < m_psGameInfo.columnsNo; a++) {
					if (m_pColumns[a].m_pActionFlags.needRedraw)
						m_pColumns[a].Draw();
				}
				StopAnimation(null);
				return 2;
			}
			pt = CheckForMoves_PenDown();
			if (pt.x != 0) {
				StartAnimation();
				for (a = 0; a < m_psGameInfo.columnsNo; a++) {
					if (m_pColumns[a].m_pActionFlags.needRedraw)
						m_pColumns[a].Draw();
				}
				StopAnimation(null);
				return 1;
			}
			
			StartAnimation();
			for (a = 0; a < m_psGameInfo.columnsNo; a++) {
				if (m_pColumns[a].m_pActionFlags.needRedraw)
					m_pColumns[a].Draw();
			}
			StopAnimation(null);
			return 0; //no moves
			
		}
		return 0; //no moves
	}
	
	static Point CheckForMoves_PenDown()
	{
		Point result = new Point(0, 0);
		if (m_currentGame != NO_GAME) {
			// x is 1 when some column's tap action could run, and y is then the first such column
			// counting down from the highest index. x stays 0 when none could.
			for (int col = m_psGameInfo.columnsNo - 1; col >= 0; col--) {
				if (ColumnPenDownAction(col, true)) {
					result.y = col;
					result.x = 1;
					break;
				}
			}
		}
		return result;
	}
	
	static Boolean ColumnPenDownAction(int columnNo, Boolean checkOnly)
	{
		int card;
		Boolean	noEmptyReceiver, result = false;
		int a = 0;
		int onTapNoEmptyAction;
		int animType;

		// The tap action runs when the column's penDown flag is set, or for every column in
		// check-only mode. It applies only to columns with onTap 0, where a tap triggers an action
		// instead of selecting cards.
		if (m_pColumns[columnNo].m_pActionFlags.penDown || checkOnly) {
			if (m_pColumns[columnNo].m_pSColumn.onTap == 0)
			if (m_pColumns[columnNo].GetCardsNo() > 0) {
				// The action code is the sum of the two fields onTapNoEmptyAction and
				// onTapNoEmptyAction_2.
				onTapNoEmptyAction = m_pColumns[columnNo].m_pSColumn.onTapNoEmptyAction + m_pColumns[columnNo].m_pSColumn.onTapNoEmptyAction_2;
				
				switch (onTapNoEmptyAction) {
					case 0:
						break;
					case 1:
					case 3:
						// Actions 1 and 3 with a send count of 0 move the whole column to the
						// first other column carrying sendCardToIndex. Action 3 skips empty
						// receivers.
						if (m_pColumns[columnNo].m_pSColumn.sendCardsNoOnTapNoEmpty == 0) {
							for (a = 0; a < m_psGameInfo.columnsNo; a++)
								if (!((onTapNoEmptyAction == 3) && (m_pColumns[a].GetCardsNo() == 0)))
									if (a != columnNo) {
										if (m_pColumns[a].ReceiveIndexPresent(m_pColumns[columnNo].m_pSColumn.sendCardToIndex)) {
											if (!checkOnly) {
												if (m_pColumns[columnNo].MoveGroupToColumn(CColumn.eauVisible, 0, m_pColumns[a], (m_pColumns[columnNo].m_pSColumn.animatedSendCardsOnTapNoEmpty != 0 ? 1 : 0), true, false, true))
													result = true;
											} else {
												if (m_pColumns[columnNo].MoveGroupToColumn_CheckArguments(0, m_pColumns[a]))
													result = true;
											}
											break;
										}
									}
							break;
						} else {
							// With a positive send count, each receiving column in turn gets the
							// top sendCardsNoOnTapNoEmpty cards until the source runs out. With 30
							// cards and a count of 1, every receiver gets one card. Action 3 again
							// skips empty receivers.
							for (a = 0; a < m_psGameInfo.columnsNo; a++){
								if (m_pColumns[columnNo].GetCardsNo() < 1) break;
								if ((onTapNoEmptyAction != 3) || (m_pColumns[a].GetCardsNo() != 0))
									if (a != columnNo) {
										if (m_pColumns[a].ReceiveIndexPresent(m_pColumns[columnNo].m_pSColumn.sendCardToIndex)) {
											//first card to send
											card = m_pColumns[columnNo].GetCardsNo()-m_pColumns[columnNo].m_pSColumn.sendCardsNoOnTapNoEmpty;
											if (card < 0) card = 0;
											
											animType = CColumn.antCardByCard_inv;
											// The card-by-card animation is used only when both
											// the column's send animation and the
											// inverted-animation preference are on.
											if ((m_pColumns[columnNo].m_pSColumn.animatedSendCardsOnTapNoEmpty == 0) || (g_pPrefs.animTypeInverted == 0))
												animType = 0;
											
											if (!checkOnly) {
												if (m_pColumns[columnNo].MoveGroupToColumn(CColumn.eauVisible, card, m_pColumns[a], animType, true, false, true))
													result = true;
											} else {
												if (m_pColumns[columnNo].MoveGroupToColumn_CheckArguments(card, m_pColumns[a]))
													result = true;
											}
										}
									}
							}
							break;
						}
					case 2:
						if (CMain.dd) debug.efi(m_pColumns[columnNo].m_pSColumn.sendIfEmptyID > MAX_COLUMNS, "Illegal sendIfEmptyID value");
						// Action 2 deals to the receivers only while the column named by
						// sendIfEmptyID is empty.
						if (m_pColumns[m_pColumns[columnNo].m_pSColumn.sendIfEmptyID].GetCardsNo() < 1)
							for (a = 0; a < m_psGameInfo.columnsNo; a++){
								if (m_pColumns[columnNo].GetCardsNo() < 1) break;
								if (a != columnNo)
									if (m_pColumns[a].ReceiveIndexPresent(m_pColumns[columnNo].m_pSColumn.sendCardToIndex)) {
										card = m_pColumns[columnNo].GetCardsNo()-m_pColumns[columnNo].m_pSColumn.sendCardsNoOnTapNoEmpty;
										if (card < 0) card = 0;
										
										if (!checkOnly) {
											if (m_pColumns[columnNo].MoveGroupToColumn(CColumn.eauVisible, card, m_pColumns[a], (m_pColumns[columnNo].m_pSColumn.animatedSendCardsOnTapNoEmpty != 0 ? 1 : 0), true, false, true))
												result = true;
										} else {
											if (m_pColumns[columnNo].MoveGroupToColumn_CheckArguments(card, m_pColumns[a]))
												result = true;
										}
									}
							}
						break;
					case 4:
						// Action 4 deals only when no receiving column is empty.
						for (noEmptyReceiver=true, a=0; a<m_psGameInfo.columnsNo; a++)
							if ((a != columnNo) && (m_pColumns[a].ReceiveIndexPresent(m_pColumns[columnNo].m_pSColumn.sendCardToIndex)))
								if (m_pColumns[a].GetCardsNo() < 1)
								{
									noEmptyReceiver = false;
									break;
								}
						if (noEmptyReceiver)
							for (a = 0; a < m_psGameInfo.columnsNo; a++){
								if (m_pColumns[columnNo].GetCardsNo() < 1) break;
								if (a != columnNo)
									if (m_pColumns[a].ReceiveIndexPresent(m_pColumns[columnNo].m_pSColumn.sendCardToIndex)) {
										card = m_pColumns[columnNo].GetCardsNo()-m_pColumns[columnNo].m_pSColumn.sendCardsNoOnTapNoEmpty;
										if (card < 0) card = 0;
										
										animType = CColumn.antCardByCard_inv;
										if ((m_pColumns[columnNo].m_pSColumn.animatedSendCardsOnTapNoEmpty == 0) || (g_pPrefs.animTypeInverted == 0))
											animType = 0;
										
										if (!checkOnly){
											if (m_pColumns[columnNo].MoveGroupToColumn(CColumn.eauVisible, card, m_pColumns[a], animType, true, false, true))
												result = true;
										} else {
											if (m_pColumns[columnNo].MoveGroupToColumn_CheckArguments(card, m_pColumns[a]))
												result = true;
										}
									}
							}
						break;
					default:
						if (CMain.dd) debug.ef("Illegal onTapNoEmptyAction value");
						break;
				}
			} else {
				switch (m_pColumns[columnNo].m_pSColumn.onTapEmptyAction) {
					case 0: break;
					case 1:
						// On an empty column, action 1 is a redeal: all cards from
						// receiveColumnIDonTapEmpty come back, and the redeal count rises with a
						// hidden undo entry. This happens only while IsRedealAllowed is true.
						if (m_pColumns[columnNo].IsRedealAllowed()) {
							if (CMain.dd) debug.efi(m_pColumns[columnNo].m_pSColumn.receiveColumnIDonTapEmpty >= m_psGameInfo.columnsNo, "Illegal receiveColumnIDonTapEmpty value");
							
							if (!checkOnly) {
								if (m_pColumns[m_pColumns[columnNo].m_pSColumn.receiveColumnIDonTapEmpty].MoveGroupToColumn(CColumn.eauVisible, 0, m_pColumns[columnNo], 2, true, false, true)) {
									m_pColumns[columnNo].IncreaseRedeals(CColumn.eauHidden);
									result  = true;
								}
							} else {
								if (m_pColumns[m_pColumns[columnNo].m_pSColumn.receiveColumnIDonTapEmpty].MoveGroupToColumn_CheckArguments(0, m_pColumns[columnNo]))
									result = true;
							}
						}
						break;
					default:
						if (CMain.dd) debug.ef("Illegal onTapEmptyAction value");
						break;
				}
			}
		}
		
		// In check-only mode MoveGroupToColumn_CheckArguments moves nothing, and the penDown flag
		// is kept so a real tap that is still pending is not lost.
		if (!checkOnly)
			m_pColumns[columnNo].m_pActionFlags.penDown = false;
		
		return result;
	}
	
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	mSurfaceCreated = true;
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	// The bitmaps are freed when the surface goes away. GetGameOffscrCanvas and DrawBackground
    	// rebuild them on the next use.
    	mSurfaceCreated = false;
    	DeleteBackground();
    	DeleteGameOffscreen();
    	System.gc();
    }
    
    public void CreateGameOffscreen() {
    	DeleteGameOffscreen();
    	
    	try {
        	// RGB_565 uses two bytes per pixel and the offscreen is the exact surface size. A zero
        	// size or low memory leaves it null.
        	ms_gameOffscr = Bitmap.createBitmap(g_pDevInfo.rightBorder, g_pDevInfo.bottomBorder, Bitmap.Config.RGB_565);
    	} catch (OutOfMemoryError exc) {
    		if (CMain.dd) debug.ef("OutOfMemoryError in MyView -> surfaceChanged2()");
    	} catch (IllegalArgumentException exc) {
    		if (CMain.dd) {
	    		debug.ef("IllegalArgumentException in MyView -> surfaceChanged2()");
	    		Log.e("debug.ef", String.format("rightBorder: %s;  bottomBorder: %s", Integer.toString(g_pDevInfo.rightBorder), Integer.toString(g_pDevInfo.bottomBorder)));
    		}
    	}
    	// When creation failed, the canvas has no bitmap behind it and drawing on it is skipped.
    	ms_canvas = (ms_gameOffscr != null) ? new Canvas(ms_gameOffscr) : new Canvas();
    }
    
    public void DeleteGameOffscreen() {
    	// The bitmap and its canvas are dropped together, so GetGameOffscrCanvas rebuilds both.
    	if (ms_gameOffscr != null) {
			ms_gameOffscr.recycle();
			ms_gameOffscr = null;
			ms_canvas = null;
			System.gc();
		}
    }
    
    public void surfaceChanged2() {
    	// The offscreen and the background are rebuilt at the size surfaceChanged just recorded,
    	// before anything is drawn.
    	CreateGameOffscreen();
    	
    	SetBackground();
					
		// On the first start any game is ended. With loadAutosaveOnStartup on and the resize slot
		// in use, the saved game is restored; otherwise the game list opens. The slot is then
		// marked unused so the autosave is loaded at most once.
		if (CMain.gInitialStart) {
			CMain.gInitialStart = false;
			GameOver(false);
			boolean savedOnExit = m_psSaveLoadGame.CheckIfSlotIsUsed(CSaveLoadGame.RESTART_SAVE_GAME_INDEX_ON_SCREEN_RESIZE);
			if (!g_pPrefs.loadAutosaveOnStartup) {
				g_game.ShowGamesList();
			} else {
				if (savedOnExit) {
					SGameSave pRecord = m_psSaveLoadGame.ReadGame(CSaveLoadGame.RESTART_SAVE_GAME_INDEX_ON_SCREEN_RESIZE);
					if (pRecord == null) {
						g_game.ShowGamesList();
					} else {
						// NewGame with saveForRestart true stores the fresh deal as the restart
						// snapshot before SetGame applies the saved state, so Restart returns to
						// the start of that deal.
						NewGame(pRecord.gameSave.gameInfo.gameID, true, pRecord.gameSave.gameInfo.cardSize, pRecord.gameSave.seedValue);
						SetGame(pRecord);
						DrawGameStart(null);
						StopAnimation(null);
						CheckForActions();
					}
				} else {
					g_game.ShowGamesList();
				}
			}
			if (savedOnExit)
				m_psSaveLoadGame.SetFlagSlotIsUsed(CSaveLoadGame.RESTART_SAVE_GAME_INDEX_ON_SCREEN_RESIZE, false);
		} else {
			// Later size changes keep the running game, redraw it at the new size and rerun the
			// automatic rules.
			if (HasActiveGame()) {
				RedrawGame();
				CheckForActions();
			} else {
				g_game.ShowGamesList();
			}
		}
    }

	public static void SetInfoBarsGameName(String gameName) {
		
		// The name is written into both the top and the right info bar, because the orientation
		// decides which one is visible.
		TextView text_info_bar_right_game_name = (TextView)g_game
				.findViewById(R.id.text_info_bar_right_game_name);
		text_info_bar_right_game_name.setText(gameName);
		
		TextView text_info_bar_top_game_name = (TextView)g_game
				.findViewById(R.id.text_info_bar_top_game_name);
		text_info_bar_top_game_name.setText(gameName);

	}
    
    public void UpdateInfoAndMenuBarsVisibility(int width, int height, boolean fromButtonShowHideMenuBars) {
		FrameLayout info_bar_top = (FrameLayout)g_game
				.findViewById(R.id.info_bar_top);
		int oldVisibility = info_bar_top.getVisibility();
		// In landscape (width greater than height) the top info and menu bars are hidden, and the
		// right info bar is shown.
		int newVisibility = width > height ? View.GONE : View.VISIBLE;
		if (oldVisibility != newVisibility) {
			// Changing a bar resizes the surface. Unless the change came from the show/hide
			// button, the flag makes the following surfaceChanged skip relayout. Changing only the
			// right info bar does not set it.
			if (!fromButtonShowHideMenuBars)
				m_tempDisableSurfaceChanged = true;
			info_bar_top.setVisibility(newVisibility);
		}
		
		g_pPrefs = CPreferences.LoadPreferences();
		
		FrameLayout menu_bar_top = (FrameLayout)g_game
				.findViewById(R.id.menu_bar_top);
		oldVisibility = menu_bar_top.getVisibility();
		newVisibility = width > height ? View.GONE : View.VISIBLE;
		if (!g_pPrefs.showMenuBar)
			newVisibility = View.GONE;
		if (oldVisibility != newVisibility) {
			if (!fromButtonShowHideMenuBars)
				m_tempDisableSurfaceChanged = true;
			menu_bar_top.setVisibility(newVisibility);
		}

		FrameLayout info_bar_right = (FrameLayout)g_game
				.findViewById(R.id.info_bar_right);
		oldVisibility = info_bar_right.getVisibility();
		newVisibility = width > height ? View.VISIBLE : View.GONE;
		if (oldVisibility != newVisibility) {
			info_bar_right.setVisibility(newVisibility);
		}
		
		FrameLayout menu_bar_side = (FrameLayout)g_game
				.findViewById(R.id.menu_bar_side);
		oldVisibility = menu_bar_side.getVisibility();
		newVisibility = View.GONE;
		// The side menu is shown only in landscape on a resolution wider than 480, and the menu
		// preference can hide it in any orientation.
		if (width > height) {
			Point resolution = g_game.GetScreenResolution(false);
			if (resolution.x > 480)
				newVisibility = View.VISIBLE;
		}
		if (!g_pPrefs.showMenuBar)
			newVisibility = View.GONE;
		if (oldVisibility != newVisibility) {
			if (!fromButtonShowHideMenuBars)
				m_tempDisableSurfaceChanged = true;
			menu_bar_side.setVisibility(newVisibility);
		}
    }
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		System.gc();
		// The size is always recorded, even when the relayout below is skipped.
		g_pDevInfo.rightBorder = width;
		g_pDevInfo.bottomBorder = height;
		
		if (m_tempDisableSurfaceChanged) {
			m_tempDisableSurfaceChanged = false;
		} else {
			UpdateInfoAndMenuBarsVisibility(width, height, false);
			// The rebuild is posted as event 0 to g_game.mEventHandler instead of being done
			// inside this callback.
			g_game.mEventHandler.SendEmptyEvent(0, 100L);
		}
	}
    
	public static void OnAppDestroy() {
		if (m_currentGame != NO_GAME) {
			// The selection is dropped before saving so no half-made selection is stored. The
			// running game goes to the resize slot, which surfaceChanged2 reads at the next start;
			// with no game the slot is marked unused.
			m_psDrSel.RemoveSelection();
			SGameSave pGameSave = GetCurrentGame();
			m_psSaveLoadGame.SaveGame(pGameSave, CSaveLoadGame.RESTART_SAVE_GAME_INDEX_ON_SCREEN_RESIZE, true);
			GameOver(false);
		} else {
			m_psSaveLoadGame.SetFlagSlotIsUsed(CSaveLoadGame.RESTART_SAVE_GAME_INDEX_ON_SCREEN_RESIZE, false);
		}
		CPreferences.SavePreferences(g_pPrefs);
		
		// The helpers are destroyed and set to null, so no save, statistics or registration call
		// may follow this method.
		if (m_psSaveLoadGame != null) { m_psSaveLoadGame.Destruct(); m_psSaveLoadGame = null; }
		if (m_psRegistration != null) { m_psRegistration.Destruct(); m_psRegistration = null; }
		if (m_pScores != null) { m_pScores.Destruct(); m_pScores = null; }
		if (m_pStatistics != null) { m_pStatistics.Destruct(); m_pStatistics = null; }
		if (m_psMiscPrefsOnDB != null) { m_psMiscPrefsOnDB.Destruct(); m_psMiscPrefsOnDB = null; }
		
	}

	public static void TranspColorRect(RectangleType rect, int rgbColor, int alpha, int inverseCornerDiam)
	{
		Paint p = new Paint();
		p.setColor(rgbColor);
		// setAlpha after setColor overrides the alpha of rgbColor, so the alpha argument decides
		// the transparency.
		p.setAlpha(alpha);

		if (inverseCornerDiam != 0) {
			RectF rctF = new RectF();
			RectangleType.RectTypeToRectF(rect, rctF);
			// inverseCornerDiam is passed as both corner radii of the rounded rectangle.
			GetGameOffscrCanvas().drawRoundRect(rctF, inverseCornerDiam, inverseCornerDiam, p);
		} else {
			Rect rct = new Rect();
			RectangleType.RectTypeToRect(rect, rct);
			GetGameOffscrCanvas().drawRect(rct, p);
		}
	}

	static SGameSave GetCurrentGame() {
		SGameSave pGameSave = new SGameSave();
		
		if (CMain.dd) debug.efi(m_psUndo == null, "error get undo/redo for save");
		// The snapshot refers to the live undo object itself, not a copy.
		pGameSave.undosAndRedos = m_psUndo;
		
		pGameSave.gameSave.gameInfo.equal(m_psGameInfo);
		
		pGameSave.gameSave.gameClock = GetGameClockValue();
		// The snapshot stores one record per column, each followed by its cards, with the card
		// array sized from the saved card count.
		pGameSave.pColumns = new SColumnSave[pGameSave.gameSave.gameInfo.columnsNo];
		for (int column = 0; column < m_psGameInfo.columnsNo; column++) {
			pGameSave.pColumns[column] = m_pColumns[column].GetSaveStructure();
			pGameSave.pColumns[column].pCards = new SCardSave[pGameSave.pColumns[column].columnSave.cards];
			for (int card = 0; card < pGameSave.pColumns[column].columnSave.cards; card++) {
				pGameSave.pColumns[column].pCards[card] = m_pColumns[column].GetCardSaveStructure(card);
			}
		}
		
		// The seed is stored so a loaded game can rebuild the same deal with NewGame before its
		// saved state is applied.
		pGameSave.gameSave.seedValue = ms_gameSeed;
		
		return pGameSave;
	}
	
	/**
	 * Redo applies entries forward and stops when the list has no more, or right after applying an
	 * entry marked hidden. Undo instead checks whether the next entry is hidden.
	 */
	public static void OnButtonRedo()
	{
	if (HasActiveGame()) {
			m_psDrSel.RemoveSelection();
			
			SUndo action = new SUndo();
			long debugCounter = 0;
			while (true) {
				if (CMain.dd) {
					debugCounter++;
					debug.efi(debugCounter > 5000, "do-while cycle error 22.52.01.10");
				}
				Boolean actionAvailable = m_psUndo.GetAction(false, true, action);
				if (!actionAvailable) {
					CheckAndHandleMoves();
					return;
				}
				switch (action.undoType) {
					case SUndo.utGroupToColumn:
						HandleGroupToColumn_undo((SMoveGroupToColumn_Undo)action.undo, false);
						CheckForRedrawColumns(true);
						
						if (action.hidden) {
							CheckAndHandleMoves();
							return;
						}
						break;
					case SUndo.utCardFaceMode:
						HandleCardFaceMode_undo((SSetCardFaceMode_Undo)action.undo, false);
						CheckForRedrawColumns(true);
						
						if (action.hidden) {
							CheckAndHandleMoves();
							return;
						}
						break;
					case SUndo.utCommonOnFirstReceive:
						HandleCommonOnFirstReceive_undo((SCommonOnFirstReceive_Undo)action.undo, false);
						CheckForRedrawColumns(true);
						
						if (action.hidden) {
							CheckAndHandleMoves();
							return;
						}
						break;
					case SUndo.utRedeal:
						HandleRedeal_undo((SRedeal_Undo)action.undo, false);
						CheckForRedrawColumns(true);
						
						if (action.hidden) {
							CheckAndHandleMoves();
							return;
						}
						break;
					default:
						if (CMain.dd) debug.ef("Illegal undo type");
						break;
				}
			}
		}
	}
	
	public static void OnSelectedSaveLoadGameSlot(int slot, boolean forLoad) {
		boolean saved;
		if (forLoad) {
			// Loading counts the running game as a loss (NO_GAME is ignored) and ends it. It then
			// deals the saved game with the saved seed, storing it as the restart snapshot, and
			// applies the saved state.
			SGameSave pRecord = m_psSaveLoadGame.ReadGame(slot);
			if (pRecord != null) {
				SetStatisticsOnLostGame(m_currentGame);
				if (HasActiveGame())
					GameOver(false);
				Draw_Loading();
				NewGame(pRecord.gameSave.gameInfo.gameID, true, pRecord.gameSave.gameInfo.cardSize, pRecord.gameSave.seedValue);
				// The fresh deal is drawn before SetGame, and the restored state is drawn again by
				// DrawGameStart and StopAnimation.
				RedrawGame();
				SetGame(pRecord);
				DrawGameStart(null);
				StopAnimation(null);
				CheckForActions();
			}
		} else {
			if (HasActiveGame()) {
				SGameSave pRecord = GetCurrentGame();
				// The slot's name and time fields are cleared before SaveGame is called.
				pRecord.gameSave.name[0] = 0;
				pRecord.gameSave.dateTime = 0;
				saved = m_psSaveLoadGame.SaveGame(pRecord, slot, true);
				if (CMain.dd) debug.efi(!saved, "error saving game dsdslkmler");
			}
		}
	}

	public static void InvertColumns_LeftRightHanded(boolean calculateCardsOffsetAndPos)
	{
		int x, y, posX;
		
		if (CMain.dd) debug.efi(!HasActiveGame(), "error InvertColumns_LeftRightHanded()");
		
		if (HasActiveGame()) {
			for (int col=0; col<m_psGameInfo.columnsNo; col++) {
				posX = m_pColumns[col].m_pSColumn.posx;
				// Each column is mirrored across the surface: on a 480-wide surface with 60-pixel
				// cards, x 20 becomes 400. Applying the mirror twice gives back the original
				// positions.
				x = g_pDevInfo.rightBorder - posX - CCard.Width();
				y = m_pColumns[col].m_pSColumn.posy;
				m_pColumns[col].SetPos(x, y, true, calculateCardsOffsetAndPos); 
			}
		}
	}

	public static void UpdateAllMarks() {
	int a;
		
		if (HasActiveGame()) {
			//cards movable
			if (!g_pPrefs.showPossibleMoves) {
				for (a=0; a<m_psGameInfo.columnsNo; a++)
					if (m_pColumns[a].GetCardsNo() > 0)
						m_pColumns[a].InvertGroup(0, false, CColumn.imHint);
			} else {
				SCheckHintMoves_Drag_AllMoves pMoves = new SCheckHintMoves_Drag_AllMoves();
				CheckForMoves_Drag(pMoves, g_pPrefs.showPossibleMoves);
			}
			
			//valid destinations
			if (!g_pPrefs.showPossibleDestinations) {
				for (a=0; a<m_psGameInfo.columnsNo; a++)
					if (m_pColumns[a].GetCardsNo() > 0)
						m_pColumns[a].InvertGroup(0, false, CColumn.imDestination);
			}
		}
	}

	public static void OnButtonHint() {
		if (HasActiveGame()) {
			// The hint preference is toggled and stored, then the marks are rebuilt and the table
			// redrawn.
			g_pPrefs = CPreferences.LoadPreferences();
			g_pPrefs.showPossibleMoves = !g_pPrefs.showPossibleMoves;
			CPreferences.SavePreferences(g_pPrefs);
			
			UpdateAllMarks();
			
			RedrawGame();
		}
	}

	public static Point GetGameVersion() {
		String versionName = "1.00";
		try {
			versionName = g_game.getPackageManager()
					.getPackageInfo(g_game.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		// Dots and commas are stripped, the rest is read as an integer, and it is split into
		// hundreds and remainder. "2.15" gives 215 and (2, 15), and "1.5" gives 15 and (0, 15). A
		// missing package or a non-numeric name leaves 100, which gives (1, 0).
		versionName = versionName.replace(".", "");
		versionName = versionName.replace(",", "");
		
		int version = 100;
		try {
			version = Integer.parseInt(versionName);
		} catch (NumberFormatException e) {}
		
		return new Point(version / 100, version % 100);
	}
	
	public static void __CustomDeal_DEBUG() {
		// Runs only in debug builds. It overwrites the suit and type of every card in columns 8 to
		// 15, in table order, so those columns may hold at most the 52 entries of the table.
		if (CMain.dd) {
			int pFaceCards[][] = {
					{1,12}, //suit, value
					{1,10},
					{1,8},
					{1,6},
					{1,4},
					{1,13},
					{1,2},
					{2,12},
					{2,10},
					{2,8},
					{2,6},
					{2,4},
					{2,13},
					{2,2},
					{3,12},
					{3,10},
					{3,8},
					{3,6},
					{3,4},
					{3,13},
					{3,2},
					{4,12},
					{4,10},
					{4,8},
					{4,6},
					{4,4},
					{4,13},
					{4,2},
					{1,11},
					{1,9},
					{1,7},
					{1,5},
					{1,3},
					{1,1},
					{2,11},
					{2,9},
					{2,7},
					{2,5},
					{2,3},
					{2,1},
					{3,11},
					{3,9},
					{3,7},
					{3,5},
					{3,3},
					{3,1},
					{4,11},
					{4,9},
					{4,7},
					{4,5},
					{4,3},
					{4,1},
			};
			
			int counter = 0;
			int col, card_;
			for (col=8; col<16; col++) {
				card_ = m_pColumns[col].GetCardsNo();
				for (int card = 0; card < card_; card++) {
					m_pColumns[col].m_pCards[card].SetSuit(pFaceCards[counter][0]);
					m_pColumns[col].m_pCards[card].SetType(pFaceCards[counter][1]);
					counter++;
				}
			}
		}
	}
	
	public static void SColumnsData_CorrectPositionsY(SColumnsData columns, int correction) {
		// A null argument is ignored. Otherwise the correction is added to the same field of every
		// column row.
		if (columns != null) {
			int colsNo = columns.mGameColumns.length;
			for (int a=0; a<colsNo; a++) {
				// field 31 holds the column's y position
				columns.mGameColumns[a][31] += correction;
			}			
		}
	}
		
	public static int GetAllColumnRecordsByGameID(int gameID) {
		CDatabase pDbColumns = new CDatabase();
		String columnsDbName;
		Point pt = new Point(gameID, 0);
		// The game ID is passed in pt.x and comes back as the database name plus the record index
		// in pt.y.
		columnsDbName = GetGamesColumnsDatabaseNameAndRecordByGameID(pt);
		int recordID = pt.y;
		int err = pDbColumns.Open(columnsDbName, 1, false);
		if ((pDbColumns != null) && (err == CDatabase.DB__OPENED)) {
			SColumnsData columns = (SColumnsData)pDbColumns.ReadRecord(recordID);
			
			// Every column is shifted down by 3 before the initial positions are taken, so the
			// scaling in NewGame starts from the shifted values.
			SColumnsData_CorrectPositionsY(columns, 3);
			
			pDbColumns.Close();
			if (columns != null) {
				int columnsNo = columns.mGameColumns.length;
				if (CMain.dd) debug.efi(m_psGameInfo_Initial.columnsNo != columnsNo, "m_psGameInfo_Initial.columnsNo != columnsNo");
				// One column is built for each of m_psGameInfo_Initial.columnsNo rows. The
				// positions before scaling are kept in m_posX_initial and m_posY_initial. The
				// method returns the number of rows read, or -1 when the database or record cannot
				// be read.
				for (int a=0; a<m_psGameInfo_Initial.columnsNo; a++) {
					m_pColumns[a] = new CColumn(columns.mGameColumns[a]);
					m_pColumns[a].m_posX_initial = m_pColumns[a].m_pSColumn.posx;
					m_pColumns[a].m_posY_initial = m_pColumns[a].m_pSColumn.posy;
				}
				return columnsNo;
			}
		}
		if (CMain.dd) debug.ef("error in GetAllColumnRecordsByGameID()");
		return -1;
	}
	
	public static SInfo GetInfoRecordByID(int gameID) {
		CDatabase pDbInfo = new CDatabase();		
		int err = pDbInfo.Open("Database_Games_InfoPacks", 1, false);
		// Open result DB__ALREADY_OPENED is accepted here as well as DB__OPENED, unlike the columns
		// database, which needs DB__OPENED.
		if ((pDbInfo != null) && ( (err == CDatabase.DB__OPENED) || (err == CDatabase.DB__ALREADY_OPENED)) ) {
			// Every record is a pack of info entries that is scanned in full until the game ID
			// matches. The database is closed on both the found and the not-found path, and null
			// means no match.
			int records = pDbInfo.GetRecordsNo();
			for (int a = 0; a < records; a++) {
				
				ArrayList<SInfo> pack = (ArrayList<SInfo>)pDbInfo.ReadRecord(a);
				
				int packSize = pack.size();
				for (int b = 0; b < packSize; b++) {
					SInfo info = pack.get(b);
					if (info.gameID == gameID) {
						pDbInfo.Close();
						return info;
					}
				}
			}
			pDbInfo.Close();
		}
		
		return null;
	}
	
	public static String GetGamesColumnsDatabaseNameAndRecordByGameID(Point pt) {
		String dbName = "";
		pt.y = -1;
		
		int id;
		int gameID = pt.x;
		// IDs 0 to 233 map to the first database with the same record index. 234 to 467 map to the
		// second with 234 subtracted, and 468 to 700 to the third with 468 subtracted, so 500
		// gives record 32. Any other ID returns an empty name and record -1.
		if (gameID < 234) {
			dbName = "Database_Games_Columns1";
			id = gameID;
			pt.y = id;
		} else if (gameID < 468) {
			dbName = "Database_Games_Columns2";
			id = gameID - 234;
			if (CMain.dd) debug.efi((id < 0) || ((id >= 234)), "illegal id (1) in GetGamesColumnsDatabaseNameAndRecordByGameID()");
			pt.y = id;
		} else if (gameID < (468+233)) {
			dbName = "Database_Games_Columns3";
			id = gameID - 468;
			if (CMain.dd) debug.efi((id < 0) || ((id >= 233)), "illegal id (2) in GetGamesColumnsDatabaseNameAndRecordByGameID()");
			pt.y = id;
		} else {
			if (CMain.dd) debug.ef("illegal gameID in GetGamesColumnsDatabaseNameAndRecordByGameID()");
		}
		
		return dbName;
	}
	
	/**
	 * Creates the offscreen on demand, so every drawing call works even before the surface has
	 * been sized; with a zero or unset size the bitmap creation can fail and the canvas then has
	 * no bitmap behind it.
	 */
	public static Canvas GetGameOffscrCanvas() {
		// The check covers both the never-created case and the case after DeleteGameOffscreen,
		// which clears the bitmap and the canvas together.
		if (ms_gameOffscr == null || ms_canvas == null)
			CMain.myView.CreateGameOffscreen();
		return ms_canvas;
	}
}
