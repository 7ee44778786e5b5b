/*
 * Carries one call-log row from CallHistoryAdapter.readCurrentEntry to CallHistoryViewHolder.bind.
 * Type holds the CallLog.Calls type code as read, dateText the timestamp already formatted by
 * AppUtils.formatTimestamp, and id is -1 when the cursor has no _id column.
 */
package quabedor.callerid.ui.contactcard;

public class CallLogEntry {

    private String number;
    private String dateText;
    private boolean blocked;
    private long id;
    private long date;
    private long duration;
    private int type;

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public String getDateText() {
        return dateText;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
