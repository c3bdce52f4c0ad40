package net.norsaro.smprofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import net.norsaro.common_defines.Misc;

/**
 * The launcher: sets up preferences and databases, shows the main screen (MyView with its info and
 * menu bars) and reaches every game action from the bars and the options menu.
 */
public class CMain extends Activity {
	public static final boolean dd = false;
	public static final boolean __debug_generate_game_for_win = false;
	public static final int CATEGORY = 100;
	public static final String DEFAULT_SELECTED_GAME = "Klondike";

	public static Context ms_context;
	public static MyView myView;
	public static boolean gInitialStart;
	public static boolean gTempDisableRedrawOnResume;

	// This program's entry in the product info of the online version check.
	private static final int PRODUCT_ID = 1;
	private static final String PRODUCT_PLATFORM = "Android";

	public EventHandler mEventHandler = new EventHandler();

	private static final String[] SKILL_LEVELS = {"All skill", "Mostly skill", "More skill", "Luck and skill", "More luck", "Mostly luck", "All luck"};
	private static final String[] ODDS_OF_WINNING = {"Extremely easy", "Very easy", "Easy", "Even win/loss", "Hard", "Very hard", "Extremely hard"};
	// Completion times in the filter's index order: 0 is 30 minutes and 6 is 2 minutes.
	private static final int[] COMPLETION_MINUTES = {30, 20, 15, 10, 5, 3, 2};
	private static final String[] DECK_AMOUNTS = {"One deck", "Two decks", "Three decks", "Four decks"};
	private static final String[] CATEGORY_NAMES = {"Canfield", "Forty Thieves", "FreeCell", "Klondike", "Pairing", "Pyramid", "Spider", "Yukon"};

	/**
	 * Runs the game's deferred events on the main thread: 0 sets up the resized surface, 1 to 3
	 * answer the no-moves alert with New, Undo and Select.
	 */
	public class EventHandler extends Handler {
		EventHandler() {
			super(Looper.getMainLooper());
		}

		public void SendEmptyEvent(int what, long delayMillis) {
			sendEmptyMessageDelayed(what, delayMillis);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: myView.surfaceChanged2(); break;
				case 1: MyView.FrmAlertResult_AskOnNoMovesAlert(MyView.AskOnNoMovesNew); break;
				case 2: MyView.FrmAlertResult_AskOnNoMovesAlert(MyView.AskOnNoMovesUndo); break;
				case 3: MyView.FrmAlertResult_AskOnNoMovesAlert(MyView.AskOnNoMovesSelect); break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ms_context = this;
		MyView.g_game = this;
		gInitialStart = true;
		// MyView's constructor reads the preferences, so they exist before the layout is inflated.
		CPreferences.InitPreferencesOnAppStart();
		CGamesDatabase.CreateDatabasesIfMissing();
		setContentView(R.layout.main);
		myView = (MyView)findViewById(R.id.myView);

		SetOnClick(R.id.image_button__info_bar_right__prefs, R.id.image_button__info_bar_side__prefs, new View.OnClickListener() {
			public void onClick(View v) { startActivity(new Intent(CMain.this, PrefsTabs.class)); }
		});
		SetOnClick(R.id.image_button__info_bar_right__rules, R.id.image_button__info_bar_side__rules, new View.OnClickListener() {
			public void onClick(View v) { OnRules(); }
		});
		SetOnClick(R.id.image_button__info_bar_right__select, R.id.image_button__info_bar_side__select, new View.OnClickListener() {
			public void onClick(View v) { MyView.OnButtonSelectGame(); }
		});
		SetOnClick(R.id.image_button__info_bar_right__new, 0, new View.OnClickListener() {
			public void onClick(View v) { OnNewGame(); }
		});
		SetOnClick(R.id.image_button__info_bar_right__hint, R.id.image_button__info_bar_side__hint, new View.OnClickListener() {
			public void onClick(View v) { MyView.OnButtonHint(); }
		});
		SetOnClick(R.id.image_button__info_bar_right__undo, R.id.image_button__info_bar_side__undo, new View.OnClickListener() {
			public void onClick(View v) { MyView.OnButtonUndo(); }
		});
		SetOnClick(R.id.button_menu_bar_show, R.id.button_menu_bar_hide, new View.OnClickListener() {
			public void onClick(View v) { OnShowHideMenuBar(); }
		});
		UpdateShowHideButtons();
		OnlineVersionCheck();
	}

