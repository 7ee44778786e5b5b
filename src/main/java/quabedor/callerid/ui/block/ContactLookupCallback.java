/*
 * Handles the result of a row's contact lookup. With a result, it copies the email and spam flag
 * into the row's tag. With no result or a failed request, it builds a placeholder model holding
 * just the number and an empty display name. Either way it hands the model to the adapter for
 * caching and a full rebind.
 */
package quabedor.callerid.ui.block;

import quabedor.callerid.log.Logger;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.request.Callback;

class ContactLookupCallback implements Callback<ContactModel>
{

    final BlockListAdapter   adapter;
    /**
     * This is the holder captured when the row was bound, and tag writes go to whichever number
     * that holder shows now.
     */
    final BlockItemViewHolder holder;
    final String                  number;

    ContactLookupCallback(BlockListAdapter adapter,
            BlockItemViewHolder holder, String number)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.number = number;
    }

    @Override
    public void onSuccess(Object result)
    {
        ContactModel contact = (ContactModel) result;
        if(contact != null && contact instanceof ContactModel) {
            holder.tag.email = contact
                    .getEmailId();
            holder.tag.isSpammer = contact.isSpammer();
        }
        else {
            holder.tag.email = null;
            contact = new ContactModel();
            contact.setPhoneNumber(number);
            contact.setContactDisplayName("");
        }

        // Placeholders are cached too, through the same AvatarManager that bindHolder reads with
        // getContactSafe.
        adapter.cacheContact(number, contact);
    }

    @Override
    public void onFailure(Object model)
    {
        Logger.debug("Contact detail request failed for Phone number : " + number);
        holder.tag.email = null;
        holder.tag.isSpammer = false;
        ContactModel contact = new ContactModel();
        contact.setPhoneNumber(number);
        contact.setContactDisplayName("");
        adapter.cacheContact(number, contact);
    }

}
