/*
 * Main-thread task posted when a contact lookup fails; it only cancels the service's clipboard
 * notification.
 */
package quabedor.callerid.android.receivers;

class DismissTask implements Runnable
{
    final ContactLookupListener parent;

    DismissTask(ContactLookupListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void run()
    {
        parent.service.cancelClipboardNotification();
    }
}
