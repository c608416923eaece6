package com.lanberix.SummerLite;

import android.app.Application;

import com.adobe.mobile.Config;

/**
 * Gives Adobe Mobile its context before any screen collects lifecycle data.
 */
public class LanberixApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Config.setContext(this);
	}
}
