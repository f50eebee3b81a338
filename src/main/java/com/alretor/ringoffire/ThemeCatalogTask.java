/*
 * Fetches the theme catalog off the UI thread: doInBackground parses with the given
 * ThemeCatalogParser, and onPostExecute hands the list to ThemeActivity.showThemes on the UI
 * thread.
 */
package com.alretor.ringoffire;

import android.os.AsyncTask;

import java.util.List;

class ThemeCatalogTask extends AsyncTask {
    final ThemeActivity activity;

    ThemeCatalogTask(ThemeActivity activity) {
            this.activity = activity;
    }

    protected List fetchCatalog(ThemeCatalogParser... parsers) {
            // Only parsers[0] is used.
            return parsers[0].parseThemes();
    }

    protected void onCatalogLoaded(List loadedThemes) {
            activity.showThemes(loadedThemes);
    }
    
    @Override
    protected Object doInBackground(Object[] parsers) {
            return this.fetchCatalog((ThemeCatalogParser[]) parsers);
    }

    @Override
    protected void onPostExecute(Object loadedThemes) {
            this.onCatalogLoaded((List) loadedThemes);
    }
}
