/*
 * Shows a list of hoodle ids as rows with a name and a description, and removes a row with a
 * collapse animation when its action area is tapped. A tap reaches HoodleItemClickListener, which
 * calls animateRemove. CollapseAnimation then shrinks the row, and RemoveAnimationListener calls
 * removeHoodle, marks the row's holder dismissed and refreshes the list. getView reads that
 * dismissed flag to decide whether a recycled row can be reused.
 */
package quabedor.callerid.ui.hoodle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation.AnimationListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import quabedor.callerid.R;
import quabedor.callerid.hoodle.HoodleRemovedIdsStore;
import quabedor.callerid.log.Logger;

public class HoodleListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Byte> hoodles;
	private Context context;
	/**
	 * A single listener instance serves every row; it finds the row and the position from tags on
	 * the clicked view.
	 */
	private OnClickListener clickListener = new HoodleItemClickListener(this);

	public HoodleListAdapter(Context context, List<Byte> hoodles) {
		this.inflater = (LayoutInflater) context.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.hoodles = hoodles;
		this.context = context;
	}

	@Override
	public int getCount() {
		return hoodles.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing.
		return hoodles.size() > position ? hoodles.get(position) : null;
	}

	/**
	 * Rows that were dismissed by the collapse animation are not reused
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		byte hoodleId = hoodles.get(position);

		View row = convertView;
		// A recycled row that was collapsed needs a fresh layout. CollapseAnimation leaves it GONE
		// with a reduced width, so binding new data to it would show nothing.
		if (row == null) {
			row = inflater.inflate(R.layout.add_hoodle_list_item, parent,
					false);
			createHolder(row);
		} else {
			HoodleViewHolder holder = (HoodleViewHolder) row.getTag();
			if (holder.dismissed) {
				row = inflater.inflate(R.layout.add_hoodle_list_item, parent,
						false);
				createHolder(row);
			}
		}
		
		Logger.debug("Hoodle Id is getView: " + hoodleId);
		HoodleViewHolder holder = (HoodleViewHolder) row.getTag();
		// Position and row are stored on the action view so the shared click listener can find
		// them. Both are refreshed on each bind because recycled rows change positions.
		holder.actionLayout.setTag(R.string.add_hoodle_position_key, position);
		holder.actionLayout.setTag(R.string.add_hoodle_view_key, row);
		holder.nameView.setText(hoodleName(hoodleId));
		holder.descView.setText(hoodleDesc(hoodleId));

		return row;
	}

	private void createHolder(View row) {
		HoodleViewHolder holder = new HoodleViewHolder(this);
		holder.nameView = (TextView) row.findViewById(R.id.hoodle_name);
		holder.descView = (TextView) row.findViewById(R.id.hoodle_desc);

		// add click listeners to listitem with action layout
		holder.actionLayout = (LinearLayout) row
				.findViewById(R.id.add_action_layout);
		holder.actionLayout.setOnClickListener(clickListener);
		holder.dismissed = false;

		row.setTag(holder);
	}

	private String hoodleName(byte hoodleId) {
		String[] hoodleNames = context.getResources().getStringArray(
				R.array.hoodle_name);
		// Ids start at 1, so id 1 reads element 0. An id below 1 or above the array length throws
		// ArrayIndexOutOfBoundsException.
		return hoodleNames[hoodleId - 1];
	}

	private String hoodleDesc(byte hoodleId) {
		String[] hoodleDescs = context.getResources().getStringArray(
				R.array.hoodle_desc);
		return hoodleDescs[hoodleId - 1];
	}

	/**
	 * Removes the hoodle at the given position
	 * 
	 * @param position
	 */
	public void removeHoodle(int position) {
		// The id is looked up by position, so the position must still index the same item when
		// this runs.
		byte hoodleId = hoodles.get(position);
		HoodleRemovedIdsStore.getInstance().removeRemovedId(hoodleId);
	}

	void animateRemove(final View view, int position) {
		// The listener keeps the position and the row so the item is removed only once the
		// animation ends.
		startCollapse(view, new RemoveAnimationListener(this, position, view));
	}

	/**
	 * Start collapsing animation
	 * 
	 * @param listener
	 */
	private void startCollapse(final View view,
			AnimationListener listener) {
		// Getting the measuredWidth of the view
		int origWidth = view.getMeasuredWidth();

		// The width passed in is read before the animation changes it, and it is the starting
		// point of the shrink.
		CollapseAnimation collapseAnimation = new CollapseAnimation(
				this, view, origWidth);

		// if animation listener isn't null then setting listener
		if (listener != null) {
			collapseAnimation.setAnimationListener(listener);
		}
		// The collapse lasts 400 ms.
		collapseAnimation
				.setDuration(400L);
		view.startAnimation(collapseAnimation);

	}

}
