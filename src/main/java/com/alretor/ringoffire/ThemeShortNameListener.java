/*
 * Stores a catalog shortname element's text in the shared ThemeInfo; ThemeActivity compares this
 * short name with the names of installed theme folders.
 */
package com.alretor.ringoffire;

import android.sax.EndTextElementListener;

class ThemeShortNameListener implements EndTextElementListener {
	final ThemeCatalogParser parser;

	

	private final ThemeInfo theme;

    ThemeShortNameListener(ThemeCatalogParser parser, ThemeInfo theme) {
            this.parser = parser;
            this.theme = theme;
    }
    
    @Override
    public void end(String body) {
            theme.setShortName(body);
    }
}
