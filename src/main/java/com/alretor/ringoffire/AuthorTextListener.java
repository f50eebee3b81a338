/*
 * Stores the full text of a SAX element, when that element ends, as the author on its ThemeInfo.
 */
package com.alretor.ringoffire;

import android.sax.EndTextElementListener;

class AuthorTextListener implements EndTextElementListener {
    private final ThemeInfo info;
    AuthorTextListener(ThemeCatalogParser parser, ThemeInfo info){
        this.info = info;
    }

    @Override
    public void end(String body) {
        info.setAuthor(body);

    }
}
