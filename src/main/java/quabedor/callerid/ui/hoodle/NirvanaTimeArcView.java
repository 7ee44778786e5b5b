/*
 * Draws a ring whose sweep is the share of progress in maxProgress, in red with a gray remainder
 * until the ring is full and then in green. animateTo starts a ValueAnimator using
 * DoubleEvaluator, and its ProgressUpdateListener passes each frame to setProgress. setProgress
 * stores the value and invalidates, which schedules onDraw. Each draw also tells the owning card
 * through onTimerReady whether the ring is full.
 */
package quabedor.callerid.ui.hoodle;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import quabedor.callerid.R;

public class NirvanaTimeArcView extends View {
    final NirvanaTimeCardView card;
    private Rect bounds;
    private float progress;
    private float maxProgress;

    private Paint paint;
    private final RectF arcRect;

    public NirvanaTimeArcView(NirvanaTimeCardView card, Context context, Rect bounds, int initialProgress, int maxProgress) {
        super(context);
        this.card = card;
        this.bounds = bounds;
        this.progress = initialProgress;
        this.maxProgress = maxProgress;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.arcRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(40f);
        paint.setStyle(Paint.Style.STROKE);
        // d is the radius: half of the height left after two 40 px strokes. For example,
        // bounds.bottom 400 gives d = (400 - 80) / 2 = 160, so the square spans the centre ±160.
        // bounds.right / 2 and bounds.bottom / 2 use integer division.
        float d = (bounds.bottom - 40*2)/2f;
        float r = bounds.right / 2 + d;
        float l = bounds.right / 2 - d;
        float b = bounds.bottom / 2 + d;
        float t = bounds.bottom / 2 - d;
        int offset = 20;
        // Only the left edge moves out by 20 px, so the oval is 20 px wider than it is tall.
        float left = l - offset;
        float right = r;
        float top = t;
        float bottom = b;
        arcRect.set(left, top, right, bottom);
        float sweep = getSweepAngle();
        // sweep reaches 360 only when progress is at least maxProgress. onTimerReady is called in
        // both branches on every draw, not only when the state changes.
        if(sweep >= 360f) {
            paint.setColor(getContext().getResources().getColor(R.color.hoodle_nirvana_time_green));
            canvas.drawArc(arcRect, 0, sweep, false, paint);
            card.onTimerReady(true);
        } else {
            paint.setColor(getContext().getResources().getColor(R.color.hoodle_nirvana_time_red));
            canvas.drawArc(arcRect, 0, sweep, false, paint);

            card.onTimerReady(false);

            paint.setColor(getContext().getResources().getColor(R.color.hoodle_nirvana_time_gray));
            // The gray arc starts where the coloured arc ends and fills the rest of the circle.
            canvas.drawArc(arcRect, sweep, 360f - sweep, false, paint);
        }

    }

    private float getSweepAngle() {
        // Example: progress 30 and maxProgress 120 give 0.25 * 100 * 360 / 100 = 90 degrees. With
        // maxProgress 0, float division yields Infinity or NaN instead of throwing.
        return (( progress / maxProgress ) * 100) * 360 /100f;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ValueAnimator animateTo(double toValue, long animationTime, long delay) {
        // The start value is the current progress boxed as a Double, so the casts in
        // DoubleEvaluator succeed. toValue is autoboxed in the same way.
        ValueAnimator animator = ValueAnimator.ofObject(new DoubleEvaluator(this), (double) progress, toValue);
        animator.setDuration(animationTime);
        animator.setStartDelay(delay);
        animator.addUpdateListener(new ProgressUpdateListener(this));
        animator.start();
        return animator;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ValueAnimator animateTo(double toValue, boolean displaySeconds) {
        return animateTo(toValue, 1500, 200);
    }

    public void setProgress(float progress) {
        // Negative values are clamped to 0. There is no upper clamp, so values above maxProgress
        // just draw a full green ring.
        if(progress < 0) {
            progress = 0f;
        }
        this.progress = progress;
        invalidate();
    }
}
