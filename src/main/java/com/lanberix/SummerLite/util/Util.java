package com.lanberix.SummerLite.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanberix.SummerLite.R;
import com.lanberix.SummerLite.db.LanberixDBManager;
import com.lanberix.SummerLite.model.RegPack;
import com.lanberix.SummerLite.model.RegStickers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Util {

	/**
	 * Loads the pack file named by KEY_PACK_FILENAME from the assets into packs and stickers.
	 */
	public static void readJsonfromAssets(Context context) {
		try {
			String json = readStream(context.getAssets().open(
					Prefrences.get(context, "KEY_PACK_FILENAME")));
			storePacks(context, new JSONObject(json), false);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores every pack of a pack file, with its stickers stamped with the pack's id and name, in
	 * the main tables or in their temp twins.
	 */
	static void storePacks(Context context, JSONObject packFile, boolean temp)
			throws JSONException {
		LanberixDBManager manager = LanberixDBManager.getInstance(context);
		JSONArray packs = packFile.getJSONArray("packs");
		for (int i = 0; i < packs.length(); i++) {
			JSONObject packJson = packs.getJSONObject(i);
			RegPack pack = new RegPack();
			pack.setPackID(packJson.getString("packID"));
			pack.setPackname(packJson.getString("packname"));
			pack.setPackVersion(packJson.getString("packVersion"));
			if (temp) {
				manager.addTempPack(pack);
			} else {
				manager.addNewPacks(pack);
			}
			JSONArray stickers = packJson.getJSONArray("stickers");
			for (int j = 0; j < stickers.length(); j++) {
				RegStickers sticker = new RegStickers();
				sticker.setPack_id(pack.getPackID());
				sticker.setPack_name(pack.getPackname());
				sticker.setAssetType(stickers.getJSONObject(j).getString("assetType"));
				sticker.setFile(stickers.getJSONObject(j).getString("file"));
				if (temp) {
					manager.addTempSticker(sticker);
				} else {
					manager.addNewSticker(sticker);
				}
			}
		}
	}

	static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copyStream(in, out);
		return out.toString("UTF-8");
	}

	/**
	 * Copies in to out, and closes both.
	 */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	public static String getAppCurrentVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean parsePushEnabled(Context context) {
		return context.getString(R.string.parse_push_enabled).equals("true");
	}

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * The package of the app in front: the one last used by the usage stats when usm is given,
	 * else that of the top running task; null when unknown.
	 */
	public static String getBackground(ActivityManager am, UsageStatsManager usm) {
		if (usm != null) {
			long now = System.currentTimeMillis();
			UsageStats latest = null;
			for (UsageStats stats : usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
					now - 1000 * 60 * 60 * 24, now)) {
				if (latest == null || stats.getLastTimeUsed() > latest.getLastTimeUsed()) {
					latest = stats;
				}
			}
			return latest == null ? null : latest.getPackageName();
		}
		List<RunningTaskInfo> tasks = am.getRunningTasks(1);
		return tasks.isEmpty() ? null : tasks.get(0).topActivity.getPackageName();
	}

	/**
	 * Appends the pack's logo and background; packs other than the Summer pack show the Football
	 * art.
	 */
	public static void prepareBgMaps(String packId, ArrayList<Integer> logos,
			ArrayList<Integer> backgrounds) {
		boolean summer = "2".equals(packId);
		logos.add(summer ? R.drawable.logo_summer : R.drawable.logo_football);
		backgrounds.add(summer ? R.drawable.bg_summer : R.drawable.bg_football);
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
