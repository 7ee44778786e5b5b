/*
 * Holds the contact_entry list of PhoneBookResponse; getList returns it as is, or null while the
 * field is unassigned.
 */
package quabedor.callerid.model;

import java.util.ArrayList;

public class PBResponseNamedArrayList {
    ArrayList<PhoneBookResponse> contact_entry;

    public ArrayList<PhoneBookResponse> getList() {
        return contact_entry;
    }
}
