package com.lanberix.SummerLite.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings in one preferences file. A key that was never set reads back as its own name.
 */
public class Prefrences {

	public static final String KEY_firstTime = "KEY_firstTime";
	public static final String KEY_download = "KEY_download";
	public static final String KEY_clickedPackId = "KEY_clickedPackId";

	private static final String PREFS_NAME = "LanberixPrefs";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String get(Context context, String key) {
		return prefs(context).getString(key, key);
	}

	public static void set(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
