/*
 * Manages one SQLite helper per application. Its five tables store every value as text except the
 * analytics time. Read methods return open cursors for the caller to close, and DbUtil does this.
 * Writes of model objects go through insert, which maps declared fields to columns by name, so
 * model fields and columns must stay aligned. The temp tables mirror the main ones, so a
 * downloaded pack file can be stored without touching the live data.
 */
package com.lanberix.SummerLite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanberix.SummerLite.model.RegPack;
import com.lanberix.SummerLite.model.RegStickers;

import java.lang.reflect.Field;

/**
 * The app's database: packs and stickers, their temp twins that hold a downloaded pack file until
 * Splash merges it, and the analytics events.
 */
public class LanberixDBManager extends SQLiteOpenHelper {

	private static final String DB_NAME = "lanberix.db";
	private static final String PACKS = "packs";
	private static final String STICKERS = "stickers";
	private static final String TEMP_PACKS = "temp_packs";
	private static final String TEMP_STICKERS = "temp_stickers";
	private static final String ANALYTICS = "analytics";

	/**
	 * Cached helper, replaced whenever a call passes a context whose application context differs
	 * from the stored one.
	 */
	private static LanberixDBManager instance;
	private final Context context;

	private LanberixDBManager(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	/**
	 * One helper per application.
	 */
	public static synchronized LanberixDBManager getInstance(Context context) {
		// Comparing application contexts lets activities and services of one app share the same
		// helper.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new LanberixDBManager(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Packs and their temp twin get identical columns, so one RegPack can be inserted into
		// either; the same holds for the two sticker tables.
		for (String table : new String[] { PACKS, TEMP_PACKS }) {
			db.execSQL("CREATE TABLE " + table
					+ " (packID TEXT, packname TEXT, packVersion TEXT, favorite TEXT)");
		}
		for (String table : new String[] { STICKERS, TEMP_STICKERS }) {
			db.execSQL("CREATE TABLE " + table
					+ " (pack_id TEXT, pack_name TEXT, assetType TEXT, file TEXT)");
		}
		// time holds the epoch milliseconds set by addAnalytics.
		db.execSQL("CREATE TABLE " + ANALYTICS + " (event TEXT, value TEXT, tabType TEXT,"
				+ " source TEXT, teamName TEXT, teamId TEXT, time INTEGER)");
	}

	/**
	 * With the version fixed at 1 in the constructor this is not invoked, so a schema change in
	 * onCreate reaches only fresh installs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor getAllPacks() {
		return getReadableDatabase().query(PACKS, null, null, null, null, null, null);
	}

	public Cursor getFavoritePacks() {
		// setFavorite writes the strings "true" or "false"; a pack inserted from a new RegPack has
		// a null favorite and matches neither.
		return getReadableDatabase().query(PACKS, null, "favorite = ?", new String[] { "true" },
				null, null, null);
	}

	public Cursor getTempDownloadedPacks() {
		return getReadableDatabase().query(TEMP_PACKS, null, null, null, null, null, null);
	}

	public Cursor getAllStickers(String packId) {
		return stickersOf(STICKERS, packId);
	}

	public Cursor getAllTempStickers(String packId) {
		return stickersOf(TEMP_STICKERS, packId);
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	private Cursor stickersOf(String table, String packId) {
		return getReadableDatabase().query(table, null, "pack_id = ?", new String[] { packId },
				null, null, null);
	}

	public void addNewPacks(RegPack pack) {
		insert(PACKS, pack);
	}

	public void addTempPack(RegPack pack) {
		insert(TEMP_PACKS, pack);
	}

	public void addNewSticker(RegStickers sticker) {
		insert(STICKERS, sticker);
	}

	public void addTempSticker(RegStickers sticker) {
		insert(TEMP_STICKERS, sticker);
	}

	/**
	 * Inserts a model object, each field into the column of the same name, as DbUtil reads them.
	 */
	private void insert(String table, Object row) {
		ContentValues values = new ContentValues();
		try {
			// Every declared field must be a String, and its name is used as the column; a null
			// field is stored as SQL NULL.
			for (Field field : row.getClass().getDeclaredFields()) {
				field.setAccessible(true);
				values.put(field.getName(), (String) field.get(row));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		getWritableDatabase().insert(table, null, values);
	}

	public void setFavorite(String packId, boolean favorite) {
		ContentValues values = new ContentValues();
		values.put("favorite", String.valueOf(favorite));
		// Stores the boolean as "true" or "false", the form that getFavoritePacks and the pack
		// menu compare against, on every row with that pack id.
		getWritableDatabase().update(PACKS, values, "packID = ?", new String[] { packId });
	}

	public void deletePack(String packId) {
		// Removes only the pack row; its stickers stay until deleteStrickerofPack is called with
		// the same id.
		getWritableDatabase().delete(PACKS, "packID = ?", new String[] { packId });
	}

	public void deleteStrickerofPack(String packId) {
		getWritableDatabase().delete(STICKERS, "pack_id = ?", new String[] { packId });
	}

	public void deletePacks() {
		getWritableDatabase().delete(PACKS, null, null);
	}

	public void deleteStickers() {
		getWritableDatabase().delete(STICKERS, null, null);
	}

	/**
	 * Empties both temp tables, so a new download does not append to an older one.
	 */
	public void deleteTempTables() {
		getWritableDatabase().delete(TEMP_PACKS, null, null);
		getWritableDatabase().delete(TEMP_STICKERS, null, null);
	}

	public void addAnalytics(String event, String value, String tabType, String source,
			String teamName, String teamId) {
		ContentValues values = new ContentValues();
		values.put("event", event);
		values.put("value", value);
		values.put("tabType", tabType);
		values.put("source", source);
		values.put("teamName", teamName);
		values.put("teamId", teamId);
		// Wall-clock milliseconds since the epoch.
		values.put("time", System.currentTimeMillis());
		getWritableDatabase().insert(ANALYTICS, null, values);
	}
}
