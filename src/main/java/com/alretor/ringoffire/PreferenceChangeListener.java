package com.alretor.ringoffire;

import android.content.SharedPreferences;

/**
 * The callback does nothing, so preference changes trigger no action here.
 */
class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        final MainActivity activity;

        PreferenceChangeListener(MainActivity a){
            activity = a;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key){
        }
}
