/*
 * Shows a swipeable screen of sticker, emoji and GIF pages, one page for each distinct asset type
 * in each pack, with a title, a logo, left/right arrows and share/settings buttons. onCreate binds
 * the views and buttons, restores the saved page index and then hands off to onNewIntent.
 * onNewIntent picks the clicked pack id, rebuilds the page lists in doAllCalculation, installs a
 * fresh pager adapter and attaches the page listeners. The page lists are read by page position,
 * and pageSelectionValue is the index that the pager listener, the arrows, the saved state and
 * doAllCalculation all read and write. Page changes store the selected pack id in preferences and
 * send analytics, throttled by handleMultipleCalls.
 */
package com.lanberix.SummerLite.keyboard;

import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adobe.mobile.Config;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.parse.ParseAnalytics;
import com.lanberix.SummerLite.R;
import com.lanberix.SummerLite.activities.NewSettings;
import com.lanberix.SummerLite.db.DbUtil;
import com.lanberix.SummerLite.db.LanberixDBManager;
import com.lanberix.SummerLite.fragments.GifFragment;
import com.lanberix.SummerLite.fragments.StickerFragment;
import com.lanberix.SummerLite.model.RegPack;
import com.lanberix.SummerLite.model.RegStickers;
import com.lanberix.SummerLite.util.AnalyticsThread;
import com.lanberix.SummerLite.util.AnalyticsUtil;
import com.lanberix.SummerLite.util.AppRater;
import com.lanberix.SummerLite.util.KochavaUtilities;
import com.lanberix.SummerLite.util.Prefrences;
import com.lanberix.SummerLite.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

public class HomeScreenforKB extends FragmentActivity {

	/**
	 * Key used both for the saved-state bundle and for the arguments each fragment receives in
	 * getItem.
	 */
	public static final String KEY_PACKAGE_NAME = "KEY_PACKAGE_NAME";
	private static final String KEY_PAGER_INDEX = "KEY_PAGER_INDEX";

	/**
	 * Read from the launching intent; when true, onNewIntent rebuilds nothing unless the stored
	 * KEY_DATASET_CHANGED flag is "true".
	 */
	private boolean isCloseButtonPressed;
	ImageButton buttonTeamIcon;
	/**
	 * Current page index, saved across recreation and clamped by doAllCalculation into the range
	 * of the rebuilt page list.
	 */
	int pageSelectionValue;

	ViewPager Tab;
	PagerAdapter TabAdapter;

	private Button ImageButtonShare;
	private TextView buttonRight, buttonLeft, mShareStatus;
	private RelativeLayout rlBlank;
	ActivityManager am;
	private String mPackageName;
	Typeface custom_font;
	Typeface avenirfont;
	String clickedPackId;
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	private ArrayList<Fragment> mapFragments;
	private ArrayList<String> mapTitle;
	private ArrayList<Integer> mapBackgroundImage;
	private ArrayList<Integer> mapLogoImage;
	private ArrayList<String> mapPackId,mapTeamId,mapTeamName, assetType;
	private TextView textViewNoInternet, textViewPagerTitle;
	/**
	 * Static, so the throttle state in handleMultipleCalls outlives a single activity instance.
	 */
	static long logTime=0;
	static int previousPage=0;

	private FrameLayout mFullFrameLayout;
	private View mShareAndSettingLayout;
	/**
	 * Page total returned by the adapter's getCount: the sum, over the loaded packs, of each
	 * pack's distinct asset types.
	 */
	private int totalPageCount;
	private LanberixDBManager manager;
	
