/*
 * After a successful name search, hides progress on the UI thread and persists search data with
 * code 6.
 */
package quabedor.callerid.ui.search;

class NameSuccessRunnable implements Runnable {
    final NameSearchCallback callback;

    NameSuccessRunnable(NameSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.screen.hideProgress();
        callback.screen.persistSearchData((byte) 6);
    }
}
