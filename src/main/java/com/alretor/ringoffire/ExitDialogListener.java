/*
 * Dialog button handler that first dismisses its dialog and then finishes the MainActivity it
 * holds, which closes that screen.
 */
package com.alretor.ringoffire;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    ExitDialogListener(MainActivity a){
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.finish();

    }
}
