/*
 * Records timestamps per key in two separate maps, one for contacts and one for bitmaps. It
 * reports an entry fresh while its timestamp is no older than a 24-hour window. ContactCache's LRU
 * subclasses remove keys as entries leave their caches.
 */
package quabedor.callerid.ui.avatar;

import java.util.HashMap;

public class ExpiryTracker
{
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, well within int range.
     */
    private int                  ttlMillis     = 24 * 60 * 60 * 1000; // 24hrs
    private HashMap<String, Long> contactTimes = new HashMap<String, Long>();
    private HashMap<String, Long> bitmapTimes  = new HashMap<String, Long>();

    public void markContact(String key)
    {
        contactTimes.put(key, System.currentTimeMillis());
    }

    public void unmarkContact(String key)
    {
        contactTimes.remove(key);
    }
    
    public void unmarkBitmap(String key)
    {
        bitmapTimes.remove(key);
    }

    public void markBitmap(String key)
    {
        bitmapTimes.put(key, System.currentTimeMillis());
    }

    /**
     * An unmarked key is never fresh. A key marked at time t stays fresh while now - t <=
     * ttlMillis: marked exactly 86,400,000 ms ago it is still fresh, and one ms later it is not. A
     * stored null time counts as fresh.
     */
    public boolean isContactFresh(String key)
    {
        boolean result = false;
        if(contactTimes.containsKey(key)) {
            Long time = contactTimes.get(key);
            result = time == null ? true :
                    (System.currentTimeMillis() - time <= ttlMillis);
        }
        return result;
    }

    public boolean isBitmapFresh(String key)
    {
        boolean result = false;
        if(bitmapTimes.containsKey(key)) {
            Long time = bitmapTimes.get(key);
            result = time == null ? true :
                    (System.currentTimeMillis() - time <= ttlMillis);
        }
        return result;
    }

    public void clearAll()
    {
        contactTimes.clear();
        bitmapTimes.clear();
    }
}
