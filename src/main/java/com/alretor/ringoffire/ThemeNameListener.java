/*
 * Stores the text of a catalog name element as the title of the ThemeInfo that ThemeCatalogParser
 * shares among its listeners.
 */
package com.alretor.ringoffire;

import android.sax.EndTextElementListener;

class ThemeNameListener implements EndTextElementListener {
	final ThemeCatalogParser parser;
    private final ThemeInfo theme;

    ThemeNameListener(ThemeCatalogParser parser, ThemeInfo theme) {
            this.parser = parser;
            this.theme = theme;
    }

    @Override
    public void end(String body) {
            theme.setTitle(body);
    }
}
