/*
 * After a call log change fails, closes the delete progress dialog if it is showing and clears the
 * reference, leaving the screen open.
 */
package quabedor.callerid.ui.contactcard;

class DismissDialogTask
    implements Runnable
{
    final CallLogChangeListener listener;

    DismissDialogTask(CallLogChangeListener listener)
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
    }
}
