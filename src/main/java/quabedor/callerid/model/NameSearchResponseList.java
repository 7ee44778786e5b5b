package quabedor.callerid.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class NameSearchResponseList {
    /**
     * Offset is -1 and the map is null until init runs. Adding to the map before init throws
     * NullPointerException.
     */
    private long offset = -1;
    private ArrayList<NameSearchContactModel> contactDetail;
    private LinkedHashMap<String, NameSearchContactModel> contactResultsHashMap;

    public void init() {
        offset = 0;
        contactResultsHashMap = new LinkedHashMap<String, NameSearchContactModel>();
    }

    public void addNameSearchContactModelToMap(String mapKey, NameSearchContactModel contactModel) {
        // A repeated key overwrites the earlier value but keeps its original position in insertion
        // order.
        contactResultsHashMap.put(mapKey, contactModel);
    }

    /**
     * Gets the offset.
     *
     * @return the offset
     */
    public long getOffset() {
        return offset;
    }

    /**
     * Sets the offset.
     *
     * @param offset the offset to set
     */
    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * Gets the contact detail.
     *
     * @return the contactDetail
     */
    public ArrayList<NameSearchContactModel> getContactDetail() {
        return contactDetail;
    }

    /**
     * @return the contactResultsHashMap
     */
    public HashMap<String, NameSearchContactModel> getContactResultsHashMap() {
        // Returns the LinkedHashMap itself, so iteration follows insertion order despite the
        // HashMap return type.
        return contactResultsHashMap;
    }

    /**
     * Sets the contact detail.
     *
     * @param contactDetail the contactDetail to set
     */
    public void setContactDetail(ArrayList<NameSearchContactModel> contactDetail) {
        this.contactDetail = contactDetail;
    }
}
