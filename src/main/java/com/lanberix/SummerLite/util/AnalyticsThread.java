/*
 * Captures an event, its value and optional tab, source and team fields when built, and on run
 * writes them as one analytics row if the mode is StoreDB; any other mode does nothing. The
 * database helper is fetched in the constructor, so run needs no context.
 */
package com.lanberix.SummerLite.util;

import android.content.Context;

import com.lanberix.SummerLite.db.LanberixDBManager;

/**
 * Records one analytics event; with StoreDB it is stored as a row of the analytics table.
 */
public class AnalyticsThread implements Runnable {

	public static final int StoreDB = 1;

	private final LanberixDBManager manager;
	private final String event, value, tabType, source, teamName, teamId;
	private final int mode;

	public AnalyticsThread(Context context, String event, String value, int mode) {
		// The short form leaves the tab, source and team columns null.
		this(context, event, value, mode, null, null, null, null);
	}

	public AnalyticsThread(Context context, String event, String value, int mode, String tabType,
			String source, String teamName, String teamId) {
		this.manager = LanberixDBManager.getInstance(context);
		this.event = event;
		this.value = value;
		this.mode = mode;
		this.tabType = tabType;
		this.source = source;
		this.teamName = teamName;
		this.teamId = teamId;
	}

	@Override
	public void run() {
		// Only mode 1 writes; the row's time is taken when run executes, not when the object is
		// built.
		if (mode == StoreDB) {
			manager.addAnalytics(event, value, tabType, source, teamName, teamId);
		}
	}
}
