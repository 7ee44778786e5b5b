/*
 * Describes one call to clear by number, time and type, all fixed at construction.
 */
package quabedor.callerid.model;

public class ClearCallLogModel {
    /**
     * This field has no setter and is not a constructor argument, so every instance reports action
     * "D".
     */
    private String action = "D";
    private final String phone_number;
    private final long call_time;
    private final int call_type;

    public ClearCallLogModel(String phone_number, long call_time, int call_type) {
        this.phone_number = phone_number;
        this.call_time = call_time;
        this.call_type = call_type;
    }

    public int getCall_type() {
        return call_type;
    }

    public long getDate() {
        return call_time;
    }

    public String getNumber() {
        return phone_number;
    }

    public String getAction() {
        return action;
    }


}
