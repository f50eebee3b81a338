/*
 * Dialog button handler that RuleReminderClickListener puts on its OK button; the click only
 * dismisses the dialog it came from.
 */
package com.alretor.ringoffire;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final RuleReminderClickListener listener;
    DismissDialogListener(RuleReminderClickListener l){
        listener = l;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
