package net.norsaro.smprofree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command of the README: starts CMain as Android does, with MyView's surface sized
 * 320x455, writes pictures of the main screen, of the game picture and of the activity in front
 * to target/screens, and prints which activity is in front. With -DcheckForNewVersionOnline=true
 * the online version check is switched on in the preferences first, and a message it shows is
 * printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunMain {
	@Test
	public void run() throws Exception {
		// The preference has to be set before CMain starts, because the check runs during the
		// start.
		if (Boolean.getBoolean("checkForNewVersionOnline"))
			Screens.switchOnVersionCheck();
		CMain main = Screens.startMain(320, 455);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only a dialog with the new-version label is the check's message; any other dialog is not
		// printed.
		if ((dialog != null) && (dialog.findViewById(R.id.TextView_NewVer_Label) != null))
			System.out.println("new version: " + ((TextView)dialog.findViewById(R.id.TextView_NewVer_Label)).getText());
		System.out.println("picture: " + Screens.picture(main, "main"));
		// This stays null while no game picture has been drawn.
		if (MyView.ms_gameOffscr != null)
			System.out.println("picture: " + Screens.write(MyView.ms_gameOffscr, "game"));
		Activity front = main;
		// Null when CMain started no activity; the main screen then stays in front.
		Intent started = Screens.nextStarted(main);
		if (started != null) {
			// Robolectric records a started intent without running it, so the activity is built
			// here from that intent.
			front = Screens.start(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
			System.out.println("picture: " + Screens.picture(front, "front"));
			// Robolectric's TabHost starts no tab activity: the current tab's is started here.
			if (front instanceof TabActivity) {
				Intent tab = shadowOf(shadowOf((TabHost)front.findViewById(android.R.id.tabhost)).getCurrentTabSpec()).getContentAsIntent();
				Activity content = Screens.start(Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab);
				System.out.println("picture: " + Screens.picture(content, "front_tab"));
			}
		}
		System.out.println("in front: " + front.getClass().getSimpleName());
	}
}
