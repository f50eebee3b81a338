/*
 * Downloads the theme catalog XML from the address given at construction and turns each theme
 * element into a ThemeInfo. parseThemes registers android.sax listeners that write child element
 * texts into one shared ThemeInfo. When each theme element closes, ThemeEndListener adds a copy of
 * that object to the result list. The network read runs on the calling thread; ThemeCatalogTask
 * calls it from doInBackground.
 */
package com.alretor.ringoffire;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ThemeCatalogParser {
    private final URL url;

    /**
     * A malformed address fails here, at construction, wrapped in a RuntimeException.
     */
    protected ThemeCatalogParser(String feedUrl) {
            try {
                    this.url = new URL(feedUrl);
            } catch (MalformedURLException e) {
                    throw new RuntimeException(e);
            }
    }

    protected InputStream openStream() {
            try {
                    return url.openConnection().getInputStream();
            } catch (IOException e) {
                    throw new RuntimeException(e);
            }
    }

    public List parseThemes() {
            final ThemeInfo theme = new ThemeInfo();
            // Only theme elements directly under a themecatalogue root are matched.
            RootElement root = new RootElement("themecatalogue");
            final List themes = new ArrayList();
            Element themeEntry = root.getChild("theme");

            themeEntry.setEndElementListener(new ThemeEndListener(this, themes, theme));

            themeEntry.getChild("name").setEndTextElementListener(new ThemeNameListener(this, theme));
            themeEntry.getChild("shortname").setEndTextElementListener(new ThemeShortNameListener(this, theme));
            themeEntry.getChild("description").setEndTextElementListener(new ThemeDescriptionListener(this, theme));
            themeEntry.getChild("url").setEndTextElementListener(new PathTextListener(this, theme));
            themeEntry.getChild("creator").setEndTextElementListener(new AuthorTextListener(this, theme));
            // The updated element fills the license field, and the size element fills the version
            // field.
            themeEntry.getChild("updated").setEndTextElementListener(new LicenseTextListener(this, theme));
            themeEntry.getChild("size").setEndTextElementListener(new VersionTextListener(this, theme));
            
            try {
                    InputStream stream = this.openStream();
                    try {
                            // Any failure in opening, reading, parsing or closing becomes a
                            // RuntimeException, and the stream is closed even when parsing fails.
                            Xml.parse(stream, Xml.Encoding.UTF_8, root.getContentHandler());
                    } finally {
                            stream.close();
                    }
            } catch (Exception e) {
                    throw new RuntimeException(e);
            }

            return themes;
    }
}
