package quabedor.callerid.ui.contactcard;

import android.view.View;

import quabedor.callerid.model.NameSearchContactModel;
import quabedor.callerid.util.AppUtils;

class ContactItemClickListener
    implements android.view.View.OnClickListener
{
    final ContactCardScreen screen;

    ContactItemClickListener(ContactCardScreen contactcardscreen)
    {
        super();
        screen = contactcardscreen;
    }

    public void onClick(View v)
    {
        // The clicked view's tag must be a NameSearchContactModel. Its number gets a plus before
        // the call log opens.
        NameSearchContactModel namesearchcontactmodel = (NameSearchContactModel)v.getTag();
        screen.openCallLog(AppUtils.addPlus(namesearchcontactmodel.getPhoneNumber()), namesearchcontactmodel.getDisplayName(), namesearchcontactmodel.isPhoneBookContact());
    }
}
