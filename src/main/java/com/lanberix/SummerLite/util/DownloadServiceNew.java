package com.lanberix.SummerLite.util;

import android.app.IntentService;
import android.content.Intent;

import com.lanberix.SummerLite.R;
import com.lanberix.SummerLite.db.LanberixDBManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the pack file from the update server. A new version replaces the temp tables, is saved
 * as KEY_PACK_VERSION, and is announced with ACTION_PACKS_DOWNLOADED; Splash merges it on a later
 * launch.
 */
public class DownloadServiceNew extends IntentService {

	public static final String ACTION_PACKS_DOWNLOADED = "com.lanberix.SummerLite.PACKS_DOWNLOADED";

	public DownloadServiceNew() {
		super("DownloadServiceNew");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(
					getString(R.string.update_url)).openConnection();
			JSONObject packFile;
			try {
				packFile = new JSONObject(Util.readStream(connection.getInputStream()));
			} finally {
				connection.disconnect();
			}
			String version = packFile.getString("version");
			if (version.equals(Prefrences.get(this, "KEY_PACK_VERSION"))) {
				return;
			}
			LanberixDBManager.getInstance(this).deleteTempTables();
			Util.storePacks(this, packFile, true);
			Prefrences.set(this, "KEY_PACK_VERSION", version);
			sendBroadcast(new Intent(ACTION_PACKS_DOWNLOADED).setPackage(getPackageName()));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
