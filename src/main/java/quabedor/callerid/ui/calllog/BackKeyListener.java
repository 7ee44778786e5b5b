/*
 * Back key handler for the call log fragment: on key-down while in delete mode it clears the
 * selection and consumes the event; otherwise the key passes on.
 */
package quabedor.callerid.ui.calllog;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class BackKeyListener implements OnKeyListener {
  final CallLogFragment fragment;

  BackKeyListener(CallLogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
      if (keyCode == KeyEvent.KEYCODE_BACK && fragment.inDeleteMode) {
        fragment.clearSelection();
        return true;
      }
    }
    return false;
  }
}
