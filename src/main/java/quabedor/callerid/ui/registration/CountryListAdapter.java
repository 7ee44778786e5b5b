package quabedor.callerid.ui.registration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import quabedor.callerid.R;
import quabedor.callerid.model.CountryModel;

/**
 * The Adapter class specific for the country list.This is needed to get country object on
 * specified position.
 */
public class CountryListAdapter extends ArrayAdapter implements Filterable {
	
	final CountryListScreen screen;
	final Object lock = new Object();
	private LayoutInflater inflater;
	
	/**
	 * The list currently shown; the filter replaces it. allCountries keeps the full unfiltered
	 * list. Both start out as the same object.
	 */
	ArrayList<CountryModel> countries;
	ArrayList<CountryModel> allCountries;
	
	@Override
	public int getCount() {
		// Count and items come from countries, not from the list passed to ArrayAdapter, so
		// filtering only works through these overrides.
		return countries.size();
	}
	
    /**
     * Returns a country object in the adapter at the specified position
     */
    @Override
    public Object getItem(int position)	{
    		return getCountryAt(position);
    }
    
    /**
	 * Returns the position of the given country object.
	 */
	@Override
	public int getPosition(Object item) {
		return indexOfCountry((CountryModel) item);	
	}
	
	/**
	 * Returns a country object on a given position.
	 */
	public CountryModel getCountryAt(int position) {
		return countries.get(position);
	}

	/**
	 * Returns a position based on a country object.
	 */
	public int indexOfCountry(CountryModel country) {
		return countries.indexOf(country);
	}
	
	/**
	 * This method returns the id of country as it depends on a position.
	 * @return  Index
	 */
	@Override
	public long getItemId(int index) 
	{
		// The id is just the position, so it changes whenever a filter is applied.
		return index;
	}

	/**
	 * Constructor takes all the necessary values to create the country list
	 */
	public CountryListAdapter(CountryListScreen screen, Context context, int resource, int textViewResourceId, 
			ArrayList objects) {
		super(context, resource, textViewResourceId, objects);
		this.screen = screen;
		inflater = (LayoutInflater) screen.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.countries = objects;
		this.allCountries = objects;
	}

    /**
     * Forms each and every country list item view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unnecessary calls
        // to findViewById() on each row.
        CountryViewHolder holder;
        // Views are looked up once per inflated row; recycled rows reuse the holder stored in the
        // tag.
        if (convertView == null) {
            convertView = (ViewGroup) inflater.inflate(R.layout.country_code_list_item, null);
            holder = new CountryViewHolder(this);
            holder.headerView = (TextView) convertView.findViewById(R.id.itemHeader);
            holder.dividerView = convertView.findViewById(R.id.itemHeaderDivider);
            holder.titleView = (TextView) convertView.findViewById(R.id.itemTitle);
            holder.tickImage = (ImageView)convertView.findViewById(R.id.itemTickImage);
            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }
        CountryModel country = getCountryAt(position);
        CountryModel previousCountry = null;
        // The first row always shows a header.
        if (position > 0) {
            previousCountry = getCountryAt(position - 1);	
        }
        
        // Bind data for each and every country list item.
        if (previousCountry == null 
        		|| !country.toString().substring(0, 1).equals(
        				previousCountry.toString().substring(0, 1))) {
            holder.headerView.setVisibility(View.VISIBLE);
            // Locale.US keeps the uppercase letter the same whatever the device locale is.
            holder.headerView.setText(country.toString().substring(0, 1).toUpperCase(Locale.US));
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.headerView.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
        }
        
        /*
         * Bold the item on the country list if it was selected previously, 
         * This also adds the "tick" image to that country item.
         * Otherwise, don't let the country item to be bolded.
         */
        if (screen.selectedCountryCode != null 
        		&& screen.selectedCountryCode.equals(country.getCountryCode())) {
            holder.titleView.setTextAppearance(
            		screen.getApplicationContext(), 
            			R.style.boldText);
            holder.tickImage.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setTextAppearance(
            		screen.getApplicationContext(),
            			R.style.normalText);
            holder.tickImage.setVisibility(View.GONE);
        }
        holder.titleView.setText(country.toString());
        return convertView;
    }

    /**
     * This is used for filtering feature to be implemented in the country list.
     */
    private CountryFilter filter;
    @Override
    public Filter getFilter() {

       // Created lazily, and a single instance is reused for the adapter's lifetime.
       if (filter == null)
             filter = new CountryFilter(this);
 
       return filter;
    }
}
