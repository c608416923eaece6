/*
 * Shows a birth-year form. On Continue it either shows a message or records in preferences that
 * the gate was passed and moves on to the tutorial. Age is the current calendar year minus the
 * typed year, so only the year counts, not the day.
 */
package com.lanberix.SummerLite.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanberix.SummerLite.R;
import com.lanberix.SummerLite.util.Prefrences;

import java.util.Calendar;

/**
 * Asks for the year of birth; users of 13 and over go on to the tutorial.
 */
public class AgeGateActivity extends Activity {

	private static final int MINIMUM_AGE = 13;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.age_gate);

		final EditText editTextBirthYear = (EditText) findViewById(R.id.editTextBirthYear);
		final TextView textViewMessage = (TextView) findViewById(R.id.textViewMessage);

		findViewById(R.id.buttonContinue).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int birthYear;
				try {
					// Empty text, text that is not a number, or a number beyond int range all
					// throw here and bring back the ask message.
					birthYear = Integer.parseInt(editTextBirthYear.getText().toString().trim());
				} catch (NumberFormatException e) {
					textViewMessage.setText(R.string.age_gate_ask);
					return;
				}
				// Example: a year 13 before the current one gives 13 and passes, even if that
				// birthday is still ahead; a future year gives a negative age and is refused.
				if (Calendar.getInstance().get(Calendar.YEAR) - birthYear < MINIMUM_AGE) {
					textViewMessage.setText(R.string.age_gate_refused);
					return;
				}
				Prefrences.set(getApplicationContext(), "KEY_AGEGATECROSSED", "true");
				Intent intent = new Intent(getApplicationContext(), TutorialScreen.class);
				intent.putExtra("openText", getString(R.string.start_using));
				startActivity(intent);
				// Finishing takes the gate off the back stack, so Back from the tutorial does not
				// land here again.
				finish();
			}
		});
	}
}
