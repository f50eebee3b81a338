/*
 * Runs when a theme element closes and adds a copy of the shared ThemeInfo to the result list;
 * copying stops later entries from overwriting the ones already stored.
 */
package com.alretor.ringoffire;

import android.sax.EndElementListener;

import java.util.List;

class ThemeEndListener implements EndElementListener {
    final ThemeCatalogParser parser;
    private final List themes;
    private final ThemeInfo theme;

    ThemeEndListener(ThemeCatalogParser parser, List themes, ThemeInfo theme) {
            this.parser = parser;
            this.themes = themes;
            this.theme = theme;
    }

    @Override
    public void end() {
            themes.add(theme.copy());
    }
}
