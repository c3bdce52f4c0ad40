/*
 * Empty Activity subclass with no behavior of its own.
 */
package net.norsaro.smprofree;

import android.app.Activity;

public class COnlineBackgrounds extends Activity {
}
