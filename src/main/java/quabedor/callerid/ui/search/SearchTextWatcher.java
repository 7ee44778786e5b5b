/*
 * Reacts after each edit of the search field. When the field is blank after trimming, it empties
 * any shown results, refreshes the list, reports the pending search as false, drops the next-page
 * key, and shows the country code box. For other text, the box is shown only when the text passes
 * the digits check, and hidden otherwise.
 */
package quabedor.callerid.ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.InputValidator;

class SearchTextWatcher implements TextWatcher {

    final SearchScreen screen;

    SearchTextWatcher(SearchScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (AppUtils.isEmpty(s.toString().trim())) {
            // Results are cleared only when a list exists; the country box is shown either way.
            if (screen.results != null) {
                screen.results.clear();
                screen.refreshResults();
                screen.trackPendingSearch(false);
                screen.nextPageKey = null;
            }
            screen.countryCodeView.setVisibility(View.VISIBLE);
        } else {
            String txt = s.toString();
            if (InputValidator.isDigits(txt)) {
                screen.countryCodeView.setVisibility(View.VISIBLE);
            } else {
                screen.countryCodeView.setVisibility(View.GONE);
            }
        }
    }
}
