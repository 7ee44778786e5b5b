/*
 * Holds the views of one reminder row and coordinates the rows' action areas, so that opening one
 * row's actions closes the others. fromView builds an item from a row layout and records it in the
 * shared static allItems list. showActions hides the action area of every other recorded item
 * before showing its own.
 */
package quabedor.callerid.ui.hoodle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

import quabedor.callerid.R;
import quabedor.callerid.model.RecommendationModel;
import quabedor.callerid.ui.common.ContactTag;

/**
 * Contains controls for a single reminder
 *
 */
public final class ReminderItem extends ContactTag {

	/**
	 * fromView adds every item it builds and drops items whose views belong to another context.
	 * showActions hides actions across all of them.
	 */
	public static ArrayList<ReminderItem> allItems = new ArrayList<ReminderItem>();
	
	public TextView nameView;
	public TextView timeView;
	public Switch toggle;
	public RecommendationModel model;
	
	public boolean expanded;
	public LinearLayout actionView;
	
	public boolean isActionVisible() {
		return actionView.getVisibility() == View.VISIBLE;
	}
	
	public void hideActions() {
		if (isActionVisible()) {
			actionView.setVisibility(View.GONE);			
		}
	}
	
	private void hideOtherItems() {
		for (ReminderItem existing : allItems) {
			if (existing == this) {
				continue;
			}
			existing.hideActions();
		}
	}
	
	public void showActions() {
		// Does nothing if the actions are already visible.
		if (! isActionVisible()) {
			hideOtherItems();
			actionView.setVisibility(View.VISIBLE);
		}			
	}
	
	public ReminderItem(TextView name, TextView time, Switch toggleView, LinearLayout action) {
		this.nameView = name;
		this.timeView = time;
		this.toggle = toggleView;
		this.actionView = action;
	}
	
	public static ReminderItem fromView(View row) {
		TextView nameView = (TextView)row.findViewById(R.id.reminder_contact_name);
		TextView timeView = (TextView)row.findViewById(R.id.reminder_time);
		Switch toggleBtn = (Switch)row.findViewById(R.id.reminder_on_off_btn);
		LinearLayout actionView = (LinearLayout)row.findViewById(R.id.secondary_action_view);
		
		ReminderItem item = new ReminderItem(nameView, timeView, toggleBtn, actionView);
		// Walks backwards so that removing an entry does not shift the entries still to be
		// checked. Items whose action view has a different Context from the new row are dropped
		// before the new item is added.
		for (int i = allItems.size() - 1; i >= 0; i--) {
			if (allItems.get(i).actionView.getContext() != row.getContext()) {
				allItems.remove(i);
			}
		}
		allItems.add(item);
		return item;
	}
}
