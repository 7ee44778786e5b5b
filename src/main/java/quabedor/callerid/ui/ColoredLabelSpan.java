/*
 * ReplacementSpan that draws its text range over a filled rectangle. getSize reports the measured
 * text width. draw first paints the background rectangle, reaching 2dp left and 3dp right of the
 * text and ending 5dp above the line bottom, then draws the text on the same paint. The paint's
 * colour is changed in place and is left set to textColor after drawing.
 */
package quabedor.callerid.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import quabedor.callerid.util.AppUtils;

public class ColoredLabelSpan extends ReplacementSpan {

	private int	                               backgroundColor;

	private int	                               textColor;
	private final int	                           radius;

	

	public ColoredLabelSpan(final int backgroundColor, final int textColor, final int radius) {
		this.backgroundColor = backgroundColor;
		this.textColor = textColor;
		this.radius = radius;
	}


	@Override
	public int getSize(final Paint paint, final CharSequence text, final int start, final int end,
	        final Paint.FontMetricsInt fm) {
		final float widthLabel = measureSpanWidth(paint, text, start, end);

		// The rounded width covers only the text and excludes the 2dp and 3dp that draw() adds on
		// either side.
		return Math.round(widthLabel);
	}


	@Override
	public void draw(final Canvas canvas, final CharSequence text, final int start, final int end, final float x,
	        final int top, final int y, final int bottom, final Paint paint) {
		final float widthLabel = measureSpanWidth(paint, text, start, end);
		// Example: text 40px wide at x=10 with 1dp=2px gives a rect from 6 to 56 horizontally,
		// running from top down to bottom minus 10.
		final RectF rect = new RectF(x - AppUtils.dpToPixels(2), top,
		        x + widthLabel + AppUtils.dpToPixels(3), bottom - AppUtils.dpToPixels(5));
		// The background must be drawn before the text, or it would cover the glyphs.
		paint.setColor(backgroundColor);
		canvas.drawRect(rect, paint);
		paint.setColor(textColor);
		canvas.drawText(text, start, end, x, y, paint);
	}


	private float measureSpanWidth(final Paint paint, final CharSequence text, final int start,
	        final int end) {
		return paint.measureText(text, start, end);
	}
}
