/*
 * Groups static helpers: random numbers from one shared generator, time and number formatting,
 * dialogs and toasts, a single tracked progress dialog, a network check and a thread lookup. The
 * generator and the progress dialog are the only shared state. ShowProgressDialog and
 * DismissProgressDialog keep at most one dialog referenced at a time.
 */
package net.norsaro.common_defines;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.util.Random;

public class Misc {

	private static ProgressDialog mUniversalProgressDialog = null;

	private static final Random RNG = new Random();

	// reseeds the shared random generator from the current time
	public static void RANDOMIZE() {
		RNG.setSeed(System.currentTimeMillis());
	}

	/**
	 * Both bounds are inclusive: RANDOM(3, 5) calls nextInt(3), which gives 0..2, and adds 3 to
	 * give 3..5. Reversed bounds give 0.
	 */
	public static int RANDOM(int min, int max) {
		if (max < min)
			return 0;
		else if (max == min)
			return min;
		else 
			return RNG.nextInt(max - min + 1) + min;

	}

	public static int ABS(int value) {
		return value > 0 ? value : -value;
	}

	public static void SetSeed(int seed) {
		RNG.setSeed(seed);
	}

	/**
	 * Hours are not wrapped at a day, so 3725 gives 01:02:05 and 360000 gives 100:00:00. Each
	 * field below 10 gets a leading zero.
	 */
	public static String SecondsToTimeFormat(long seconds) {
		long hours = seconds / 3600;
		long min = seconds / 60;
		min = min % 60;
		long sec = seconds % 60;

		String timeText = "";
		if (hours < 10)
			timeText = timeText + "0";
		timeText = timeText + String.valueOf(hours);
		timeText = timeText + ":";
		if (min < 10)
			timeText = timeText + "0";
		timeText = timeText + String.valueOf(min);
		timeText = timeText + ":";
		if (sec < 10)
			timeText = timeText + "0";
		timeText = timeText + String.valueOf(sec);

		return timeText;
	}

	/**
	 * Null or non-numeric text also reaches the catch, since parseInt throws NumberFormatException
	 * for both.
	 */
	public static int StringToInt(String sourceText, int defaultValueOnErrorParsing) {
		int result;
		try {
			result = Integer.parseInt(sourceText);
		} catch (NumberFormatException e) {
			result = defaultValueOnErrorParsing;
		}
		return result;
	}

	public static long StringToLong(String sourceText, long defaultValueOnErrorParsing) {
		long result;
		try {
			result = Long.parseLong(sourceText);
		} catch (NumberFormatException e) {
			result = defaultValueOnErrorParsing;
		}
		return result;
	}

	/**
	 * The three resource-ID overloads look up their strings and pass them to the String version
	 * below.
	 */
	public static void MessageBox(int stringRscID_message, String title, Context context) {
		Misc.MessageBox(context.getResources().getString(stringRscID_message), title, context);
	}

	public static void MessageBox(String message, int stringRscID_title, Context context) {
		Misc.MessageBox(message, context.getResources().getString(stringRscID_title), context);
	}

	public static void MessageBox(int stringRscID_message, int stringRscID_title, Context context) {
		Misc.MessageBox(context.getResources().getString(stringRscID_message),
						context.getResources().getString(stringRscID_title),
						context);
	}

	public static void MessageBox(String message, String title, Context context) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				})
				.show();
	}

	public static Toast ToastMessage(int messageStringID, int gravity, int duration, Context context) {
		return Misc.ToastMessage(context.getResources().getString(messageStringID), gravity, duration, context);
	}

	public static Toast ToastMessage(String message, int gravity, int duration, Context context) {
		Toast toast = Toast.makeText(context, message, duration);
		// The toast is placed by the given gravity with no offset. It is returned so callers can
		// cancel it early.
		toast.setGravity(gravity, 0, 0);
		toast.show();
		return toast;
	}

	private static ProgressDialog ShowProgressDialog_(String title, String message, Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		if (title != null)
			dialog.setTitle(title);
		if (message != null)
			dialog.setMessage(message);
		// Indeterminate shows a spinner with no progress value, and cancelable lets the back key
		// close the dialog.
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}

	public static void ShowProgressDialog(String title, String message, Context context) {
		// Dismissing first keeps one dialog on screen and in the static slot, so a later
		// DismissProgressDialog closes the most recent one.
		DismissProgressDialog();
		mUniversalProgressDialog = ShowProgressDialog_(title, message, context);
	}

	public static void DismissProgressDialog() {
		if (mUniversalProgressDialog != null) {
			mUniversalProgressDialog.dismiss();
			mUniversalProgressDialog = null;
		}
	}

	public static boolean CheckForNetConnected(Context context) {

		ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and that case is reported
		// as not connected.
		NetworkInfo netInfo = mgr.getActiveNetworkInfo();
		if (netInfo != null) {
			return (netInfo.isAvailable() && netInfo.isConnected());
		}
		return false;
	}

	// hundredths runs 0..99
	public static double TwoIntsToDouble(int integerPart, int hundredths) {
		// For example, (3, 25) gives 3.25. A negative integer part, or hundredths outside 0..99,
		// gives 0.
		return ((hundredths <= 99) && (hundredths >= 0) && (integerPart >= 0)) ? ((double) integerPart + ((double) hundredths / 100)) : 0;
	}

	public static boolean CheckForThread(String threadName) {
		// Only the current thread's group is searched, and enumerate fills at most these 100
		// slots.
		Thread[] threads = new Thread[100];
		// Copies the active threads of the thread group
		// into the array and returns their count.
		int threadCount = Thread.enumerate(threads);
		for (int i = 0; i < threadCount; i++) {
			// matches treats threadName as a regular expression that must match the whole thread
			// name.
			if (threads[i].getName().matches(threadName))
				return true;
		}

		return false;
	}
}
