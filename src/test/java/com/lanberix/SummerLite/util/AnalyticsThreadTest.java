/*
 * Checks the analytics rows that the screens store. A first Splash launch writes three events:
 * interaction, downloadApp, and downloadPack with teamId 2. Opening HomeScreenforKB then adds one
 * interaction row with Football, KB, Football and team id 1. Each row is read as its columns
 * joined by "|", with NULL shown as "null".
 */
package com.lanberix.SummerLite.util;

import static com.lanberix.SummerLite.Fixtures.rows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.soloader.SoLoader;
import com.lanberix.SummerLite.Fixtures;
import com.lanberix.SummerLite.activities.Splash;
import com.lanberix.SummerLite.keyboard.HomeScreenforKB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsThreadTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private List<String> events() {
		// Only rows with a positive time are counted.
		return rows(app, "SELECT event, tabType, source, teamName, teamId FROM analytics WHERE time > 0");
	}

	@Test
	public void screensStoreTheirEvents() throws Exception {
		Robolectric.buildActivity(Splash.class).setup();
		// The rows are written off the test thread, so waitFor polls. It also waits for all 8
		// stickers, so HomeScreenforKB finds the packs later. containsAll ignores order.
		Fixtures.waitFor(() -> events().size() == 3 && rows(app, "SELECT * FROM stickers").size() == 8);
		assertTrue(events().containsAll(Arrays.asList("interaction|null|null|null|null",
				"downloadApp|null|null|null|null", "downloadPack|null|null|null|2")));

		// Opening HomeScreenforKB raises the count from 3 to exactly 4, so it stores one event.
		SoLoader.setInTestMode();
		Robolectric.buildActivity(HomeScreenforKB.class).setup();
		Fixtures.waitFor(() -> events().size() == 4);
		assertTrue(events().contains("interaction|Football|KB|Football|1"));
	}
}
