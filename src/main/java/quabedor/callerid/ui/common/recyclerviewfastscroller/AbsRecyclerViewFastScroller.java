package quabedor.callerid.ui.common.recyclerviewfastscroller;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SectionIndexer;

import quabedor.callerid.R;
import quabedor.callerid.ui.common.recyclerviewfastscroller.calculation.scroll.ScrollTarget;
import quabedor.callerid.ui.common.recyclerviewfastscroller.sectionindicator.AbsSectionIndicator;

/**
 * A track with a draggable thumb beside a RecyclerView. Dragging the thumb scrolls the list to the
 * same share of its items; scrolling the list moves the thumb. While the thumb is held, the
 * optional section indicator shows the section of the position reached (when the adapter is a
 * SectionIndexer).
 */
public abstract class AbsRecyclerViewFastScroller extends FrameLayout {

    protected final View track;
    protected final View thumb;

    private RecyclerView recyclerView;
    @SuppressWarnings("rawtypes")
    private AbsSectionIndicator sectionIndicator;
    private RecyclerView.OnScrollListener scrollListener;

    public AbsRecyclerViewFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        track = findViewById(R.id.scroll_bar);
        thumb = findViewById(R.id.scroll_handle);
    }

    protected abstract int getLayoutId();

    @Nullable
    protected abstract ScrollTarget getScrollHandler();

    public abstract void updateThumbPosition(float progress);

    /**
     * Builds the handlers from the laid-out track and thumb sizes.
     */
    protected abstract void initHandlers();

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @SuppressWarnings("rawtypes")
    public void setIndicator(AbsSectionIndicator sectionIndicator) {
        this.sectionIndicator = sectionIndicator;
    }

    /**
     * The listener to add to the RecyclerView so the thumb follows the list.
     */
    public RecyclerView.OnScrollListener getScrollListener() {
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    ScrollTarget handler = getScrollHandler();
                    if (handler != null) {
                        updateThumbPosition(handler.calculateScrollProgress(recyclerView));
                    }
                }
            };
        }
        return scrollListener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        initHandlers();
        ScrollTarget handler = getScrollHandler();
        if (recyclerView != null && handler != null) {
            updateThumbPosition(handler.calculateScrollProgress(recyclerView));
        }
    }

    /**
     * A press or drag on the scroller moves the thumb and the list; the indicator shows while the
     * scroller is held.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ScrollTarget handler = getScrollHandler();
        if (recyclerView == null || handler == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (action == MotionEvent.ACTION_DOWN && sectionIndicator != null) {
                sectionIndicator.animateAlpha(1f);
            }
            float progress = handler.calculateScrollProgress(event);
            scrollTo(progress);
            updateThumbPosition(progress);
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (sectionIndicator != null) {
                sectionIndicator.animateAlpha(0f);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Scrolls to the item at progress times the item count, e.g. 0.5 of 40 items is item 20.
     */
    @SuppressWarnings("unchecked")
    private void scrollTo(float progress) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int position = Math.min((int) (adapter.getItemCount() * progress), adapter.getItemCount() - 1);
        recyclerView.scrollToPosition(position);
        if (sectionIndicator != null) {
            sectionIndicator.setProgress(progress);
            if (adapter instanceof SectionIndexer) {
                SectionIndexer indexer = (SectionIndexer) adapter;
                Object[] sections = indexer.getSections();
                if (sections != null) {
                    sectionIndicator.setSectionTitle(sections[indexer.getSectionForPosition(position)]);
                }
            }
        }
    }
}
