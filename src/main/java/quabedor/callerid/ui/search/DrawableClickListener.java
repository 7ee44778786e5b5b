/*
 * Lets a subclass react to a tap on the right-hand compound drawable of a TextView. The
 * constructor captures that drawable once, so later changes to the view's drawables go unseen.
 * onTouch checks each ACTION_DOWN against the drawable's width at the view's right edge, widened
 * by a 10-pixel margin, and hands matching events to onDrawableClick, whose result becomes the
 * touch result. Any other event returns false so normal touch handling continues.
 */
package quabedor.callerid.ui.search;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public abstract class DrawableClickListener implements View.OnTouchListener {

	private int touchSlop;

	Drawable drawable;
	final SearchScreen screen;

	public DrawableClickListener(SearchScreen screen, TextView textView) {
		this.screen = screen;
		touchSlop = 10;
		// Index 2 is the right-hand compound drawable
		Drawable[] drawables = textView.getCompoundDrawables();
		// Without a right-hand drawable, the field stays null and onTouch never calls
		// onDrawableClick.
		if(drawables != null && drawables.length == 4) {
			drawable = drawables[2];
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN && drawable != null) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Bounds of the right-hand drawable
			Rect bounds = drawable.getBounds();
			// Example: with a view 500 wide and a drawable 48 wide, x must lie in 442..510. y must
			// lie between the top and bottom padding, each widened by 10.
			if(x >= (v.getWidth() - bounds.width() - touchSlop) &&
					x <= (v.getWidth() + touchSlop) &&
					y >= (v.getPaddingTop() - touchSlop) &&
					y <= ((v.getHeight() - v.getPaddingBottom()) + touchSlop)) {
				return onDrawableClick(event);
			}
		}
		return false;
	}

	public abstract boolean onDrawableClick(MotionEvent event);
}
