/*
 * Runnable that tells the screen's results adapter its data changed, so the list redraws.
 */
package quabedor.callerid.ui.search;

class NotifyAdapterRunnable implements Runnable {

    final SearchScreen screen;

    NotifyAdapterRunnable(SearchScreen screen) {
        this.screen = screen;
    }

    public void run() {
        screen.resultsAdapter.notifyDataSetChanged();
    }
}
