/*
 * Keeps a chat-head switch and the floating service in step through the isServiceOn flag, and
 * opens the tutorial or a privacy web page on tap. The flag lives in the default shared
 * preferences, not in the Prefrences file.
 */
package com.lanberix.SummerLite.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;

import com.lanberix.SummerLite.R;
import com.lanberix.SummerLite.chathead.ServiceFloating;

/**
 * Settings: the chat head switch (isServiceOn, read by Splash), how to use, and the privacy page.
 */
public class NewSettings extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_settings);

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		CompoundButton switchChatHead = (CompoundButton) findViewById(R.id.switchChatHead);
		// An unset flag reads as true, so the switch starts on until the user turns it off once.
		switchChatHead.setChecked(prefs.getBoolean("isServiceOn", true));
		switchChatHead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit writes synchronously, so the flag is stored before the service is started
				// or stopped.
				prefs.edit().putBoolean("isServiceOn", isChecked).commit();
				Intent service = new Intent(getApplicationContext(), ServiceFloating.class);
				if (isChecked) {
					// A second start of a running service does not run its onCreate again, and
					// ServiceFloating adds its view only there, so no second head appears.
					startService(service);
				} else {
					stopService(service);
				}
			}
		});

		findViewById(R.id.textViewHowToUse).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), TutorialScreen.class);
				intent.putExtra("openText", getString(R.string.start_using));
				startActivity(intent);
			}
		});

		findViewById(R.id.textViewPrivacy).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// WebViewCommon receives the page address and its title as the URL and TITLE
				// extras.
				Intent intent = new Intent(getApplicationContext(), WebViewCommon.class);
				intent.putExtra("URL", getString(R.string.privacy_url));
				intent.putExtra("TITLE", getString(R.string.privacy));
				startActivity(intent);
			}
		});
	}
}
