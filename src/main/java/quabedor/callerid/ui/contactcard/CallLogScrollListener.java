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

    CallLogScrollListener(ContactCardScreen contactcardscreen)
    {
        super();
        screen = contactcardscreen;
    }

    public void onScrolled(RecyclerView recyclerview, int i, int j)
    {
        LinearLayoutManager linearlayoutmanager = (LinearLayoutManager)recyclerview.getLayoutManager();
        screen.pendingCount = linearlayoutmanager.getChildCount();
        screen.pendingIndex = linearlayoutmanager.getItemCount();
        screen.pendingPath = linearlayoutmanager.findFirstVisibleItemPosition();
        // True when the last item is visible. Example: 50 items, 10 children, and first visible at
        // 40.
        if (screen.pendingIndex - screen.pendingCount == screen.pendingPath)
        {
            // Further loading needs call log backup enabled, logs not fully loaded, and
            // historyFlagOne still set. callLogBlocked picks the UI-driven load.
            if (AppUtils.shouldBackupCallLog() && !screen.callLogsLoaded && screen.historyFlagOne)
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
            if (AppUtils.shouldBackupCallLog() && !screen.callLogsLoaded && !screen.historyFlagOne && screen.historyFlagTwo)
            {
                // The flag is cleared before the toast so it shows only once per reset.
                screen.historyFlagTwo = false;
                Toast.makeText(App.getInstance().getApplicationContext(), R.string.no_more_call_records, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
