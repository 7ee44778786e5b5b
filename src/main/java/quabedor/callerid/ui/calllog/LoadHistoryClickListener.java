/*
 * Past history button handler: it shows a loading label, records the current call type filter as
 * flagged in AvatarManager, and starts a history load with false, where the sync path passes true.
 */
package quabedor.callerid.ui.calllog;

import android.view.View;
import android.view.View.OnClickListener;

import quabedor.callerid.R;
import quabedor.callerid.ui.avatar.AvatarManager;

class LoadHistoryClickListener implements OnClickListener {
  final CallLogFragment fragment;

  LoadHistoryClickListener(CallLogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.loadMoreButton.setText(R.string.loading_history_call_log);
    AvatarManager.getInstance().addFlaggedId(fragment.callTypeFilter);
    fragment.startHistoryLoad(false);
  }
}
