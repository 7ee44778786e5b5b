package quabedor.callerid.ui.hoodle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import quabedor.callerid.R;
import quabedor.callerid.dao.hoodle.RecommendationDao;
import quabedor.callerid.model.HoodleDataModel;
import quabedor.callerid.model.RecommendationModel;
import quabedor.callerid.ui.avatar.AvatarManager;

/**
 * Card for hoodle type 4: the first two reminders by time of day, and a link to ReminderScreen
 * where all of them are added and changed. It reads the reminder table, not the hoodle entries.
 */
public class RemindersCardView extends BaseCardView {

    private View rootView;
    private LinearLayout listLayout;
    private TextView emptyText;
    private ReloadListCallback reloadCallback;
    ReminderListAdapter listAdapter;
    private boolean showingRows;

    public RemindersCardView(Context context) {
        super(context);
    }

    public RemindersCardView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected byte getHoodleType() {
        return 4;
    }

    @Override
    protected void setCallback(ByteCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void initView() {
        rootView = inflateLayout(R.layout.reminders_card_view_layout);
        listLayout = (LinearLayout) rootView.findViewById(R.id.reminders_card_list);
        emptyText = (TextView) rootView.findViewById(R.id.reminders_card_empty_text);
        emptyText.setOnClickListener(new OpenReminderScreenAltListener(this));
        rootView.findViewById(R.id.reminders_card_open).setOnClickListener(new OpenReminderScreenListener(this));
        reloadCallback = new ReloadListCallback(this);
        AvatarManager.getInstance().addCallback(reloadCallback);
        loadReminders();
    }

    /**
     * Reads the reminders again, sorted by time of day, and shows the first two.
     */
    void loadReminders() {
        List<RecommendationModel> reminders = new RecommendationDao().getAllRecommendations();
        Collections.sort(reminders, new CallTimeComparator());
        if (listAdapter != null) {
            listAdapter.removeListeners();
        }
        listAdapter = new ReminderListAdapter(reminders, getContext(), false, false);
        listAdapter.registerDataSetObserver(new ReminderRowsObserver(this));
        // Rows of the old adapter keep its listeners, so they are not reused.
        listLayout.removeAllViews();
        showRows();
    }

    /**
     * Lays out one row per adapter item; the card scrolls with the page, so no ListView is used.
     */
    void showRows() {
        // Binding a row can change its reminder (the switch is set), which calls back here.
        if (showingRows) {
            return;
        }
        showingRows = true;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View row = listLayout.getChildAt(i);
            View bound = listAdapter.getView(i, row, listLayout);
            if (bound != row) {
                listLayout.addView(bound, i);
            }
        }
        if (listLayout.getChildCount() > count) {
            listLayout.removeViews(count, listLayout.getChildCount() - count);
        }
        emptyText.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        showingRows = false;
    }

    @Override
    protected void refresh() {
        loadReminders();
    }

    @Override
    protected String getTrackingName() {
        return "Reminders";
    }

    @Override
    protected String getShareMessage() {
        return null;
    }

    @Override
    protected void clearData() {
        AvatarManager.getInstance().removeCallback(reloadCallback);
        if (listAdapter != null) {
            listAdapter.removeListeners();
        }
    }

    @Override
    protected void bindData(HoodleDataModel mDataModel) {
    }
}
