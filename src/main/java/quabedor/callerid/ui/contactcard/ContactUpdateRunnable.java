/*
 * Applies a looked-up contact to the contact card on the UI thread. A null result changes nothing.
 */
package quabedor.callerid.ui.contactcard;

import android.view.View;

import quabedor.callerid.model.ContactModel;
import quabedor.callerid.util.AppUtils;

class ContactUpdateRunnable implements Runnable {

    final ContactLookupCallback owner;
    final Object contact;

    ContactUpdateRunnable(ContactLookupCallback owner, Object contact) {
        this.owner = owner;
        this.contact = contact;
    }

    @Override
    public void run() {
        ContactModel model = (ContactModel) contact;
        if (model != null) {
            owner.screen.contact = model;
            // The lookup result replaces the screen's contact, so the phone-book flag is copied
            // back onto it from the screen before the view is redrawn.
            owner.screen.contact.setPhoneBookContact(owner.screen.isPhoneBookContact);
            owner.screen.updateContactView(true, false);
            String circleText = AppUtils.describeContact(model);
            // circleView is only made visible here; an empty description leaves it as it was.
            if (!AppUtils.isEmpty(circleText)) {
                owner.screen.circleView.setVisibility(View.VISIBLE);
                owner.screen.circleView.setText(circleText);
            }
        }
    }
}
