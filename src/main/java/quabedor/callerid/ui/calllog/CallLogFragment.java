/*
 * Shows the call log in a RecyclerView with a call-type filter, a "past history" footer or button
 * for fetching older entries, and a multi-select delete mode. loadCallLogs queries CallLogDatabase
 * for the current filter, and bindCursor takes the resulting cursor, hands it to CallLogAdapter
 * and recomputes the footer or empty view through updateEmptyState. Older entries are fetched by
 * CallLogFetcher starting at lastDate, which is the date of the last row of the bound cursor.
 * Requests to refresh the names and avatars of visible rows are batched by a 100 ms message on
 * CallLogHandler. Deleting is done in two steps: showDeleteDialog records deleteCallType and
 * selectedLogs, and performDelete passes them to CallLogClearer. The listeners registered in
 * onCreate and onStart are all removed in onDestroy.
 */
package quabedor.callerid.ui.calllog;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import quabedor.callerid.App;
import quabedor.callerid.DisplayMode;
import quabedor.callerid.R;
import quabedor.callerid.calllog.backup.AbstractIndexedRequest;
import quabedor.callerid.calllog.backup.CallLogClearer;
import quabedor.callerid.calllog.backup.CallLogFetcher;
import quabedor.callerid.database.blocked.BlockedCallIdDao;
import quabedor.callerid.database.calllog.CallLogDatabase;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.ClearCallLogModel;
import quabedor.callerid.request.Callback;
import quabedor.callerid.services.phonebook.CallLogSyncService;
import quabedor.callerid.ui.avatar.AvatarManager;
import quabedor.callerid.ui.avatar.ContactDataListener;
import quabedor.callerid.ui.common.ContactCallRegistry;
import quabedor.callerid.ui.common.ContactLoaderCallbacks;
import quabedor.callerid.ui.common.ContactTag;
import quabedor.callerid.ui.common.ContactsListener;
import quabedor.callerid.ui.common.DividerItemDecoration;
import quabedor.callerid.ui.settings.ConfirmDialogFragment;
import quabedor.callerid.util.AppUtils;

public class CallLogFragment extends Fragment implements PopupMenu.OnMenuItemClickListener, ContactsListener {

    static String TAG = CallLogFragment.class.getSimpleName();
    private final int initialCallType = 0;
    private final int initialOffset = 0;
    CallLogHost host;
    RecyclerView callLogsList;
    View emptyView;
    TextView loadMoreButton;
    ImageView deleteButton;
    ImageView deleteAllButton;
    ProgressDialog progressDialog = null;
    LinearLayoutManager layoutManager;
    CallLogAdapter adapter;
    /**
     * Source of increasing ids for history fetches: each loadMoreCallLogs takes the next value,
     * stores it in queryId and sets it as the index on cursorCallback.
     */
    private AtomicInteger queryCounter = new AtomicInteger();
    /**
     * -1 shows all calls; onMenuItemClick maps the other menu entries to 1 incoming, 2 outgoing, 3
     * missed, 7 unknown and 8 blocked. It is changed only through setCallTypeFilter, which reloads
     * the list.
     */
    int callTypeFilter = -1;
    /**
     * Date of the last row of the bound cursor, or the current time when nothing is loaded; every
     * history fetch starts from this value.
     */
    long lastDate = System.currentTimeMillis();
    /**
     * True from onStart until destroyLoaderIfDone drops loader 0 after a cursor has been bound.
     */
    private boolean loaderStarted;
    /**
     * Keeps onStart from registering the avatar callback and the two broadcast receivers a second
     * time when the fragment is started again.
     */
    private boolean listenersRegistered;
    int firstVisiblePosition;
    int visibleChildCount;
    int totalItemCount;
    private Handler handler = new CallLogHandler(this);
    /**
     * Set while a history fetch is running; loadMoreCallLogs starts no second fetch while it is
     * true.
     */
    boolean loadingMore;
    private boolean cursorLoaded;
    boolean showLoadingIndicator = true;
    /**
     * showPastHistory and historyLoading choose what updateEmptyState shows: the "show past
     * history" offer, the loading text, or neither.
     */
    boolean showPastHistory = true;
    /**
     * Id of the latest history fetch; updateLoadState resets it to -1.
     */
    int queryId = -1;
    boolean historyLoading = false;
    boolean canLoadMore = true;
    boolean loadEnabled = true;
    /**
     * While true, the delete header replaces the filter header and the adapter's observers are
     * unregistered (see updateDeleteHeader); showDeleteCount clears it when the selection count
     * drops to zero.
     */
    boolean inDeleteMode = false;
    private CallLogFetcher callLogQuery;
    /**
     * Last seen result of AppUtils.shouldBackupCallLog; onResume compares it with the current
     * value to detect a change.
     */
    private boolean wasConnected;
    /**
     * deleteCallType and selectedLogs carry state from showDeleteDialog to performDelete: 0 means
     * the user-selected rows, any other value is a call type, and selectedLogs is null unless the
     * type is 0 or 8.
     */
    private int deleteCallType;
    private ArrayList<ClearCallLogModel> selectedLogs;
    private TextView filterTypeText;
    private ImageView filterButton;
    private RelativeLayout filterView;
    private RelativeLayout deleteHeaderView;
    private TextView deleteCount;
    private CallLogListener loadMoreListener = new CallLogCallback(this);
    private ContactDataListener contactDataListener = new ContactChangeListener(this);
    private BroadcastReceiver blockListReceiver = new BlockListReceiver(this);
    private BroadcastReceiver callLogReceiver = new CallLogReceiver(this);
    private AbstractIndexedRequest<Cursor> cursorCallback = new CallLogRequestCallback(this);
    private RecyclerView.OnScrollListener scrollListener = new CallLogScrollListener(this);

