/*
 * Posted to the UI thread when a contact lookup fails, it hides the search screen's progress
 * indicator.
 */
package quabedor.callerid.ui.search;

class ContactDoneRunnable implements Runnable {
    final ContactSearchCallback callback;

    ContactDoneRunnable(ContactSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.screen.hideProgress();
    }
}
