/*
 * Runs on the main thread after a clipboard lookup succeeds. It clears the clipboard notification,
 * stores the returned contact on the watcher service, and opens the auto-search dialog when that
 * contact has a display name. The service is reached through the listener that posted the task.
 */
package quabedor.callerid.android.receivers;

import android.content.Context;
import android.content.Intent;

import quabedor.callerid.App;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.ui.search.AutoSearchDialog;
import quabedor.callerid.util.AppUtils;

class AutoSearchTask implements Runnable
{
    final ContactLookupListener parent;
    final Object contact;

    AutoSearchTask(ContactLookupListener parent, Object contact)
    {
        this.parent = parent;
        this.contact = contact;
    }

    @Override
    public void run()
    {
        parent.service.cancelClipboardNotification();
        if (contact != null)
        {
            // The cast assumes the lookup result is a ContactModel. Any other non-null type throws
            // ClassCastException here, after the notification has already been cancelled.
            parent.service.lastContact = (ContactModel) contact;
            if (!AppUtils.isEmpty(parent.service.lastContact.getDisplayName()))
            {
                Context context = App.getInstance().getApplicationContext();
                Intent activityIntent = new Intent(context, AutoSearchDialog.class);
                // This flag is needed because the activity is started from the application
                // context, not from an activity.
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activityIntent.putExtra("contact", ((ContactModel) contact));
                context.startActivity(activityIntent);
            }
        }
    }
}
