/*
 * Reacts to any broadcast by posting a ContactCardRefreshTask to the screen's UI thread; the
 * intent's contents are never read.
 */
package quabedor.callerid.ui.contactcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ContactCardReceiver extends BroadcastReceiver
{
    final ContactCardScreen screen;

    ContactCardReceiver(ContactCardScreen screen)
    {
        super();
        this.screen = screen;
    }

    public void onReceive(Context context, Intent intent)
    {
        screen.runOnUiThread(new ContactCardRefreshTask(this));
    }
}
