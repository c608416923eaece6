/*
 * Stand-in for the Parse SDK's installation record, which no package registry here serves: saving
 * only logs, as there is no Parse server to register the device with.
 */
package com.parse;

import android.util.Log;

public class ParseInstallation {

	private static final ParseInstallation CURRENT = new ParseInstallation();

	public static ParseInstallation getCurrentInstallation() {
		return CURRENT;
	}

	public void saveInBackground() {
		Log.i("ParseInstallation", "saveInBackground");
	}
}
