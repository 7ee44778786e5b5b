package quabedor.callerid.settings;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.TestSupport;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.ui.AppMainActivity;
import quabedor.callerid.ui.DomainSelector;
import quabedor.callerid.ui.LauncherScreen;
import quabedor.callerid.ui.common.IntListPreference;
import quabedor.callerid.ui.settings.SettingsScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings screen from the main screen's drawer, and the server host selector from its intent. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsFromTheMainScreenStoreTheHoodleFrequencyAsAnIntAndOpenTheLinks() {
        TestSupport.registeredUser("919811100001", "Asha", "Rao", "asha@example.com");
        LauncherScreen launcher = Robolectric.buildActivity(LauncherScreen.class).setup().get();
        AppMainActivity main = Robolectric.buildActivity(AppMainActivity.class, next(launcher)).setup().get();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.drawer_settings));
        SettingsScreen settings = Robolectric.buildActivity(SettingsScreen.class, next(main)).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content);

        IntListPreference frequency = (IntListPreference) fragment.findPreference("sp_hoodle_notification");
        assertEquals(getEntry(0), frequency.getSummary().toString());
        if (frequency.getOnPreferenceChangeListener().onPreferenceChange(frequency, "2")) {
            frequency.setValue("2");
        }
        assertEquals(2, PrefsHelper.getInt("sp_hoodle_notification", 1));
        assertEquals(getEntry(2), frequency.getSummary().toString());

        // Name search is off until this preference turns it on; SearchScreen reads the same key.
        CheckBoxPreference nameSearch = (CheckBoxPreference) fragment.findPreference("sp_name_search_enabled");
        assertTrue(!nameSearch.isChecked());
        nameSearch.setChecked(true);
        assertTrue(PrefsHelper.getBoolean("sp_name_search_enabled", false));

        Preference privacy = fragment.findPreference("more_app_privacy");
        privacy.getOnPreferenceClickListener().onPreferenceClick(privacy);
        Intent link = next(settings);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1:8089/privacy", link.getDataString());
    }

    private static String getEntry(int index) {
        return App.getInstance().getResources().getStringArray(R.array.hoodle_list_options)[index];
    }

    @Test
    public void aCustomHostNeedsAllFiveUrlsAndThenTheAppUsesThem() {
        DomainSelector selector = Robolectric.buildActivity(DomainSelector.class,
                new Intent(App.getInstance(), DomainSelector.class)).setup().get();
        Spinner hosts = (Spinner) selector.findViewById(R.id.host_spinner);
        hosts.setSelection(3);
        ShadowLooper.idleMainLooper();
        EditText base = (EditText) selector.findViewById(R.id.base_url_field);
        assertTrue(base.isEnabled());
        selector.findViewById(R.id.apply_host_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(App.getInstance().getString(R.string.enter_custom_ip), ShadowToast.getTextOfLatestToast());
        assertEquals("http://127.0.0.1:8089", App.getInstance().getBaseUrl());

        int[] fields = {R.id.base_url_field, R.id.avatar_url_field, R.id.call_log_url_field,
                R.id.branding_url_field, R.id.name_search_url_field};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) selector.findViewById(fields[i])).setText("http://127.0.0.1:9" + i);
        }
        selector.findViewById(R.id.apply_host_button).performClick();
        assertEquals(4, App.getInstance().getEnvironment());
        assertEquals("http://127.0.0.1:90", App.getInstance().getBaseUrl());
        assertEquals("http://127.0.0.1:94", App.getInstance().getNameSearchUrl());

        hosts.setSelection(0);
        ShadowLooper.idleMainLooper();
        assertTrue(!base.isEnabled());
        selector.findViewById(R.id.apply_host_button).performClick();
        assertEquals(1, App.getInstance().getEnvironment());
        assertEquals(PrefsHelper.getString("sp_host_custom_base"), "http://127.0.0.1:90");
    }
}
