package quabedor.callerid.ui.contactcard;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import quabedor.callerid.App;
import quabedor.callerid.R;

class CursorLoadedTask
    implements Runnable
{
    final CursorCallback owner;
    final Object cursor;

    CursorLoadedTask(CursorCallback callback, Object cursor)
    {
        super();
        owner = callback;
        this.cursor = cursor;
    }

    public void run()
    {
        // A null result returns before any screen state is touched.
        if (cursor == null)
        {
            return;
        }
        Cursor loadedCursor = (Cursor)cursor;
        if (owner.screen.isFinishing())
        {
            return;
        }
        // For an empty page, paging stops and the load-more control is hidden. The "no more
        // records" toast shows only while showNoMoreRecordsToast is set, and that flag is then
        // cleared.
        if (loadedCursor == null || loadedCursor.getCount() <= 0)
        {
            owner.screen.historyAvailable = false;
            if (owner.screen.footerInUse)
            {
                owner.screen.adapter.hideFooter();
            } else
            {
                owner.screen.loadMoreButton.setVisibility(View.GONE);
            }
            if (owner.screen.showNoMoreRecordsToast)
            {
                owner.screen.showNoMoreRecordsToast = false;
                Toast.makeText(App.getInstance().getApplicationContext(), R.string.no_more_call_records, Toast.LENGTH_SHORT).show();
            }
        } else
        {
            owner.screen.emptyView.setVisibility(View.GONE);
            // A page of fewer than 20 rows also hides the load-more control.
            if (loadedCursor.getCount() < 20)
            {
                owner.screen.historyAvailable = false;
                if (owner.screen.footerInUse)
                {
                    owner.screen.adapter.hideFooter();
                } else
                {
                    owner.screen.loadMoreButton.setVisibility(View.GONE);
                }
            }
            owner.screen.historyAvailable = true;
            // The date column of the last row is passed to setCallLogTimestamp. The cursor is then
            // rewound so the adapter reads from the first row.
            if (loadedCursor.moveToLast())
            {
                long time = loadedCursor.getLong(loadedCursor.getColumnIndex("date"));
                owner.screen.setCallLogTimestamp(time);
            }
            loadedCursor.moveToFirst();
            owner.screen.adapter.appendCursor(loadedCursor);
            owner.screen.adapter.notifyDataSetChanged();
        }
        // Cleared on both the empty and non-empty paths, so another page can be requested.
        owner.screen.loadingCallLogs = false;
        if (owner.screen.actionView != null && owner.screen.adapter != null)
        {
            // The count shown comes from the adapter after appending, not from this page alone.
            owner.screen.actionView.setCallLogCount(owner.screen.adapter.getItemCount());
        }
    }
}
