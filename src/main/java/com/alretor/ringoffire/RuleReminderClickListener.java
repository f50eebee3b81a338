/*
 * View click handler that shows an alert with a title and the description of the MainActivity's
 * current rule, plus an OK button that closes it.
 */
package com.alretor.ringoffire;

import android.app.AlertDialog;
import android.view.View;

class RuleReminderClickListener implements View.OnClickListener {
    final MainActivity activity;

    RuleReminderClickListener(MainActivity a){
        activity = a;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // currentRule is read at click time, so the message matches whatever rule the activity
        // holds right then.
        builder.setMessage(activity.currentRule.getDescription());
        builder.setTitle(R.string.rule_reminder_title);
        builder.setPositiveButton(R.string.ok, new DismissDialogListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
