/*
 * Receives a contact's details, or an error that may be null when no contact came back.
 */
package quabedor.callerid.services.e;

import quabedor.callerid.model.ContactModel;
import quabedor.callerid.services.ServiceError;

public interface ContactDetailListener {
    void onContactLoaded(ContactModel contactModel);

    void onDetailError(ServiceError serviceError);
}
