package quabedor.callerid.ui.registration;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A class that's a holder for various views of country list.
 */
class CountryViewHolder {

	/**
	 * Each holder is created once per inflated row and reused through the row's tag.
	 */
	final CountryListAdapter adapter;
	
    /**
     * A textview holds the first character of each country name. When multiple country's names starts with
     * same character then the header is shown only for the first of them.
     */
	TextView headerView;
    /**
     * Shown and hidden together with headerView.
     */
    View dividerView;
	/**
	 * To hold a textView.
	 */
    TextView titleView;

    /**
	 * To hold a image view.
	 */
    ImageView tickImage;
    
    CountryViewHolder(CountryListAdapter adapter) {
    	super();
		this.adapter = adapter;
	}
}
