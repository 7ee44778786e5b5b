/*
 * Supplies the pages of ReminderScreen. There is one page of added reminders, or two pages,
 * suggested then added, when the screen has suggestions at construction time. Each page is a new
 * ReminderListFragment that receives its type through the TYPE_KEY argument.
 */
package quabedor.callerid.ui.hoodle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import quabedor.callerid.R;

public class ReminderPagerAdapter extends FragmentStatePagerAdapter {

	private int pageCount;
	final ReminderScreen screen;

	public ReminderPagerAdapter(ReminderScreen screen, FragmentManager fm) {
		super(fm);		
		this.pageCount = 1;
		this.screen = screen;
		// The page count is fixed here and does not follow later changes in suggestions.
		if (screen.hasSuggestions()) {
			this.pageCount = 2;
		}
	}

	@Override
	public Fragment getItem(int index) {
		Fragment fragment = new ReminderListFragment();
		Bundle args = new Bundle();
		// With one page, the only fragment must show added reminders, so type 1 is forced. With
		// two pages, the index is the type: 0 is suggested and 1 is added, matching the titles
		// below.
		int type = (getCount() == 1) ? 1 : index;
		args.putInt("TYPE_KEY", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return pageCount;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
	    return getPageTitleText(position);
	}
	
	private CharSequence getPageTitleText(int position) {
		CharSequence pageTitle = null;
		if (getCount() == 1) {
			pageTitle = screen.getString(R.string.hoodle_reminder_added);
		} else {
			switch (position) {
			case 0: 
				pageTitle = screen.getString(R.string.hoodle_reminder_suggested);
				break;
				
			case 1: 
				pageTitle = screen.getString(R.string.hoodle_reminder_added);
				break;	
			}			
		}
		return pageTitle;
	}
	
	@Override
	public int getItemPosition(Object item) {
		// POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged instead of
		// keeping the old fragments.
		return POSITION_NONE;
	}
}
