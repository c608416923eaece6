/*
 * Passes a named event and its value to the Kochava tracker.
 */
package com.lanberix.SummerLite.util;

import android.content.Context;

import com.kochava.KochavaTracker;

public class KochavaUtilities {

	public static void SendEvent(Context context, String name, String value) {
		KochavaTracker.event(context, name, value);
	}
}
