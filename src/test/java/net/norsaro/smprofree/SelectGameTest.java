package net.norsaro.smprofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Choosing a game as a new user does, from the start of the program: the game list's tabs, the
 * search and the letter index, the filter tab, the selected-game screen with its preview, seed and
 * flags, and the Rules screen. The tab host runs no tab's activity here, so each tab's activity is
 * started with the Intent the tab host builds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectGameTest {
	private CMain main;
	/** The Intent of the selected-game screen the list started last. */
	private Intent picked;

	@Before
	public void start() {
		// The cached list outlives a test (static); a new program reads it from its database.
		CSelectGame_List.msAllEntries = null;
		main = Table.start();
	}

	/**
	 * The list activity of a tab, started with the Intent the tab host holds for it, its name a
	 * String of its own as after the Intent went through a Parcel.
	 */
	private ActivityController<CSelectGame_List> tab(String name) {
		// A separate String object with the same text as the constant, so a comparison by identity
		// would not find the tab.
		Intent intent = new Intent(main, CSelectGame_List.class).putExtra("tab_id", new String(name));
		ActivityController<CSelectGame_List> list = Robolectric.buildActivity(CSelectGame_List.class, intent).setup();
		// Lets the list finish the loading it posted.
		Screens.idle();
		return list;
	}

	/** The rows the list shows, as "name: properties" lines. */
	private static String rows(Activity list) {
		Screens.idle();
		ListView view = (ListView)list.findViewById(R.id.list_select_game);
		String rows = "";
		for (int i = 0; i < view.getChildCount(); i++)
			rows += ((TextView)view.getChildAt(i).findViewById(R.id.game_name)).getText() + ": "
				+ ((TextView)view.getChildAt(i).findViewById(R.id.game_properties)).getText() + "\n";
		return rows;
	}

	/** The names of the games the list shows. */
	private static String names(Activity list) {
		// For example, "1   Canfield: more luck;  hard\n" becomes "Canfield ".
		return rows(list).replaceAll("\\d+ +([^:]+):[^\n]*\n", "$1 ").trim();
	}

	/** The name of the row the list highlights, or "". */
	private static String highlighted(Activity list) {
		ListView view = (ListView)list.findViewById(R.id.list_select_game);
		for (int i = 0; i < view.getChildCount(); i++)
			if (((ColorDrawable)view.getChildAt(i).getBackground()).getColor() == Color.rgb(45, 0, 207))
				return ((TextView)view.getChildAt(i).findViewById(R.id.game_name)).getText().toString();
		return "";
	}

	/** Taps row 'position' of the list and starts the selected-game screen it asks for. */
	private CSelectedGame pick(CSelectGame_List list, int position) {
		// The tap only records the intent the list starts; the screen is built from it below.
		shadowOf((ListView)list.findViewById(R.id.list_select_game)).performItemClick(position);
		// Kept so that playAndReturn can hand the result back under this same request.
		picked = Screens.nextStarted(list);
		CSelectedGame screen = Screens.start(CSelectedGame.class, picked);
		Screens.idle();
		return screen;
	}

	private static String text(Activity activity, int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	/** Creates and sizes the preview's surface as Android does, and returns what it drew. */
	private static Bitmap preview() throws Exception {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(CSelectedGame.mView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		holder.emitSurfaceChanged(PixelFormat.RGB_565, CSelectedGame.mView.getWidth(), CSelectedGame.mView.getHeight());
		// msGameOffscr is a private static of CSelectGameView; renaming it breaks this reflection.
		Field offscreen = CSelectGameView.class.getDeclaredField("msGameOffscr");
		offscreen.setAccessible(true);
		return (Bitmap)offscreen.get(null);
	}

	/** A picture of the selected-game screen with the preview in its place. */
	private static void picture(CSelectedGame screen, Bitmap preview, String name) throws Exception {
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		int[] at = new int[2];
		CSelectedGame.mView.getLocationInWindow(at);
		canvas.drawBitmap(preview, at[0], at[1], null);
		Screens.write(bitmap, name);
	}

	/** Types a seed and returns the field's text. */
	private static String seed(CSelectedGame screen, String typed) {
		EditText field = (EditText)screen.findViewById(R.id.editText_SelectedGame_GameID);
		field.setText(typed);
		return field.getText().toString();
	}

	/** The game list comes in front of the main screen, which stops and loses its surface. */
	private static void leaveMain() {
		// Pause comes before stop, the order Android uses.
		Screens.main.pause().stop();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(CMain.myView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceDestroyed(holder);
	}

	/** Plays from the selected-game screen: the list deals and closes, and the main screen returns. */
	private void playAndReturn(ActivityController<CSelectGame_List> list, CSelectedGame screen) {
		// Delivered to the list as the answer to the request 'picked'.
		shadowOf(list.get()).receiveResult(picked, Activity.RESULT_OK, play(screen));
		assertTrue(list.get().isFinishing());
		Screens.main.restart().resume();
		// Recreates the surface that leaveMain destroyed.
		Screens.sizeSurface(320, 455);
	}

	/** Taps Play and returns the seed the screen hands back. */
	private static Intent play(CSelectedGame screen) {
		screen.findViewById(R.id.button_SelectedGame_Play).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		return shadowOf(screen).getResultIntent();
	}

	@Test
	public void theGamesTabSearchesIndexesAndOpensOnTheTabUsedLast() throws Exception {
		// the first start opens the game list on the Games tab
		Intent tabsIntent = Screens.nextStarted(main);
		CSelectGameTabs tabs = Screens.start(CSelectGameTabs.class, tabsIntent);
		TabHost host = (TabHost)tabs.findViewById(android.R.id.tabhost);
		assertEquals(CSelectGameTabs.TAB_NAME_SELECT_GAME_GAMES, shadowOf(host).getCurrentTabSpec().getTag());
		// The tab host starts no tab activity here, so the Games tab's list is started from its
		// intent.
		CSelectGame_List list = Screens.start(CSelectGame_List.class, shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent());
		Screens.picture(list, "games_tab");
		assertEquals("1   Canfield: more luck;  hard;  one deck;  3 min\n"
			+ "2   FreeCell: all skill;  very easy;  one deck;  10 min\n"
			+ "3   Klondike: luck and skill;  even win/loss;  one deck;  5 min\n"
			+ "4   Spider: mostly skill;  very hard;  two decks;  30 min\n", rows(list));

		// the search keeps the games whose names start with the text, in any case
		EditText search = (EditText)list.findViewById(R.id.editText_SelectGame_Search);
		// "s" keeps only Spider; "i" below keeps nothing, although Canfield, Klondike and Spider
		// contain it, so only the start of a name counts.
		search.setText("s");
		assertEquals("Spider", names(list));
		search.setText("i");
		assertEquals("", names(list));
		list.findViewById(R.id.button_SelectGame_Clear).performClick();
		assertEquals("Canfield FreeCell Klondike Spider", names(list));

		// Index, then F
		list.findViewById(R.id.button_SelectGame_Index).performClick();
		Intent indexIntent = Screens.nextStarted(list);
		CSelectGameIndex index = Screens.start(CSelectGameIndex.class, indexIntent);
		Screens.picture(index, "index");
		index.findViewById(R.id.button_SelectedGame_Index_F).performClick();
		assertTrue(index.isFinishing());
		// The index's result is handed to the list as Android would do it.
		shadowOf(list).receiveResult(indexIntent, shadowOf(index).getResultCode(), shadowOf(index).getResultIntent());
		assertEquals("FreeCell", names(list));

		// the list tab chosen last is shown first next time; the Filter tab is not remembered
		host.setCurrentTabByTag(CSelectGameTabs.TAB_NAME_SELECT_GAME_HIDDEN);
		host.setCurrentTabByTag(CSelectGameTabs.TAB_NAME_SELECT_GAME_FILTER);
		tabs = Screens.start(CSelectGameTabs.class, tabsIntent);
		assertEquals(CSelectGameTabs.TAB_NAME_SELECT_GAME_HIDDEN, shadowOf((TabHost)tabs.findViewById(android.R.id.tabhost)).getCurrentTabSpec().getTag());
	}

	@Test
	public void aPickedGameShowsItsPreviewAndIsDealtWithTheSeedGiven() throws Exception {
		// The main screen has to lose its surface before the list comes in front, as on a device.
		leaveMain();
		ActivityController<CSelectGame_List> games = tab(CSelectGameTabs.TAB_NAME_SELECT_GAME_GAMES);
		CSelectedGame screen = pick(games.get(), 0);
		assertEquals("Canfield", text(screen, R.id.text_SelectedGame_GameName));
		assertEquals("Skill Level:\nMore luck\n\nOdds of Winning:\nHard\n\nCompletion Time:\n3 minutes\n\n"
			+ "Deck Amount:\nOne deck\n\nCategory:\nCanfield", text(screen, R.id.text_SelectedGame_GameProperties));
		Bitmap preview = preview();
		picture(screen, preview, "selected_game");
		// at half size, 5 px in: the first tableau column's card at (61, 37), the table under it
		assertNotEquals(Color.GREEN, preview.getPixel(66, 45));
		assertEquals(Color.GREEN, preview.getPixel(66, 100));
		// A positive seed with no leading zero is offered.
		assertTrue(text(screen, R.id.editText_SelectedGame_GameID).matches("[1-9][0-9]*"));

		// Rules opens the Rules screen of this game
		screen.findViewById(R.id.button_SelectedGame_Rules).performClick();
		// The Rules intent is recorded on the main activity, not on the selected-game screen.
		Intent rules = Screens.nextStarted(main);
		assertEquals(CRules.class.getName(), rules.getComponent().getClassName());
		// Game id 0 is Canfield, the row picked.
		assertEquals(0, rules.getIntExtra("game_id", -1));

		// the seed is cut to ten digits and kept within 32 bits; empty or zero plays seed 1
		assertEquals("1234567890", seed(screen, "123456789012"));
		// 2147483647 is 2^31 - 1, the largest int.
		assertEquals("2147483647", seed(screen, "99999999999"));
		seed(screen, "");
		assertEquals(1, play(screen).getIntExtra("game_seed", -1));
		seed(screen, "0");
		assertEquals(1, play(screen).getIntExtra("game_seed", -1));

		// Play with seed 7 and Sequence on: the main screen shows the game dealt with it
		seed(screen, "7");
		((CheckBox)screen.findViewById(R.id.checkBox_SelectedGame_Sequence)).performClick();
		playAndReturn(games, screen);
		Screens.picture(main, "played");
		assertEquals("Canfield", text(main, R.id.text_info_bar_top_game_name));
		// Canfield's columns run from 0 to 10.
		assertEquals(11, MyView.m_psGameInfo.columnsNo);
		assertEquals(7, MyView.ms_gameSeed);
		// Kept to compare with a second deal of seed 7.
		String deal = Table.layout();
		// the next visit offers the next seed; seed 7 again deals the same table
		leaveMain();
		games = tab(CSelectGameTabs.TAB_NAME_SELECT_GAME_GAMES);
		screen = pick(games.get(), 0);
		assertEquals("8", text(screen, R.id.editText_SelectedGame_GameID));
		seed(screen, "7");
		playAndReturn(games, screen);
		assertEquals(deal, Table.layout());

		// with the screen wider than high, the landscape layout is used
		RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
		screen = pick(tab(CSelectGameTabs.TAB_NAME_SELECT_GAME_GAMES).get(), 0);
		assertEquals("Canfield", text(screen, R.id.L_text_SelectedGame_GameName));
		picture(screen, preview(), "selected_game_landscape");
	}

	@Test
	public void favoriteAndHiddenMoveTheGameBetweenTheTabs() throws Exception {
		ActivityController<CSelectGame_List> games = tab(CSelectGameTabs.TAB_NAME_SELECT_GAME_GAMES);
		CSelectedGame screen = pick(games.get(), 1);
		// The tick takes effect without Play.
		screen.findViewById(R.id.checkBox_SelectedGame_Favorite).performClick();
		assertEquals("FreeCell", names(tab(CSelectGameTabs.TAB_NAME_SELECT_GAME_FAVORITES).get()));
		// and after the program is started again
		start();
		CSelectGame_List favorites = tab(CSelectGameTabs.TAB_NAME_SELECT_GAME_FAVORITES).get();
		assertEquals("FreeCell", names(favorites));

		screen = pick(favorites, 0);
		CheckBox favorite = (CheckBox)screen.findViewById(R.id.checkBox_SelectedGame_Favorite);
		assertTrue(favorite.isChecked());
		screen.findViewById(R.id.checkBox_SelectedGame_Hidden).performClick();
		// Ticking Hidden clears Favorite.
		assertFalse(favorite.isChecked());
		games = tab(CSelectGameTabs.TAB_NAME_SELECT_GAME_GAMES);
		assertEquals("Canfield Klondike Spider", names(games.get()));
		assertEquals("FreeCell", names(tab(CSelectGameTabs.TAB_NAME_SELECT_GAME_HIDDEN).get()));
		assertEquals("", names(tab(CSelectGameTabs.TAB_NAME_SELECT_GAME_FAVORITES).get()));
	}

	/** Taps a box or button of the filter tab, and returns to the Games tab, which shows anew. */
	private static String tap(CSelectGame_Filter filter, int id, ActivityController<CSelectGame_List> games) {
		filter.findViewById(id).performClick();
		// The Games tab rebuilds its list, with the new filter, only when it resumes.
		games.pause().resume();
		return names(games.get());
	}

	private static boolean checked(Activity activity, int id) {
		return ((android.widget.CompoundButton)activity.findViewById(id)).isChecked();
	}

	@Test
	public void theFilterTabNarrowsTheGamesTabAndIsKept() throws Exception {
		Intent intent = new Intent(main, CSelectGame_Filter.class).putExtra("tab_id", CSelectGameTabs.TAB_NAME_SELECT_GAME_FILTER);
		CSelectGame_Filter filter = Screens.start(CSelectGame_Filter.class, intent);
		ActivityController<CSelectGame_List> games = tab(CSelectGameTabs.TAB_NAME_SELECT_GAME_GAMES);
		Screens.picture(filter, "filter_tab");
		assertEquals("Spider", tap(filter, R.id.radioButton_selectGameFilter_Spider, games));
		assertEquals("", tap(filter, R.id.button_selectGameFilter_ClearAll, games));
		assertEquals("Canfield FreeCell Klondike Spider", tap(filter, R.id.button_selectGameFilter_SelectAll, games));
		// Select All also ticks the All Games choice.
		assertTrue(checked(filter, R.id.radioButton_selectGameFilter_AllGames));
		// a difficulty or deck box cleared removes the games that have it
		assertEquals("FreeCell Klondike Spider", tap(filter, R.id.checkBox_selectGameFilter_Difficulty_Hard, games));
		// the game picked last, Klondike at the first start, stays highlighted in the shorter list
		assertEquals("3   Klondike", highlighted(games.get()));
		// With One Deck cleared, only the two-deck game is left.
		assertEquals("Spider", tap(filter, R.id.checkBox_selectGameFilter_DeckAmount_OneDeck, games));

		// the choice lasts across starts
		start();
		filter = Screens.start(CSelectGame_Filter.class, intent);
		assertFalse(checked(filter, R.id.checkBox_selectGameFilter_Difficulty_Hard));
		assertFalse(checked(filter, R.id.checkBox_selectGameFilter_DeckAmount_OneDeck));
		assertTrue(checked(filter, R.id.checkBox_selectGameFilter_DeckAmount_TwoDeck));
		assertEquals("Spider", names(tab(CSelectGameTabs.TAB_NAME_SELECT_GAME_GAMES).get()));
	}

	@Test
	public void theRulesScreenShowsEachGamesNameAndRules() throws Exception {
		String[] names = {"Canfield", "FreeCell", "Klondike", "Spider"};
		for (int id = 0; id < 4; id++) {
			main.StartRulesActivity(id);
			CRules rules = Screens.start(CRules.class, Screens.nextStarted(main));
			assertEquals(names[id], text(rules, R.id.rules_game_name));
			assertTrue(text(rules, R.id.rules_text).startsWith("Goal:"));
			if (id == 3)
				Screens.picture(rules, "rules");
		}
	}

	/** The names the Games tab shows with only the given value of each filter kind ticked (-1: all). */
	private static String listed(ActivityController<CSelectGame_List> games, int skill, int odds, int time, int deck, int categ) {
		CPreferences prefs = CPreferences.LoadPreferences();
		// Skill, odds and completion time have 7 values each, deck amount has 4; -1 ticks all of
		// them.
		for (int i = 0; i < 7; i++) {
			prefs.skills[i] = (skill < 0) || (i == skill);
			prefs.odds[i] = (odds < 0) || (i == odds);
			prefs.complete[i] = (time < 0) || (i == time);
		}
		for (int i = 0; i < 4; i++)
			prefs.deck[i] = (deck < 0) || (i == deck);
		prefs.categ = categ;
		CPreferences.SavePreferences(prefs);
		games.pause().resume();
		return names(games.get());
	}

	// FilterFit: a game shows when each of its values is ticked and it falls in the category
	@Test
	public void eachFilterValuePicksTheGamesThatHaveIt() {
		ActivityController<CSelectGame_List> games = tab(CSelectGameTabs.TAB_NAME_SELECT_GAME_GAMES);
		String[] names = {"Canfield", "FreeCell", "Klondike", "Spider"};
		int[] family = {6, 8, 9, 12};	// the category values of Canfield, FreeCell, Klondike, Spider
		for (int id = 0; id < 4; id++) {
			// The list loaded above fills msAllEntries, in game-id order.
			SFilters f = CSelectGame_List.msAllEntries.get(id).mFilters;
			assertEquals(names[id], listed(games, f.skillLevel, -1, -1, -1, 0));
			assertEquals(names[id], listed(games, -1, f.oddsOfWinning, -1, -1, 0));
			assertEquals(names[id], listed(games, -1, -1, f.completionTime, -1, 0));
			assertEquals(names[id], listed(games, -1, -1, -1, -1, family[id]));
		}
		assertEquals("FreeCell Klondike Spider", listed(games, -1, -1, -1, -1, 2));	// popular
		assertEquals("FreeCell Klondike", listed(games, -1, -1, -1, -1, 3));	// simple
		assertEquals("FreeCell", listed(games, -1, -1, -1, -1, 5));	// all cards dealt face up
		// Makes Klondike (id 2) a favourite that is not hidden.
		CSelectGame_List.UpdateEntryFlagFavoriteAndHidden((short)2, true, false);
		assertEquals("Klondike", listed(games, -1, -1, -1, -1, 1));	// favourites
	}
}
