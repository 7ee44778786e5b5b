package quabedor.callerid.ui.calllog;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import quabedor.callerid.R;
import quabedor.callerid.ui.common.RoundedImageView;

public class FlipAnimation extends Animation {
	private Camera camera;
	private View fromView;
	private View toView;
	private float centerX;
	private float centerY;
	private boolean forward = true;

	/**
	 * Constructor for the flip animation. 
	 * @param fromView view to be hidden after flip.
	 * @param toView view to be shown after flip.
	 */
	public FlipAnimation(View fromView, View toView) {
		// toView must be a RoundedImageView, because applyTransformation casts it once the
		// midpoint is reached.
		this.fromView = fromView;
		this.toView = toView;

		setDuration(700);
		setFillAfter(false);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2;
		centerY = height / 2;
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {

		// PI cancels out below, so degrees is just 180 × interpolatedTime; t = 0.25 gives 45.
		final double PI = Math.PI;

		// angle = pi radians = 180 degrees

		// find the angle for the given interpolated time value.
		float degrees = (float) (PI * interpolatedTime * 180/PI);

		// once we reach the midpoint in the animation, we need to hide the
		// source view and show target view.
		if (interpolatedTime >= 0.5f) {
			// hide the source view from hierarchy.
			fromView.setVisibility(View.GONE);
			// set the background and draw the select icon in target view.
			((RoundedImageView)toView).setImageResource(R.drawable.select);
			((RoundedImageView)toView).setScaleType(ImageView.ScaleType.CENTER);
			toView.setBackgroundResource(R.color.call_avatar_delete_bg);
			toView.setVisibility(View.VISIBLE);
			// From the midpoint the angle runs from -90 to 0, so the target turns in from edge-on;
			// t = 0.75 gives -45.
			degrees -= 180f;
		}
		
		// mirror the rotation for the forward direction.
		if (forward) {
			// forward is never changed in this class, so the angle is always mirrored.
			degrees = -degrees;
		}
		// the transformation is applied on the canvas.
		Matrix matrix = t.getMatrix();
		camera.save();
		// Depth grows with the angle and peaks at 180 when the view is edge-on, so the view
		// recedes mid-flip.
		camera.translate(0, 0, Math.abs(degrees)*2);
		camera.getMatrix(matrix);
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// These two calls make the view rotate about its centre rather than its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
