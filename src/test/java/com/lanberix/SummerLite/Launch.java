package com.lanberix.SummerLite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.soloader.SoLoader;
import com.lanberix.SummerLite.activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as the Android launcher would: builds Splash, lets its threads and looper run,
 * then opens each screen that the one before asks for. Run with mvn test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		SoLoader.setInTestMode();
		Application app = RuntimeEnvironment.getApplication();
		Intent next = new Intent(app, Splash.class);
		while (next != null) {
			System.out.println("Screen: " + next.getComponent().getShortClassName());
			Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup();
			next = null;
			for (int i = 0; i < 40 && next == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;) {
					System.out.println("Service started: " + service.getComponent().getShortClassName());
				}
				next = shadowOf(app).getNextStartedActivity();
			}
		}
	}
}
