package quabedor.callerid.ui.hoodle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Half-circle gauge of the hoodle score: coloured ranges along the arc, major and minor ticks, and a
 * pointer at the current value. 0 is on the left, the maximum on the right.
 */
public class HoodleScorePointerView extends View {

    private PointerListener listener;
    private int maxValue = 100;
    private double majorTickStep = 20;
    private int minorTicks = 0;
    private int value;
    private int currentValue;
    private final List<int[]> coloredRanges = new ArrayList<int[]>();

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public HoodleScorePointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setColor(Color.DKGRAY);
        pointerPaint.setColor(Color.DKGRAY);
    }

    public void registerListener(PointerListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setMajorTickStep(double majorTickStep) {
        this.majorTickStep = majorTickStep;
        invalidate();
    }

    public void setMinorTicks(int minorTicks) {
        this.minorTicks = minorTicks;
        invalidate();
    }

    public void addColoredRange(int from, int to, int color) {
        coloredRanges.add(new int[] { from, to, color });
        invalidate();
    }

    /**
     * With animate the pointer moves from where it is to the value.
     */
    public void setValue(int value, boolean animate) {
        this.value = value;
        if (animate) {
            ValueAnimator animator = ValueAnimator.ofObject(new PointerEvaluator(this), (double) currentValue, (double) value);
            animator.setDuration(1500);
            animator.addUpdateListener(new PointerAnimatorListener(this));
            animator.start();
        } else {
            setCurrentValue(value);
        }
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
        invalidate();
    }

    // Angle on the canvas (0 = right, 180 = left) of a value on the gauge.
    private float angleOf(double v) {
        double clamped = Math.max(0, Math.min(v, maxValue));
        return (float) (180 + 180 * clamped / maxValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0 || maxValue <= 0) {
            return;
        }
        float stroke = Math.max(4, width / 20);
        float radius = Math.min(width / 2, height) - stroke;
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height - stroke / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        arcPaint.setStrokeWidth(stroke);
        for (int[] range : coloredRanges) {
            arcPaint.setColor(range[2]);
            float start = angleOf(range[0]);
            canvas.drawArc(oval, start, angleOf(range[1]) - start, false, arcPaint);
        }

        if (majorTickStep > 0) {
            double minorStep = majorTickStep / (minorTicks + 1);
            int i = 0;
            for (double v = 0; v <= maxValue; v += minorStep, i++) {
                float length = (i % (minorTicks + 1) == 0) ? stroke : stroke / 2;
                double rad = Math.toRadians(angleOf(v));
                float inner = radius - stroke / 2 - length;
                float outer = radius - stroke / 2;
                tickPaint.setStrokeWidth(i % (minorTicks + 1) == 0 ? 3 : 1);
                canvas.drawLine(cx + (float) (inner * Math.cos(rad)), cy + (float) (inner * Math.sin(rad)),
                        cx + (float) (outer * Math.cos(rad)), cy + (float) (outer * Math.sin(rad)), tickPaint);
            }
        }

        double rad = Math.toRadians(angleOf(currentValue));
        float length = radius - stroke * 2;
        pointerPaint.setStrokeWidth(stroke / 3);
        canvas.drawLine(cx, cy, cx + (float) (length * Math.cos(rad)), cy + (float) (length * Math.sin(rad)), pointerPaint);
        canvas.drawCircle(cx, cy, stroke / 2, pointerPaint);
    }
}
