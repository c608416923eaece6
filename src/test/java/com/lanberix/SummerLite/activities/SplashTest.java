/*
 * Checks what Splash does at launch. On a run with no APP_VERSION stored it replaces the pack
 * tables with packs 1 and 2. On a later run it merges the temp_ tables into them. It starts its
 * services and, after a 500 ms delay, opens the age gate, the tutorial or home depending on
 * preference flags. Tests seed rows with insert and read them back with packs, which renders each
 * pack as "id|name|version|sticker count".
 */
package com.lanberix.SummerLite.activities;

import static com.lanberix.SummerLite.Fixtures.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.lanberix.SummerLite.db.LanberixDBManager;
import com.lanberix.SummerLite.util.Prefrences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * A fresh application per test, so preferences and database start empty.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts Splash, lets its worker thread finish, and returns the screen it opens after 500 ms. */
	private String launch() throws InterruptedException {
		// The two worker threads are joined before the looper runs, so the database work is
		// finished. idle runs only the tasks due now, and the null check proves the next screen
		// waits on a delay. idleFor then advances the clock 500 ms to release it.
		// routesToAgeGateTutorialOrHome calls this three times; each call pops its own started
		// activity.
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		splash.readJson.join();
		splash.threadUpdateDownloadDataBase.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return shadowOf(app).getNextStartedActivity().getComponent().getShortClassName();
	}

	/**
	 * Drains the started-service queue in start order, leaving it empty.
	 */
	private List<String> startedServices() {
		List<String> services = new ArrayList<String>();
		for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;) {
			services.add(service.getComponent().getShortClassName());
		}
		return services;
	}

	/**
	 * Binds exactly four values in the table's column order. A null argument is stored as SQL
	 * NULL.
	 */
	private void insert(String table, String... values) {
		LanberixDBManager.getInstance(app).getWritableDatabase()
				.execSQL("INSERT INTO " + table + " VALUES (?, ?, ?, ?)", values);
	}

	/**
	 * The LEFT JOIN keeps packs that have no stickers, counting them as 0. A sticker counts only
	 * if both its pack id and its pack name match the pack's.
	 */
	private List<String> packs() {
		return rows(app, "SELECT packID, packname, packVersion, COUNT(file) FROM packs"
				+ " LEFT JOIN stickers ON pack_id = packID AND pack_name = packname GROUP BY packID");
	}

	@Test
	public void firstLaunchReloadsPacksFromAssetsAndOpensAgeGate() throws Exception {
		// Pack 9 and its one sticker are seeded before the first launch. Afterwards only packs 1
		// and 2 remain, with 4 stickers each (8 in all), so the old rows were dropped. The
		// download service starts before the chat head service.
		insert("packs", "9", "Stale", "5", null);
		insert("stickers", "9", "Stale", "Stickers", "stickers/stale.png");

		assertEquals(".activities.AgeGateActivity", launch());
		assertEquals(Arrays.asList("1|Football|1|4", "2|Summer|1|4"), packs());
		assertEquals(8, rows(app, "SELECT * FROM stickers").size());
		assertEquals("1.0", Prefrences.get(app, "APP_VERSION"));
		assertEquals(Arrays.asList(".util.DownloadServiceNew", ".chathead.ServiceFloating"), startedServices());
	}

	@Test
	public void laterLaunchMergesOnlyPacksOfAnotherVersion() throws Exception {
		// APP_VERSION already matches, and the gate is crossed, so Splash goes to the tutorial.
		Prefrences.set(app, "APP_VERSION", "1.0");
		Prefrences.set(app, "KEY_AGEGATECROSSED", "true");
		// With isServiceOn false, only the download service starts; the chat head does not.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isServiceOn", false).commit();
		insert("packs", "1", "Football", "1", null);
		insert("packs", "2", "Summer", "1", null);
		insert("stickers", "2", "Summer", "Stickers", "stickers/summer_sun.png");
		// Pack 1 in temp_packs has the same version but a new name, and it stays "Football". Pack
		// 2 moves to version 2, and its sticker list is replaced: summer_sun goes and summer_wave
		// comes in. The count of 1 shows that the merge filled in the pack name left null in
		// temp_stickers, since packs() also joins on name.
		insert("temp_packs", "1", "Football renamed", "1", null);
		insert("temp_packs", "2", "Summer", "2", null);
		insert("temp_stickers", "2", null, "Stickers", "stickers/summer_wave.png");

		assertEquals(".activities.TutorialScreen", launch());
		assertEquals(Arrays.asList("1|Football|1|0", "2|Summer|2|1"), packs());
		assertEquals(Arrays.asList("stickers/summer_wave.png"), rows(app, "SELECT file FROM stickers"));
		assertEquals(Arrays.asList(".util.DownloadServiceNew"), startedServices());
	}

	@Test
	public void routesToAgeGateTutorialOrHome() throws Exception {
		// Each flag moves the route one step: APP_VERSION alone gives the age gate, a crossed gate
		// gives the tutorial, and a seen tutorial gives home.
		Prefrences.set(app, "APP_VERSION", "1.0");
		assertEquals(".activities.AgeGateActivity", launch());
		Prefrences.set(app, "KEY_AGEGATECROSSED", "true");
		assertEquals(".activities.TutorialScreen", launch());
		Prefrences.set(app, "KEY_ISTUTORIALSEEN_FIRSTTIME", "true");
		assertEquals(".activities.HomeScreen", launch());
	}
}
