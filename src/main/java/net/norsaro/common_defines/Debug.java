/*
 * Reports an error by writing it to the error log and popping up an alert dialog. The dialog is
 * built on the context passed to SetContext, so that must be set first.
 */
package net.norsaro.common_defines;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class Debug {
	private Context g_context = null;

	public void SetContext(Context context) {
		g_context = context;
	}

	public void efi(boolean error_message, String errorString) {
		// Nothing is logged or shown unless the flag is true.
		if (error_message) {
			Log.e("EFI", errorString);
			String errMsg = "EFI: " + errorString;
			new AlertDialog.Builder(g_context).setMessage(errMsg).show();
		}
	}

	public void ef(String errorString) {
		Log.e("EF", errorString);
		String errMsg = "EF: " + errorString;
		new AlertDialog.Builder(g_context).setMessage(errMsg).show();
	}
}
