/*
 * Drives four screens under Robolectric: each test builds an activity with open, works its views
 * by clicking or typing, then checks stored preferences, view visibility and the intents the
 * screen sent. Started activities queue up on the shadow application. next pops the oldest one and
 * renders it as one string, so each navigation check is a single string comparison. The tutorial
 * test also loads packs and puts SoLoader in test mode before opening HomeScreen.
 */
package com.lanberix.SummerLite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.lanberix.SummerLite.Fixtures;
import com.lanberix.SummerLite.R;
import com.lanberix.SummerLite.util.Prefrences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The age gate, the tutorial, the settings and the web page. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * A fresh Robolectric application for each test. Preferences and the queues of started
	 * activities and services are all read through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setClass points the caller's intent, extras included, at the screen and returns that same
	 * intent. setup runs the activity through create, start and resume, so its views exist when
	 * the test starts clicking.
	 */
	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
	}

	/**
	 * Renders the intent as its short class name plus its extras, for example
	 * ".activities.HomeScreen null" when there are no extras. If nothing was started,
	 * getNextStartedActivity returns null and this throws a NullPointerException instead of
	 * failing an assertion.
	 */
	private String next() {
		Intent next = shadowOf(app).getNextStartedActivity();
		return next.getComponent().getShortClassName() + " " + next.getExtras();
	}

	@Test
	public void ageGateAsksForTheYearRefusesUnder13AndLetsOthersIn() {
		AgeGateActivity gate = open(AgeGateActivity.class, new Intent());
		TextView year = (TextView) gate.findViewById(R.id.editTextBirthYear);
		TextView message = (TextView) gate.findViewById(R.id.textViewMessage);
		// The ages come from the current year so the test holds in any year. thisYear - 12 is age
		// 12 and is refused; thisYear - 13 is age 13 and is let in, which pins the boundary at 13.
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);

		// The first click comes with the year field empty, and it must show the ask message rather
		// than the refusal.
		gate.findViewById(R.id.buttonContinue).performClick();
		assertEquals(gate.getString(R.string.age_gate_ask), message.getText().toString());
		year.setText(String.valueOf(thisYear - 12));
		gate.findViewById(R.id.buttonContinue).performClick();
		assertEquals(gate.getString(R.string.age_gate_refused), message.getText().toString());
		// A refused user stays on the gate; only an accepted age finishes it.
		assertFalse(gate.isFinishing());

		year.setText(String.valueOf(thisYear - 13));
		gate.findViewById(R.id.buttonContinue).performClick();
		// Passing stores "true" under KEY_AGEGATECROSSED and opens the tutorial with the "Start
		// using the app" text.
		assertEquals("true", Prefrences.get(gate, "KEY_AGEGATECROSSED"));
		assertEquals(".activities.TutorialScreen Bundle[{openText=Start using the app}]", next());
		assertTrue(gate.isFinishing());
	}

	@Test
	public void tutorialPagesThroughToStartAndHome() {
		TutorialScreen tutorial = open(TutorialScreen.class, new Intent().putExtra("openText", "Go"));
		// The tutorial has two pages. The first page's fragment view is an ImageView made from the
		// chathead drawable. On page 0 the indicator shows and the start button is hidden.
		assertEquals(2, tutorial.mPager.getAdapter().getCount());
		ImageView page = (ImageView) tutorial.getSupportFragmentManager().getFragments().get(0).getView();
		assertEquals(R.drawable.chathead, shadowOf(page.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, tutorial.mIndicator.getVisibility());
		assertEquals(View.INVISIBLE, tutorial.textViewStart.getVisibility());

		// Next moves to page 1. There the start button shows the openText extra ("Go") and takes
		// the place of Next.
		tutorial.textViewNext.performClick();
		assertEquals(1, tutorial.mPager.getCurrentItem());
		assertEquals("Go", tutorial.textViewStart.getText().toString());
		assertEquals(View.VISIBLE, tutorial.textViewStart.getVisibility());
		assertEquals(View.INVISIBLE, tutorial.textViewNext.getVisibility());
		tutorial.textViewStart.performClick();
		assertEquals("true", Prefrences.get(app, "KEY_ISTUTORIALSEEN_FIRSTTIME"));
		// After Start, the key's value must equal its own name. That is the same value
		// DownloadServiceNewTest expects for a KEY_download that nothing has set.
		assertEquals("KEY_HOMEPAGE_KB_FIRSTTIME", Prefrences.get(app, "KEY_HOMEPAGE_KB_FIRSTTIME"));
		assertEquals(".activities.HomeScreen null", next());

		// The flag is reset to "false", then Back is pressed on a fresh tutorial. Back must set
		// the flag and go home just as Start does.
		Prefrences.set(app, "KEY_ISTUTORIALSEEN_FIRSTTIME", "false");
		open(TutorialScreen.class, new Intent()).onBackPressed();
		assertEquals("true", Prefrences.get(app, "KEY_ISTUTORIALSEEN_FIRSTTIME"));
		assertEquals(".activities.HomeScreen null", next());

		// HomeScreen needs SoLoader in test mode and the stored packs. With both, its pager has 4
		// pages.
		SoLoader.setInTestMode();
		Fixtures.loadPacks(app);
		HomeScreen home = open(HomeScreen.class, new Intent());
		assertEquals(4, ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void settingsSwitchChatHeadAndOpenHowToUseAndPrivacy() {
		NewSettings settings = open(NewSettings.class, new Intent());
		CompoundButton chatHead = (CompoundButton) settings.findViewById(R.id.switchChatHead);
		// The switch starts on. Turning it off writes isServiceOn=false to the default shared
		// preferences and stops ServiceFloating; turning it on writes true and starts the service
		// again. Each getBoolean default is the opposite of the expected value, so a missing key
		// fails.
		assertTrue(chatHead.isChecked());
		chatHead.setChecked(false);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isServiceOn", true));
		assertEquals(".chathead.ServiceFloating", shadowOf(app).getNextStoppedService().getComponent().getShortClassName());
		chatHead.setChecked(true);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isServiceOn", false));
		assertEquals(".chathead.ServiceFloating", shadowOf(app).getNextStartedService().getComponent().getShortClassName());

		// How to use reopens the tutorial with the same openText as the age gate. Privacy opens
		// WebViewCommon with the asset URL and the title as extras.
		settings.findViewById(R.id.textViewHowToUse).performClick();
		assertEquals(".activities.TutorialScreen Bundle[{openText=Start using the app}]", next());
		settings.findViewById(R.id.textViewPrivacy).performClick();
		assertEquals(".activities.WebViewCommon Bundle[{URL=file:///android_asset/privacy.html, TITLE=Privacy}]", next());
	}

	@Test
	public void webPageLoadsShowsNoNetworkOnErrorAndCloses() {
		// The same intent opens a second page later, for the second back button.
		Intent privacy = new Intent().putExtra("URL", "file:///android_asset/privacy.html").putExtra("TITLE", "Privacy");
		WebViewCommon page = open(WebViewCommon.class, privacy);
		WebView web = (WebView) page.findViewById(R.id.webview1);
		// The page loads the URL extra and shows the TITLE extra in textViewBackButton2.
		assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("Privacy", ((TextView) page.findViewById(R.id.textViewBackButton2)).getText().toString());
		View noNet = page.findViewById(R.id.RelativeLayoutNoNet);
		assertEquals(View.GONE, noNet.getVisibility());
		// The error goes straight to the WebViewClient that the page installed. The no-network
		// layout, GONE until then, must become visible.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "file:///android_asset/privacy.html");
		assertEquals(View.VISIBLE, noNet.getVisibility());

		// Each of the two back views finishes the page. The second one is checked on a new page
		// because the first page is already finishing.
		page.findViewById(R.id.textViewBackButton).performClick();
		assertTrue(page.isFinishing());
		page = open(WebViewCommon.class, privacy);
		page.findViewById(R.id.textViewBackButton2).performClick();
		assertTrue(page.isFinishing());
	}
}
