package net.norsaro.smprofree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Drives the program under Robolectric as Android does: starts CMain, creates and sizes MyView's
 * surface through its holder callbacks, runs the main looper, and takes pictures of the screens.
 */
class Screens {
	/** The CMain started last, to take it through the rest of its life. */
	static ActivityController<CMain> main;

	static CMain startMain(int width, int height) {
		// setup() takes CMain through create, start and resume, as Android would on a launch.
		main = Robolectric.buildActivity(CMain.class).setup();
		sizeSurface(width, height);
		return main.get();
	}

	static void sizeSurface(int width, int height) {
		// Robolectric's SurfaceView calls no holder callbacks by itself, so each one is called
		// here.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(CMain.myView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		// Read before the size change, to tell whether the change showed or hid a bar.
		String bars = barsVisibility();
		holder.emitSurfaceChanged(PixelFormat.RGB_565, width, height);
		// A bar shown or hidden resizes the surface, and Android reports the change once more.
		if (!bars.equals(barsVisibility()))
			holder.emitSurfaceChanged(PixelFormat.RGB_565, width, height);
		// Runs the work the surface callbacks posted.
		idle();
	}

	private static String barsVisibility() {
		String result = "";
		for (int id : new int[] {R.id.info_bar_top, R.id.menu_bar_top, R.id.info_bar_right, R.id.menu_bar_side})
			result += MyView.g_game.findViewById(id).getVisibility() + " ";
		return result;
	}

	/** Switches the online version check on in the preferences, before a first start. */
	static void switchOnVersionCheck() {
		// The preferences read through this context, so it has to be set before they are loaded.
		CMain.ms_context = RuntimeEnvironment.getApplication();
		CPreferences.InitPreferencesOnAppStart();
		CPreferences prefs = CPreferences.LoadPreferences();
		prefs.checkForNewVersionOnline = true;
		CPreferences.SavePreferences(prefs);
		// The first check is due once the moment the check date was first stored has passed.
		new CMiscPrefsOnDB().Destruct();
	}

	/** Runs the main looper, delayed events included. */
	static void idle() {
		// Advances the clock by 500 ms, so messages posted with a delay up to then run too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The intent of the activity that 'from' started last, or null. */
	static Intent nextStarted(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/** Writes what the activity's window shows to a PNG, with MyView's game picture in its place. */
	static File picture(Activity activity, String name) throws Exception {
		idle();
		View root = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, which a window that is not laid out has.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		// The SurfaceView's content is not drawn with the view tree, so the game picture is laid
		// over the view at its place in the window.
		if ((activity instanceof CMain) && (MyView.ms_gameOffscr != null)) {
			int[] at = new int[2];
			CMain.myView.getLocationInWindow(at);
			canvas.drawBitmap(MyView.ms_gameOffscr, at[0], at[1], null);
		}
		return write(bitmap, name);
	}

	static File write(Bitmap bitmap, String name) throws Exception {
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
