/*
 * Routes a contact lookup outcome back to its BlockedCallNotification. A success passes the result
 * on as is, even null, and a failure passes null, so the notification falls back to the bare
 * number.
 */
package quabedor.callerid.notification;

import quabedor.callerid.model.ContactModel;
import quabedor.callerid.request.Callback;

class BlockedContactListener implements Callback<ContactModel>
{
    final BlockedCallNotification owner;

    BlockedContactListener(BlockedCallNotification owner){
        this.owner = owner;
    }
    @Override
    public void onSuccess(Object result)
    {
        owner.showBlockedNotification(result);
    }

    @Override
    public void onFailure(Object error)
    {
        owner.showBlockedNotification(null);
    }
}