    private CallLogEventListener adapterListener = new HistoryLoadCallback(this);
    private Callback<Integer> deleteCallback = new LoadCallback(this);
    private View.OnClickListener buttonClickListener = new DeleteClickListener(this);

    public CallLogFragment() {
    }

    /**
     * Sets the app display mode to full, records the backup state for hasConnectionChanged and
     * subscribes to contact changes, which start the sync service.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().setMode(DisplayMode.MODE_FULL);
        wasConnected = AppUtils.shouldBackupCallLog();
        ContactCallRegistry.getInstance().addContactsListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.call_log_fragment, container, false);

        filterTypeText = (TextView) root.findViewById(R.id.call_filter_type);
        updateFilterText();

        filterButton = (ImageView) root.findViewById(R.id.select_call_filter);
        filterButton.setOnClickListener(new HeaderClickListener(this));

        callLogsList = (RecyclerView) root.findViewById(R.id.call_logs_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        callLogsList.setLayoutManager(manager);
        // The dividers are inset by the left and right padding dimensions of the list.
        callLogsList.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, getResources().getDimensionPixelOffset(R.dimen.calllog_recyclerview_padding_left), getResources().getDimensionPixelOffset(R.dimen.calllog_recyclerview_padding_right)));
        callLogsList.addOnScrollListener(scrollListener);

        emptyView = root.findViewById(R.id.emptyView);

        // The adapter outlives view recreation and is attached to each new RecyclerView, so a
        // rebuilt view keeps the loaded data.
        if (adapter == null) {
            adapter = new CallLogAdapter(getActivity(), loadMoreListener, adapterListener);
        }
        callLogsList.setAdapter(adapter);

        loadMoreButton = (TextView) root.findViewById(R.id.loadMoreButtonEmptyView);
        loadMoreButton.setOnClickListener(new LoadHistoryClickListener(this));


        filterView = (RelativeLayout) root.findViewById(R.id.call_log_filter_view);
        deleteHeaderView = (RelativeLayout) root.findViewById(R.id.call_log_delete_header_view);
        deleteCount = (TextView) root.findViewById(R.id.delete_count);
        deleteCount.setOnClickListener(new CloseClickListener(this));
        deleteButton = (ImageView) root.findViewById(R.id.delete_call_logs);
        deleteButton.setOnClickListener(buttonClickListener);

        deleteAllButton = (ImageView) root.findViewById(R.id.delete_all_call_logs);
        deleteAllButton.setOnClickListener(buttonClickListener);

        // Must come after the adapter and the views exist: loading starts with
        // adapter.scheduleRefresh, and a result may arrive at once.
        loadCallLogs();

        // Missed calls are marked read only after the load has been started.
        runUnlockedSync();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view has to be focusable and hold focus for its OnKeyListener to receive the
        // Back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // host stays null when the activity does not implement CallLogHost; showDeleteCount checks
        // for null before calling refreshList.
        try {
            host = (CallLogHost) activity;
        } catch (ClassCastException cce) {
            Logger.info("unable to cast class:" + cce.getMessage());
        }
    }

    /**
     * Marks the unread missed calls as read, through a CallLogDatabase with no listener. This
     * happens only for the all and missed filters, and only while the keyguard isn't restricting
     * input.
     */
    private void runUnlockedSync() {
        // -1 is the all filter and 3 the missed filter.
        if (callTypeFilter == -1 || callTypeFilter == 3) {
            KeyguardManager keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager != null && !keyguardManager.inKeyguardRestrictedInputMode()) {
                CallLogDatabase.query(null).markMissedCallsRead();
            }
        }
    }

    @Override
    public void onStart() {
        // initLoader reuses loader 0 if it still exists; destroyLoaderIfDone removes it once a
        // cursor has been bound.
        getLoaderManager().initLoader(0, null, new ContactLoaderCallbacks(getActivity()));
        loaderStarted = true;
        if (!listenersRegistered) {
            listenersRegistered = true;
            AvatarManager.getInstance().addCallback(contactDataListener);

            IntentFilter receiverFilter = new IntentFilter("quabedor.callerid.action.refreshblocklist");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(blockListReceiver, receiverFilter);

            IntentFilter receiverLogFilter = new IntentFilter("quabedor.callerid.action.refreshcallloglist");
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(callLogReceiver, receiverLogFilter);
        }
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Schedules a visible-row refresh in 100 ms. If AvatarManager has pending numbers, the
        // visible rows with those numbers reload their avatars and the pending set is cleared.
        // Finally the list reacts to any change in the backup state.
        scheduleRefresh(false);
        if (!AvatarManager.getInstance().isPendingEmpty()) {
            refreshCallLogStates();
            AvatarManager.getInstance().clearPending();
        }
        refreshOnConnectionChange();
    }

    /**
     * If backup turned on, the current rows stay and only the footer and empty state are
     * recomputed. If it turned off, the groups are reset (or, with no rows, the empty view and
     * button are hidden) and the log is reloaded from scratch.
     */
    private void refreshOnConnectionChange() {
        if (hasConnectionChanged()) {
            if (AppUtils.shouldBackupCallLog()) {
                adapter.notifyDataSetChanged();
                updateLoadState();
                updateEmptyState();
            } else {
                if (adapter.getItemCount() > 0) {
                    adapter.resetGroups();
                } else {
                    emptyView.setVisibility(View.GONE);
                    loadMoreButton.setVisibility(View.GONE);
                }
                loadCallLogs();
            }
        }
    }

    /**
     * Resets lastDate and cancels both this fragment's pending refresh and the adapter's, clears
     * the avatar views, then loads with the current filter through a CallLogCursorListener tied to
     * this fragment.
     */
    final void loadCallLogs() {
        lastDate = System.currentTimeMillis();
        cancelPendingRefresh();
        adapter.scheduleRefresh(true);

        CallLogDatabase query = CallLogDatabase.query(new CallLogCursorListener(this));
        AvatarManager.getInstance().clearViews();
        query.load(callTypeFilter);
    }

    /**
     * Ignored once the activity is gone or finishing. For a cursor whose last row has date D,
     * lastDate becomes D; an empty cursor sets it to the current time, so a later history fetch
     * starts from now. For the all filter markReadRange runs before the adapter receives the
     * cursor.
     */
    void bindCursor(Cursor cursor) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (cursor.moveToLast()) {
                lastDate = cursor.getLong(cursor.getColumnIndex("date"));
            } else {
                lastDate = System.currentTimeMillis();
            }
            // Rewinds the cursor so markReadRange and the adapter both start from the first row.
            cursor.moveToFirst();
            if (callTypeFilter == -1) {
                markReadRange(cursor);
            }
            // Cancels the pending reload; scheduling one here would reload every 1.2 s and drop
            // the selection.
            adapter.scheduleRefresh(true);
            adapter.setDisplayMode(callTypeFilter);
            adapter.changeCursor(cursor, inDeleteMode);
            cursorLoaded = true;
            destroyLoaderIfDone();
            // A visible-row refresh 100 ms after binding gives the new rows their names and
            // avatars.
            scheduleRefresh(false);
            updateEmptyState();
            callLogsList.setAdapter(adapter);
        }
    }

    /**
     * Reads _id from the last row and then from the first, and passes them as
     * unblockCallIdRange(first, last). For example, a first row with _id 40 and a last row with
     * _id 12 call unblockCallIdRange(40, 12). An empty cursor does nothing, and otherwise the
     * cursor is left on its first row.
     */
    private void markReadRange(Cursor cursor) {
        if (cursor.moveToLast()) {
            final long topIndex = cursor.getLong(cursor.getColumnIndex("_id"));
            cursor.moveToFirst();
            final long bottomIndex = cursor.getLong(cursor.getColumnIndex("_id"));
            BlockedCallIdDao dao = new BlockedCallIdDao();
            dao.unblockCallIdRange(bottomIndex, topIndex);
            AvatarManager.getInstance().clearContacts();
        }
    }

    /**
     * The filter menu and the delete-all menu both send their clicks to onMenuItemClick.
     */
    public void showFilterMenu(View anchor) {
        PopupMenu popup = new PopupMenu(getActivity(), anchor);
        MenuInflater inflater = popup.getMenuInflater();
        popup.setOnMenuItemClickListener(this);
        inflater.inflate(R.menu.call_log_filter_sub_menu, popup.getMenu());
        popup.show();
    }

    public void showDeleteMenu(View anchor) {
        PopupMenu popup = new PopupMenu(getActivity(), anchor);
        MenuInflater inflater = popup.getMenuInflater();
        popup.setOnMenuItemClickListener(this);
        inflater.inflate(R.menu.delete_all_menu, popup.getMenu());
        popup.show();
    }

    public int getCallTypeFilter() {
        return callTypeFilter;
    }

    /**
     * Picking the current filter again does nothing; a new filter updates the label, resets the
     * footer state and reloads the list.
     */
    public void setCallTypeFilter(int callTypeFilter) {
        if (this.callTypeFilter != callTypeFilter) {
            this.callTypeFilter = callTypeFilter;
            updateFilterText();
            updateLoadState();
            loadCallLogs();
        }
    }

    /**
     * For the blocked filter (8), the dialog receives the adapter's getMissedCallLogs list, and a
     * toast is shown when that list is null or empty. Any other filter deletes by call type with
     * no list.
     */
    private void buildDeleteDialogOrToast() {
        if (getCallTypeFilter() == 8) {
            ArrayList<ClearCallLogModel> allLogs = getAllLogs();
            if (allLogs != null && allLogs.size() > 0) {
                showDeleteDialog(8, allLogs);
            } else {
                App.getInstance().showToast(getResources().getString(R.string.alert_delete_call_log_no_item), Toast.LENGTH_SHORT);
            }
        } else {
            showDeleteDialog(getCallTypeFilter(), null);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns false for every item.
        switch (item.getItemId()) {
            case R.id.call_type_all:
                setCallTypeFilter(-1);
                return false;
            case R.id.call_type_incoming:
                setCallTypeFilter(1);
                return false;
            case R.id.call_type_outgoing:
                setCallTypeFilter(2);
                return false;
            case R.id.call_type_missed:
                setCallTypeFilter(3);
                return false;
            case R.id.call_type_blocked:
                setCallTypeFilter(8);
                return false;
            case R.id.call_type_unknown:
                setCallTypeFilter(7);
                return false;
            case R.id.delete_all:
                buildDeleteDialogOrToast();
                return false;
            default:
                return false;
        }
    }

    private void updateFilterText() {
        filterTypeText.setText(getCallTypeLabel());
    }

    /**
     * Returns an empty string for a filter value that is not in the switch.
     */
    private String getCallTypeLabel() {
        String stringFilter = "";

        switch (callTypeFilter) {
            case -1:
                stringFilter = getResources().getString(R.string.call_type_all);
                break;
            case 1:
                stringFilter = getResources().getString(R.string.call_type_incoming);
                break;
            case 2:
                stringFilter = getResources().getString(R.string.call_type_outgoing);
                break;
            case 3:
                stringFilter = getResources().getString(R.string.call_type_missed);
                break;
            case 7:
                stringFilter = getResources().getString(R.string.call_type_unknown);
                break;
            case 8:
                stringFilter = getResources().getString(R.string.call_type_blocked);
                break;
        }
        return stringFilter;
    }

    public ArrayList<ClearCallLogModel> getCheckedLogs() {
        return adapter.getSelectedLogs();

    }

    public ArrayList<ClearCallLogModel> getAllLogs() {
        return adapter.getMissedCallLogs();

    }

    /**
     * The work runs through runOnUiThread, so this can be called off the UI thread; it does
     * nothing once the activity is gone or finishing.
     */
    public void refreshOnUiThread() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new CallLogChangeListener(this));
        }
    }

    @Override
    public void onContactsChanged() {
        startSyncService();
    }

    /**
     * Walks the visible positions from last to first. For each CallLogViewHolder it requests the
     * contact name when the tag has none, and loads the avatar when the tag says it is not loaded
     * yet.
     */
    final void refreshVisibleHolders() {
        LinearLayoutManager manager = (LinearLayoutManager) callLogsList.getLayoutManager();
        int firstVisibleItem = manager.findFirstVisibleItemPosition();

        for (int i = manager.findLastVisibleItemPosition(); i >= firstVisibleItem; --i) {
            if (callLogsList.findViewHolderForLayoutPosition(i) instanceof CallLogViewHolder) {
                CallLogViewHolder holder = (CallLogViewHolder) callLogsList.findViewHolderForLayoutPosition(i);
                if (holder != null) {
                    updateHolder(holder);
                }
            }
        }
    }

    private void updateHolder(CallLogViewHolder holder) {
        ContactTag tag = holder.item;
        if (tag != null) {
            if (AppUtils.isEmpty(tag.name)) {
                AvatarManager.getInstance().requestContactName(tag.getNumber());
            }
            if (!tag.avatarLoaded) {
                AvatarManager.getInstance().loadAvatar(tag.views, tag.getNumber(), tag.photoId);
            }
        }
    }

    /**
     * Only holders of view type 1 are touched, and only those whose number AvatarManager still
     * lists as pending reload their avatar.
     */
    private void refreshCallLogStates() {
        LinearLayoutManager manager = (LinearLayoutManager) callLogsList.getLayoutManager();
        int firstVisibleItem = manager.findFirstVisibleItemPosition();

        for (int i = manager.findLastVisibleItemPosition(); i >= firstVisibleItem; --i) {
            RecyclerView.ViewHolder viewHolder = callLogsList.findViewHolderForLayoutPosition(i);
            if (viewHolder != null && viewHolder instanceof CallLogViewHolder && viewHolder.getItemViewType() == 1) {
                final CallLogViewHolder holder = (CallLogViewHolder) viewHolder;
                refreshHolderState(holder);
            }
        }
    }

    private void refreshHolderState(CallLogViewHolder holder) {
        ContactTag tag = holder.item;
        if (tag != null) {
            if (AvatarManager.getInstance().isPending(tag.getNumber())) {
                AvatarManager.getInstance().loadAvatar(tag.views, tag.getNumber(), tag.photoId);
            }
        }
    }

    final void cancelPendingRefresh() {
        if (handler != null && handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
    }

    /**
     * Always drops a pending refresh first, so calls within 100 ms collapse into one. When
     * cancelOnly is set it only cancels and posts nothing.
     */
    private void scheduleRefresh(boolean cancelOnly) {
        if (handler != null) {
            cancelPendingRefresh();
            if (!cancelOnly) {
                handler.sendEmptyMessageDelayed(0, 100);
            }
        }
    }

    /**
     * Loader 0 is destroyed only after a cursor has been bound; resetting loaderStarted makes this
     * happen at most once per onStart.
     */
    private void destroyLoaderIfDone() {
        if (cursorLoaded && loaderStarted) {
            loaderStarted = false;
            getLoaderManager().destroyLoader(0);
        }
    }

    private void startSyncService() {
        Intent intent = new Intent(getActivity(), CallLogSyncService.class);
        intent.putExtra("sync", 2);
        getActivity().startService(intent);
    }

    /**
     * Dismisses a showing progress dialog, unregisters the avatar callback and both receivers, and
     * cancels a pending refresh. It then clears the avatar and contact registry state and leaves
     * the adapter with no cursor and groups rebuilt from that.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        AvatarManager.getInstance().removeCallback(contactDataListener);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(blockListReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(callLogReceiver);
        cancelPendingRefresh();
        App app = App.getInstance();
        // The mode drops to none only when its value is at most MODE_FULL's, so a higher mode set
        // elsewhere is kept.
        if (app.getMode().getValue() <= DisplayMode.MODE_FULL.getValue()) {
            app.setMode(DisplayMode.MODE_NONE);
        }
        AvatarManager.getInstance().clearAll();
        adapter.changeCursor(null, inDeleteMode);
        adapter.buildGroups();
        ContactCallRegistry.getInstance().removeContactsListener(this);
        ContactCallRegistry.getInstance().clearAll();
    }

    /**
     * Puts the loading text in the adapter footer when useFooter is true, otherwise on
     * loadMoreButton, then starts a fetch.
     */
    void showLoadingHistory(boolean useFooter) {
        showPastHistory = false;
        historyLoading = true;
        if (useFooter) {
            showLoadingIndicator = true;
            adapter.setFooterText(getActivity().getResources().getString(R.string.loading_history_call_log));
        } else {
            showLoadingIndicator = false;
            loadMoreButton.setText(R.string.loading_history_call_log);
        }

        loadMoreCallLogs();
    }

    /**
     * Both branches set canLoadMore and loadEnabled to true and queryId to -1. Only the footer
     * choice depends on whether AvatarManager has a flagged id for the current filter: flagged
     * means loading, otherwise the list offers past history.
     */
    final void updateLoadState() {
        boolean loadLogs = AvatarManager.getInstance().hasFlaggedId(callTypeFilter);
        if (loadLogs) {
            showPastHistory = false;
            historyLoading = true;
            canLoadMore = true;
            loadEnabled = true;
            queryId = -1;
        } else {
            showPastHistory = true;
            historyLoading = false;
            canLoadMore = true;
            loadEnabled = true;
            queryId = -1;
        }
    }

    /**
     * Same as showLoadingHistory except that it changes neither historyLoading nor any text.
     */
    void startHistoryLoad(boolean useFooter) {
        showPastHistory = false;
        if (useFooter) {
            showLoadingIndicator = true;
        } else {
            showLoadingIndicator = false;
        }
        loadMoreCallLogs();
    }

    /**
     * The fetcher is created on first use and reused. Each fetch takes the next id (the first is
     * 1, then 2, and so on), stores it in queryId and on cursorCallback, and then asks for entries
     * of the current filter from lastDate onward.
     */
    final void loadMoreCallLogs() {
        if (callLogQuery == null) {
            callLogQuery = new CallLogFetcher();
        }

        if (!loadingMore) {
            loadingMore = true;
            Logger.info("CallLogFragment loadMoreCallLogs:" + lastDate);
            queryId = nextQueryId();
            cursorCallback.setIndex(queryId);
            callLogQuery.fetchCallLogs(callTypeFilter, lastDate, null, cursorCallback);
        }
    }

    public int nextQueryId() {
        return queryCounter.incrementAndGet();
    }

    /**
     * With backup enabled and rows present, the footer shows either "show past history" or the
     * loading text, and the groups are reset when neither flag is set. With no rows,
     * loadMoreButton plays the same role, and in the loading state a fetch starts at once with the
     * button as the indicator. With backup disabled there is never a footer or a visible button.
     */
    final void updateEmptyState() {
        if (AppUtils.shouldBackupCallLog()) {
            if (adapter.getItemCount() > 0) {
                if (showPastHistory) {
                    adapter.showFooter();
                    adapter.setFooterText(getActivity().getResources().getString(R.string.show_past_history));

                } else if (historyLoading) {
                    adapter.showFooter();
                    adapter.setFooterText(getActivity().getResources().getString(R.string.loading_history_call_log));

                } else {
                    adapter.resetGroups();
                }
            } else {
                adapter.resetGroups();
                // The button is hidden first and shown again only for the two history states.
                loadMoreButton.setVisibility(View.GONE);
                if (showPastHistory) {
                    loadMoreButton.setVisibility(View.VISIBLE);
                    loadMoreButton.setText(R.string.show_past_history);
                } else if (historyLoading) {
                    loadMoreButton.setVisibility(View.VISIBLE);
                    loadMoreButton.setText(R.string.loading_history_call_log);
                    // Starting a fetch here is harmless if one is already running, because
                    // loadMoreCallLogs checks loadingMore.
                    startHistoryLoad(false);
                }
            }
        } else {
            if (adapter.getItemCount() > 0) {
                adapter.resetGroups();
            } else {
                loadMoreButton.setVisibility(View.GONE);
            }
        }
    }

    public void onAdapterRefreshed() {
    }

    /**
     * Updates wasConnected when the value differs, so each change is reported only once.
     */
    private boolean hasConnectionChanged() {
        boolean hasChanged = false;
        boolean isConnected = AppUtils.shouldBackupCallLog();
        if (wasConnected != isConnected) {
            wasConnected = AppUtils.shouldBackupCallLog();
            hasChanged = true;
        }
        return hasChanged;
    }

    /**
     * Does nothing outside delete mode. A count of zero or less leaves delete mode, restores the
     * filter header and asks the host to refresh the list; a positive count is shown in the
     * header.
     */
    void showDeleteCount(int count) {
        if (inDeleteMode && count <= 0) {
            inDeleteMode = false;
            updateDeleteHeader();
            if (host != null) {
                host.refreshList();
            }
        } else if (inDeleteMode && count > 0) {
            setDeleteCount(count);
        }
    }

    final void clearSelection() {
        adapter.clearSelection();
        showDeleteCount(0);
    }

    /**
     * The adapter's observers are unregistered for as long as delete mode lasts and registered
     * again when it ends.
     */
    final void updateDeleteHeader() {
        if (inDeleteMode) {
            filterView.setVisibility(View.GONE);
            deleteHeaderView.setVisibility(View.VISIBLE);
            adapter.unregisterObservers();
        } else {
            adapter.registerObservers();
            filterView.setVisibility(View.VISIBLE);
            deleteHeaderView.setVisibility(View.GONE);
        }
    }

    private void setDeleteCount(int count) {
        deleteCount.setText("" + count);
    }

    /**
     * Stores the type and the list that performDelete reads, then shows the confirm dialog with
     * the matching message.
     */
    final void showDeleteDialog(int callTypeFilter, ArrayList<ClearCallLogModel> logs) {
        deleteCallType = callTypeFilter;
        selectedLogs = logs;
        ConfirmDialogFragment.newInstance(buildDeleteMessage()).show(getFragmentManager(), "deleteCallLogDialog");
    }

    /**
     * -1 produces the all-calls message and 0 the selected-rows message, which is the singular
     * form for one row and the plural form for two or more. Any other type produces the call-type
     * message. Both the all-calls and call-type messages use the label of the current filter.
     */
    private String buildDeleteMessage() {

        String message = "";

        switch (deleteCallType) {
            case -1:
                message = getString(R.string.delete_calllog_all_call_confirm_message, getCallTypeLabel());
                break;
            case 0:
                if (selectedLogs.size() > 1) {
                    message = getString(R.string.delete_calllog_selected_confirm_message);
                } else {
                    message = getString(R.string.delete_calllog_selected_single_confirm_message);
                }
                break;
            default:
                message = getString(R.string.delete_calllog_call_type_confirm_message, getCallTypeLabel());
                break;
        }
        return message;
    }

    /**
     * The progress dialog cannot be cancelled and is kept in progressDialog so onDestroy can
     * dismiss it. It is not shown when the activity is gone, but the deletion still runs. The
     * result arrives through deleteCallback.
     */
    public void performDelete() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.progress_bar_deleting));
            progressDialog.show();
        }

        // selected and blocked deletions pass the chosen entries, other call types are cleared as a whole
        if (deleteCallType == 0 || deleteCallType == 8) {
            Logger.logWithTag(getClass().getSimpleName(), "Call_Log_delete::callType:" + deleteCallType + ":call log size:" + selectedLogs.size());
            CallLogClearer callLogClearer = new CallLogClearer();
            callLogClearer.clearCallLogs(deleteCallType, null, selectedLogs, this.deleteCallback);
        } else {
            Logger.logWithTag(getClass().getSimpleName(), "Call_Log_delete::callType:" + deleteCallType);
            CallLogClearer callLogClearer = new CallLogClearer();
            callLogClearer.clearCallLogs(deleteCallType, null, null, this.deleteCallback);
        }
    }
}
