/*
 * Click handler for the list header that opens the fragment's filter menu and passes along the
 * clicked view.
 */
package quabedor.callerid.ui.calllog;

import android.view.View;
import android.view.View.OnClickListener;

class HeaderClickListener implements OnClickListener {
  final CallLogFragment fragment;

  HeaderClickListener(CallLogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.showFilterMenu(v);
  }
}
