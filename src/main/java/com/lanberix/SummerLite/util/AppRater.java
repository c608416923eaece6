package com.lanberix.SummerLite.util;

import android.app.Activity;
import android.content.Intent;

import com.lanberix.SummerLite.R;

public class AppRater {

	/**
	 * Sends the app's store link to the given app, or through a chooser when that is this app or
	 * unknown.
	 */
	public static void shareApp(Activity activity, String packageName) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text)
				+ " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
		sendTo(activity, intent, packageName);
	}

	public static void sendTo(Activity activity, Intent intent, String packageName) {
		if (packageName != null && !packageName.equals(activity.getPackageName())) {
			intent.setPackage(packageName);
			activity.startActivity(intent);
		} else {
			activity.startActivity(Intent.createChooser(intent, null));
		}
	}
}
