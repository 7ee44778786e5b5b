/*
 * Delivers a contact lookup outcome to HoodleReminderNotification.showReminder, together with the
 * normalized number it was built with. Only a ContactModel result supplies a name and a phone-book
 * flag; any other result or a failure yields no name and false.
 */
package quabedor.callerid.notification;

import quabedor.callerid.model.ContactModel;
import quabedor.callerid.request.Callback;
import quabedor.callerid.util.AppUtils;

class ContactLookupListener implements Callback<ContactModel>
{
    final HoodleReminderNotification owner;
    final String number;

    ContactLookupListener(HoodleReminderNotification owner, String number)
    {
        this.owner = owner;
        this.number = number;
    }

    @Override
    public void onSuccess(Object result)
    {
        String name = null;
        if (result != null && result instanceof ContactModel)
        {
            ContactModel contactModel = (ContactModel) result;
            name = contactModel.getDisplayName();
            // An empty display name becomes null, so the reminder text falls back to the number.
            name = AppUtils.isEmpty(name) ? null : name;
            owner.showReminder(name, number, contactModel.isPhoneBookContact());
        }
        else
            owner.showReminder(null, number, false);
    }

    @Override
    public void onFailure(Object error)
    {
        owner.showReminder(null, number, false);
    }
}
