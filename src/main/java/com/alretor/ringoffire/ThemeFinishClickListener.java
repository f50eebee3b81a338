/*
 * View click handler that finishes the ThemeActivity it was built with, which closes that screen.
 */
package com.alretor.ringoffire;

import android.view.View;

class ThemeFinishClickListener implements View.OnClickListener {
    final ThemeActivity activity;

    ThemeFinishClickListener(ThemeActivity a){
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
