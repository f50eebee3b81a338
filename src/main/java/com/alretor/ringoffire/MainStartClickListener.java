/*
 * View click handler that asks the MainActivity it was built with to draw a card.
 */
package com.alretor.ringoffire;

import android.view.View;

class MainStartClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainStartClickListener(MainActivity a){
        activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.drawCard();
    }


}
