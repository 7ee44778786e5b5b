package quabedor.callerid.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Default avatar: a circle filled with the contact's colour, with the initials of the name set as
 * its text (first letters of the first and the last word).
 */
public class RoundedTextView extends TextView {

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedTextView(Context context) {
		super(context);
	}

	public RoundedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setColor(int color) {
		circlePaint.setColor(color);
		invalidate();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(initials(text), type);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, circlePaint);
		super.onDraw(canvas);
	}

	private static String initials(CharSequence name) {
		if (name == null) {
			return "";
		}
		String[] words = name.toString().trim().split("\\s+");
		StringBuilder initials = new StringBuilder();
		if (words[0].length() > 0) {
			initials.append(words[0].charAt(0));
		}
		if (words.length > 1) {
			initials.append(words[words.length - 1].charAt(0));
		}
		return initials.toString().toUpperCase();
	}
}
