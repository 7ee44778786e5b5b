/*
 * Keeps three in-memory LRU caches keyed by phone number: avatar drawables, contact models and
 * normalized numbers. It also holds the blocked numbers, blocked call ids and flagged ids, and
 * flagged ids start empty. The constructor builds the caches and loads blocked ids and numbers;
 * after that, the add, remove and clearAll methods and the public loadBlockedIds change them. The
 * drawable and contact caches are subclasses that report each key leaving them to the shared
 * ExpiryTracker, so the tracker drops that key's timestamp.
 */
package quabedor.callerid.ui.avatar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import quabedor.callerid.App;
import quabedor.callerid.controller.BlockedContactController;
import quabedor.callerid.database.blocked.BlockedCallIdDao;
import quabedor.callerid.model.BlockedContactModel;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.util.AppUtils;

public class ContactCache
{

    /**
     * LruCache counts one unit per entry unless sizeOf is overridden, so these sizes are entry
     * counts: 32 drawables, 256 contacts and 1024 normalized numbers.
     */
    private final int          bitmapCacheSize  = 32;
    private final int          contactCacheSize = 256;
    private final int          normalizedNumberCacheSize = 1024;
    /**
     * A List rather than a set: contains is a linear scan, duplicates are kept, and
     * removeBlockedNumber drops only the first match.
     */
    private List<String>       blockedNumbers;
    /**
     * Not assigned at declaration; loadBlockedIds replaces the whole set with the one the DAO
     * returns, and the constructor calls it before any other method can run.
     */
    private HashSet<Long>      blockedIds;
    private HashSet<Integer>   flaggedIds;
    private LruCache<String, BitmapDrawable> bitmapCache;
    private LruCache<String, ContactModel>   contactCache;
    private LruCache<String, String>         normalizedNumberCache;
    /**
     * Package-private so BitmapCache and ContactModelCache can reach it through their owner
     * reference during removals.
     */
    ExpiryTracker              expiry;
    private Context            context;

    public ContactCache(ExpiryTracker tracker)
    {
        expiry = tracker;
        // Used only to supply Resources when wrapping bitmaps in putBitmap.
        context = App.getInstance().getApplicationContext();
        bitmapCache = new BitmapCache(this, bitmapCacheSize);
        contactCache = new ContactModelCache(this, contactCacheSize);
        normalizedNumberCache = new LruCache<String,String>(normalizedNumberCacheSize);
        blockedNumbers = new ArrayList<String>();
        flaggedIds = new HashSet<Integer>();
        // Blocked ids are loaded before blocked numbers; both run synchronously inside the
        // constructor.
        loadBlockedIds();
        loadBlockedNumbers();
    }

    /**
     * Keeps the first model stored for a number, so a later put for the same number is ignored. An
     * empty number reads as absent and is stored. A null key or model reaches LruCache.put, which
     * throws NullPointerException.
     */
    public void putContact(String number, ContactModel model)
    {
        if(!hasContact(number)) {
            contactCache.put(number, model);
        }
    }

    public ContactModel getContact(String number)
    {
        return AppUtils.isEmpty(number) ? null : contactCache.get(number);
    }

    /**
     * Same as putContact, except it does nothing when contactCache is null.
     */
    public void putContactOrSkip(String number, ContactModel model)
    {
        if(contactCache != null && !hasContact(number)) {
            contactCache.put(number, model);
        }
    }

    /**
     * Returns null instead of dereferencing when contactCache is null.
     */
    public ContactModel getContactSafe(String number)
    {
        return AppUtils.isEmpty(number) || contactCache == null ? null :
                contactCache.get(number);
    }

    /**
     * An empty cached result counts as a miss, so an empty result is recomputed on every call.
     * LruCache rejects null keys and values, so the number and the normalized result must be
     * non-null.
     */
    public String normalizeNumber(String number, String countryCode)
    {
        String result = normalizedNumberCache.get(number);
        if(AppUtils.isEmpty(result)) {
            result = AppUtils.normalizeNumber(number, countryCode);
            // Overwrites a cached empty result, so only non-empty results are actually reused.
            normalizedNumberCache.put(number, result);
        }
        return result;
    }

    public boolean hasContact(String number)
    {
        return getContact(number) != null;
    }

    /**
     * Skipped for an empty number or one that already has a drawable, so a newer bitmap for a
     * cached number is ignored until removeBitmap clears the old one.
     */
    public void putBitmap(String number, Bitmap bitmap)
    {
        if(!AppUtils.isEmpty(number) && !hasBitmap(number)) {
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
                    bitmap);
            bitmapCache.put(number, drawable);
        }
    }

    public BitmapDrawable getBitmap(String number)
    {
        return AppUtils.isEmpty(number) ? null : bitmapCache.get(number);
    }

    /**
     * Removal triggers BitmapCache.onBitmapRemoved, which also clears the tracker's contact
     * timestamp for this number.
     */
    public void removeBitmap(String number)
    {
        if(!AppUtils.isEmpty(number)) {
            bitmapCache.remove(number);
        }
    }

    public boolean hasBitmap(String number)
    {
        return getBitmap(number) != null;
    }

    public void addBlockedNumber(String number)
    {
        blockedNumbers.add(number);
    }

    public void addBlockedId(Long id)
    {
        blockedIds.add(id);
    }

    public void removeBlockedNumber(String number)
    {
        blockedNumbers.remove(number);
    }

    /**
     * Flagged ids live only in memory: nothing here loads them, and clearAll empties them.
     */
    public void addFlaggedId(Integer callId)
    {
        flaggedIds.add(callId);
    }

    public boolean hasFlaggedId(Integer id)
    {
        return flaggedIds.contains(id);
    }

    /**
     * Matching uses String.equals on the list, so "+15551234" and "5551234" count as different
     * numbers.
     */
    public boolean isBlockedNumber(String number)
    {
        if(blockedNumbers.contains(number)) {
            return true;
        }
        return false;
    }

    public boolean hasBlockedId(Long id)
    {
        return blockedIds.contains(id);
    }

    /**
     * Appends each blocked contact's number without clearing the list first, so any existing
     * entries stay and repeats are added.
     */
    private void loadBlockedNumbers()
    {
        BlockedContactController blockedController = new BlockedContactController();
        List<BlockedContactModel> numbers = blockedController.getBlockedContacts();
        for (BlockedContactModel model : numbers) {
            String number = model.getBlocked_phone_number();
            blockedNumbers.add(number);
        }
    }

    /**
     * Calling this again replaces the set, which discards ids added through addBlockedId that the
     * DAO does not return.
     */
    public void loadBlockedIds()
    {
        BlockedCallIdDao dao = new BlockedCallIdDao();
        blockedIds = dao.getBlockedCallIds();
    }

    /**
     * evictAll calls entryRemoved for every entry, so the tracker timestamps for those keys are
     * cleared too. Blocked data is emptied and not reloaded, so isBlockedNumber and hasBlockedId
     * return false until entries are added again.
     */
    public void clearAll()
    {
        contactCache.evictAll();
        bitmapCache.evictAll();
        normalizedNumberCache.evictAll();
        blockedNumbers.clear();
        blockedIds.clear();
        flaggedIds.clear();
    }
}
