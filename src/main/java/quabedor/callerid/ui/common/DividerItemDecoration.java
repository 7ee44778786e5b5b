/*
 * RecyclerView decoration that draws the theme's list divider below or to the right of children
 * and reserves that space through getItemOffsets. In vertical mode it skips a trailing progress
 * row, a first-position duration header and any footer. It also stretches a footer's minimum
 * height to fill the space left below the rows drawn before it. Horizontal mode draws after every
 * child, between the parent's top and bottom padding.
 */
package quabedor.callerid.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;

import quabedor.callerid.ui.contactcard.DurationViewHolder;
import quabedor.callerid.ui.contactcard.FooterViewHolder;
import quabedor.callerid.ui.search.ProgressViewHolder;

public class DividerItemDecoration extends ItemDecoration {
	/**
	 * Attribute set used to read android:listDivider from the context's theme.
	 */
	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

	private Drawable divider;

	private int orientation;

	/**
	 * Pixel inset from the left for vertical dividers; rightOffset is subtracted from the parent's
	 * width.
	 */
	private int leftOffset;

	private int rightOffset;

	public DividerItemDecoration(Context context, int orientation,
			int leftOffset, int rightOffset) {
		final TypedArray styledAttributes = context.obtainStyledAttributes(
				ATTRS);
		// The TypedArray must be recycled once read; the drawable taken from it stays usable.
		divider = styledAttributes.getDrawable(0);
		styledAttributes.recycle();
		setOrientation(orientation);
		this.leftOffset = leftOffset;
		this.rightOffset = rightOffset;
	}

	public void setOrientation(int orientation) {
		// Only the two LinearLayoutManager constants are accepted, because onDraw treats anything
		// other than VERTICAL as horizontal.
		if (orientation != LinearLayoutManager.HORIZONTAL
				&& orientation != LinearLayoutManager.VERTICAL) {
			throw new IllegalArgumentException("invalid orientation");
		}
		this.orientation = orientation;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent) {
		if (orientation == LinearLayoutManager.VERTICAL) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}
	}

	public void drawVertical(Canvas c, RecyclerView parent) {
		final int left = leftOffset;
		final int right = parent.getWidth() - rightOffset;
		int childCount = parent.getChildCount();
		if(childCount > 0){
			// Only a trailing ProgressViewHolder is dropped from the count, so that last row gets
			// no divider.
			ViewHolder holder = parent.getChildViewHolder(parent.getChildAt(childCount -1));
			//no divider for a trailing progress item
			if(holder instanceof ProgressViewHolder){
				childCount--;
			}
			if(childCount < 0){
			    childCount = 0;
			}
		}
		
		// restOfHeight starts at the parent height and loses each row's height, so at the footer
		// it holds the unused space. For example, a 1000 px parent with a 100 px duration header
		// and three 150 px rows leaves 450 px for the footer's minimum height.
		int restOfHeight = parent.getHeight();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			ViewHolder holder = parent.getChildViewHolder(child);
			
			if(i==0 && holder instanceof DurationViewHolder){
				restOfHeight = restOfHeight - holder.itemView.getHeight();
			}else if(holder instanceof FooterViewHolder){
				//calculate height of remaining space 
				//and give this space as height of footer view
				if(restOfHeight > 0){
					// Only a positive remainder is applied; when the rows already overflow, the
					// footer's minimum height is left as it was.
					holder.itemView.setMinimumHeight(restOfHeight);
				}
			}else{
				restOfHeight = restOfHeight - holder.itemView.getHeight();
                                
				final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
						.getLayoutParams();
				// The divider starts just below the child's bottom margin and is one intrinsic
				// height tall, inside the gap getItemOffsets reserved.
				final int top = child.getBottom() + params.bottomMargin + 0;
				final int bottom = top + divider.getIntrinsicHeight();
				divider.setBounds(left, top, right, bottom);
				divider.draw(c);
			}
			
		}
	}

	public void drawHorizontal(Canvas c, RecyclerView parent) {
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			final int left = child.getRight() + params.rightMargin + 0;
			final int right = left + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, int itemPosition,
			RecyclerView parent) {
		// Every item gets this offset, including footers and progress rows that onDraw skips, so
		// those still end with one divider-sized blank gap.
		if (orientation == LinearLayoutManager.VERTICAL) {
			outRect.set(0, 0, 0, divider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
		}
	}
}
