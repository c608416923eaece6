package com.lanberix.SummerLite.util;

import android.content.Context;

import com.adobe.mobile.Analytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsUtil {

	/**
	 * Hands the state to Adobe Mobile, with the page name, the section and the given data as its
	 * context data.
	 */
	public static void trackStateOmniture(Context context, String state, String pageName,
			String section, Map<String, Object> data) {
		Map<String, Object> contextData = new HashMap<String, Object>();
		if (data != null) {
			contextData.putAll(data);
		}
		contextData.put("pageName", pageName);
		contextData.put("section", section);
		Analytics.trackState(state, contextData);
	}
}
