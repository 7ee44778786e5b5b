/*
 * Pages the contact card's call log list from scroll events. Each scroll copies the layout
 * manager's counts into fields on ContactCardScreen. When the last item is in view, it either asks
 * the screen for more logs or shows the "no more call records" toast once.
 */
package quabedor.callerid.ui.contactcard;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.log.Logger;
import quabedor.callerid.util.AppUtils;

class CallLogScrollListener extends RecyclerView.OnScrollListener
{
    final ContactCardScreen screen;

    CallLogScrollListener(ContactCardScreen screen)
    {
        super();
        this.screen = screen;
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        // The cast assumes the RecyclerView uses a LinearLayoutManager, because
        // findFirstVisibleItemPosition exists only on that class.
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        screen.visibleItemCount = layoutManager.getChildCount();
        screen.totalItemCount = layoutManager.getItemCount();
        screen.firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // This is true when the last item is on screen: with 40 items, 8 visible children and
        // first visible position 32, 40 - 8 == 32.
        if (screen.totalItemCount - screen.visibleItemCount == screen.firstVisibleItemPosition)
        {
            // Further loading needs call log backup enabled, logs not fully loaded, and
            // historyAvailable still set. callLogBlocked picks the UI-driven load.
            if (AppUtils.shouldBackupCallLog() && !screen.callLogsLoaded && screen.historyAvailable)
            {
                if (screen.callLogBlocked)
                {
                    screen.loadMoreCallLogsFromUi(true);
                } else
                {
                    Logger.debug("Transport : OnScroll load more call logs");
                    screen.loadMoreCallLogs();
                }
            } else
            if (AppUtils.shouldBackupCallLog() && !screen.callLogsLoaded && !screen.historyAvailable && screen.showNoMoreRecordsToast)
            {
                // The flag is cleared before the toast is shown, so later scrolls do not show it
                // again.
                screen.showNoMoreRecordsToast = false;
                Toast.makeText(App.getInstance().getApplicationContext(), R.string.no_more_call_records, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