	UsageStatsManager usm;

	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View viewClicked) {
			switch (viewClicked.getId()) {
			case R.id.openCloseButton:
				toggleShareAndSettingOption((TextView) viewClicked);
				break;

			}
		}

	};

	/**
	 * The button's own label holds the state: "open" means the panel is hidden, so a tap shows it
	 * and relabels the button "close", and the reverse.
	 */
	private void toggleShareAndSettingOption(TextView viewClicked) {

		if (viewClicked.getText().equals(getString(R.string.open))) {
			mShareStatus.setText(getString(R.string.close));
			mShareAndSettingLayout.setVisibility(View.VISIBLE);
		} else {
			mShareStatus.setText(getString(R.string.open));
			mShareAndSettingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Inflates the layout again after a configuration change.
		setContentView(R.layout.home_screenfor_kb);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		System.out.println("TAG, onSavedInstanceState");
		
		// Keeps the page index and package name so onCreate can restore them before pages are
		// rebuilt.
		outState.putInt(KEY_PAGER_INDEX, pageSelectionValue);
		outState.putString(KEY_PACKAGE_NAME, mPackageName);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		System.out.println("TAG, onRestoreInstanceState");
		// Rebuilds the pages from the launching intent again, using the index onCreate already
		// restored.
		onNewIntent(getIntent());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds the content.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Below Lollipop usm stays null, and both managers are passed to Util.getBackground as
		// they are.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			usm = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
		}
		custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/zz_gizmo.ttf");
		avenirfont = Typeface.createFromAsset(getAssets(),
				"fonts/AvenirLTStd-Book.otf");
		setContentView(R.layout.home_screenfor_kb);

		buttonLeft = (TextView) findViewById(R.id.buttonLeft);
		buttonRight = (TextView) findViewById(R.id.buttonRight);
		rlBlank = (RelativeLayout) findViewById(R.id.rlBlank);
		buttonTeamIcon = (ImageButton) findViewById(R.id.buttonTeamIcon);

		if (getResources().getString(R.string.need_action_bar_logo)
				.equals("true")) {
			buttonTeamIcon.setVisibility(View.VISIBLE);
		} // end if

		ImageButtonShare = (Button) findViewById(R.id.ImageButtonShare);
		ImageButtonShare.setTypeface(custom_font);
		Button imgSettings = (Button) findViewById(R.id.ImageButonSettings);
		imgSettings.setTypeface(custom_font);
		buttonLeft.setTypeface(custom_font);
		buttonRight.setTypeface(custom_font);
		textViewPagerTitle = (TextView) findViewById(R.id.pagerTitle);
		textViewPagerTitle.setTypeface(avenirfont);
		mFullFrameLayout = (FrameLayout)findViewById(R.id.fullFrame);
		mShareStatus = (TextView)findViewById(R.id.openCloseButton);
		mShareStatus.setTypeface(avenirfont);
		mShareAndSettingLayout = findViewById(R.id.rl3);
		// In landscape the share/settings panel starts hidden, behind the open/close toggle.
		if(Util.isLandscape(getApplicationContext())){
			mShareStatus.setVisibility(View.VISIBLE);
			mShareStatus.setText(getString(R.string.open));
			mShareAndSettingLayout.setVisibility(View.GONE);
		}
		mShareStatus.setOnClickListener(mOnClickListener);
		
		
		// Restored here, before the onNewIntent call at the end, so doAllCalculation starts from
		// the saved index.
		if(savedInstanceState != null){
			if(savedInstanceState.containsKey(KEY_PAGER_INDEX)){
				pageSelectionValue = savedInstanceState.getInt(KEY_PAGER_INDEX);
			}
			if(savedInstanceState.containsKey(KEY_PACKAGE_NAME))
				mPackageName = savedInstanceState.getString(KEY_PACKAGE_NAME);
			
		}

		Fresco.initialize(getApplicationContext());

		// A stored value equal to the key name counts as not yet recorded; after the event the
		// value becomes "true", so the event is sent at most once.
		if (Prefrences.get(this, "KEY_KEYBOARD_ACTIVE_EVENT_FIRSTTIME").equals("KEY_KEYBOARD_ACTIVE_EVENT_FIRSTTIME")) {
			KochavaUtilities.SendEvent(getApplicationContext(), "keyboard_active", "true");
			Prefrences.set(this, "KEY_KEYBOARD_ACTIVE_EVENT_FIRSTTIME", "true");
		}

		rlBlank.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.slide_in_down);

			}
		});

		// Opens the pack list, passing the logo of the page on screen.
		buttonTeamIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Map<String, String> dimensions = new HashMap<String, String>();
				dimensions.put("source", "APP");
				dimensions.put("click", "openpackmenu");
				ParseAnalytics.trackEvent("viewTab", dimensions);
				
				Intent intent = new Intent(
						getApplicationContext(),
						FinalizedListforKB.class);
				intent.putExtra("icon", mapLogoImage.get(pageSelectionValue));
				startActivity(intent);
				overridePendingTransition(0, R.anim.slide_in_down);

			}
		});

		// Looks up the package running in the foreground, logs the tap, shares the app for that
		// package, then closes this screen.
		ImageButtonShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				//check for the running app
				String runningPackageName = Util.getBackground(am, usm);
				
				//for parse
				Map<String, String> dimensions = new HashMap<String, String>();
				dimensions.put("source", "KB");
				ParseAnalytics.trackEvent("clickShare", dimensions);
				
				//Analytics for app source
				Runnable r = new AnalyticsThread(getApplicationContext(), "interaction", null, AnalyticsThread.StoreDB, null, "KB", null, null);
	        	new Thread(r).start();
				
				AppRater.shareApp(HomeScreenforKB.this, runningPackageName);
				finish();
				overridePendingTransition(0, R.anim.slide_in_down);

			}
		});

		imgSettings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getBaseContext(), NewSettings.class);
				intent.putExtra("from", "kb");
				intent.putExtra("keyboardHelp", true);

				//Analytics for app source
				Runnable r = new AnalyticsThread(getApplicationContext(), "settingsOpen", null, AnalyticsThread.StoreDB, null, "KB", null, null);
	        	new Thread(r).start();
				
				
				// The flags start settings in a new task and clear the existing one.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
				overridePendingTransition(0, R.anim.slide_in_down);
			}
		});

		textViewNoInternet = (TextView) findViewById(R.id.textViewNoInternet);
		textViewNoInternet.setVisibility(View.GONE);
		// Checks the network off the main thread and posts the banner change back to the UI
		// thread.
		checkInternetandDisplayBar();

		mPager = (ViewPager) findViewById(R.id.pager);
		// The pager must be found before onNewIntent, which sets its adapter.
		onNewIntent(getIntent());

	}

	@Override
	protected void onNewIntent(Intent intent) {
		isCloseButtonPressed = intent.getBooleanExtra("isCloseButtonPressed",
				false);
		// The walkthrough overlay shows while the first-time key is unset; tapping it hides it and
		// stores "true" so it stays hidden.
		if (getString(R.string.need_walk_through).equals("true")
				&& Prefrences.get(getApplicationContext(),
						"KEY_HOMEPAGE_KB_FIRSTTIME").equals(
						"KEY_HOMEPAGE_KB_FIRSTTIME")) {
			mFullFrameLayout.setVisibility(View.VISIBLE);
		} else {
			mFullFrameLayout.setVisibility(View.GONE);
		}

		mFullFrameLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mFullFrameLayout.setVisibility(View.GONE);
				Prefrences.set(getApplicationContext(),
						"KEY_HOMEPAGE_KB_FIRSTTIME",
						"true");
			}
		});


		// A pack id from the intent wins and is stored; without one, the last stored id is used.
		clickedPackId = intent.getStringExtra("clickedPackId");
		if (clickedPackId == null)
			clickedPackId = Prefrences.get(getApplicationContext(),
					Prefrences.KEY_clickedPackId);
		else
			Prefrences.set(getApplicationContext(),
					Prefrences.KEY_clickedPackId, clickedPackId);

		// On a close-button return with no data change the method ends here, so the lists, adapter
		// and listeners set up by an earlier call stay as they were.
		if (isCloseButtonPressed) {

			if (!(Prefrences.get(getApplicationContext(),
					"KEY_DATASET_CHANGED").equals("true"))) {
				return;
			}
			doAllCalculation();
			Prefrences.set(getApplicationContext(), "KEY_DATASET_CHANGED",
					"false");
		} else {
			doAllCalculation();
			Prefrences.set(getApplicationContext(), "KEY_DATASET_CHANGED",
					"false");
		}

		// Needs mapTitle filled and pageSelectionValue inside it, which doAllCalculation provides.
		AnalyticsUtil.trackStateOmniture(getApplicationContext(), "keyboard integration", mapTitle.get(pageSelectionValue).toLowerCase() + " select", "keyboard nav", null);

		
		mPackageName = Util.getBackground(am, usm);

		// A new adapter each call, so the pager shows the lists just rebuilt.
		mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(pageSelectionValue);
		// The page listener is added only after setCurrentItem, so the first page shown never
		// reaches onPageSelected; page 0 is logged here instead.
		if(pageSelectionValue==0)
		{
			
			// for parse and tracking from keyboard
			Map<String, String> dimensions = new HashMap<String, String>();
			dimensions.put("source", "KB");
			dimensions.put("tabType", mapTitle.get(pageSelectionValue));
			ParseAnalytics.trackEvent("viewTab", dimensions);
			Runnable r = new AnalyticsThread(getApplicationContext(), "interaction", null, AnalyticsThread.StoreDB, mapTitle.get(pageSelectionValue), "KB", mapTeamName.get(pageSelectionValue), mapTeamId.get(pageSelectionValue));
	        new Thread(r).start();
	       
		}
        textViewPagerTitle.setText(mapTitle.get(pageSelectionValue).toUpperCase());
		buttonTeamIcon.setImageResource(mapLogoImage.get(pageSelectionValue));
		checkArrowVisibility();
		// On each selection: ask the throttle, store the page's pack id, update title, logo, index
		// and arrows, then log only when the throttle allows it.
		mPager.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				
				boolean pushEvent = handleMultipleCalls(position);
				
				Prefrences.set(getApplicationContext(),
						Prefrences.KEY_clickedPackId, mapPackId.get(position));
				textViewPagerTitle.setText(mapTitle.get(position).toUpperCase());
				buttonTeamIcon.setImageResource(mapLogoImage.get(position));
				pageSelectionValue = position;
				checkArrowVisibility();
				
				if(pushEvent){
					// for parse and tracking
						Map<String, String> dimensions = new HashMap<String, String>();
						dimensions.put("source", "KB");
						dimensions.put("tabType", mapTitle.get(pageSelectionValue));
						ParseAnalytics.trackEvent("viewTab", dimensions);
						
						AnalyticsUtil.trackStateOmniture(getApplicationContext(), "keyboard integration", mapTitle.get(position).toLowerCase() + " select", "keyboard nav", null);
						
						Runnable r = new AnalyticsThread(getApplicationContext(), "interaction", null, AnalyticsThread.StoreDB, mapTitle.get(position), "KB", mapTeamName.get(position), mapTeamId.get(position));
				        new Thread(r).start();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the pager's own swipe handling.
				return false;
			}
		});

		// Moves back one page if not already at 0; setCurrentItem also fires onPageSelected, which
		// updates the arrows.
		buttonLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pageSelectionValue > 0) {
					pageSelectionValue -= 1;
					Prefrences.set(getApplicationContext(),
							Prefrences.KEY_clickedPackId,
							mapPackId.get(pageSelectionValue));
					textViewPagerTitle.setText(mapTitle.get(pageSelectionValue)
							.toUpperCase());
					buttonTeamIcon
							.setImageResource(mapLogoImage.get(pageSelectionValue));
					mPager.setCurrentItem(pageSelectionValue);
				}

			}
		});
		// Moves forward one page up to the last; the logo is left to onPageSelected, which
		// setCurrentItem triggers.
		buttonRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pageSelectionValue < mapTitle.size() - 1) {
					pageSelectionValue += 1;
					Prefrences.set(getApplicationContext(),
							Prefrences.KEY_clickedPackId,
							mapPackId.get(pageSelectionValue));
					textViewPagerTitle.setText(mapTitle.get(pageSelectionValue)
							.toUpperCase());
					mPager.setCurrentItem(pageSelectionValue);
				}

			}
		});

		super.onNewIntent(intent);
	}

	/**
	 * Hides an arrow at each end of the list; with a single page both are hidden.
	 */
	protected void checkArrowVisibility() {
		if (pageSelectionValue == mapTitle.size() - 1) {
			buttonRight.setVisibility(View.INVISIBLE);
		} else
			buttonRight.setVisibility(View.VISIBLE);

		if (pageSelectionValue == 0) {
			buttonLeft.setVisibility(View.INVISIBLE);
		} else
			buttonLeft.setVisibility(View.VISIBLE);
	}

	private void doAllCalculation() {

		manager = LanberixDBManager.getInstance(getApplicationContext());

		Cursor cursorAllPacks = null;

		// The first run loads every pack and clears the flag; later runs load favorites, falling
		// back to every pack when there are none.
		if (Prefrences.get(getApplicationContext(), Prefrences.KEY_firstTime).equals("true")) {
			cursorAllPacks = manager.getAllPacks();
			Prefrences.set(getApplicationContext(), Prefrences.KEY_firstTime,
					"false");
		} else {
			cursorAllPacks = manager.getFavoritePacks();

			if (cursorAllPacks.getCount() == 0) {
				cursorAllPacks.close();
				cursorAllPacks = manager.getAllPacks();
			}

		}
		
		try {
			totalPageCount = 0;
			// All lists start empty, so pages from an earlier build never remain.
			mapFragments = new ArrayList<Fragment>();
			mapTitle = new ArrayList<String>();
			mapPackId = new ArrayList<String>();
			mapLogoImage = new ArrayList<Integer>();
			mapBackgroundImage = new ArrayList<Integer>();
			
			mapTeamId = new ArrayList<String>();
			mapTeamName= new ArrayList<String>();
			
			assetType = new ArrayList<String>();

			ArrayList<RegPack> allPackList = DbUtil.getObjectListFromTable(
					cursorAllPacks, new RegPack());
			Iterator<RegPack> iteratorallPack = allPackList.iterator();
			Cursor cursorAllStickers = null;
			ArrayList<RegStickers> listAllStickers;
			Iterator<RegStickers> iteratorAllStickers = null;
			// Sorted distinct asset types of the current pack.
			TreeSet<String> allHeadings = new TreeSet<String>();
			while (iteratorallPack.hasNext()) {
				RegPack objectallPack = iteratorallPack.next();
				cursorAllStickers = manager.getAllStickers(objectallPack
						.getPackID());
				listAllStickers = DbUtil.getObjectListFromTable(cursorAllStickers,
						new RegStickers());
				iteratorAllStickers = listAllStickers.iterator();
				while (iteratorAllStickers.hasNext()) {
					RegStickers objectAllStickers = iteratorAllStickers.next();
					allHeadings.add(objectAllStickers.getAssetType());
				}
				// A pack whose stickers have types Emoji, Gifs and Stickers adds 3 pages.
				totalPageCount += allHeadings.size();
				

				// Descending order puts pages as Stickers, Gifs, Emoji; a Stickers page is titled
				// with the pack name, the others with the type.
				Iterator<String> iterator =allHeadings.descendingIterator();
				// Ensures only the pack's first page is checked against the restored index.
				int clickedPackPageChosen=0;
				// Here a loop is needed to initialize all the arraylists
				while (iterator.hasNext()) {
					String type = iterator.next();

					mapPackId.add(objectallPack.getPackID());
					
					mapTeamId.add(objectallPack.getPackID());
					mapTeamName.add(objectallPack.getPackname());
					
					Util.prepareBgMaps(objectallPack.getPackID(), mapLogoImage,
							mapBackgroundImage);
					if (type.equals("Stickers")) {
						mapTitle.add(objectallPack.getPackname());
						mapFragments.add(StickerFragment.create());
						assetType.add("Stickers");
						
						
						
					} else if (type.equals("Emoji")) {
						mapFragments.add(StickerFragment.create());
						mapTitle.add("Emoji");
						assetType.add("Emoji");
					} else if (type.equals("Gifs")) {
						mapFragments.add(GifFragment.create());
						mapTitle.add("Gifs");
						assetType.add("Gifs");
					}

					if (clickedPackId == null)

						pageSelectionValue = 0;
					else {
						if (objectallPack.getPackID().equals(clickedPackId)
								&& clickedPackPageChosen == 0) {
							
							clickedPackPageChosen = 1;
							// A restored page inside the clicked pack stays; else the pack's first page opens.
							int firstPage = mapPackId.size() - 1;
							// Example: pack A has 2 pages and clicked pack B has 3, so firstPage
							// is 2; a restored index of 3 stays, while 0 or 5 becomes 2.
							if (pageSelectionValue < firstPage || pageSelectionValue >= firstPage + allHeadings.size())
								pageSelectionValue = firstPage;

						}

					}

				}
				// Emptied so the next pack counts only its own types.
				allHeadings.clear();
			}
			// A page index kept from a longer list opens the first page.
			if (pageSelectionValue >= totalPageCount)
				pageSelectionValue = 0;


		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}

	}

	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mapTitle.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			// The stored fragment instance is returned with fresh arguments; the "mapTitle"
			// argument carries the asset type, not the page title.
			Fragment returnFragment = mapFragments.get(position);
			Bundle args = new Bundle();
			args.putInt("INDEX", position);
			args.putString("mapPackId", mapPackId.get(position));
			args.putString("mapTitle", assetType.get(position));
			args.putString("ActivityType", "KB");
			args.putString(KEY_PACKAGE_NAME, mPackageName);

			returnFragment.setArguments(args);
			return returnFragment;
		}

		@Override
		public int getCount() {
			// Page count from the last doAllCalculation run, not from the size of a list.
			return totalPageCount;
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	public void checkInternetandDisplayBar() {
		new Thread() {

			public void run() {
				final Boolean isNetworkAvail = Util
						.isNetworkAvailable(getApplicationContext());
				runOnUiThread(new Runnable() {

					public void run() {
						if (!isNetworkAvail) {
							textViewNoInternet.setVisibility(View.VISIBLE);
						} else {
							textViewNoInternet.setVisibility(View.GONE);
						}
					}
				});
			}
		}.start();

	}

	@Override
	protected void onDestroy() {
		// Pauses Adobe lifecycle data collection before the activity is torn down.
		Config.pauseCollectingLifecycleData();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	/**
	 * Returns false only when the same position is selected again within 10 seconds of the last
	 * call; every call resets logTime. Example: page 2 at 0 s gives true, page 2 at 4 s gives
	 * false, at 13 s false again (9 s gap), at 25 s true.
	 */
	protected boolean handleMultipleCalls(int position) {
		boolean value = true;
		
		long timeNow = System.currentTimeMillis();
		long timeToCheck = timeNow-logTime;
		
		if(previousPage!=position){
			previousPage = position;
			logTime= timeNow;
			System.out.println("onPageSelected take event");
		}
		else if(timeToCheck<(1000*10)){
			System.out.println("onPageSelected dont take event");
			logTime = timeNow;
			value = false;
		}
		else {
			logTime= timeNow;
			System.out.println("onPageSelected take event");
		}	
		return value;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Closes with the same slide-down animation used by the other exits.
		finish();
		overridePendingTransition(0, R.anim.slide_in_down);
	}
}
