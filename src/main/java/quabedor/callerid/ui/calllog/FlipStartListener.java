/*
 * Marks a row's selection as checked when its avatar flip begins. Later binds then show the select
 * icon directly instead of replaying the flip, and a deselected row stays unselected.
 */
package quabedor.callerid.ui.calllog;

import android.view.animation.Animation;

class FlipStartListener implements Animation.AnimationListener {
	final CallLogAdapter adapter;
	final int position;
	
	FlipStartListener(CallLogAdapter callLogAdapter, int index) {
		adapter = callLogAdapter;
		position = index;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		adapter.setSelected(position, true);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// does nothing
				
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// does nothing
		
	}

}