	/**
	 * When the preference allows it and a check is due, reads the product info online, with a time
	 * limit, and shows the message of a newer version of this program; a failed or late answer
	 * shows nothing. The next check is due CMiscPrefsOnDB's period later.
	 */
	private void OnlineVersionCheck() {
		if (!MyView.g_pPrefs.checkForNewVersionOnline || !MyView.m_psMiscPrefsOnDB.OnlineVersionCheck_IsTimeToCheck() || !Misc.CheckForNetConnected(this))
			return;
		ParsedXMLDataSet_ProductInfo productInfo = new ParsingXML_ProductInfo().Parse(6000);
		if (productInfo != null) {
			Point version = MyView.GetGameVersion();
			for (int a = 0; a < productInfo.mProducts.GetEntriesNo(); a++) {
				CProduct product = productInfo.mProducts.GetEntry(a);
				if (product.CheckForCorrectData() && (product.ID == PRODUCT_ID) && product.platform.OS.equals(PRODUCT_PLATFORM)
						&& (Misc.TwoIntsToDouble(product.latest_version.major, product.latest_version.minor) > Misc.TwoIntsToDouble(version.x, version.y))) {
					View view = LayoutInflater.from(this).inflate(R.layout.check_new_ver_online, null);
					((TextView)view.findViewById(R.id.TextView_NewVer_Label)).setText(product.message_on_new_version);
					new AlertDialog.Builder(this).setTitle("New version").setView(view).setNegativeButton("Close", null).show();
				}
			}
		}
		MyView.m_psMiscPrefsOnDB.OnlineVersionCheck_SetNextCheckDate(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (gTempDisableRedrawOnResume)
			gTempDisableRedrawOnResume = false;
		else
			MyView.RedrawGame();
	}

	@Override
	protected void onDestroy() {
		MyView.OnAppDestroy();
		super.onDestroy();
	}

	private void SetOnClick(int viewID1, int viewID2, View.OnClickListener listener) {
		findViewById(viewID1).setOnClickListener(listener);
		if (viewID2 != 0)
			findViewById(viewID2).setOnClickListener(listener);
	}

	private void OnRules() {
		if (MyView.HasActiveGame())
			StartRulesActivity(MyView.m_currentGame);
	}

	private void OnNewGame() {
		// A new game continues the game being played, which counts as lost, or the one just won;
		// with neither, the player chooses one.
		if (MyView.HasActiveGame() || (MyView.gLastWonGameWithoutSave != MyView.NO_GAME))
			MyView.FrmAlertResult_AskOnNoMovesAlert(MyView.AskOnNoMovesNew);
		else
			ShowGamesList();
	}

	private void OnShowHideMenuBar() {
		MyView.g_pPrefs = CPreferences.LoadPreferences();
		MyView.g_pPrefs.showMenuBar = !MyView.g_pPrefs.showMenuBar;
		CPreferences.SavePreferences(MyView.g_pPrefs);
		UpdateShowHideButtons();
		myView.UpdateInfoAndMenuBarsVisibility(MyView.g_pDevInfo.rightBorder, MyView.g_pDevInfo.bottomBorder, true);
	}

	private void UpdateShowHideButtons() {
		boolean showMenuBar = CPreferences.LoadPreferences().showMenuBar;
		findViewById(R.id.button_menu_bar_show).setVisibility(showMenuBar ? View.GONE : View.VISIBLE);
		findViewById(R.id.button_menu_bar_hide).setVisibility(showMenuBar ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Undo, Hint, New and Select run what their bar buttons run, for when no bar shows them.
		menu.add(0, R.string.menu_undo, 0, R.string.menu_undo);
		menu.add(0, R.string.menu_hint, 0, R.string.menu_hint);
		menu.add(0, R.string.menu_new_game, 0, R.string.menu_new_game);
		menu.add(0, R.string.menu_select, 0, R.string.menu_select);
		menu.add(0, R.array.string_items__menu_game, 0, R.string.menu_game);
		menu.add(0, R.array.string_items__menu_help, 0, R.string.menu_help);
		menu.add(0, R.array.string_items__menu_preferences, 0, R.string.menu_preferences);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		int id = item.getItemId();
		if (id == R.string.menu_undo)
			MyView.OnButtonUndo();
		else if (id == R.string.menu_hint)
			MyView.OnButtonHint();
		else if (id == R.string.menu_new_game)
			OnNewGame();
		else if (id == R.string.menu_select)
			MyView.OnButtonSelectGame();
		else
			new AlertDialog.Builder(this)
				.setTitle(item.getTitle())
				.setItems(item.getItemId(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						OnMenuListItem(item.getItemId(), which);
					}
				})
				.show();
		return true;
	}

	private void OnMenuListItem(int menuID, int which) {
		if (menuID == R.array.string_items__menu_game) {
			switch (which) {
				case 0: MyView.OnButtonRedo(); break;
				case 1: MyView.OnButtonRestartGame(); break;
				case 2: ShowSaveLoadSlots(false); break;
				case 3: ShowSaveLoadSlots(true); break;
			}
		} else if (menuID == R.array.string_items__menu_help) {
			switch (which) {
				case 0: OnRules(); break;
				case 1: startActivity(new Intent(this, CStatistics.class)); break;
				case 2: StartTopScoresActivity(); break;
			}
		} else {
			startActivity(new Intent(this, PrefsTabs.class));
		}
	}

	/**
	 * Lists the five save slots by name; an empty slot can be saved into but not loaded.
	 */
	private void ShowSaveLoadSlots(final boolean forLoad) {
		CharSequence[] names = new CharSequence[CSaveLoadGame.SAVE_SLOTS];
		for (int slot = 0; slot < CSaveLoadGame.SAVE_SLOTS; slot++)
			names[slot] = MyView.m_psSaveLoadGame.GetSlotName(slot);
		new AlertDialog.Builder(this)
			.setTitle(forLoad ? "Load game" : "Save game")
			.setItems(names, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int slot) {
					if (!forLoad || MyView.m_psSaveLoadGame.CheckIfSlotIsUsed(slot))
						MyView.OnSelectedSaveLoadGameSlot(slot, forLoad);
				}
			})
			.show();
	}

