/*
 * View click handler that finishes the InformationActivity it was built with, which closes that
 * screen.
 */
package com.alretor.ringoffire;

import android.view.View;

class InformationFinishClickListener implements View.OnClickListener {
    final InformationActivity activity;
    InformationFinishClickListener(InformationActivity a){
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
