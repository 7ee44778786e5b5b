/*
 * Runs on the UI thread after a call log change succeeds. It closes the delete progress dialog if
 * one is showing, then has the screen finish with a refresh.
 */
package quabedor.callerid.ui.contactcard;

import quabedor.callerid.log.Logger;

class ChangeListUpdateTask
    implements Runnable
{
    final CallLogChangeListener listener;

    ChangeListUpdateTask(CallLogChangeListener listener)
    {
        super();
        this.listener = listener;
    }

    public void run()
    {
        if (listener.screen.deleteProgress != null && listener.screen.deleteProgress.isShowing())
        {
            listener.screen.deleteProgress.dismiss();
            listener.screen.deleteProgress = null;
        }
        Logger.logWithTag(getClass().getSimpleName(), "CallLogListChangeListener called");
        listener.screen.finishWithRefresh();
    }
}
