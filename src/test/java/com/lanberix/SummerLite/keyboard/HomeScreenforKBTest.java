/*
 * Tests the keyboard home screen with packs stored before each test. It covers pager pages and
 * arrows, the walkthrough overlay, sending stickers and gifs, sharing, the pack menu, the
 * landscape and no-network layout, and the 10 second rule of handleMultipleCalls. controller holds
 * the screen opened last, and every helper reads through it. pages() squeezes the pager state into
 * one string: all page titles, then the shown title, the current index, the icon ("summer" for
 * logo_summer, otherwise "football") and "<" or ">" for each visible arrow.
 */
package com.lanberix.SummerLite.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.lanberix.SummerLite.Fixtures;
import com.lanberix.SummerLite.R;
import com.lanberix.SummerLite.activities.NewSettings;
import com.lanberix.SummerLite.util.Prefrences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenforKBTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by open and replaced when a test builds a screen with its own intent. pager, pages and
	 * tapFirstItem need it to be set first.
	 */
	private ActivityController<HomeScreenforKB> controller;

	@Before
	public void storePacks() {
		// Both run before every test. The screen needs SoLoader in test mode, and the stored packs
		// give the pager its four pages.
		SoLoader.setInTestMode();
		Fixtures.loadPacks(app);
	}

	private HomeScreenforKB open() {
		controller = Robolectric.buildActivity(HomeScreenforKB.class).setup();
		return controller.get();
	}

	/**
	 * Adds a daily usage record that makes packageName the app last used, just now. With such a
	 * record the screen sends straight to that package; without one it goes through a chooser.
	 */
	private void setAppInFront(String packageName) {
		long now = System.currentTimeMillis();
		shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
				UsageStatsBuilder.newBuilder().setPackageName(packageName).setFirstTimeStamp(now - 1000)
						.setLastTimeStamp(now).setLastTimeUsed(now).build());
	}

	private ViewPager pager() {
		return (ViewPager) controller.get().findViewById(R.id.pager);
	}

	/** The pages' titles, then the shown title, page and icon, and which arrows show. */
	private String pages() {
		HomeScreenforKB home = controller.get();
		String pages = "";
		// Each title is followed by a space, so four pages start the string with "Football Gifs
		// Summer Emoji ".
		for (int i = 0; i < pager().getAdapter().getCount(); i++) {
			pages += pager().getAdapter().getPageTitle(i) + " ";
		}
		ImageView icon = (ImageView) home.findViewById(R.id.buttonTeamIcon);
		return pages + ((TextView) home.findViewById(R.id.pagerTitle)).getText() + " " + pager().getCurrentItem()
				+ (shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.logo_summer ? " summer" : " football")
				+ (home.findViewById(R.id.buttonLeft).getVisibility() == View.VISIBLE ? " <" : "")
				+ (home.findViewById(R.id.buttonRight).getVisibility() == View.VISIBLE ? " >" : "");
	}

	/** Taps the first item of the page's grid, and returns what was sent. */
	private Intent tapFirstItem(int page) {
		// The fragment manager can hold fragments for more than one page, so the grid is chosen by
		// its INDEX argument. Sending always finishes the screen, which the assertion checks.
		pager().setCurrentItem(page);
		for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
			if (fragment.getArguments().getInt("INDEX") == page) {
				((GridView) fragment.getView()).performItemClick(null, 0, 0);
			}
		}
		assertTrue(controller.get().isFinishing());
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void pagerShowsEachPackTypeWithArrowsWalkthroughAndRecreation() {
		// Page 0 (Football) shows only the right arrow, and pages 1 and 2 show both. Page 3
		// (Emoji) shows only the left arrow. The football icon covers pages 0–1 and the summer
		// icon covers pages 2–3.
		HomeScreenforKB home = open();
		assertEquals("Football Gifs Summer Emoji FOOTBALL 0 football >", pages());
		home.findViewById(R.id.buttonRight).performClick();
		assertEquals("Football Gifs Summer Emoji GIFS 1 football < >", pages());
		pager().setCurrentItem(3);
		assertEquals("Football Gifs Summer Emoji EMOJI 3 summer <", pages());
		home.findViewById(R.id.buttonLeft).performClick();
		assertEquals("Football Gifs Summer Emoji SUMMER 2 summer < >", pages());

		// The walkthrough overlay shows on first open. A click hides it and stores
		// KEY_HOMEPAGE_KB_FIRSTTIME as "true". After recreate, page 3 is kept and the overlay
		// stays hidden.
		View walkThrough = home.findViewById(R.id.fullFrame);
		assertEquals(View.VISIBLE, walkThrough.getVisibility());
		walkThrough.performClick();
		assertEquals(View.GONE, walkThrough.getVisibility());
		assertEquals("true", Prefrences.get(app, "KEY_HOMEPAGE_KB_FIRSTTIME"));

		pager().setCurrentItem(3);
		home = controller.recreate().get();
		assertEquals("Football Gifs Summer Emoji EMOJI 3 summer <", pages());
		assertEquals(View.GONE, home.findViewById(R.id.fullFrame).getVisibility());

		// A clickedPackId of "2" opens at index 2, the Summer title.
		controller = Robolectric.buildActivity(HomeScreenforKB.class,
				new Intent(app, HomeScreenforKB.class).putExtra("clickedPackId", "2")).setup();
		assertEquals("Football Gifs Summer Emoji SUMMER 2 summer < >", pages());
	}

	@Test
	public void sendsStickerOrGifToTheAppInFrontElseThroughAChooser() {
		open();
		// With no usage record, the gif from page 1 goes out through ACTION_CHOOSER, wrapping an
		// image/gif send whose stream is a fileprovider content URI.
		Intent chooser = tapFirstItem(1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent gif = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/gif", gif.getType());
		assertEquals("content://com.lanberix.SummerLite.fileprovider/stickers/football_kick.gif",
				gif.getParcelableExtra(Intent.EXTRA_STREAM).toString());

		// The second open replaces controller with a new screen. The earlier screen has already
		// finished.
		setAppInFront("com.example.chat");
		open();
		Intent sticker = tapFirstItem(0);
		// With an app in front, the sticker from page 0 is sent as a direct ACTION_SEND to that
		// package. Its only flag is the read-URI grant.
		assertEquals(Intent.ACTION_SEND, sticker.getAction());
		assertEquals("com.example.chat", sticker.getPackage());
		assertEquals("image/png", sticker.getType());
		assertEquals("content://com.lanberix.SummerLite.fileprovider/stickers/football_ball.png",
				sticker.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, sticker.getFlags());
	}

	@Test
	public void shareSendsStoreLinkToTheAppInFrontAndSettingsOpens() {
		setAppInFront("com.example.chat");
		HomeScreenforKB home = open();
		// Share sends text ending in the store details id to the app in front, then finishes the
		// screen. The settings button on a new screen opens NewSettings.
		home.findViewById(R.id.ImageButtonShare).performClick();
		Intent share = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.example.chat", share.getPackage());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.lanberix.SummerLite"));
		assertTrue(home.isFinishing());

		open().findViewById(R.id.ImageButonSettings).performClick();
		assertEquals(NewSettings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void packMenuStoresFavouritesAndCloseRebuildsThePager() {
		// The team icon opens FinalizedListforKB. Its intent is kept and builds the menu three
		// times. The menu shows the football logo and one checkbox per pack, two in all, with the
		// second unchecked at first.
		open().findViewById(R.id.buttonTeamIcon).performClick();
		Intent menuIntent = shadowOf(app).getNextStartedActivity();
		FinalizedListforKB menu = Robolectric.buildActivity(FinalizedListforKB.class, menuIntent).setup().get();
		ImageView icon = (ImageView) menu.findViewById(R.id.imageViewIcon);
		assertEquals(R.drawable.logo_football, shadowOf(icon.getDrawable()).getCreatedFromResId());
		LinearLayout packs = (LinearLayout) menu.findViewById(R.id.linearLayoutPacks);
		assertEquals(2, packs.getChildCount());
		assertFalse(((CheckBox) packs.getChildAt(1)).isChecked());
		// Close returns with CLEAR_TOP and SINGLE_TOP. newIntent hands it to the existing screen,
		// whose pager is unchanged and back on page 0.
		menu.findViewById(R.id.buttonClose).performClick();
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
		controller.newIntent(back);
		assertEquals("Football Gifs Summer Emoji FOOTBALL 0 football >", pages());

		// Checking the first pack sets KEY_DATASET_CHANGED to "true". After Back, the pager keeps
		// only Football's two pages, returns from page 3 to 0, and the flag goes back to "false".
		pager().setCurrentItem(3);
		menu = Robolectric.buildActivity(FinalizedListforKB.class, menuIntent).setup().get();
		((CheckBox) ((LinearLayout) menu.findViewById(R.id.linearLayoutPacks)).getChildAt(0)).setChecked(true);
		assertEquals("true", Prefrences.get(app, "KEY_DATASET_CHANGED"));
		menu.onBackPressed();
		controller.newIntent(shadowOf(app).getNextStartedActivity());
		assertEquals("Football Gifs FOOTBALL 0 football >", pages());
		assertEquals("false", Prefrences.get(app, "KEY_DATASET_CHANGED"));

		// Unchecking Football and checking Summer, the second box, leaves only Summer's two pages,
		// starting on SUMMER.
		menu = Robolectric.buildActivity(FinalizedListforKB.class, menuIntent).setup().get();
		packs = (LinearLayout) menu.findViewById(R.id.linearLayoutPacks);
		((CheckBox) packs.getChildAt(0)).setChecked(false);
		CheckBox summer = (CheckBox) packs.getChildAt(1);
		assertEquals("Summer", summer.getText().toString());
		summer.setChecked(true);
		menu.onBackPressed();
		controller.newIntent(shadowOf(app).getNextStartedActivity());
		assertEquals("Summer Emoji SUMMER 0 summer >", pages());
	}

	@Test
	public void landscapeNoNetworkAndTenSecondRule() throws Exception {
		// Landscape qualifiers and no active network. rl3, with share and settings, starts hidden.
		// The open/close button shows it and changes its text to "Close"; a second click hides it
		// again.
		RuntimeEnvironment.setQualifiers("+land");
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		final HomeScreenforKB home = open();

		TextView openClose = (TextView) home.findViewById(R.id.openCloseButton);
		View shareAndSettings = home.findViewById(R.id.rl3);
		assertEquals(View.GONE, shareAndSettings.getVisibility());
		openClose.performClick();
		assertEquals("Close", openClose.getText().toString());
		assertEquals(View.VISIBLE, shareAndSettings.getVisibility());
		openClose.performClick();
		assertEquals(View.GONE, shareAndSettings.getVisibility());

		// The no-internet view appears later, so the test polls for it instead of asserting at
		// once.
		Fixtures.waitFor(() -> home.findViewById(R.id.textViewNoInternet).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, home.findViewById(R.id.textViewNoInternet).getVisibility());

		// A page other than previousPage always passes. The same page fails while logTime is
		// within 10 seconds: 9000 ms ago it still fails, 10001 ms ago it passes. Both static
		// fields are set directly to steer the timing.
		assertTrue(home.handleMultipleCalls(HomeScreenforKB.previousPage + 1));
		assertFalse(home.handleMultipleCalls(HomeScreenforKB.previousPage));
		HomeScreenforKB.logTime = System.currentTimeMillis() - 9000;
		assertFalse(home.handleMultipleCalls(HomeScreenforKB.previousPage));
		HomeScreenforKB.logTime = System.currentTimeMillis() - 10001;
		assertTrue(home.handleMultipleCalls(HomeScreenforKB.previousPage));
	}
}
