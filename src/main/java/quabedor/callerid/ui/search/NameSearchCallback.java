/*
 * Handles name-search replies and keeps the screen's paging flags in step with them. Success
 * stores the response, sets resultsReady from its offset, posts a runnable that hides progress and
 * persists data, and shows the response's contacts. Failure clears resultsReady and loadingMore,
 * hides progress and shows no results. Server errors also raise a limit toast and send a tracked
 * event.
 */
package quabedor.callerid.ui.search;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;

import java.util.ArrayList;

import quabedor.callerid.log.Logger;
import quabedor.callerid.model.NameSearchResponseList;
import quabedor.callerid.request.Callback;
import quabedor.callerid.util.AppUtils;

class NameSearchCallback implements Callback<NameSearchResponseList> {
    final SearchScreen screen;

    NameSearchCallback(SearchScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void onSuccess(Object result) {
        NameSearchResponseList responseList = (NameSearchResponseList) result;
        screen.lastResponse = responseList;
        // An offset of -1 or lower means there is no further page. For example, offset 20 sets
        // resultsReady, so scrolling near the end can request more.
        if (screen.lastResponse.getOffset() > -1) {
            screen.resultsReady = true;
        } else {
            screen.resultsReady = false;
        }
        if (screen.hasMoreResults) {
            screen.showEmptyResult(true);
            screen.recordSearchCount();
        }
        screen.runOnUiThread(new NameSuccessRunnable(this));
        screen.showSearchResults(new ArrayList<>(responseList.getContactResultsHashMap().values()));
        screen.loadingMore = false;
    }

    @Override
    public void onFailure(Object error) {
        screen.resultsReady = false;
        screen.loadingMore = false;
        screen.runOnUiThread(new NameDoneRunnable(this));
        if (error != null && error instanceof ServerError) {
            NetworkResponse networkResponse = ((ServerError) error).networkResponse;
            // Only statuses 406 and 429 are logged, but the toast and tracking that follow run for
            // every server error.
            if (networkResponse.statusCode == 406 || networkResponse.statusCode == 429) {
                Logger.logWithTag("Search Screen", "err_name_search_limit_exceed");
            }
            screen.runOnUiThread(new SearchLimitToast(this));
            AppUtils.trackEvent("search_events", "Limit Exceeded", "true");
        } else {
            // Other failures only hide the empty-result label when more results were expected.
            if (screen.hasMoreResults) {
                screen.showEmptyResult(false);
            }
        }
        screen.showSearchResults(null);
    }
}
