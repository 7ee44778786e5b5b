/*
 * LRU cache of ContactModel values for ContactCache. On every eviction, removal or replacement, it
 * clears the owner's expiry-tracker bitmap timestamp for the same key.
 */
package quabedor.callerid.ui.avatar;

import android.support.v4.util.LruCache;

import quabedor.callerid.model.ContactModel;

class ContactModelCache extends LruCache
{
    final ContactCache owner;

    ContactModelCache(ContactCache owner, int maxSize)
    {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue,
            Object newValue)
    {
        // The raw LruCache type passes Objects; these casts assume only String keys and
        // ContactModel values are stored.
        onContactRemoved(evicted, (String) key,
                (ContactModel) oldValue, (ContactModel) newValue);
    }

    protected void onContactRemoved(boolean evicted, String key,
            ContactModel oldValue, ContactModel newValue)
    {
        super.entryRemoved(evicted, key, oldValue, newValue);
        owner.expiry.unmarkBitmap(key);
    }

}
