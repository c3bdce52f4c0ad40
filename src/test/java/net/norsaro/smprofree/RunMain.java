package net.norsaro.smprofree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.widget.TabHost;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command of the README: starts CMain as Android does, with MyView's surface sized
 * 320x455, writes pictures of the main screen, of the game picture and of the activity in front
 * to target/screens, and prints which activity is in front.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunMain {
	@Test
	public void run() throws Exception {
		CMain main = Screens.startMain(320, 455);
		System.out.println("picture: " + Screens.picture(main, "main"));
		if (MyView.ms_gameOffscr != null)
			System.out.println("picture: " + Screens.write(MyView.ms_gameOffscr, "game"));
		Activity front = main;
		Intent started = Screens.nextStarted(main);
		if (started != null) {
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
