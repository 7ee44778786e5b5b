/*
 * After a failed call log load, clears the loading flag and hides whichever load-more control the
 * screen uses, either the adapter footer or the separate button.
 */
package quabedor.callerid.ui.contactcard;

import android.view.View;

class CursorFailedTask
    implements Runnable
{
    final CursorCallback owner;

    CursorFailedTask(CursorCallback callback)
    {
        super();
        owner = callback;
    }

    public void run()
    {
        owner.screen.loadingCallLogs = false;
        if (owner.screen.footerInUse)
        {
            owner.screen.adapter.hideFooter();
        } else
        {
            owner.screen.loadMoreButton.setVisibility(View.GONE);
        }
    }
}
