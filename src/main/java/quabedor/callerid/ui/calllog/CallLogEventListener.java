package quabedor.callerid.ui.calllog;

/**
 * Passed to CallLogAdapter to report selection, empty-list and sync events.
 */
public interface CallLogEventListener {
    void onSelectionChanged(int selectedCount);

    void onItemSelected(int selectedCount);

    void onEmptyStateChanged(boolean empty);

    void onSyncRequested();
}
