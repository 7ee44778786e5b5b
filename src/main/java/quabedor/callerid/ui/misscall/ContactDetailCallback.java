/*
 * Receives the contact-detail result for the missed-call popup and moves its handling to the UI
 * thread: a success posts a MissedCallContactRunnable carrying the result, and a failure logs and
 * posts a RefreshRunnable.
 */
package quabedor.callerid.ui.misscall;

import quabedor.callerid.log.Logger;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.request.Callback;

class ContactDetailCallback implements Callback<ContactModel> {

    final MissedCallPopupActivity activity;

    ContactDetailCallback(MissedCallPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object contactDetail) {
        Runnable runnable = new MissedCallContactRunnable(this, contactDetail);
        activity.runOnUiThread(runnable);
    }

    @Override
    public void onFailure(Object obj) {

        Logger.debug("Contact detail request failed");
        Runnable runnable = new RefreshRunnable(this);
        activity.runOnUiThread(runnable);
    }
}
