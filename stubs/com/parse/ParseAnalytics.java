/*
 * Stand-in for the Parse SDK's analytics, which no package registry here serves: it logs what the
 * app reports instead of sending it to a Parse server.
 */
package com.parse;

import android.content.Intent;
import android.util.Log;

import java.util.Map;

public class ParseAnalytics {

	public static void trackEvent(String name, Map<String, String> dimensions) {
		Log.i("ParseAnalytics", name + " " + dimensions);
	}

	public static void trackAppOpened(Intent intent) {
		Log.i("ParseAnalytics", "appOpened " + intent);
	}
}
