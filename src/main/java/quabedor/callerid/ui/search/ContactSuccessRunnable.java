/*
 * After a successful contact lookup, hides progress on the UI thread and persists search data with
 * code 3.
 */
package quabedor.callerid.ui.search;

class ContactSuccessRunnable implements Runnable {
    final ContactSearchCallback callback;

    ContactSuccessRunnable(ContactSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.screen.hideProgress();
        callback.screen.persistSearchData((byte) 3);
    }
}
