/*
 * Close button handler that clears the fragment's selected call logs.
 */
package quabedor.callerid.ui.calllog;

import android.view.View;
import android.view.View.OnClickListener;

class CloseClickListener implements OnClickListener {
  final CallLogFragment fragment;

  CloseClickListener(CallLogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.clearSelection();
  }
}
