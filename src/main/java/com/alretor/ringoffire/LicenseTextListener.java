/*
 * Stores the full text of a SAX element, when that element ends, as the license on its ThemeInfo.
 */
package com.alretor.ringoffire;

import android.sax.EndTextElementListener;

class LicenseTextListener implements EndTextElementListener {

    private final ThemeInfo info;
    LicenseTextListener(ThemeCatalogParser parser, ThemeInfo info){
        this.info = info;
    }
    @Override
    public void end(String body) {
        info.setLicense(body);

    }
}
