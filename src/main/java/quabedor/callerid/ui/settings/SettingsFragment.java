/*
 * Builds the settings screen from three preference XML resources and wires up its entries: the
 * version summary, the privacy and FAQ links read from app.properties, a call-screen checkbox that
 * is removed on Lollipop and later, and the hoodle notification list. mapHoodleOption turns a
 * stored option number into an index in the hoodle_list_options array. onCreate uses it to show
 * the current choice, and HoodlePreferenceChangeListener uses it on every change.
 */
package quabedor.callerid.ui.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;

import java.util.Properties;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.TelephonyUtils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are added in this order, so profile entries come before call-screen entries,
        // which come before the more entries.
        addPreferencesFromResource(R.xml.preference_profile);
        addPreferencesFromResource(R.xml.preference_call_screen);
        addPreferencesFromResource(R.xml.preference_more);

        Context context = App.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = getPreferenceScreen().getSharedPreferences();

        String versionNumber = "1.0.1";
        String versionSHA = "98a96e6";
        Preference about = findPreference("more_app_version");
        String version = context.getString(R.string.settings_app_version) + " " + versionNumber;
        // A value stored under more_app_version wins. Otherwise the summary reads the version
        // label followed by "1.0.1, 98a96e6".
        String aboutTitle = sharedPreferences.getString("more_app_version", version + ", " + versionSHA);
        about.setSummary(aboutTitle);
        // Loaded once and shared by both link listeners, which fall back to an empty URL if props
        // is null.
        Properties props = AppUtils.loadProperties(App.getInstance().getApplicationContext(), 
        		"app.properties");
        
        findPreference("more_app_privacy").setOnPreferenceClickListener(
                new PrivacyClickListener(this, props));
        
        findPreference("more_app_faq").setOnPreferenceClickListener(
                new FaqClickListener(this, props));

        PreferenceCategory category = (PreferenceCategory) findPreference("category_general");
        CheckBoxPreference incomingCallPopupSettings = (CheckBoxPreference) (
                findPreference("more_show_call_screen_full"));
        // On Lollipop and later, the more_show_call_screen_full checkbox is removed from the
        // general category.
        if (TelephonyUtils.isLollipopOrLater()) {
            category.removePreference(incomingCallPopupSettings);
        }

        ListPreference preference = (ListPreference) findPreference("sp_hoodle_notification");
        // The stored value defaults to 1 when unset, which maps to index 0.
        int hoodleOption = mapHoodleOption(PrefsHelper.getInt("sp_hoodle_notification",
                        1));
        String[] hoodleOptions = getResources().getStringArray(R.array.hoodle_list_options);
        // The selection and the summary come from the same index, so they agree when the screen
        // opens.
        preference.setValueIndex(hoodleOption);
        preference.setSummary(hoodleOptions[hoodleOption]);

        preference.setOnPreferenceChangeListener(
                new HoodlePreferenceChangeListener(this, hoodleOptions));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Dividers and padding are cleared on the fragment's list before the superclass finishes
        // setting up the view.
        ListView list = (ListView) view.findViewById(android.R.id.list);
        list.setDividerHeight(0);
        list.setPadding(0, 0, 0, 0);
        super.onViewCreated(view, savedInstanceState);
    }

    // Maps a stored notification option to its index in hoodle_list_options.
    final int mapHoodleOption(int storedOptions) {
    	// 2 stays 2, 3 stays 3, 4 becomes 1, and 1 or any other value becomes 0; for example, a
    	// stored 4 selects the second array entry. Callers index hoodleOptions with the result, so
    	// the array needs at least four entries.
    	int option = 0;
    	switch (storedOptions) {
            case 2 :
            	option = 2;
                break;
            case 3 :
            	option = 3;
                break;
            case 4 :
            	option = 1;
                break;
            default:
                break;
        }
        return option;
    }
}
