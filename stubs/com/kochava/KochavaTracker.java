/*
 * Stand-in for the Kochava attribution tracker, whose SDK no package registry here serves: it logs
 * each event instead of sending it to Kochava.
 */
package com.kochava;

import android.content.Context;
import android.util.Log;

public class KochavaTracker {

	public static void event(Context context, String name, String value) {
		Log.i("KochavaTracker", context.getPackageName() + " " + name + "=" + value);
	}
}
