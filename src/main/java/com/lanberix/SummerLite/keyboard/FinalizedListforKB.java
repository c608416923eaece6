/*
 * Lists every stored pack as a checkbox that shows and writes its favourite column, and sets
 * KEY_DATASET_CHANGED to "true" on each change. Both exits go through onBackPressed, which sends
 * the keyboard home the isCloseButtonPressed extra.
 */
package com.lanberix.SummerLite.keyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanberix.SummerLite.R;
import com.lanberix.SummerLite.db.DbUtil;
import com.lanberix.SummerLite.db.LanberixDBManager;
import com.lanberix.SummerLite.model.RegPack;
import com.lanberix.SummerLite.util.Prefrences;

/**
 * The pack menu: every pack with its favourite box. Close and back bring the keyboard home back,
 * which rebuilds its pages when a favourite changed.
 */
public class FinalizedListforKB extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finalized_list_for_kb);

		((ImageView) findViewById(R.id.imageViewIcon)).setImageResource(getIntent().getIntExtra("icon", 0));
		// Routed through onBackPressed so the close button and the Back key leave the same way.
		findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		final LanberixDBManager manager = LanberixDBManager.getInstance(this);
		LinearLayout packs = (LinearLayout) findViewById(R.id.linearLayoutPacks);
		try {
			// DbUtil maps each packs row to a RegPack and closes the cursor.
			for (final RegPack pack : DbUtil.getObjectListFromTable(manager.getAllPacks(), new RegPack())) {
				CheckBox checkBox = new CheckBox(this);
				checkBox.setText(pack.getPackname());
				// Only the exact string "true" ticks the box; the null favourite stored for a
				// newly loaded pack leaves it clear.
				checkBox.setChecked("true".equals(pack.getFavorite()));
				// Attached after setChecked, so setting the initial state does not trigger a
				// database write.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						manager.setFavorite(pack.getPackID(), isChecked);
						// Set on every toggle, even one that undoes an earlier change.
						Prefrences.set(getApplicationContext(), "KEY_DATASET_CHANGED", "true");
					}
				});
				packs.addView(checkBox);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(getApplicationContext(), HomeScreenforKB.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing home instance, handing it this intent
		// through onNewIntent and dropping activities above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("isCloseButtonPressed", true);
		startActivity(intent);
		finish();
		// Called right after finish, replacing the default exit animation.
		overridePendingTransition(0, R.anim.slide_in_down);
	}
}
