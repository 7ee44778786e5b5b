/*
 * Holds one phone-book field (category, local UID and value) with a sum-based hash that is
 * computed on request and cached in _hashCode.
 */
package quabedor.callerid.model;

public class PhoneBookEntry {

    private int _category;

    private String _localUID;

    private String _value;

    /**
     * Stays 0 until calculateHashCode runs. The setters do not refresh it, so getHashcode returns
     * a stale value if fields change afterwards.
     */
    private long _hashCode;

    public void setCategory(int category) {
        this._category = category;
    }

    public int getCategory() {
        return _category;
    }

    public void setValue(String value) {
        this._value = value;
    }

    public String getValue() {
        return _value;
    }

    public void setLocalUID(String localUID) {
        this._localUID = localUID;
    }

    public String getLocalUID() {
        return _localUID;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\nlocalUID-> " + _localUID);
        buffer.append("\nCategory-> " + _category);
        buffer.append("\nValue-> " + _value);
        return buffer.toString();
    }

    public long getHashcode() {
        return _hashCode;
    }

    public long calculateHashCode() {
        long hashCode = 0;
        if (_localUID != null) {
            hashCode += _localUID.hashCode();
        }
        if (_value != null) {
            hashCode += _value.hashCode();
        }
        // The hash is the sum of the non-null string hashes plus 13 per category step. Category 2
        // adds 26, and a null UID and value with category 0 give 0.
        hashCode += 13 * _category;
        _hashCode = hashCode;
        return _hashCode;
    }
}
