package quabedor.callerid.ui.search;

import android.support.v7.widget.LinearLayoutManager;

/**
 * A Runnable that records the results list's item count and last visible position on SearchScreen.
 * When results are ready and the last item is visible, it asks the screen for more results.
 */
class PagingScrollChecker implements Runnable {
    final SearchScreen screen;

    PagingScrollChecker(SearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) screen.resultsView
                .getLayoutManager();

        screen.totalItemCount = layoutManager.getItemCount();
        screen.lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        // For 20 items, a last visible position of 19 triggers a load. With an empty list,
        // findLastVisibleItemPosition returns -1, which equals 0 - 1, so a load also starts if
        // results are ready.
        if (screen.resultsReady && screen.lastVisiblePosition == screen.totalItemCount - 1) {
            // The flag is cleared before loading, so repeated checks do not start duplicate loads
            // until the screen sets it again.
            screen.resultsReady = false;
            screen.loadMoreResults();
        }
    }
}
