package com.alretor.ringoffire;

import android.sax.EndTextElementListener;

/**
 * Stores the full text of a SAX element, when that element ends, as the version on its ThemeInfo.
 */
class VersionTextListener implements EndTextElementListener {
    private final ThemeInfo info;
    VersionTextListener(ThemeCatalogParser parser, ThemeInfo info){
        this.info = info;
    }

    @Override
    public void end(String body) {
        info.setVersion(body);

    }

}
