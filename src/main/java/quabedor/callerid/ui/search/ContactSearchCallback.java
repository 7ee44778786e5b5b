/*
 * Delivers a contact lookup's result to the search screen. Success posts a runnable that hides
 * progress and persists search data, then shows the contact. Failure posts one that only hides
 * progress, shows a null contact and tracks the actions_search event with false.
 */
package quabedor.callerid.ui.search;

import quabedor.callerid.model.ContactModel;
import quabedor.callerid.request.Callback;

class ContactSearchCallback implements Callback<ContactModel> {
    final SearchScreen screen;

    ContactSearchCallback(SearchScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void onSuccess(Object result) {
        ContactModel contactModel = (ContactModel) result;
        screen.runOnUiThread(new ContactSuccessRunnable(this));
        screen.showContact(contactModel);
    }

    @Override
    public void onFailure(Object error) {
        screen.runOnUiThread(new ContactDoneRunnable(this));
        screen.showContact(null);
        screen.trackEvent(false, "actions_search");
    }
}
