/*
 * With overlay permission, creating ServiceFloating adds one view to the window manager. Clicking
 * that view opens HomeScreenforKB as a new task, and destroying the service removes the view. When
 * overlays are refused, the service adds no view and stops itself. The test builds the service
 * twice, once in each case.
 */
package com.lanberix.SummerLite.chathead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ServiceFloatingTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow lists views that were added through the application's window manager and not yet
	 * removed.
	 */
	private final ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(WindowManager.class));

	@Test
	public void chatHeadFloatsAndOpensHomeUnlessOverlaysAreRefused() {
		ShadowSettings.setCanDrawOverlays(true);
		ServiceController<ServiceFloating> service = Robolectric.buildService(ServiceFloating.class).create();
		assertEquals(1, windowManager.getViews().size());
		windowManager.getViews().get(0).performClick();
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(".keyboard.HomeScreenforKB", home.getComponent().getShortClassName());
		// The comparison is exact, so the intent carries FLAG_ACTIVITY_NEW_TASK and no other flag.
		// Android requires that flag to start an activity from outside an activity.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
		service.destroy();
		assertEquals(0, windowManager.getViews().size());

		// A new service is built after permission is withdrawn. It must add nothing and call
		// stopSelf.
		ShadowSettings.setCanDrawOverlays(false);
		service = Robolectric.buildService(ServiceFloating.class).create();
		assertEquals(0, windowManager.getViews().size());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
