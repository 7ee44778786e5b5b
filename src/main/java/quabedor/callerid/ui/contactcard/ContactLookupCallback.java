/*
 * Receives the contact lookup result and posts a ContactUpdateRunnable to the UI thread to apply
 * it. Failures are ignored.
 */
package quabedor.callerid.ui.contactcard;

import quabedor.callerid.model.ContactModel;
import quabedor.callerid.request.Callback;

class ContactLookupCallback implements Callback<ContactModel> {

    final ContactCardScreen screen;

    ContactLookupCallback(ContactCardScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(Object result) {
        ContactUpdateRunnable runnable = new ContactUpdateRunnable(this, result);
        screen.runOnUiThread(runnable);
    }

    @Override
    public void onFailure(Object result) {

    }
}
