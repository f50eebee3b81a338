/*
 * Stores the full text of a SAX element, when that element ends, as the path on its ThemeInfo.
 */
package com.alretor.ringoffire;

import android.sax.EndTextElementListener;

class PathTextListener implements EndTextElementListener {
    private final ThemeInfo info;
    PathTextListener(ThemeCatalogParser parser, ThemeInfo info){
       this.info = info;
    }

    @Override
    public void end(String body) {
        info.setPath(body);

    }
}
