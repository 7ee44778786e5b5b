package quabedor.callerid.ui.contactcard;

import android.database.Cursor;
import android.widget.Toast;

import quabedor.callerid.App;
import quabedor.callerid.R;

class CursorLoadedTask
    implements Runnable
{
    final CursorCallback owner;
    final Object cursor;

    CursorLoadedTask(CursorCallback cursorcallback, Object obj)
    {
        super();
        owner = cursorcallback;
        cursor = obj;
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
        // records" toast shows only while historyFlagTwo is set, and that flag is then cleared.
        if (loadedCursor == null || loadedCursor.getCount() <= 0)
        {
            owner.screen.historyFlagOne = false;
            if (owner.screen.hasMoreCallLogs)
            {
                owner.screen.adapter.hideFooter();
            } else
            {
                owner.screen.loadMoreButton.setVisibility(8);
            }
            if (owner.screen.historyFlagTwo)
            {
                owner.screen.historyFlagTwo = false;
                Toast.makeText(App.getInstance().getApplicationContext(), R.string.no_more_call_records, Toast.LENGTH_SHORT).show();
            }
        } else
        {
            owner.screen.emptyView.setVisibility(8);
            // A page of fewer than 20 rows also hides the load-more control.
            if (loadedCursor.getCount() < 20)
            {
                owner.screen.historyFlagOne = false;
                if (owner.screen.hasMoreCallLogs)
                {
                    owner.screen.adapter.hideFooter();
                } else
                {
                    owner.screen.loadMoreButton.setVisibility(8);
                }
            }
            owner.screen.historyFlagOne = true;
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
