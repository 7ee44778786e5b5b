/*
 * Redraws the call log list when AvatarManager stores new contact data. That notice can arrive off
 * the UI thread, so notifyDataSetChanged is posted there. It is skipped when there is no adapter
 * or the activity is gone or finishing.
 */
package quabedor.callerid.ui.calllog;

import android.app.Activity;

import quabedor.callerid.ui.avatar.ContactDataListener;

class ContactChangeListener implements ContactDataListener {
  final CallLogFragment fragment;

  ContactChangeListener(CallLogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onDataChanged() {
    final Activity activity = fragment.getActivity();
    if (fragment.adapter != null && activity != null && !activity.isFinishing()) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          fragment.adapter.notifyDataSetChanged();
        }
      });
    }
  }
}
