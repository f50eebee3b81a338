package com.alretor.ringoffire;

import android.view.View;
import android.widget.AdapterView;

class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeActivity activity;


    ThemeItemClickListener(ThemeActivity a){
        activity = a;

    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        System.out.println("position: " + position);
        System.out.println("id: " + id);
        System.out.println(activity.themeList.get(position));
        // The position indexes themeList directly, so the list must match the adapter's row order.
        ThemeInfo theme = (ThemeInfo) activity.themeList.get(position);
        activity.downloadTheme(theme.getPath());
    }
}
