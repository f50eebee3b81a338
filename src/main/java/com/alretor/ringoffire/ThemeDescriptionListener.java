/*
 * Stores the text of a catalog description element in the ThemeInfo that ThemeCatalogParser shares
 * among its listeners, overwriting the previous entry's value.
 */
package com.alretor.ringoffire;

import android.sax.EndTextElementListener;

class ThemeDescriptionListener implements EndTextElementListener {
	final ThemeCatalogParser parser;
    private final ThemeInfo theme;

    ThemeDescriptionListener(ThemeCatalogParser parser, ThemeInfo theme) {
            this.parser = parser;
            this.theme = theme;
    }

    @Override
    public void end(String body) {
            theme.setDescription(body);
    }
}
