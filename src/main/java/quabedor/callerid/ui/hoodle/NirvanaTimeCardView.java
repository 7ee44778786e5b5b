package quabedor.callerid.ui.hoodle;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import quabedor.callerid.R;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.model.HoodleDataModel;
import quabedor.callerid.util.AppUtils;

/**
 * Card for hoodle type 2: the nirvana time of the bound entry (average free time between calls)
 * on a ring whose full circle is the goal the user picks. The ring turns green once the nirvana
 * time reaches the goal.
 */
public class NirvanaTimeCardView extends BaseCardView {

    /**
     * The goal is kept in seconds; three hours until the user picks one.
     */
    private static final String GOAL_KEY = "sp_hoodle_nirvana_goal";
    private static final int DEFAULT_GOAL = 3 * 60 * 60;

    private View rootView;
    private FrameLayout arcContainer;
    private NirvanaTimeArcView arcView;
    private TextView timeText;
    private TextView goalText;
    /**
     * The bound entry.
     */
    HoodleDataModel dataModel;

    public NirvanaTimeCardView(Context context) {
        super(context);
    }

    public NirvanaTimeCardView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected byte getHoodleType() {
        return 2;
    }

    @Override
    protected void setCallback(ByteCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void initView() {
        rootView = inflateLayout(R.layout.nirvana_time_card_view_layout);
        TextView emptyText = (TextView) rootView.findViewById(R.id.hoodle_blank_text);
        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.nirvana_time_view_layout);
        arcContainer = (FrameLayout) rootView.findViewById(R.id.nirvana_time_arc_container);
        timeText = (TextView) rootView.findViewById(R.id.nirvana_time_text);
        goalText = (TextView) rootView.findViewById(R.id.nirvana_goal_text);
        if (noData) {
            layout.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindData(HoodleDataModel mDataModel) {
        dataModel = mDataModel;
        timeText.setText(AppUtils.formatSeconds(mDataModel.getNirvanaTime()));
        goalText.setOnClickListener(new TimeCardClickListener(this));
        showRing();
    }

    /**
     * Draws the ring again from zero up to the bound nirvana time, against the current goal.
     */
    private void showRing() {
        int goal = PrefsHelper.getInt(GOAL_KEY, DEFAULT_GOAL);
        goalText.setText(getResources().getString(R.string.hoodle_nirvana_goal_text, AppUtils.formatSeconds(goal)));
        if (arcView != null) {
            arcContainer.removeView(arcView);
        }
        int size = getResources().getDimensionPixelSize(R.dimen.hoodle_nirvana_ring_size);
        arcView = new NirvanaTimeArcView(this, getContext(), new Rect(0, 0, size, size), 0, goal);
        arcContainer.addView(arcView, 0, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        arcView.animateTo(dataModel.getNirvanaTime(), true);
    }

    /**
     * The picker holds a time of day, so a whole day (the nirvana time's top value) opens it at
     * 23:59.
     */
    int toSeconds(int nirvanaTime) {
        return Math.min(nirvanaTime, 24 * 60 * 60 - 60);
    }

    /**
     * Stores the goal picked in the time picker and draws the ring against it.
     */
    void setNirvanaGoal(int seconds) {
        if (seconds > 0) {
            PrefsHelper.putInt(GOAL_KEY, seconds);
            showRing();
        }
    }

    /**
     * Called by the ring on each draw: green text once the goal is reached, red before.
     */
    void onTimerReady(boolean ready) {
        timeText.setTextColor(getResources().getColor(ready ? R.color.hoodle_nirvana_time_green : R.color.hoodle_nirvana_time_red));
    }

    @Override
    protected void refresh() {
    }

    @Override
    protected String getTrackingName() {
        return "Nirvana Time";
    }

    @Override
    protected String getShareMessage() {
        if (dataModel == null) {
            return null;
        }
        return getResources().getString(R.string.hoodle_nirvana_share_text, AppUtils.formatSeconds(dataModel.getNirvanaTime()));
    }

    @Override
    protected void clearData() {
    }
}
