/*
 * Checks the first start of the main screen at 320 by 455: it opens the game selection list and
 * shows the top info and menu bars rather than the right-hand and side ones.
 */
package net.norsaro.smprofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CMainTest {
	@Test
	public void firstStartShowsTheBarsAndOpensTheGameList() {
		CMain main = Screens.startMain(320, 455);

		assertEquals(CSelectGameTabs.class.getName(), Screens.nextStarted(main).getComponent().getClassName());
		assertEquals(View.VISIBLE, main.findViewById(R.id.info_bar_top).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.menu_bar_top).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.info_bar_right).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.menu_bar_side).getVisibility());
		assertNotNull(MyView.ms_backgrOffscr);
		// The game offscreen is as tall as the height passed to startMain.
		assertEquals(455, MyView.ms_gameOffscr.getHeight());
	}
}
