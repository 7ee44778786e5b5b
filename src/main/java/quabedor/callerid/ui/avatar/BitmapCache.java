/*
 * Drawable LRU cache owned by ContactCache. Whenever an entry leaves, whether evicted, removed or
 * replaced by put, it clears the owner's expiry-tracker contact timestamp for that key and logs
 * the key.
 */
package quabedor.callerid.ui.avatar;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import quabedor.callerid.log.Logger;

class BitmapCache extends LruCache
{
    final ContactCache owner;

    BitmapCache(ContactCache owner, int maxSize)
    {
        super(maxSize);
        this.owner = owner;

    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue,
            Object newValue)
    {
        // The LruCache type is raw, so keys and values arrive as Object; these casts assume only
        // String keys and BitmapDrawable values are ever stored.
        onBitmapRemoved(evicted, (String) key,
                (BitmapDrawable) oldValue,
                (BitmapDrawable) newValue);
    }

    protected void onBitmapRemoved(boolean evicted, String key,
            BitmapDrawable oldValue, BitmapDrawable newValue)
    {
        super.entryRemoved(evicted, key, oldValue, newValue);
        owner.expiry.unmarkContact(key);
        Logger.debug("Bitmap Cache size exceed , removing item : Key :  " + key);
    }

}
