package com.alretor.ringoffire;

import android.content.SharedPreferences;

/**
 * Restarts the game whenever a preference changes, so the new settings take effect at once.
 */
class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        final MainActivity activity;

        PreferenceChangeListener(MainActivity a){
            activity = a;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key){
            activity.restartGame();
        }
}
