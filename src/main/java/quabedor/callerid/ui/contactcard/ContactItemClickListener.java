/*
 * Opens the call log for the contact stored in the clicked view's tag. It passes the contact's
 * number with a plus added, its display name and whether it is a phone book contact.
 */
package quabedor.callerid.ui.contactcard;

import android.view.View;

import quabedor.callerid.model.NameSearchContactModel;
import quabedor.callerid.util.AppUtils;

class ContactItemClickListener
    implements android.view.View.OnClickListener
{
    final ContactCardScreen screen;

    ContactItemClickListener(ContactCardScreen screen)
    {
        super();
        this.screen = screen;
    }

    public void onClick(View v)
    {
        NameSearchContactModel contact = (NameSearchContactModel)v.getTag();
        screen.openCallLog(AppUtils.addPlus(contact.getPhoneNumber()), contact.getDisplayName(), contact.isPhoneBookContact());
    }
}
