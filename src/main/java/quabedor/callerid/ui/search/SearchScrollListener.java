package quabedor.callerid.ui.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class SearchScrollListener extends RecyclerView.OnScrollListener {
    final SearchScreen screen;

    SearchScrollListener(SearchScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        screen.totalItemCount = layoutManager.getItemCount();
        screen.lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        // Loads the next page when the last visible row is within loadMoreThreshold rows of the end.
        // Example: 20 items, loadMoreThreshold 3, last visible 17 gives 20 <= 20, so it loads.
        // resultsReady is cleared first so further scroll events start no second load.
        if (screen.resultsReady && (screen.totalItemCount <= screen.lastVisiblePosition + screen.loadMoreThreshold)) {
            screen.resultsReady = false;
            screen.loadMoreResults();
        }
    }
}
