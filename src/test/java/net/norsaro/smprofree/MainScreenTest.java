/*
 * Drives CMain the way a person does, then checks the outcome through MyView's static fields and
 * the string layouts Table builds of the cards. Clicks and menu picks go through the helpers
 * below, which call Screens.idle after acting and before anything is asserted. Activities the
 * screen launches are checked with Screens.nextStarted. The options menu is a chain of dialogs: a
 * menu item opens a list, and a save or load entry opens a list of slots. The last test works on
 * CSaveLoadGame and CDatabase directly, with no screen.
 */
package net.norsaro.smprofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The main screen as a person uses it: the bar buttons, the options menu and the no-moves alert
 * of CMain, on a dealt Klondike (0 stock, 1 waste, 2-5 foundations, 6-12 tableau).
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Label of a save slot not in use, as GetSlotName returns it and as the slot list shows it.
	 */
	private static final String EMPTY_SLOT = "-- Empty Slot --";

	private static void click(CMain main, int id) {
		main.findViewById(id).performClick();
		Screens.idle();
	}

	/**
	 * Checks that the next intent the main screen started targets activityClass, and returns it so
	 * the caller can read its extras.
	 */
	private static Intent started(CMain main, Class<?> activityClass) {
		Intent intent = Screens.nextStarted(main);
		assertEquals(activityClass.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Picks an entry of an options-menu list; a save or load entry then picks the slot. */
	private static CharSequence[] menu(CMain main, int menuID, int item, int slot) {
		// The menu item opens a list dialog, so the latest dialog is that list.
		shadowOf(main).clickMenuItem(menuID);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		CharSequence[] slots = null;
		// A negative slot means the entry opens no slot list; slots then stays null.
		if (slot >= 0) {
			// The labels are read before the click, so for a save they still show the slot as it
			// was: saving into slot 1 returns EMPTY_SLOT at index 1.
			slots = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(slot);
		}
		Screens.idle();
		return slots;
	}

	/**
	 * Returns on the first card whose invertHint flag is set, in any column.
	 */
	private static boolean anyCardMarkedPlayable() {
		for (int i = 0; i < MyView.m_psGameInfo.columnsNo; i++)
			for (int k = 0; k < Table.col(i).GetCardsNo(); k++)
				if (Table.col(i).m_pCards[k].m_flags.invertHint)
					return true;
		return false;
	}

	@Test
	public void theBarsAndTheMenuOpenTheirScreens() {
		CMain main = Table.start();
		Table.deal(2, 5);
		String dealt = Table.layout();

		click(main, R.id.image_button__info_bar_right__prefs);
		started(main, PrefsTabs.class);
		click(main, R.id.image_button__info_bar_right__rules);
		// The rules screen gets the current game id, Klondike's 2, as an extra.
		assertEquals(2, started(main, CRules.class).getIntExtra("game_id", -1));
		// Entry 1 of the help list opens the statistics, entry 2 the top scores.
		menu(main, R.array.string_items__menu_help, 1, -1);
		started(main, CStatistics.class);
		menu(main, R.array.string_items__menu_help, 2, -1);
		started(main, CTopScores.class);

		assertTrue(anyCardMarkedPlayable());
		// The hint button toggles the playable marks: the first press clears them, the second
		// brings them back.
		click(main, R.id.image_button__info_bar_right__hint);
		assertFalse(anyCardMarkedPlayable());
		click(main, R.id.image_button__info_bar_right__hint);
		assertTrue(anyCardMarkedPlayable());

		// a new game of the same kind, on another of the backgrounds
		int background = MyView.g_pPrefs.backgrImageRscID;
		click(main, R.id.image_button__info_bar_right__new);
		assertEquals(2, MyView.m_currentGame);
		assertNotEquals(dealt, Table.layout());
		assertNotEquals(background, MyView.g_pPrefs.backgrImageRscID);
		assertTrue(Arrays.toString(CBackgrounds.mImageIds).contains(String.valueOf(MyView.g_pPrefs.backgrImageRscID)));

		click(main, R.id.image_button__info_bar_right__select);
		assertEquals(MyView.NO_GAME, MyView.m_currentGame);
		started(main, CSelectGameTabs.class);
	}

	@Test
	public void undoAndRedoTakeAMoveWithTheAutomaticMovesItCaused() {
		CMain main = Table.start();
		Table.deal(2, 3);
		// A face-down ace on top of the stock, so the tap turns it over and it moves on by itself.
		Table.put(0, "~5C ~AD");
		String before = Table.layout();
		Table.sounds.clear();
		Table.tap(0);
		String after = Table.layout();
		// the ace turned over from the stock went on to a foundation by itself, with the deal sound
		assertEquals("AD", Table.cards(2));
		assertTrue(Table.sounds.contains(CSound.sDeal));

		// One Undo takes back both the tap and the automatic move to the foundation; entry 0 of
		// the game list redoes both.
		click(main, R.id.image_button__info_bar_right__undo);
		assertEquals(before, Table.layout());
		menu(main, R.array.string_items__menu_game, 0, -1);
		assertEquals(after, Table.layout());
	}

	@Test
	public void newRestartSaveAndLoad() {
		CMain main = Table.start();
		// With Sequence on and seedValue2 at 3, the deal uses seed 3 and New then uses seed 4.
		MyView.g_pPrefs.sequence = true;
		MyView.g_pPrefs.seedValue2 = 3;
		CPreferences.SavePreferences(MyView.g_pPrefs);
		Table.deal(2, 3);

		// with Sequence on, New deals the next seed
		click(main, R.id.image_button__info_bar_right__new);
		assertEquals(4, MyView.ms_gameSeed);
		String dealt = Table.layout();
		Table.tap(0);
		// Entry 1 of the game list restarts, going back to the layout seed 4 dealt.
		menu(main, R.array.string_items__menu_game, 1, -1);
		assertEquals(dealt, Table.layout());

		Table.tap(0);
		String saved = Table.layout();
		// Entry 2 saves into slot 1.
		assertEquals(EMPTY_SLOT, menu(main, R.array.string_items__menu_game, 2, 1)[1].toString());
		Table.tap(0);
		assertNotEquals(saved, Table.layout());
		// Entry 3 loads slot 1; the labels read now show slot 1 in use and slot 2 still empty.
		CharSequence[] slots = menu(main, R.array.string_items__menu_game, 3, 1);
		assertNotEquals(EMPTY_SLOT, slots[1].toString());
		assertEquals(EMPTY_SLOT, slots[2].toString());
		assertEquals(saved, Table.layout());
		// Loading brings back the saved game's seed as well.
		assertEquals(4, MyView.ms_gameSeed);
	}

	@Test
	public void theNoMovesAlertAnswers() {
		CMain main = Table.start();
		Table.deal(2, 3);
		String dealt = Table.layout();
		Table.tap(0);

		MyView.FrmAlert(MyView.AskOnNoMovesAlert);
		// Positive restarts the deal, neutral deals a new game of the same kind, negative leaves
		// the game and opens the game list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertEquals(dealt, Table.layout());

		MyView.FrmAlert(MyView.AskOnNoMovesAlert);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Screens.idle();
		assertEquals(2, MyView.m_currentGame);
		assertNotEquals(dealt, Table.layout());

		MyView.FrmAlert(MyView.AskOnNoMovesAlert);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Screens.idle();
		assertEquals(MyView.NO_GAME, MyView.m_currentGame);
		started(main, CSelectGameTabs.class);
	}

	@Test
	public void theNextStartResumesTheGameRunningOnExit() {
		started(Table.start(), CSelectGameTabs.class);
		Table.deal(2, 3);
		Table.tap(0);
		String played = Table.layout();
		// The activity is taken down while a game runs, so the next start has that game to resume.
		Screens.main.pause().stop().destroy();

		CMain main = Table.start();
		assertEquals(2, MyView.m_currentGame);
		assertEquals(played, Table.layout());
		// A resumed game opens no other screen.
		assertNull(Screens.nextStarted(main));

		// Once the game is over, the next start opens the game list again.
		MyView.GameOver(false);
		Screens.main.pause().stop().destroy();
		started(Table.start(), CSelectGameTabs.class);
	}

	@Test
	public void inLandscapeTheSideBarShowsOnlyOnAScreenWiderThan480() {
		// A landscape screen 470dp wide: the info bar moves to the right and the side menu bar
		// stays hidden.
		RuntimeEnvironment.setQualifiers("w470dp-h320dp");
		CMain main = Screens.startMain(400, 280);
		assertEquals(View.GONE, main.findViewById(R.id.info_bar_top).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.menu_bar_top).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.info_bar_right).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.menu_bar_side).getVisibility());

		// At 800dp wide the side menu bar shows as well.
		RuntimeEnvironment.setQualifiers("w800dp-h480dp");
		main = Screens.startMain(700, 440);
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_bar_side).getVisibility());
	}

	/** Picks an item of the options menu itself. */
	private static void option(CMain main, int id) {
		// A RoboMenu stands in for the menu the system would build; onCreateOptionsMenu fills it,
		// and items are then looked up by the string resource ids that serve as their ids.
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onOptionsItemSelected(menu.findItem(id));
		Screens.idle();
	}

	@Test
	public void withTheMenuBarHiddenTheOptionsMenuUndoesHintsDealsAndSelects() {
		CMain main = Table.start();
		click(main, R.id.button_menu_bar_hide);
		Table.deal(2, 5);
		String dealt = Table.layout();
		assertTrue(anyCardMarkedPlayable());
		option(main, R.string.menu_hint);
		assertFalse(anyCardMarkedPlayable());
		Table.tap(0);
		option(main, R.string.menu_undo);
		assertEquals(dealt, Table.layout());
		option(main, R.string.menu_new_game);
		assertEquals(2, MyView.m_currentGame);
		assertNotEquals(dealt, Table.layout());
		option(main, R.string.menu_select);
		assertEquals(MyView.NO_GAME, MyView.m_currentGame);
		started(main, CSelectGameTabs.class);
	}

	@Test
	public void aHiddenMenuBarStaysHiddenUntilShown() {
		CMain main = Screens.startMain(320, 455);
		// Hiding the bar shows the button that brings it back, and the hidden state lasts through
		// a restart of the activity.
		click(main, R.id.button_menu_bar_hide);
		assertEquals(View.GONE, main.findViewById(R.id.menu_bar_top).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.button_menu_bar_show).getVisibility());

		Screens.main.pause().stop().destroy();
		main = Screens.startMain(320, 455);
		assertEquals(View.GONE, main.findViewById(R.id.menu_bar_top).getVisibility());
		click(main, R.id.button_menu_bar_show);
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_bar_top).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.button_menu_bar_show).getVisibility());
	}

	@Test
	public void soundsPlayOnceLoadedAndNotWithTheVolumeOff() throws Exception {
		Screens.startMain(320, 455);
		// mSoundPool is private, so reflection reads it to reach its shadow, which records what
		// was played.
		Field field = CSound.class.getDeclaredField("mSoundPool");
		field.setAccessible(true);
		ShadowSoundPool pool = shadowOf((SoundPool)field.get(MyView.m_psSound));

		// Right after start nothing plays; once the looper has run for a second the same call
		// plays the sound.
		MyView.m_psSound.PlaySound(CSound.sWrongMove);
		assertFalse(pool.wasResourcePlayed(R.raw.sound__wrong_move));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		MyView.m_psSound.PlaySound(CSound.sWrongMove);
		assertTrue(pool.wasResourcePlayed(R.raw.sound__wrong_move));

		// With the system level off, the custom level applies, and at 0 nothing is played.
		MyView.g_pPrefs.systemPrefsSoundLevel = false;
		MyView.g_pPrefs.soundVolumePercent = 0;
		MyView.m_psSound.PlaySound(CSound.sDeal);
		assertFalse(pool.wasResourcePlayed(R.raw.sound__deal));
		// a custom level of 20 % plays at a fifth of full volume
		MyView.g_pPrefs.soundVolumePercent = 20;
		MyView.m_psSound.PlaySound(CSound.sDeal);
		assertEquals(0.2f, pool.getResourcePlaybacks(R.raw.sound__deal).get(0).leftVolume, 0.01f);
	}

	@Test
	public void aDragTheSystemCancelsPutsTheCardsBack() {
		Table.start();
		Table.deal(2, 5);
		String dealt = Table.layout();
		// Screen position of the top card of column 12, the last tableau column.
		int[] a = Table.at(12, Table.col(12).GetCardsNo() - 1);
		CMain.myView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
		CMain.myView.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, a[0] - 60, a[1] - 60, 0));
		// Moved 60 pixels up and left, then cancelled instead of released.
		CMain.myView.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_CANCEL, a[0] - 60, a[1] - 60, 0));
		assertEquals(dealt, Table.layout());
	}

	@Test
	public void saveSlotsKeepTheirGamesAndFlags() {
		CMain.ms_context = RuntimeEnvironment.getApplication();
		CSaveLoadGame slots = new CSaveLoadGame();
		SGameSave game = new SGameSave();
		game.gameSave.seedValue = 9;

		// Slot index 2 is named "Save Game Slot 3", so names count from one.
		assertTrue(slots.SaveGame(game, 2, false));
		assertTrue(slots.CheckIfSlotIsUsed(2));
		assertEquals("Save Game Slot 3", slots.GetSlotName(2).toString());
		assertEquals(EMPTY_SLOT, slots.GetSlotName(3).toString());
		assertEquals(" --- ", slots.GetSlotName(CSaveLoadGame.RESTART_SAVE_GAME_INDEX).toString());
		game.gameSave.seedValue = 10;
		// Without overwrite, saving into a used slot is refused and the old game stays; with
		// overwrite it replaces it.
		assertFalse(slots.SaveGame(game, 2, false));
		assertEquals(9, slots.ReadGame(2).gameSave.seedValue);
		assertTrue(slots.SaveGame(game, 2, true));
		assertEquals(10, slots.ReadGame(2).gameSave.seedValue);
		// ALL_SAVE_SLOTS is refused as a save target.
		assertFalse(slots.SaveGame(game, CSaveLoadGame.ALL_SAVE_SLOTS, true));
		// Clearing the used flag is enough to make the slot read as empty again.
		slots.SetFlagSlotIsUsed(2, false);
		assertEquals(EMPTY_SLOT, slots.GetSlotName(2).toString());

		// in the store under the slots, a position names the record ReadRecord reads there, also
		// after a record was deleted
		CDatabase store = new CDatabase();
		store.Open("Database_Store", 1, true);
		for (int i = 0; i < 3; i++)
			store.AddRecord(i);
		assertTrue(store.DeleteRecord(0));
		assertTrue(store.UpdateRecord(0, 5));
		assertTrue(store.DeleteRecord(1));
		assertEquals(1, store.GetRecordsNo());
		assertEquals(5, store.ReadRecord(0));
	}
}
