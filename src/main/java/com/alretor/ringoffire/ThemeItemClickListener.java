package com.alretor.ringoffire;

import android.view.View;
import android.widget.AdapterView;

class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeActivity activity;


    ThemeItemClickListener(ThemeActivity a){
        activity = a;

    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long l) {
        System.out.println("position: " + i);
        System.out.println("id: " + l);
        System.out.println((Object) activity.themeList.get(i));
        // Position i indexes themeList directly, so the list must match the adapter's row order.
        ThemeInfo theme = (ThemeInfo) activity.themeList.get(i);
        activity.downloadTheme(theme.getPath());
    }
}
