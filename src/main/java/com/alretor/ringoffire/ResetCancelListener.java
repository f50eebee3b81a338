/*
 * Negative-button handler for the reset dialog; its empty onClick changes no preferences and the
 * dialog closes on the button press.
 */
package com.alretor.ringoffire;

import android.content.DialogInterface;

class ResetCancelListener implements DialogInterface.OnClickListener {

    final ResetPreferencesListener listener;

    ResetCancelListener(ResetPreferencesListener l){
        listener = l;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
