/*
 * Re-checks whether the shown number is blocked. Only when that differs from the action view's
 * state does it update the buttons, the block state and the list.
 */
package quabedor.callerid.ui.contactcard;

class ContactCardRefreshTask implements Runnable
{
    final ContactCardReceiver receiver;

    ContactCardRefreshTask(ContactCardReceiver receiver)
    {
        super();
        this.receiver = receiver;
    }

    public void run()
    {
        boolean blocked = receiver.screen.isBlocked(receiver.screen.number);
        if (blocked != receiver.screen.actionView.blocked)
        {
            receiver.screen.actionView.blocked = blocked;
            receiver.screen.actionView.updateButtonImages();
            receiver.screen.updateBlockState(false);
            receiver.screen.adapter.notifyDataSetChanged();
        }
    }
}
