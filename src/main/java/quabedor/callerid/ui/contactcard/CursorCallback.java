/*
 * Receives the result of a call log cursor query and moves the handling onto the UI thread.
 * CursorLoadedTask gets the result object, and CursorFailedTask runs on failure.
 */
package quabedor.callerid.ui.contactcard;

import android.database.Cursor;

import quabedor.callerid.request.Callback;

class CursorCallback implements Callback<Cursor>
{
    final ContactCardScreen screen;

    CursorCallback(ContactCardScreen screen)
    {
        super();
        this.screen = screen;
    }

    @Override
    public void onSuccess(Object result)
    {
        screen.runOnUiThread(new CursorLoadedTask(this, result));
    }

    @Override
    public void onFailure(Object error)
    {
        screen.runOnUiThread(new CursorFailedTask(this));
    }
}
