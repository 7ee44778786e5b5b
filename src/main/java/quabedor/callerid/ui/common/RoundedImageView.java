package quabedor.callerid.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image cropped to a circle. Every image it is given (bitmap, drawable
 * or resource) is held as a CroppedAvatarDrawable, so getDrawable() can always be cast to it.
 */
public class RoundedImageView extends ImageView {

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageDrawable(bitmap == null ? null : new CroppedAvatarDrawable(bitmap));
	}

	@Override
	public void setImageResource(int resId) {
		setImageDrawable(resId == 0 ? null : getContext().getResources().getDrawable(resId));
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		if (drawable == null || drawable instanceof CroppedAvatarDrawable) {
			super.setImageDrawable(drawable);
		} else {
			super.setImageDrawable(new CroppedAvatarDrawable(toBitmap(drawable)));
		}
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without a size of their own (shapes, colours) take the view's size.
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
