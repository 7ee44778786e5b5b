/*
 * Holds the call_entry list of BackupCallLogModel; getList returns it as is, or null while the
 * field is unassigned.
 */
package quabedor.callerid.model;

import java.util.ArrayList;

public class BackupCalllogResponseArrayList {
    ArrayList<BackupCallLogModel> call_entry;

    public ArrayList<BackupCallLogModel> getList() {
        return call_entry;
    }
}
