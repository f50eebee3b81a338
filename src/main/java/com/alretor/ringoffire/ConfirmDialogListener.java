/*
 * Dialog button handler that restarts the game on the MainActivity it holds and then dismisses the
 * dialog that was clicked.
 */
package com.alretor.ringoffire;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ConfirmDialogListener(MainActivity a){
        activity = a;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.restartGame();
        dialog.dismiss();
    }
}
