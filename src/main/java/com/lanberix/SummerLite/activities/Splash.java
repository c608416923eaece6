/*
 * Launch screen that does startup work and then picks the next screen. onCreate records analytics
 * and compares the stored app version with the installed one. On a change it clears the pack and
 * sticker tables and runs readJson to reload from assets. Otherwise threadUpdateDownloadDataBase
 * merges updated packs from the temp tables into the main tables. Both threads post takeAction
 * back through a Handler, and it opens the age gate, tutorial or home screen after a short delay;
 * a broadcast from the download service can also send the user home directly.
 */
package com.lanberix.SummerLite.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.TextView;

import com.adobe.mobile.Config;
import com.parse.ParseAnalytics;
import com.parse.ParseInstallation;
import com.parse.PushService;
import com.lanberix.SummerLite.R;
import com.lanberix.SummerLite.chathead.ServiceFloating;
import com.lanberix.SummerLite.db.DbUtil;
import com.lanberix.SummerLite.db.LanberixDBManager;
import com.lanberix.SummerLite.model.RegPack;
import com.lanberix.SummerLite.model.RegStickers;
import com.lanberix.SummerLite.util.AnalyticsThread;
import com.lanberix.SummerLite.util.DownloadServiceNew;
import com.lanberix.SummerLite.util.Prefrences;
import com.lanberix.SummerLite.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Splash extends Activity {

	/**
	 * Delay in milliseconds that goHome(), goToTutorialScreen() and goToAgeGate() wait before
	 * starting their next screen.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 500;
	protected static final String TAG = Splash.class.getSimpleName();
	/**
	 * Built when the activity object is constructed, so it posts to the thread that constructed
	 * it; readJson uses it to get back there.
	 */
	Handler handler = new Handler();
	Thread readJson;
	private Typeface custom_font;
	private TextView textView1;
	Handler downloadUpdateHandler;
	Thread threadUpdateDownloadDataBase;

	BroadcastReceiver DownloadReceiver;
	
	public Splash() {
		// Runs only when onCreate sees a changed app version, so the asset read happens off the
		// main thread before routing.
		readJson = new Thread(new Runnable() {

			@Override
			public void run() {

				Util.readJsonfromAssets(getApplicationContext());

				Prefrences.set(getApplicationContext(),
						Prefrences.KEY_firstTime, "flase");

				// takeAction and startChatHeadService start activities and services, so they are
				// posted to run after the asset read has completed.
				handler.post(new Runnable() {

					@Override
					public void run() {
						Prefrences.set(getApplicationContext(),
								Prefrences.KEY_firstTime, "flase");
						takeAction();

						// to show chat heads button
						startChatHeadService();

					}
				});
			}

		});

		

		downloadUpdateHandler = new Handler();
		// Used when the app version is unchanged; it compares every downloaded (temp) pack with
		// every installed pack, so the work grows with the product of the two counts.
		threadUpdateDownloadDataBase = new Thread(new Runnable() {

			@Override
			public void run() {
				
				
				
				LanberixDBManager dbManager = LanberixDBManager.getInstance(getApplicationContext());
				
				
				Cursor cursor = dbManager.getTempDownloadedPacks();
				Cursor cursorNative = dbManager.getAllPacks();
				
				
				try {
					ArrayList<RegPack> packsFromDownloadDB = DbUtil.getObjectListFromTable(cursor, new RegPack());
					ArrayList<RegPack> packsFromNativeDb = DbUtil.getObjectListFromTable(cursorNative, new RegPack());
					
					
					
					for (RegPack regPackDownloaded : packsFromDownloadDB) {
						
						for(RegPack regPackNative : packsFromNativeDb) {
							
							// check if downloaded packs n native pack have same id
							// check if downloaded pack version has different value than native one, if yes update db with all related stickers
							if(regPackNative.getPackID().equals(regPackDownloaded.getPackID()) && !regPackNative.getPackVersion().equals(regPackDownloaded.getPackVersion())) {
								String packId = regPackDownloaded.getPackID();
								
								//delete pack from normal db and add the pack from temp
								dbManager.deletePack(packId);
								dbManager.deleteStrickerofPack(packId);
								dbManager.addNewPacks(regPackDownloaded);
								
								Cursor cursorStickers = dbManager.getAllTempStickers(packId);
								
								ArrayList<RegStickers> stickers = DbUtil.getObjectListFromTable(cursorStickers, new RegStickers());
								
								// Each temp sticker is stamped with the downloaded pack's ID and
								// name before insertion, so every inserted sticker points at the
								// replacement pack.
								for (RegStickers regObject: stickers) {
									regObject.setPack_id(regPackDownloaded.getPackID());
									regObject.setPack_name(regPackDownloaded.getPackname());
									dbManager.addNewSticker(regObject);
									
								}
								
							}
							
						}
						
						
					}
				} catch (IllegalAccessException e) {
					// These exceptions come from building the object lists; they are only printed,
					// the merge stops where it failed, and execution still reaches the post below,
					// so the user is routed anyway.
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
				
				// Routing runs on the Handler's thread whether or not the merge finished.
				downloadUpdateHandler.post(new Runnable() {

					@Override
					public void run() {
						takeAction();
					}
				});
			}

		});
		// Fires when DownloadServiceNew reports downloaded packs: it opens home at once, stores
		// the download flag and closes the splash.
		DownloadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				goHome(Splash.this);
				Prefrences.set(getApplicationContext(), Prefrences.KEY_download,
						"true");
				finish();

			}
		};

	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.splashscreen);

		custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/zz_gizmo.ttf");

		// Tracking for analytics
		Map<String, String> dimensions = new HashMap<String, String>();
		dimensions.put("value", "openApp");
		ParseAnalytics.trackEvent("openApp", dimensions);

		// Analytics recording runs on its own thread so onCreate is not held up by it.
		Runnable r = new AnalyticsThread(getApplicationContext(),
				"interaction", null,
				AnalyticsThread.StoreDB);
		new Thread(r).start();

		String appVersionInPref = Prefrences.get(getApplicationContext(),
				"APP_VERSION");
		String update_appVersion = Util
				.getAppCurrentVersion(getApplicationContext());

		// A mismatch means the installed version differs from the one saved on the last reset,
		// which takes the reset path.
		if (!appVersionInPref.equals(update_appVersion)) {
			LanberixDBManager.getInstance(getApplicationContext()).deletePacks();
			LanberixDBManager.getInstance(getApplicationContext())
					.deleteStickers();

			// Pack file name and pack version go back to their defaults before the asset reload.
			Prefrences.set(getApplicationContext(),
					"KEY_PACK_FILENAME", "packsjson.txt");
			Prefrences.set(getApplicationContext(),
					"KEY_PACK_VERSION", "1");

			// Each Splash instance builds its threads in the constructor and onCreate starts
			// exactly one of the two, so neither Thread is started twice.
			readJson.start();
			
			Runnable appDownloadAnalyticsThread = new AnalyticsThread( getApplicationContext(), 
					"downloadApp", null, AnalyticsThread.StoreDB );
			new Thread(appDownloadAnalyticsThread).start();			
			
			// Stored now so the next launch with this version takes the merge branch.
			Prefrences.set(getApplicationContext(), "APP_VERSION",
					update_appVersion);
			
			// The pack ID from resources is attached to the downloadPack event.
			String packId = getResources().getString(R.string.pack_id);
			Runnable packDownloadAnalyticsThread = new AnalyticsThread( getApplicationContext(), 
					"downloadPack", null, AnalyticsThread.StoreDB, null, null, null, packId);
			
			new Thread(packDownloadAnalyticsThread).start();
			
		} else {
			// same app version: apply any updated packs from the temp tables
			threadUpdateDownloadDataBase.start();
		}

		// Call the Parse Android SDK;
		if (Util.parsePushEnabled(getApplicationContext())) {
			// Push setup runs only when enabled; the default push callback makes opening a push
			// notification launch Splash.
			ParseAnalytics.trackAppOpened(getIntent());
			PushService.setDefaultPushCallback(this, Splash.class);
			ParseInstallation.getCurrentInstallation().saveInBackground();
		}

		// call to servicetocheckupdates

		registerReceiver(DownloadReceiver, new IntentFilter(DownloadServiceNew.ACTION_PACKS_DOWNLOADED));
		// The receiver is registered just before the service starts, so a broadcast sent when the
		// service finishes finds it listening.
		startServiceToCheckUpdates();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	private void startServiceToCheckUpdates() {
		Intent serviceToMakeUpdates = new Intent(getApplicationContext(),
				DownloadServiceNew.class);
		startService(serviceToMakeUpdates);
	}

	@Override
	protected void onDestroy() {
		Config.pauseCollectingLifecycleData();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(DownloadReceiver);
		super.onDestroy();

	}

	/**
	 * Starts HomeScreen right away with no delay and no finish; the broadcast receiver calls
	 * finish itself after this.
	 */
	public void goHome(final Context context) {
		final Intent in = new Intent(context, HomeScreen.class);
		context.startActivity(in);

		// call to start chat head service
		startChatHeadService();

	}

	/**
	 * Delayed variant used by takeAction: it waits SPLASH_DISPLAY_LENGTH, opens home, starts the
	 * chat head service and closes the splash.
	 */
	public void goHome() {

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				final Intent in = new Intent(getApplicationContext(),
						HomeScreen.class);
				startActivity(in);

				// call to start chat head service
				startChatHeadService();

				finish();
			}
		}, SPLASH_DISPLAY_LENGTH);

	}

	public void startChatHeadService() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this
						.getApplicationContext());
		// Defaults to true when the preference was never saved, so the chat head service starts
		// unless it was turned off.
		Boolean isServiceOn = prefs.getBoolean("isServiceOn", true);
		if(isServiceOn){
			startService(new Intent(getApplicationContext(), ServiceFloating.class));
		}
	}

	/**
	 * Routes three ways: age gate not crossed goes to AgeGateActivity; crossed while the tutorial
	 * key still holds its own name goes to the tutorial; anything else goes home. Once
	 * TutorialScreen stores "true" under that key, this goes home.
	 */
	public void takeAction() {

		if (Prefrences.get(getApplicationContext(), "KEY_AGEGATECROSSED").equals("true")) {
			if (Prefrences.get(getApplicationContext(), "KEY_ISTUTORIALSEEN_FIRSTTIME")
					.equals("KEY_ISTUTORIALSEEN_FIRSTTIME")) {
				
				goToTutorialScreen();
			} else {
				goHome();
			}
		}else{
			goToAgeGate();
		}

	}

	public void goToTutorialScreen() {

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				final Intent intent = new Intent(getApplicationContext(),
						TutorialScreen.class);
				// TutorialScreen shows this as the label of its start button on the last page.
				intent.putExtra("openText", "Start using the app");
				startActivity(intent);
				finish();

			}
		}, SPLASH_DISPLAY_LENGTH);

	}

	public void goToAgeGate(){
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				final Intent intent = new Intent(getApplicationContext(),
						AgeGateActivity.class);
				startActivity(intent);
				finish();

			}
		}, SPLASH_DISPLAY_LENGTH);

	}
}
