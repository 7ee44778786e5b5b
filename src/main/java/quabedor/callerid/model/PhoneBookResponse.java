/*
 * Holds a local int id, luid, and a long id, guid, both exposed only through getters.
 */
package quabedor.callerid.model;

public class PhoneBookResponse {
    private int luid;
    private long guid;

    public int getLuid() {
        return luid;
    }

    public long getGuid() {
        return guid;
    }
}
