/*
 * Listens for contact data changes and refreshes its card on the main thread by posting a
 * DeferredHoodleRunnable through the App instance, since views must be updated on that thread.
 */
package quabedor.callerid.ui.hoodle;

import quabedor.callerid.App;
import quabedor.callerid.ui.avatar.ContactDataListener;

public class HoodleDialogCallback implements ContactDataListener {

    final BaseCardView cardView;

    public HoodleDialogCallback(BaseCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onDataChanged() {
        Runnable runnable = new DeferredHoodleRunnable(this);
        App.getInstance().postToMainThread(runnable);
    }
}
