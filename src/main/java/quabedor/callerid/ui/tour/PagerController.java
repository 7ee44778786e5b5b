/*
 * A view that draws one dot per tour page, centred in its bounds, with the selected dot in the
 * primary colour, and turns touches into page changes through DotTouchListener. attachPager must
 * run after the pages are added, because it reads the page count only once. The pager then calls
 * setSelectedDot on each selection to redraw the highlight.
 */
package quabedor.callerid.ui.tour;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import quabedor.callerid.App;
import quabedor.callerid.R;

public class PagerController extends View {
    /**
     * Given in dp here and turned into pixels in the constructor; DotTouchListener reads these
     * pixel values.
     */
    int dotRadius = 3;
    int dotSpacing = 7;
    private int dotsY;
    int dotsStartX;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int pageCount;
    HorizontalPager pager;
    private int selectedDot = 0;

    public PagerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setStrokeWidth(2.0f);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // For example, at 320 dpi, 3 dp becomes 6 px and 7 dp becomes 14 px.
        this.dotRadius = dpToPx(this.dotRadius, context);
        this.dotSpacing = dpToPx(this.dotSpacing, context);
    }

    public void attachPager(HorizontalPager newPager) {
        this.pager = newPager;

        setPageCount(this.pager.getPageCount());
        setOnTouchListener(new DotTouchListener(this));
    }

    public static int dpToPx(float dp, Context context) {
        float scale = (float) context.getResources().getDisplayMetrics().densityDpi;
        // Pixels = densityDpi / 160 × dp, truncated toward zero; at 480 dpi, 3 dp gives 9 px.
        return (int) (scale / 160.0f * dp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Context context = App.getInstance().getApplicationContext();
        // Dot centres are 2r + s apart, so starting (pageCount-1)·(r + s/2) left of the middle
        // centres the row. For example, with width 400, 4 pages, r=6 and s=14, the start is 161
        // and the centres are 161, 187, 213 and 239.
        this.dotsStartX = (getWidth() / 2) - ((this.pageCount - 1) * (this.dotRadius + (this.dotSpacing / 2)));
        for (int i = 0; i < this.pageCount; i++) {
            if (i == this.selectedDot) {
                this.paint.setColor(context.getResources().getColor(R.color.primary));
            } else {
                this.paint.setColor(context.getResources().getColor(R.color.guided_tour_dot_color));
            }
            this.dotsY = getHeight() / 2;
            canvas.drawCircle((float) (this.dotsStartX + ((this.dotRadius * 2) + this.dotSpacing) * i), (float) this.dotsY, (float) this.dotRadius, this.paint);
        }
        super.onDraw(canvas);
    }

    void setPageCount(int count) {
        if (count < 0) {
            throw new IllegalArgumentException("Page count must be a positive number");
        }

        this.pageCount = count;
        // One page hides the dots but keeps their space. Zero pages stay visible with nothing
        // drawn.
        setVisibility(this.pageCount == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    public void setSelectedDot(int selectedDot) {
        if (selectedDot >= 0 && selectedDot > this.pageCount) {
        }
        this.selectedDot = selectedDot;
        invalidate();
    }
}
