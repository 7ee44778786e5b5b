/*
 * Fetches details for a phone number and routes results to an optional listener. fetchDetail picks
 * a blocking strategy, which returns the model directly, or a queued one, which returns null and
 * later reaches onSuccess or onFailure.
 */
package quabedor.callerid.services.e;

import quabedor.callerid.log.Logger;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.services.ServiceResponseHandler;
import quabedor.callerid.services.ServiceError;

public class ContactDetailService extends ServiceResponseHandler {
    private final String detailPath;
    private ContactDetailListener listener;
    /**
     * Package-visible so the blocking strategy can log under it.
     */
    String logTag;

    public ContactDetailService() {
        this.detailPath = "/contactdetails/";
        this.logTag = "ContactDetailService";
    }

    public void setListener(ContactDetailListener listener) {
        this.listener = listener;
    }

    public Object fetchDetail(String phoneNumber, boolean sync) {
        Logger.logWithTag("Holaa timestamp", "recievedNetwork :" + System.currentTimeMillis());
        return (sync ? new BlockingDetailFetch(this) : new NetworkDetailFetch(this)).fetch(phoneNumber);
    }

    @Override
    public void onFailure(ServiceError error) {
        if (this.listener != null) {
            this.listener.onDetailError(error);
        }
    }

    @Override
    public void onSuccess(Object result) {
        ContactModel contact = (ContactModel) result;
        if (this.listener == null) {
            return;
        }
        // A null result is reported to the listener as an error with a null ServiceError.
        if (contact == null) {
            this.listener.onDetailError(null);
        } else {
            this.listener.onContactLoaded(contact);
        }
    }
}
