/*
 * Shows the settings screen and saves every change in the named preferences file that the main
 * activity reads, not in the default one.
 */
package com.torbenix.android.magnetoMetalEMFDetector.free;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen. It shows R.xml.settings and keeps its values in the preferences file that
 * the main screen listens to.
 */
public class Settings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set before the next line, so the preferences added there read and store their
		// values in that file.
		getPreferenceManager().setSharedPreferencesName(MagnetoEMFMeterActivity.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.settings);
	}
}
