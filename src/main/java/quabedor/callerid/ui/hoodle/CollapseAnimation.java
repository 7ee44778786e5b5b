/*
 * Shrinks a list row's width toward zero over the animation, then hides the row. HoodleListAdapter
 * starts it, and its listener removes the item at the end.
 */
package quabedor.callerid.ui.hoodle;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {

	final HoodleListAdapter adapter;
	final View view;
	final int startWidth;
	
	CollapseAnimation(HoodleListAdapter adapter, View view, int origWidth) {
		this.adapter = adapter;
		this.view = view;
		this.startWidth = origWidth;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (interpolatedTime == 1) {
			view.setVisibility(View.GONE);
		} else {
			// The width shrinks linearly from the width measured at the start: 400 px at time 0.25
			// gives 400 - 100 = 300.
			int newWidth = startWidth - (int) (startWidth * interpolatedTime);
			view.getLayoutParams().width = newWidth;
			view.setAlpha(newWidth);
			view.requestLayout();
		}
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