	public void ShowGamesList() {
		startActivity(new Intent(this, CSelectGameTabs.class));
	}

	public void StartRulesActivity(int gameID) {
		Intent intent = new Intent(this, CRules.class);
		intent.putExtra("game_id", gameID);
		startActivity(intent);
	}

	public void StartTopScoresActivity() {
		startActivity(new Intent(this, CTopScores.class));
	}

	public Point GetScreenResolution(boolean swapSides) {
		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		return swapSides ? new Point(size.y, size.x) : size;
	}

	public void RegistrationDialog(boolean demoExpired) {
		new AlertDialog.Builder(this)
			.setIcon(R.drawable.alert_dialog_icon)
			.setTitle(R.string.dialog_title_registration)
			.setMessage(demoExpired ? R.string.demo_expired : R.string.dialog_reg_text1)
			.setNegativeButton("Close", null)
			.show();
	}

	public void showStatusBarNotification(int notificationID, String text, boolean autoCancel, boolean onlyAlertOnce) {
		NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel("status", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		manager.notify(notificationID, new Notification.Builder(this, "status")
			.setSmallIcon(R.drawable.icon)
			.setContentTitle(getString(R.string.status_bar_notifications_title_demo_mode))
			.setContentText(text)
			.setAutoCancel(autoCancel)
			.setOnlyAlertOnce(onlyAlertOnce)
			.build());
	}

	/**
	 * Writes the flags into the game's SInfo in the games database, so they last across starts: 0
	 * turns a flag off, 1 on, and 2 leaves it as it is.
	 */
	@SuppressWarnings("unchecked")
	public static void SetGameFlagFavoriteAndHidden(short gameID, short favorite, short hidden) {
		CDatabase pDbInfo = new CDatabase();
		int err = pDbInfo.Open("Database_Games_InfoPacks", 1, false);
		if ((err == CDatabase.DB__OPENED) || (err == CDatabase.DB__ALREADY_OPENED)) {
			int records = pDbInfo.GetRecordsNo();
			for (int a = 0; a < records; a++) {
				ArrayList<SInfo> pack = (ArrayList<SInfo>)pDbInfo.ReadRecord(a);
				for (SInfo info : pack) {
					if (info.gameID == gameID) {
						if (favorite != 2)
							info.filters.favorites = favorite;
						if (hidden != 2)
							info.hidden = hidden;
						pDbInfo.UpdateRecord(a, pack);
					}
				}
			}
			pDbInfo.Close();
		}
	}

	private static String ValueName(String[] names, int value) {
		return ((value >= 0) && (value < names.length)) ? names[value] : "";
	}

	public static String GetSkillLevelString(int skillLevel) {
		return ValueName(SKILL_LEVELS, skillLevel);
	}

	public static String GetOddsOfWinningString(int oddsOfWinning) {
		return ValueName(ODDS_OF_WINNING, oddsOfWinning);
	}

	public static String GetCompletionTimeString(int completionTime, boolean shortForm) {
		if ((completionTime < 0) || (completionTime >= COMPLETION_MINUTES.length))
			return "";
		return COMPLETION_MINUTES[completionTime] + (shortForm ? " min" : " minutes");
	}

	// The deck amount reads the same in the short and the long form.
	public static String GetDeckAmountString(int deckAmount, boolean shortForm) {
		return ValueName(DECK_AMOUNTS, deckAmount);
	}

	public static String GetCategoryName(int category) {
		return ValueName(CATEGORY_NAMES, category);
	}
}
