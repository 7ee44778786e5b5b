/*
 * Opens the country list screen when the country code box is tapped, passing the current code, if
 * one is set, as the country_code extra.
 */
package quabedor.callerid.ui.search;

import android.content.Intent;
import android.view.View;

import quabedor.callerid.R;
import quabedor.callerid.util.Intents;

class CountryCodeClickListener implements View.OnClickListener {

    final SearchScreen screen;

    CountryCodeClickListener(SearchScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks on any other view are ignored.
        if (id == R.id.select_country_code_box) {
            Intent intent = Intents.countryListIntent(screen);
            if (screen.countryCode != null) {
                intent.putExtra("country_code", screen.countryCode);
            }
            // The chosen country comes back to the screen's onActivityResult under request code 1.
            screen.startActivityForResult(intent, 1);
        }
    }
}
