/*
 * Handles the result of a call log change request for a ContactCardScreen. On success it posts
 * ChangeListUpdateTask to the UI thread, and on failure it posts DismissDialogTask. Both paths
 * skip the work once the screen is finishing.
 */
package quabedor.callerid.ui.contactcard;

import quabedor.callerid.request.Callback;

class CallLogChangeListener implements Callback<Integer>
{
    final ContactCardScreen screen;

    CallLogChangeListener(ContactCardScreen screen)
    {
        super();
        this.screen = screen;
    }

    @Override
    public void onSuccess(Object data)
    {
        if (screen.isFinishing())
        {
            return;
        } else
        {
            screen.runOnUiThread(new ChangeListUpdateTask(this));
            return;
        }
    }

    @Override
    public void onFailure(Object data)
    {
        if (screen == null || screen.isFinishing())
        {
            return;
        } else
        {
            screen.runOnUiThread(new DismissDialogTask(this));
            return;
        }
    }
}
