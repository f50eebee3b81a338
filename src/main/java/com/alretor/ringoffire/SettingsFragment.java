/*
 * Preference screen that loads the preferences XML and then adds one theme choice for each
 * subdirectory of RingOfFire/Themes on external storage. Each folder name is used as both the
 * label and the stored value. It also limits the deck-count field to whole numbers from 1 to 250
 * and hooks the reset item to a confirmation dialog.
 */
package com.alretor.ringoffire;

import android.os.Bundle;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.InputFilter;

import java.io.File;

public class SettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        ListPreference preference = (ListPreference) findPreference("pref_key_theme");
        File root = new File(Environment.getExternalStorageDirectory() + "/RingOfFire/Themes/");
        File[] directories = root.listFiles();
        // listFiles() returns null when the themes folder does not exist
        if (directories != null) {
            for(File f : directories){
                if(f.isDirectory()){
                    // Each directory grows both arrays by one: the current items are copied into
                    // arrays one slot longer, and the folder name fills the last slot. With three
                    // themes from the XML and two folders, the list ends with five entries.
                    String[] tmpEntries = new String[preference.getEntries().length + 1];
                    int counter = 0;
                    for(CharSequence s : preference.getEntries()){
                        tmpEntries[counter] = (String) s;
                        counter++;
                    }
                    String[] tmpEntryValues = new String[preference.getEntryValues().length + 1];
                    counter = 0;
                    for(CharSequence s : preference.getEntryValues()){
                        tmpEntryValues[counter] = (String) s;
                        counter++;
                    }
                    // Entries and values get the same name, so labels and values stay paired by
                    // index.
                    tmpEntries[tmpEntries.length - 1] = f.getName();
                    tmpEntryValues[tmpEntryValues.length - 1] = f.getName();
                    preference.setEntries(tmpEntries);
                    preference.setEntryValues(tmpEntryValues);
                }
            }
        }

        EditTextPreference numberOfDecksPref = (EditTextPreference) findPreference("pref_key_number_of_decks");
        // The filter checks the whole resulting number on each edit: typing 2, 5, 0 gives 250 and
        // is kept, but a further 0 would make 2500, so that digit is dropped.
        numberOfDecksPref.getEditText().setFilters(new InputFilter[] {new RangeInputFilter("1", "250")});

        Preference resetPref = getPreferenceManager().findPreference("pref_key_reset_button");
        resetPref.setOnPreferenceClickListener(new ResetPreferencesListener(this));
    }
}
