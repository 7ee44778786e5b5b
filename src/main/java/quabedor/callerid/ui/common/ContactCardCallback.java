/*
 * Completes the vCard share started by ContactActionHandler.prepareVcard. On success it writes the
 * returned model to a .vcf file, shares it and dismisses the progress dialog. On failure,
 * including the offline case, it builds a model holding only the tag's number, which also serves
 * as the first name, and shares that card instead.
 */
package quabedor.callerid.ui.common;

import java.io.File;

import quabedor.callerid.model.ContactModel;
import quabedor.callerid.request.Callback;

class ContactCardCallback implements Callback<ContactModel>
{
    final ContactActionHandler owner;

    ContactCardCallback(ContactActionHandler handler)
    {
        owner = handler;
    }

    @Override
    public void onSuccess(Object result)
    {
        if (result != null)
        {
            ContactModel contactModel = (ContactModel) result;
            File vcardFile = owner.writeVcardFile(contactModel);
            owner.sendVcardFile(vcardFile);
            owner.hideProgressDialog();
        }
    }

    @Override
    public void onFailure(Object error)
    {
        ContactModel contactModel = new ContactModel();
        contactModel.setPhoneNumber(owner.contact.getNumber());
        contactModel.setFirstName(contactModel.getPhoneNumber());
        File vcardFile = owner.writeVcardFile(contactModel);
        owner.sendVcardFile(vcardFile);
        owner.hideProgressDialog();
    }
}
