/*
 * Supplies the three pages of the main pager: call log at 0, Hoodle at 1 and spam settings at 2.
 * It tracks the fragment instance currently attached at each position. instantiateItem records the
 * fragment the superclass returns, which can be an existing instance rather than a new one from
 * getItem. destroyItem forgets that fragment, and getRegisteredFragment looks it up.
 */
package quabedor.callerid.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import quabedor.callerid.ui.calllog.CallLogFragment;
import quabedor.callerid.ui.hoodle.HoodleFragment;

class MainPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Must stay in step with the cases in getItem, because a position without a case returns null.
	 */
	private final int              pageCount = 3;
	SparseArray<Fragment>	       fragmentsByPosition;

	private Context	               context;


	public MainPagerAdapter(final FragmentManager fragmentManager, final Context context) {
		super(fragmentManager);
		fragmentsByPosition = new SparseArray<>();
		this.context = context;
	}


	@Override
	public int getCount() {
		return pageCount;
	}


	@Override
	public Fragment getItem(final int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new CallLogFragment();
			break;
		case 1:
			fragment = new HoodleFragment();
			break;
		case 2:
			fragment = new SpamSettingsFragment();
			break;
		}
		return fragment;
	}


	@Override
	public CharSequence getPageTitle(final int position) {
		// Every page has a null title, so the pager shows no tab labels from this adapter.
		return null;
	}


	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		// Stores the instance the superclass returns, not a new one from getItem, so the map holds
		// the fragment the pager actually shows.
		final Fragment createdFragment = (Fragment) super.instantiateItem(container,
		        position);
		// save the appropriate reference depending on position
		fragmentsByPosition.put(position, createdFragment);
		return createdFragment;
	}


	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		// Removed first so getRegisteredFragment stops returning a fragment that is being
		// destroyed.
		fragmentsByPosition.remove(position);
		super.destroyItem(container, position, object);
	}


	public Fragment getRegisteredFragment(final int position) {
		// Returns null for any position that is not currently instantiated.
		return fragmentsByPosition.get(position);
	}

}
