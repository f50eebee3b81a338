/*
 * Opens SettingsActivity from the game's menu and checks what the preference screen offers, the
 * input rule on the deck count, the confirmed reset, and how changes reach the game. It shows that
 * the game already running reacts to settings changes at once, while an instance it has replaced
 * does not. Deck sizes are checked as multiples of 52, or of 59 when dragon mode adds seven cards
 * per deck.
 */
package com.alretor.ringoffire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Starts the settings screen from the intent that the menu click produced, and returns the
     * fragment that SettingsActivity placed in android.R.id.content.
     */
    static SettingsFragment openSettings(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        return (SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Counts j3 cards, the dragons, to show how many dragon mode adds per deck.
     */
    static int dragons(MainActivity activity) {
        int count = 0;
        for (Object card : activity.deck) {
            count += ((Card) card).getCode().equals("j3") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void settingsOfferEveryRuleInstalledThemesAndAFilteredDeckCount() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The Themes folder already exists because the game created it, so mkdir makes one
        // installed theme folder that the theme list must pick up.
        new File(Environment.getExternalStorageDirectory(), "RingOfFire/Themes/mytheme").mkdir();
        SettingsFragment fragment = openSettings(main);
        for (String rank : MainActivityTest.RANKS) {
            assertNotNull(fragment.findPreference("pref_key_card_" + rank + "_title"));
            assertNotNull(fragment.findPreference("pref_key_card_" + rank + "_desc"));
        }
        assertNotNull(fragment.findPreference("pref_key_dragon_mode"));
        ListPreference theme = (ListPreference) fragment.findPreference("pref_key_theme");
        // The built-in theme comes first, followed by each folder found under Themes.
        assertArrayEquals(new CharSequence[] {"htsobjects", "mytheme"}, theme.getEntryValues());

        EditText decks = ((EditTextPreference) fragment.findPreference("pref_key_number_of_decks")).getEditText();
        // Each refused text leaves the field empty, so the count must be a number from 1 to 250.
        for (String refused : new String[] {"0", "251", "x"}) {
            decks.setText(refused);
            assertEquals("", decks.getText().toString());
        }
        decks.setText("25");
        // The filter judges the whole resulting text rather than the typed character: "25" plus
        // "0" gives 250, which is kept; then "1" would make 2501 and is dropped; "1" inserted in
        // front of "25" gives 125, which is kept.
        decks.append("0");
        assertEquals("250", decks.getText().toString());
        decks.append("1");
        assertEquals("250", decks.getText().toString());
        decks.setText("25");
        decks.getText().insert(0, "1");
        assertEquals("125", decks.getText().toString());
    }

    @Test
    public void resetAsksFirstThenPutsEveryDefaultBack() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        SettingsFragment fragment = openSettings(main);
        ((EditTextPreference) fragment.findPreference("pref_key_card_ace_title")).setText("Custom");
        ((CheckBoxPreference) fragment.findPreference("pref_key_dragon_mode")).setChecked(true);
        // The preferences and the fragment manager are taken before the reset, because confirming
        // the reset replaces this fragment.
        SharedPreferences prefs = fragment.getPreferenceManager().getSharedPreferences();
        FragmentManager screen = fragment.getFragmentManager();

        shadowOf(fragment.findPreference("pref_key_reset_button")).click();
        // Choosing the negative button of the confirmation dialog changes nothing, so "Custom" is
        // still stored.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Custom", prefs.getString("pref_key_card_ace_title", null));

        shadowOf(fragment.findPreference("pref_key_reset_button")).click();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.reset_preferences_conf), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.rule_ace_title), prefs.getString("pref_key_card_ace_title", null));
        // The fallback passed is true, so this passes only if false is actually stored.
        assertFalse(prefs.getBoolean("pref_key_dragon_mode", true));
        // The settings screen is rebuilt with a new fragment, so the preference views show the
        // defaults.
        assertNotSame(fragment, screen.findFragmentById(android.R.id.content));
        // Dragon mode was on, giving 59 cards, so 52 shows that the reset also reached the running
        // game.
        assertEquals(52, main.deck.size());
    }

    @Test
    public void changedSettingsReachTheRunningGameOnly() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity before = controller.get();
        // After recreate, the controller holds a new instance; before is the replaced one and must
        // no longer react to settings changes.
        controller.recreate();
        MainActivity main = controller.get();
        SettingsFragment fragment = openSettings(main);
        EditTextPreference decks = (EditTextPreference) fragment.findPreference("pref_key_number_of_decks");

        decks.setText("3");
        // Three decks give 3 × 52 = 156 cards in the running game, while the replaced instance
        // keeps 52.
        assertEquals(156, main.deck.size());
        assertEquals(52, before.deck.size());
        ((CheckBoxPreference) fragment.findPreference("pref_key_dragon_mode")).setChecked(true);
        // Dragon mode adds 7 cards to each deck: 3 × (52 + 7) = 177, of which 3 × 7 = 21 are
        // dragons.
        assertEquals(177, main.deck.size());
        assertEquals(21, dragons(main));
        decks.setText("");
        // An empty deck count falls back to one deck, here with dragons: 52 + 7 = 59.
        assertEquals(59, main.deck.size());

        ((EditTextPreference) fragment.findPreference("pref_key_card_ace_title")).setText("Pour it");
        Card card;
        // Draws until an ace turns up, which happens within the 59-card deck; it shows the new ace
        // title without a restart.
        do {
            card = MainActivityTest.tap(main);
        } while (card.getRank() != 1);
        assertEquals("Pour it", MainActivityTest.ruleText(main));
    }
}
