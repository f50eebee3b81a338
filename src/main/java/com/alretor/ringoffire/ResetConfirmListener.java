/*
 * Positive-button handler for the reset dialog that erases all default shared preferences and
 * writes back the defaults from the preferences XML. It then puts a new SettingsFragment in the
 * content view so the screen shows the restored values.
 */
package com.alretor.ringoffire;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class ResetConfirmListener implements DialogInterface.OnClickListener {
    final ResetPreferencesListener listener;
    ResetConfirmListener(ResetPreferencesListener l){
        listener = l;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
            SharedPreferences.Editor editor =
                    PreferenceManager.getDefaultSharedPreferences(listener.fragment.getActivity()).edit();
            editor.clear();
            // commit writes at once and in order, so the cleared state is stored before the
            // defaults are set.
            editor.commit();
            // The true flag rereads the defaults even if they were applied before, which the now
            // empty preferences need.
            PreferenceManager.setDefaultValues(listener.fragment.getActivity(), R.xml.preferences, true);
            listener.fragment.getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();

    }
}
