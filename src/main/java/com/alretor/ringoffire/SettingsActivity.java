/*
 * Shows a SettingsFragment as the activity's whole content by replacing the content view in one
 * committed transaction.
 */
package com.alretor.ringoffire;

import android.app.Activity;
import android.os.Bundle;

public class SettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingsFragment())
				.commit();
	}

}
