/*
 * Completes a row removal once its collapse animation ends.
 */
package quabedor.callerid.ui.hoodle;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class RemoveAnimationListener implements AnimationListener {

	final HoodleListAdapter adapter;
	final int position;
	final View view;
	
	RemoveAnimationListener(HoodleListAdapter adapter, int position, View view) {
		this.adapter = adapter;
		this.position = position;
		this.view = view;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The order matters. The item is removed, then the holder is marked dismissed so getView
		// inflates a fresh row instead of reusing this collapsed one, and only then is the list
		// refreshed.
		adapter.removeHoodle(position);

		HoodleViewHolder holder = (HoodleViewHolder)view.getTag();
		holder.dismissed = true;		
		adapter.notifyDataSetChanged();		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
