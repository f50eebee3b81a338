/*
 * Click handler for the reset item in SettingsFragment that shows a confirmation dialog. Reset
 * goes to ResetConfirmListener and Cancel to ResetCancelListener; both get this listener so they
 * can reach the fragment.
 */
package com.alretor.ringoffire;

import android.app.AlertDialog;
import android.preference.Preference;

class ResetPreferencesListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;
    ResetPreferencesListener(SettingsFragment f){
        fragment = f;
    }

            @Override
            public boolean onPreferenceClick(Preference preference) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setMessage(R.string.reset_preferences_conf)
                    .setPositiveButton(R.string.reset_text, new ResetConfirmListener(this))
                    .setNegativeButton(R.string.cancel_text, new ResetCancelListener(this));
                AlertDialog dialog = builder.create();
                dialog.show();
                // Returning false marks the click as not handled by this listener.
                return false;
            }
}
