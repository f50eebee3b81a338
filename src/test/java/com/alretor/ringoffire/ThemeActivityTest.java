/*
 * Tests the theme screen against a local HTTP theme server started for each test, reached because
 * the JVM proxy properties send the app's requests to it. The download tasks run inline, and their
 * results are delivered only when the main looper is idled, which openThemes and the tests do. The
 * tests cover which themes the catalog lists, download and installation into the Themes folder,
 * how a chosen theme is drawn with built-in art as the fallback, a failed download, and the rule
 * that archive entries stay inside the themes folder.
 */
package com.alretor.ringoffire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import themeserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeActivityTest {
    /**
     * Started before and stopped after every test, so each test gets its own server on a fresh
     * port.
     */
    private HttpServer server;

    @Before
    public void startThemeServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address
        // for the proxy setting.
        server = ThemeServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // The catalog and download tasks run on the calling thread; their results still wait for
        // the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopThemeServer() {
        // The proxy properties are JVM-wide, so clearing them keeps later tests from sending
        // requests to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    static ActivityController<ThemeActivity> openThemes(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.download_theme);
        ActivityController<ThemeActivity> controller = Robolectric.buildActivity(ThemeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // Runs the main looper so the catalog results fill the list before the controller is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static File themes() {
        return new File(Environment.getExternalStorageDirectory(), "RingOfFire/Themes");
    }

    @Test
    public void catalogListsThemesNotInstalledAndReturnCloses() {
        // With no storage, the themes folder can't be made and every theme is listed.
        assertTrue(Environment.getExternalStorageDirectory().delete());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ActivityController<ThemeActivity> controller = openThemes(main);
        // With no storage, both themes in the catalog are listed.
        assertEquals(2, ((ListView) controller.get().findViewById(R.id.themeListView)).getAdapter().getCount());
        controller.destroy();
        // Once a folder named forest exists, forest counts as installed and only the other theme
        // remains, with the text shown for that entry.
        new File(themes(), "forest").mkdirs();
        controller = openThemes(main);
        ListView list = controller.get().findViewById(R.id.themeListView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ocean by Stub artist - 1.0", list.getAdapter().getItem(0).toString());

        controller.get().findViewById(R.id.returnButton).performClick();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        // A setting changed afterwards reaches the game, not the closed theme screen.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("pref_key_number_of_decks", "2").commit();
        assertEquals(104, main.deck.size());
    }

    @Test
    public void downloadedThemeIsInstalledChosenAndShownWithFallbacks() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ActivityController<ThemeActivity> controller = openThemes(main);
        ListView list = controller.get().findViewById(R.id.themeListView);
        // A click on the first entry starts the download and shows a progress dialog until the
        // looper delivers the result.
        list.performItemClick(null, 0, 0);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        // The archive is extracted into a folder named after the theme.
        assertTrue(new File(themes(), "ocean/ocean_back.png").isFile());
        controller.get().findViewById(R.id.returnButton).performClick();
        controller.destroy();

        ListPreference theme = (ListPreference) SettingsActivityTest.openSettings(main).findPreference("pref_key_theme");
        // The installed theme is listed after the built-in htsobjects entry.
        assertEquals("ocean", theme.getEntryValues()[1]);
        theme.setValue("ocean");
        // Choosing the theme redraws the running game at once; no card has been drawn yet, so this
        // is the theme's back image.
        assertEquals(0xFF004D40, MainActivityTest.shown(main));
        BitmapDrawable background = (BitmapDrawable) main.findViewById(R.id.backgroundLayout).getBackground();
        assertEquals(Shader.TileMode.REPEAT, background.getTileModeX());
        assertEquals(0xFFB2EBF2, MainActivityTest.colour(background));
        for (int i = 0; i < 52; i++) {
            String code = MainActivityTest.tap(main).getCode();
            // Only c1 and h13 have their own art in this theme; every other card falls back to the
            // built-in htsobjects image of the same code.
            int expected = code.equals("c1") ? 0xFF00838F : code.equals("h13") ? 0xFF26C6DA
                    : MainActivityTest.builtIn(main, "htsobjects_" + code);
            assertEquals(code, expected, MainActivityTest.shown(main));
        }

        // A failed download installs nothing, not even the archive that the last one left.
        File ocean = new File(themes(), "ocean");
        // The installed theme is removed, so it is offered for download again.
        for (File file : ocean.listFiles()) {
            file.delete();
        }
        ocean.delete();
        list = openThemes(main).get().findViewById(R.id.themeListView);
        // The server is stopped before the click, so this download fails.
        server.stop(0);
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ocean.exists());
    }

    @Test
    public void unzipRefusesEntriesOutsideTheThemesFolder() throws Exception {
        // The archive holds one entry inside the target folder and one whose path climbs out of it
        // with "../".
        File zip = new File(Environment.getExternalStorageDirectory(), "bad.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("bad/bad_back.png"));
            out.write(1);
            out.putNextEntry(new ZipEntry("../escaped.png"));
            out.write(1);
        }
        themes().mkdirs();
        // The target path ends with "/", as the paths here are joined as strings.
        ThemeActivity.unzipTheme(zip.getPath(), themes().getPath() + "/");
        assertFalse(new File(themes().getParentFile(), "escaped.png").exists());
        // Neither entry is left behind: one entry that escapes the folder means nothing from the
        // archive is kept, including the entry that would have stayed inside.
        assertFalse(new File(themes(), "bad").exists());
    }
}
