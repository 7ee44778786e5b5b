/*
 * Refreshes the dialog callback's card when run; it is posted to the main thread after contact
 * data changes.
 */
package quabedor.callerid.ui.hoodle;

class DeferredHoodleRunnable implements Runnable {

    final HoodleDialogCallback owner;

    DeferredHoodleRunnable(HoodleDialogCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.cardView.refresh();
    }
}
