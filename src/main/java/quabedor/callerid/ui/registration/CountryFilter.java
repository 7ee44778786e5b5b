/*
 * Narrows the adapter's country list to the entries whose text contains the typed string, ignoring
 * case. performFiltering reads the adapter's full list under its lock and builds a new list.
 * publishResults then swaps that list into the adapter's shown countries and refreshes the view. A
 * null or empty query restores the full list.
 */
package quabedor.callerid.ui.registration;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

import quabedor.callerid.model.CountryModel;

/**
 * To search country from the list based on the character entered.
 */
class CountryFilter extends Filter {
	
	/**
	 * Adapter whose two lists this filter reads and replaces; the filter keeps no list of its own.
	 */
	final CountryListAdapter adapter;
	
	CountryFilter(CountryListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
	    FilterResults results = new FilterResults();
	
	    if (adapter.countries == null) {
	        synchronized (adapter.lock) {
	            adapter.countries = adapter.allCountries;
	        }
	    }
	
	    if (prefix == null || prefix.length() == 0) {
	        synchronized (adapter.lock) {
	            results.values = adapter.allCountries;
	            results.count = adapter.allCountries.size();
	        }
	    } else {
	        // Both sides are lowercased with a fixed locale and compared with contains, so matches
	        // can start anywhere: "dia" matches "India".
	        String prefixString = prefix.toString().toLowerCase(Locale.US);
	
	        final int count = adapter.allCountries.size();
	        final ArrayList<CountryModel> newValues = new ArrayList<CountryModel>(count);
	
	        for (int i = 0; i < count; i++) {
	            final CountryModel value = adapter.allCountries.get(i);
	            final String valueText = value.toString().toLowerCase(Locale.US);
	
	            // Match against the whole value
	            if (valueText.contains(prefixString)) {
	                newValues.add(value);
	            }
	
	            results.values = newValues;
	            results.count = newValues.size();
	        }
	    }
	
	    return results;
	}
	
	@Override
	protected void publishResults(CharSequence constraint,
	        FilterResults results) {
	        //noinspection unchecked
	    	adapter.countries = (ArrayList<CountryModel>) results.values;
	    // An empty result invalidates the list view instead of just refreshing it.
	    if (results.count > 0) {
	    	adapter.notifyDataSetChanged();
	    } else {
	    	adapter.notifyDataSetInvalidated();
	
	    }
	}
}
