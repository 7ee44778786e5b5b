package quabedor.callerid.ui.calllog;

import android.view.View;

import quabedor.callerid.R;
import quabedor.callerid.ui.avatar.AvatarManager;
import quabedor.callerid.util.AppUtils;

/**
 * Reacts to empty-list, sync and selection events for the call log fragment.
 */
class HistoryLoadCallback implements CallLogEventListener {
  final CallLogFragment fragment;

  HistoryLoadCallback(CallLogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onEmptyStateChanged(final boolean empty) {
    if (empty) {
      fragment.emptyView.setVisibility(View.VISIBLE);
      // The past-history button is offered only when call log backup is enabled.
      if (AppUtils.shouldBackupCallLog()) {
        fragment.loadMoreButton.setVisibility(View.VISIBLE);
        fragment.loadMoreButton.setText(R.string.show_past_history);
      } else {
        fragment.loadMoreButton.setVisibility(View.GONE);
      }
    } else {
      fragment.emptyView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onSyncRequested() {
    // Flags the current filter the same way as the load-history button, but starts the load with
    // true.
    AvatarManager.getInstance().addFlaggedId(fragment.callTypeFilter);
    fragment.startHistoryLoad(true);
  }

  @Override
  public void onItemSelected(int selectedCount) {
    // Only a positive selectedCount enters delete mode. The header and host are notified once, on
    // entry.
    if (!fragment.inDeleteMode && selectedCount > 0) {
      fragment.inDeleteMode = true;
      fragment.updateDeleteHeader();
      if (fragment.host != null) {
        fragment.host.onDeleteModeStarted();
      }
    }
    // The count is shown for every positive selectedCount while in delete mode, including the one
    // that just entered it.
    if (fragment.inDeleteMode && selectedCount > 0) {
      fragment.showDeleteCount(selectedCount);
    }
  }

  @Override
  public void onSelectionChanged(int selectedCount) {
    fragment.showDeleteCount(selectedCount);
  }
}
