/*
 * Keeps the hoodle notification list's summary in step with the chosen option. It also removes the
 * stored sp_key_hoodle_notification_default entry when option 1 is picked.
 */
package quabedor.callerid.ui.settings;

import android.preference.Preference;

import quabedor.callerid.database.PrefsHelper;

class HoodlePreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment settingsFragment;
    final String[] hoodleOptions;

    HoodlePreferenceChangeListener(SettingsFragment fragment, String[] options) {
        super();
        settingsFragment = fragment;
        hoodleOptions = options;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Map the stored option to its index in the options array
        int option = settingsFragment.mapHoodleOption(Integer.valueOf((String) newValue));
        // For example, a new value "4" maps to index 1, so the summary becomes hoodleOptions[1].
        preference.setSummary(hoodleOptions[option]);
        if (Integer.valueOf((String) newValue) == 1) {
            PrefsHelper.remove("sp_key_hoodle_notification_default");
        }
        // Returning true lets the preference store the new value.
        return true;

    }
}
