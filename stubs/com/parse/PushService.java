/*
 * Stand-in for the Parse SDK's push service, which no package registry here serves: it logs the
 * activity that a push would open, as no push server reaches this app.
 */
package com.parse;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class PushService {

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> activity) {
		Log.i("PushService", "default push callback " + activity.getName());
	}
}
