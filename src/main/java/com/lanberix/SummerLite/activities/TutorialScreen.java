/*
 * Pager-based intro shown before the home screen. It picks page icons by OS version (two pages on
 * Lollipop and later, one before) and feeds them to the adapter. updateTutorialUI keeps the Next
 * and Start buttons in step with the current page. Start and Back both mark the tutorial seen and
 * open HomeScreen, and page views and completion go to analytics.
 */
package com.lanberix.SummerLite.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.adobe.mobile.Config;
import com.parse.ParseAnalytics;
import com.lanberix.SummerLite.R;
import com.lanberix.SummerLite.util.AnalyticsThread;
import com.lanberix.SummerLite.util.AnalyticsUtil;
import com.lanberix.SummerLite.util.KochavaUtilities;
import com.lanberix.SummerLite.util.Prefrences;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.HashMap;
import java.util.Map;

public class TutorialScreen extends FragmentActivity {

	protected static final int[] ICONS_afterLollypop = new int[] {
			R.drawable.chathead, R.drawable.welcome };
	
	protected static final int[] ICONS_beforeLollypop = new int[] {
		R.drawable.welcome };

	/**
	 * Length of the chosen icon array, used to hide the page indicator when there is only one
	 * page.
	 */
	private int mTutorialPageCount;

	Typeface avenirfont;
	ViewPager mPager;
	TestFragmentAdapter mAdapter;
	CirclePageIndicator mIndicator;
	String openText;

	TextView textViewNext;

	TextView textViewStart;

	/**
	 * Pairs with collectLifecycleData in onCreate and onResume.
	 */
	@Override
	protected void onPause() {
		Config.pauseCollectingLifecycleData();
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Config.collectLifecycleData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Config.collectLifecycleData();

		setContentView(R.layout.simple_circles);

		// Label for the Start button, supplied by Splash; null when launched without that extra.
		openText = getIntent().getStringExtra("openText");

		avenirfont = Typeface.createFromAsset(getAssets(),
				"fonts/AvenirLTStd-Book.otf");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mAdapter = new TestFragmentAdapter(getSupportFragmentManager(),
					ICONS_afterLollypop);

			mTutorialPageCount = ICONS_afterLollypop.length;
		}else{
			mAdapter = new TestFragmentAdapter(getSupportFragmentManager(),
					ICONS_beforeLollypop);
			
			mTutorialPageCount = ICONS_beforeLollypop.length;
		}
		
		

		mPager = (ViewPager) findViewById(R.id.pager);
		textViewNext = (TextView) findViewById(R.id.nextTextView);

		textViewStart = (TextView) findViewById(R.id.textViewStart);
		textViewStart.setTypeface(avenirfont);
		// Next moves one page forward with a smooth scroll; ViewPager keeps the target within its
		// page range, and the button is hidden on the last page anyway.
		textViewNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentItem = mPager.getCurrentItem();
				if (currentItem <= (mPager.getAdapter().getCount() - 1)) {
					mPager.setCurrentItem(currentItem + 1, true);
				}
			}
		});
		textViewStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tutorial-seen key set to "true" makes Splash.takeAction route straight home
				// on later launches.
				Prefrences.set(getApplicationContext(),
						"KEY_HOMEPAGE_APP_FIRSTTIME",
						"KEY_HOMEPAGE_APP_FIRSTTIME");
				Prefrences.set(getApplicationContext(),
						"KEY_HOMEPAGE_KB_FIRSTTIME",
						"KEY_HOMEPAGE_KB_FIRSTTIME");
				Prefrences.set(getApplicationContext(),
						"KEY_ISTUTORIALSEEN_FIRSTTIME", "true");

				final Intent in = new Intent(getApplicationContext(),
						HomeScreen.class);
				startActivity(in);

				finish();
				// Called after finish so the slide-down animation applies to this activity's exit.
				overridePendingTransition(0, R.anim.slide_in_down);

				// Log event to kochava	
				KochavaUtilities.SendEvent(getApplicationContext(), "intro_completed", "true");

			}

		});

		// The listener is attached before setAdapter, and the first page's tracking and button
		// state are also set explicitly further down in onCreate.
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				// Labels follow the icon list in use. On Lollipop and later, position 1 is the
				// welcome page; position 0 is always "how to use".
				switch (position) {
				case 0:
					AnalyticsUtil.trackStateOmniture(getApplicationContext(),
							"tutorial",
							"tutorial 1",
							"how to use", null);
					break;
				case 1:
				case 2:
					AnalyticsUtil.trackStateOmniture(getApplicationContext(),
							"tutorial",
							"tutorial 1",
							"welcome", null);
					break;
				default:
					break;
				}
				updateTutorialUI(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
		
		mPager.setAdapter(mAdapter);

		AnalyticsUtil.trackStateOmniture(getApplicationContext(),
				"tutorial", "tutorial 1",
				"how to use", null);

		textViewNext.setTypeface(avenirfont);

		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);

		// With only one page (before Lollipop) the indicator is hidden.
		if (mTutorialPageCount <= 1) {
			mIndicator.setVisibility(View.INVISIBLE);
		}

		textViewNext.requestFocus();
		
		updateTutorialUI(0);
		
		// Track that the instructions were viewed from the app
		Map<String, String> dimensions = new HashMap<String, String>();
		dimensions.put( "source", "APP" );
		ParseAnalytics.trackEvent( "viewInstructions", dimensions );
		
		Runnable r = new AnalyticsThread( getApplicationContext(),
				"interaction", null,
				AnalyticsThread.StoreDB,null,"APP",null,null );
		
		new Thread(r).start();
	}
	
	/**
	 * Example: with two pages, position 1 equals 2 - 1, so Start shows with openText and Next
	 * hides, while position 0 shows Next; with one page, position 0 is already last, so Start
	 * shows at once.
	 */
	private void updateTutorialUI( int position ){
		if (position == mPager.getAdapter().getCount() - 1) {
			textViewStart.setVisibility(View.VISIBLE);
			textViewStart.setText(openText);
			textViewNext.setVisibility(View.INVISIBLE);

		} else {
			textViewStart.setVisibility(View.INVISIBLE);
			textViewNext.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onBackPressed() {
		// Back also marks the tutorial seen, so leaving early still skips it on the next launch.
		Prefrences.set(getApplicationContext(),
				"KEY_ISTUTORIALSEEN_FIRSTTIME", "true");

		final Intent intent = new Intent(getApplicationContext(),
				HomeScreen.class);
		startActivity(intent);
		overridePendingTransition(0, R.anim.slide_in_down);

		// super.onBackPressed finishes this activity after HomeScreen has been started.
		super.onBackPressed();
	}
	
}
