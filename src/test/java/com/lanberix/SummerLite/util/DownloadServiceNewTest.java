/*
 * Runs the update check of DownloadServiceNew against a local HTTP server. Downloaded packs land
 * in the temp_ tables and KEY_PACK_VERSION becomes "2". The Splash that is still open finishes,
 * HomeScreen starts and the download flag is set. The next Splash launch merges the temp_ tables
 * into the main ones. packs() takes the prefix "temp_" or "" and renders each pack as
 * "id|version|sticker count".
 */
package com.lanberix.SummerLite.util;

import static com.lanberix.SummerLite.Fixtures.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanberix.SummerLite.Fixtures;
import com.lanberix.SummerLite.activities.HomeScreen;
import com.lanberix.SummerLite.activities.Splash;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceNewTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The join matches on pack id only, so stickers with a null pack name still count.
	 */
	private List<String> packs(String table) {
		return rows(app, "SELECT packID, packVersion, COUNT(file) FROM " + table + "packs"
				+ " LEFT JOIN " + table + "stickers ON pack_id = packID GROUP BY packID");
	}

	/** A first launch of Splash, with its packs stored. */
	private Splash launch() throws Exception {
		// Waits until the first launch has stored all 8 stickers, so every later count starts from
		// the same state.
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Fixtures.waitFor(() -> rows(app, "SELECT * FROM stickers").size() == 8);
		return splash;
	}

	/** Runs the update check that Splash started. */
	private void checkForUpdates() {
		// peek leaves the intent queued; it is the first service Splash starts, the download
		// service. Calling onHandleIntent directly runs the check on the test thread. idle then
		// runs what the service posted to the main looper, such as telling Splash to move on.
		Intent intent = shadowOf(app).peekNextStartedService();
		Robolectric.buildService(DownloadServiceNew.class, intent).create().get().onHandleIntent(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void downloadsNotifiesSplashAndIsMergedOnNextLaunch() throws Exception {
		byte[] packFile = Files.readAllBytes(Paths.get("stubs/update-server/packsjson.txt"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/packsjson.txt", exchange -> {
			exchange.sendResponseHeaders(200, packFile.length);
			exchange.getResponseBody().write(packFile);
			exchange.close();
		});
		server.start();
		try {
			Splash splash = launch();
			checkForUpdates();
			// Splash finishing shows that the service reached it.
			assertTrue(splash.isFinishing());
			assertEquals(Arrays.asList("1|1|4", "2|2|4"), packs("temp_"));
			assertEquals("2", Prefrences.get(app, "KEY_PACK_VERSION"));
			assertEquals(HomeScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
			assertEquals("true", Prefrences.get(app, Prefrences.KEY_download));

			// The same version served again changes nothing and announces nothing.
			Prefrences.set(app, Prefrences.KEY_download, "false");
			// A second check at the same version leaves the temp_ rows as they were and the
			// download flag at "false".
			checkForUpdates();
			assertEquals(Arrays.asList("1|1|4", "2|2|4"), packs("temp_"));
			assertEquals("false", Prefrences.get(app, Prefrences.KEY_download));
		} finally {
			// Stopped in finally, so the port is freed even when an assertion fails.
			server.stop(0);
		}

		Robolectric.buildActivity(Splash.class).setup();
		// The new Splash merges the temp_ tables into packs and stickers. waitFor polls until both
		// packs match, and a newly arrived sticker is stored as type Stickers.
		Fixtures.waitFor(() -> packs("").equals(Arrays.asList("1|1|4", "2|2|4")));
		assertEquals(Arrays.asList("Stickers"), rows(app, "SELECT assetType FROM stickers WHERE file = ?",
				"stickers/summer_smile.png"));
	}

	@Test
	public void serverDownChangesNothing() throws Exception {
		// No server runs here, so the check changes nothing. Splash stays open, there are no temp_
		// rows, the version stays "1", and KEY_download still reads as its own key name.
		Splash splash = launch();
		checkForUpdates();
		assertFalse(splash.isFinishing());
		assertEquals(0, packs("temp_").size());
		assertEquals("1", Prefrences.get(app, "KEY_PACK_VERSION"));
		assertEquals(Prefrences.KEY_download, Prefrences.get(app, Prefrences.KEY_download));
	}
}
