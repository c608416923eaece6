/*
 * Adds a clickable icon window at the top left of the screen, but only if drawing over other apps
 * is allowed, and removes it when destroyed. A tap starts the keyboard home in a new task. Binding
 * is not offered.
 */
package com.lanberix.SummerLite.chathead;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanberix.SummerLite.R;
import com.lanberix.SummerLite.keyboard.HomeScreenforKB;

/**
 * The chat head: a floating icon over other apps; a tap opens the keyboard home.
 */
public class ServiceFloating extends Service {

	private WindowManager windowManager;
	private ImageView chatHead;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// From Android 6 overlay permission is granted at run time; without it the service stops
		// before building anything, leaving chatHead null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
			stopSelf();
			return;
		}
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		chatHead = new ImageView(this);
		chatHead.setImageResource(R.drawable.chathead);
		chatHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), HomeScreenforKB.class);
				// An activity started from a service context needs a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		// Android 8 and later reject TYPE_PHONE for app overlays, so TYPE_APPLICATION_OVERLAY is
		// chosen there. Not focusable, so key input still goes to the app underneath.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		windowManager.addView(chatHead, params);
	}

	@Override
	public void onDestroy() {
		// Null when onCreate stopped early for lack of permission, so there is no view to remove.
		if (chatHead != null) {
			windowManager.removeView(chatHead);
		}
		super.onDestroy();
	}
}
