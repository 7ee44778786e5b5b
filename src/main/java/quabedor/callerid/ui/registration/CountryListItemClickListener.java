/*
 * Closes the country list screen when a row is tapped. It returns RESULT_OK with the intent the
 * screen builds for that position.
 */
package quabedor.callerid.ui.registration;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A click listener for the list item click event.
 */
class CountryListItemClickListener implements AdapterView.OnItemClickListener {

	final CountryListScreen screen;

	CountryListItemClickListener(CountryListScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent resultIntent = screen.buildResultIntent(position);
		screen.setResult(Activity.RESULT_OK, resultIntent);
		screen.finish();
	}
}
