package quabedor.callerid.ui.contactcard;

class CursorFailedTask
    implements Runnable
{
    final CursorCallback owner;

    CursorFailedTask(CursorCallback cursorcallback)
    {
        super();
        owner = cursorcallback;
    }

    /**
     * On failure the loading flag is cleared and load-more is hidden, so no control is left in
     * place that cannot finish.
     */
    public void run()
    {
        owner.screen.loadingCallLogs = false;
        if (owner.screen.hasMoreCallLogs)
        {
            owner.screen.adapter.hideFooter();
        } else
        {
            owner.screen.loadMoreButton.setVisibility(8);
        }
    }
}
