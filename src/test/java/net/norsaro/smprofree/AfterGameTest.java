package net.norsaro.smprofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * After a game: the won-game dialog, the top scores and statistics screens, the preferences
 * screen, and the records they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AfterGameTest {

	/** Lets the game clock run; the deferred events due meanwhile run too. */
	private static void play(long seconds) {
		// The extra 10 ms takes the clock just past the last whole second, so an event due right
		// at that second has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds).plusMillis(10));
	}

	/** Deals Klondike and makes it one move from won, that move then made after 'seconds'. */
	private static void winKlondike(long seconds) {
		Table.deal(2, 3);
		Table.oneMoveFromWon(2, 'A', 6);
		play(seconds);
		// Cleared so that dialog() afterwards returns the dialog this winning move brings up, not
		// an older one.
		ShadowAlertDialog.reset();
		Table.drag(6, 0, 5);
		// A won game leaves no current game.
		assertEquals(MyView.NO_GAME, MyView.m_currentGame);
	}

	/** Deals Klondike and leaves it with no move after 'seconds'; the no-moves alert is up. */
	private static void noMovesKlondike(long seconds) {
		Table.deal(2, 3);
		Table.klondikeOneMoveFromNoMoves();
		play(seconds);
		// Cleared so that Table.alert() reads the alert this last move brings up.
		ShadowAlertDialog.reset();
		Table.drag(12, 0, 11);
		assertEquals(CMain.ms_context.getString(R.string.alert_title_no_legal_moves), Table.alert());
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a button of the dialog on show; its answer runs through the main looper. */
	private static void answer(int button) {
		dialog().getButton(button).performClick();
		// Idling for no time runs what the click posted without moving the game clock.
		play(0);
	}

	private static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	private static String text(Activity screen, int id) {
		return ((TextView)screen.findViewById(id)).getText().toString();
	}

	private static CheckBox box(Activity screen, int id) {
		return (CheckBox)screen.findViewById(id);
	}

	private static void pictureOf(AlertDialog dialog, String name) throws Exception {
		View root = dialog.getWindow().getDecorView();
		// The decor view may not be laid out yet and have a size of 0, and createBitmap refuses a
		// zero width or height, so each side is at least 1 px.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		Screens.write(bitmap, name);
	}

	@Test
	public void aWonGameAsksForANameAndTheTopScoresListIt() throws Exception {
		CMain main = Table.start();
		// A win after 75 s shows as "00:01:15" in the list.
		winKlondike(75);
		EditText name = (EditText)dialog().findViewById(R.id.top_scores_name);
		name.setText("Alexandra Fitzgerald");
		// cut by the program, which leaves the cursor at the end
		assertEquals("Alexandra Fitzg", name.getText().toString());
		assertEquals(15, name.getSelectionStart());
		play(0);
		pictureOf(dialog(), "won_with_score");
		answer(AlertDialog.BUTTON_POSITIVE);

		Intent intent = Screens.nextStarted(main);
		assertEquals(CTopScores.class.getName(), intent.getComponent().getClassName());
		CTopScores screen = Screens.start(CTopScores.class, intent);
		assertEquals("Alexandra Fitzg", text(screen, R.id.TextView_Score1));
		assertEquals("00:01:15", text(screen, R.id.TextView_Score1_Time));
		// The game column shows the game id, here 2 for Klondike.
		assertEquals("2", text(screen, R.id.TextView_Score1_Game));
		// An unused place shows dashes.
		assertEquals("-----", text(screen, R.id.TextView_Score2));
		Screens.picture(screen, "top_scores");

		// Reset asks first; then the lists are empty again
		click(screen, R.id.Button_Score_Reset);
		// Nothing is cleared until the question is answered.
		assertEquals("Alexandra Fitzg", text(screen, R.id.TextView_Score1));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("-----", text(screen, R.id.TextView_Score1));
		assertEquals("-- : -- : --", text(screen, R.id.TextView_Score1_Time));

		// a time that makes neither list gets the plain won dialog
		for (int s = 1; s <= 5; s++)
			CTopScores.SaveScore(2, s, "Fast");
		// Five scores of 1 to 5 s fill both the Klondike list and the general list, and 10 s is
		// slower than all of them.
		winKlondike(10);
		assertNull(dialog().findViewById(R.id.top_scores_name));
		assertEquals("You won the game\n\nGame:\nKlondike\n\nTime: 00:00:10\n", shadowOf(dialog()).getMessage().toString());
	}

	/**
	 * Worked totals: the five losses take 40 + 20 + 30 + 5 + 15 = 110 s and the win 10 s, 120 s in
	 * all, so the average over 6 games is 20 s.
	 */
	@Test
	@Config(qualifiers = "h640dp")
	public void theStatisticsCountWinsAndEveryWayOfLeavingAGame() throws Exception {
		CMain main = Table.start();
		Table.deal(2, 3);
		play(40);
		MyView.OnButtonSelectGame();	// lost, 40 s
		Table.deal(2, 3);
		play(20);
		click(main, R.id.image_button__info_bar_right__new);	// New button: lost, 20 s
		Table.deal(2, 3);
		play(20);
		// Saving does not end the game. Loading the slot over it does, and it counts the 20 + 10 s
		// played.
		MyView.OnSelectedSaveLoadGameSlot(0, false);
		play(10);
		MyView.OnSelectedSaveLoadGameSlot(0, true);	// lost, 30 s
		noMovesKlondike(5);
		answer(AlertDialog.BUTTON_NEUTRAL);	// New: lost, 5 s
		// New on the no-moves alert deals again, so a game is still running.
		assertNotEquals(MyView.NO_GAME, MyView.m_currentGame);
		noMovesKlondike(15);
		answer(AlertDialog.BUTTON_NEGATIVE);	// Select: lost, 15 s
		// Select leaves no game running.
		assertEquals(MyView.NO_GAME, MyView.m_currentGame);
		winKlondike(10);
		answer(AlertDialog.BUTTON_NEGATIVE);

		CStatistics screen = Screens.start(CStatistics.class, new Intent(main, CStatistics.class));
		assertEquals("6", text(screen, R.id.TextView_Stats_Games_Played));
		assertEquals("1", text(screen, R.id.TextView_Stats_Games_Won));
		assertEquals("5", text(screen, R.id.TextView_Stats_Games_Lost));
		// 1 won of 6 is 16.67 %, shown cut to 16, and the losses take the other 84.
		assertEquals("16% / 84%", text(screen, R.id.TextView_Stats_Games_Won_Lost));
		assertEquals("00:02:00", text(screen, R.id.TextView_Stats_Total_Time));
		assertEquals("00:00:20", text(screen, R.id.TextView_Stats_Average_Game_Time));
		assertEquals("00:00:10", text(screen, R.id.TextView_Stats_Shortest_Win));
		assertEquals("00:00:40", text(screen, R.id.TextView_Stats_Longest_Game));
		assertEquals("1 wins", text(screen, R.id.TextView_Stats_Streaks_Current));
		assertEquals("1", text(screen, R.id.TextView_Stats_Streaks_Wins));
		assertEquals("5", text(screen, R.id.TextView_Stats_Streaks_Losses));
		Screens.picture(screen, "statistics");

		click(screen, R.id.Button_Stats_Reset);
		// The figures stay until the reset is confirmed.
		assertEquals("6", text(screen, R.id.TextView_Stats_Games_Played));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("0", text(screen, R.id.TextView_Stats_Games_Played));
		assertEquals("- / -", text(screen, R.id.TextView_Stats_Games_Won_Lost));
		assertEquals("00:00:00", text(screen, R.id.TextView_Stats_Total_Time));
		assertEquals("-", text(screen, R.id.TextView_Stats_Streaks_Current));
	}

	/**
	 * Robolectric's own TabActivity shadow hands out a TabHost outside the window, so PrefsTabs
	 * would inflate its tabs where findViewById can't see them; this one lets TabActivity put its
	 * TabHost into the window as Android does.
	 */
	@Implements(TabActivity.class)
	public static class TabActivityAsAndroid extends ShadowActivityGroup {}

	/**
	 * Pictures one tab: the shadowed TabHost shows both, so the other is hidden meanwhile, and the
	 * check boxes are drawn in their state, not in the first frame of their change's animation.
	 */
	private static void tabPicture(Activity screen, int tab, int other, String name) throws Exception {
		screen.findViewById(other).setVisibility(View.GONE);
		screen.findViewById(tab).setVisibility(View.VISIBLE);
		screen.getWindow().getDecorView().jumpDrawablesToCurrentState();
		Screens.picture(screen, name);
		screen.findViewById(other).setVisibility(View.VISIBLE);
	}

	/** How many cards on the table carry the playable mark. */
	private static int playableMarks() {
		int n = 0;
		for (int i = 0; i < MyView.m_psGameInfo.columnsNo; i++)
			for (int k = 0; k < Table.col(i).GetCardsNo(); k++)
				n += Table.col(i).m_pCards[k].m_flags.invertHint ? 1 : 0;
		return n;
	}

	@Test
	@Config(shadows = TabActivityAsAndroid.class)
	public void preferencesLastOnlyAfterOkAndResetTheirTab() throws Exception {
		CMain main = Table.start();
		// FreeCell has 16 columns; each one's x is kept to check the mirroring later.
		Table.deal(1, 1);
		int[] x = new int[16];
		for (int i = 0; i < 16; i++)
			x[i] = Table.col(i).m_pSColumn.posx;
		int marked = playableMarks();
		assertTrue(marked > 0);

		// Cancel drops the changes
		PrefsTabs prefs = Screens.start(PrefsTabs.class, new Intent(main, PrefsTabs.class));
		click(prefs, R.id.general_checkbox_left_handed);
		click(prefs, R.id.marks_checkbox_playable);
		click(prefs, R.id.general_button_cancel);
		assertTrue(prefs.isFinishing());
		assertFalse(CPreferences.LoadPreferences().leftHanded);
		assertTrue(CPreferences.LoadPreferences().showPossibleMoves);
		// Column 7 has not moved, because left-handed was never saved.
		assertEquals(x[7], Table.col(7).m_pSColumn.posx);
		assertEquals(marked, playableMarks());

		prefs = Screens.start(PrefsTabs.class, new Intent(main, PrefsTabs.class));
		assertTrue(box(prefs, R.id.general_checkbox_loadAutosaveOnStartup).isChecked());
		click(prefs, R.id.general_button_help);
		assertEquals(main.getString(R.string.preferences_help_general), shadowOf(dialog()).getMessage().toString());
		click(prefs, R.id.marks_button_help);
		assertEquals(main.getString(R.string.preferences_help_marks), shadowOf(dialog()).getMessage().toString());

		// Reset This Page asks, then restores the defaults of its tab only
		click(prefs, R.id.general_checkbox_loadAutosaveOnStartup);
		click(prefs, R.id.general_checkbox_auto_foundations);
		click(prefs, R.id.marks_checkbox_target);
		click(prefs, R.id.general_button_reset);
		// The reset dialog confirms with its neutral button.
		answer(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(box(prefs, R.id.general_checkbox_loadAutosaveOnStartup).isChecked());
		assertTrue(box(prefs, R.id.general_checkbox_auto_foundations).isChecked());
		// The general tab's reset leaves the marks tab alone.
		assertFalse(box(prefs, R.id.marks_checkbox_target).isChecked());
		click(prefs, R.id.marks_button_reset);
		answer(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(box(prefs, R.id.marks_checkbox_target).isChecked());

		// the custom volume is open while the system sound level is off
		SeekBar volume = (SeekBar)prefs.findViewById(R.id.general_seekbar_sound_volume_percent);
		View label = prefs.findViewById(R.id.TextView_CustomSoundLevel_Label);
		// The system sound level is on by default, so the custom volume and its label start
		// disabled.
		assertFalse(volume.isEnabled() || label.isEnabled());
		click(prefs, R.id.general_checkbox_sound_level_system_prefs);
		assertTrue(volume.isEnabled() && label.isEnabled());
		assertEquals(50, volume.getProgress());
		volume.setProgress(80);
		click(prefs, R.id.general_checkbox_left_handed);
		click(prefs, R.id.marks_checkbox_playable);
		// Auto-hide depends on the playable mark and is disabled while that mark is off.
		assertFalse(box(prefs, R.id.marks_checkbox_auto_hide_playable).isEnabled());
		tabPicture(prefs, R.id.ScrollView_General, R.id.ScrollView_Marks, "preferences_general");
		// at 320 px the buttons' words read whole
		for (int id : new int[] {R.id.general_button_help, R.id.general_button_reset, R.id.general_button_cancel, R.id.general_button_ok})
			assertEquals(1, ((TextView)prefs.findViewById(id)).getLineCount());
		tabPicture(prefs, R.id.ScrollView_Marks, R.id.ScrollView_General, "preferences_marks");
		// OK on the marks tab saves the changes of the general tab too.
		click(prefs, R.id.marks_button_ok);

		CPreferences saved = CPreferences.LoadPreferences();
		assertTrue(saved.leftHanded && !saved.showPossibleMoves && !saved.systemPrefsSoundLevel);
		assertEquals(80, saved.soundVolumePercent);
		// Left-handed mirrors each column: a column at x moves to rightBorder - x - card width.
		for (int i = 0; i < 16; i++)
			assertEquals(MyView.g_pDevInfo.rightBorder - x[i] - CCard.Width(), Table.col(i).m_pSColumn.posx);
		assertEquals(0, playableMarks());
		Screens.write(MyView.ms_gameOffscr, "left_handed");
	}

	@Test
	public void theScoreListsKeepTheFiveBestTimesInOrder() {
		STopScores_General list = new STopScores_General();
		list.ResetGeneral();
		long[] times = {50, 30, 70, 30, 90, 10};
		for (int i = 0; i < times.length; i++)
			assertTrue(list.AddScoreGeneral(times[i], "n" + i, i));
		// an equal time goes before the older one, and the sixth best drops out
		assertEquals("[10, 30, 30, 50, 70]", java.util.Arrays.toString(list.times));
		assertEquals("[n5, n3, n1, n0, n2]", java.util.Arrays.toString(list.names));
		assertEquals("[5, 3, 1, 0, 2]", java.util.Arrays.toString(list.gameIDs));
		// A time equal to the slowest kept one, 70, still gets in; 71 does not.
		assertTrue(list.CheckForAddScore(70));
		assertFalse(list.CheckForAddScore(71));
		// A refused score leaves the list as it was.
		assertFalse(list.AddScoreGeneral(71, "late", 9));
	}

	@Test
	public void eachGameKeepsItsOwnScoresAndStatistics() {
		Table.start();
		// game 1 fills the general list; a slower game 3 still has room in its own list
		for (int s = 1; s <= 5; s++)
			CTopScores.SaveScore(1, s, "One");
		// The five scores fill game 1's list and the general list with 1 to 5 s; 6 s is slower
		// than all of them.
		assertFalse(CTopScores.CheckForAddScore(1, 6));
		assertTrue(CTopScores.CheckForAddScore(3, 6));
		CTopScores.SaveScore(3, 6, "Three");
		assertEquals("Three", MyView.m_pScores.ReadGameScores(3).names[0]);
		assertEquals(CTopScores.UNUSED_SCORE_SLOT, MyView.m_pScores.ReadGameScores(3).times[1]);
		assertEquals(5, MyView.m_pScores.ReadGameScores(1).times[4]);
		// Game 3's 6 s went only into its own list, and the general list still ends at 5 s.
		assertEquals(5, MyView.m_pScores.ReadGeneralScores().times[4]);
		assertNull(MyView.m_pScores.ReadGameScores(0));

		// streaks restart on the other result and keep their best
		for (String r : new String[] {"W1", "W1", "L3", "W1", "L1", "L1"}) {
			if (r.charAt(0) == 'W')
				MyView.SetStatisticsOnWonGame(r.charAt(1) - '0');
			else
				MyView.SetStatisticsOnLostGame(r.charAt(1) - '0');
		}
		SStatistics all = MyView.m_pStatistics.ReadGeneralStatistics(), one = MyView.m_pStatistics.ReadGameStatistics(1);
		SStatistics three = MyView.m_pStatistics.ReadGameStatistics(3);
		assertEquals("3 3 2 2 2 false", all.gamesWon + " " + all.gamesLost + " " + all.streakWins + " " + all.streakLosses + " " + all.currentStreak + " " + all.currentStreakIsWins);
		assertEquals("3 2 3 2 2 false", one.gamesWon + " " + one.gamesLost + " " + one.streakWins + " " + one.streakLosses + " " + one.currentStreak + " " + one.currentStreakIsWins);
		assertEquals("0 1", three.gamesWon + " " + three.gamesLost);
		assertNull(MyView.m_pStatistics.ReadGameStatistics(0));
	}

	@Test
	public void preferencesStartWithTheDefaultsAndKeepWhatWasSaved() {
		// No activity is started here, so the context is set by hand before the preferences are
		// read.
		CMain.ms_context = org.robolectric.RuntimeEnvironment.getApplication();
		CPreferences.InitPreferencesOnAppStart();
		CPreferences prefs = CPreferences.LoadPreferences();
		assertEquals("Klondike", prefs.lastSelectedGameName[0]);
		assertTrue(prefs.systemPrefsSoundLevel && prefs.showPossibleMoves && prefs.loadAutosaveOnStartup && !prefs.leftHanded);
		assertEquals(50, prefs.soundVolumePercent);
		prefs.leftHanded = true;
		CPreferences.SavePreferences(prefs);
		// the next start keeps them
		CPreferences.InitPreferencesOnAppStart();
		assertTrue(CPreferences.LoadPreferences().leftHanded);
	}
}
