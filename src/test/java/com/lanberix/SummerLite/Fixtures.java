package com.lanberix.SummerLite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.lanberix.SummerLite.db.LanberixDBManager;
import com.lanberix.SummerLite.util.Prefrences;
import com.lanberix.SummerLite.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the tests share: the stored packs, the database's rows, and waiting on other threads. */
public class Fixtures {

	public static void loadPacks(Context context) {
		Prefrences.set(context, "KEY_PACK_FILENAME", "packsjson.txt");
		Util.readJsonfromAssets(context);
	}

	/** Each row of the query as its columns joined by "|". */
	public static List<String> rows(Context context, String sql, String... args) {
		List<String> rows = new ArrayList<String>();
		Cursor cursor = LanberixDBManager.getInstance(context).getReadableDatabase().rawQuery(sql, args);
		while (cursor.moveToNext()) {
			String row = cursor.getString(0);
			for (int i = 1; i < cursor.getColumnCount(); i++) {
				row += "|" + cursor.getString(i);
			}
			rows.add(row);
		}
		cursor.close();
		return rows;
	}

	/** Runs the main looper until the condition holds or three seconds have passed. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
