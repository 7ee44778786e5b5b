/*
 * Opens the privacy page, taken from the WEBSITE_URL_PRIVACY entry of the properties, in a viewing
 * app when its settings entry is tapped.
 */
package quabedor.callerid.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.widget.Toast;

import java.util.Properties;

import quabedor.callerid.R;
import quabedor.callerid.log.Logger;

class PrivacyClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment settingsFragment;
    final Properties properties;
    PrivacyClickListener(SettingsFragment fragment, Properties props) {
        super();
        settingsFragment = fragment;
        properties = props;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Stays empty when no properties were loaded.
        String url = "";
        if(properties != null){
        	url = properties.getProperty("WEBSITE_URL_PRIVACY");
        }
        
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // If no app can handle the view intent, the exception is logged and an app-not-found toast
        // is shown instead.
        try {
            settingsFragment.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Logger.error(ex.getMessage(), ex);
            Toast.makeText(settingsFragment.getActivity(), R.string.app_not_found,
                    Toast.LENGTH_LONG).show();
        }
        // Returning true marks the click as handled.
        return true;
    }
}
