package quabedor.callerid.ui.calllog;

/**
 * Passed to CallLogAdapter to report selection, filter, delete-mode and sync events.
 */
public interface CallLogEventListener {
    void onSelectionChanged(int selectedCount);

    void onCallTypeSelected(int position);

    void onDeleteModeChanged(boolean deleteMode);

    void onSyncRequested();
}
