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
        screen.resultLimit = layoutManager.getItemCount();
        screen.resultOffset = layoutManager.findLastVisibleItemPosition();
        // Loads the next page when the last visible row is within minSearchLength rows of the end.
        // Example: 20 items, minSearchLength 3, last visible 17 gives 20 <= 20, so it loads.
        // resultsReady is cleared first so further scroll events start no second load.
        if (screen.resultsReady && (screen.resultLimit <= screen.resultOffset + screen.minSearchLength)) {
            screen.resultsReady = false;
            screen.loadMoreResults();
        }
    }
}
