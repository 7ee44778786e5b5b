/*
 * Posted to the UI thread when a name search fails, it hides the search screen's progress
 * indicator.
 */
package quabedor.callerid.ui.search;

class NameDoneRunnable implements Runnable {
    final NameSearchCallback callback;

    NameDoneRunnable(NameSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.screen.hideProgress();
    }
}
