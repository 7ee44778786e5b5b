/*
 * Represents one call-log entry for backup, keeping number, time, type and duration unchanged and
 * filling missing name parts on demand. One constructor takes a single display name; the other
 * takes first and last names. getCachedName, getFirstName and getLastName each derive their value
 * from the other form and store it in the field, so later calls return it without recomputing.
 * getContentvalues maps the entry to CallLog.Calls columns.
 */
package quabedor.callerid.model;

import android.content.ContentValues;
import android.provider.CallLog;

import quabedor.callerid.dao.base.BaseSyncModel;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.NameParser;

public class BackupCallLogModel extends BaseSyncModel {
    private final String phone_number;
    private final long call_time;
    private final int call_type;
    private final int duration;

    /**
     * The name fields are not final because the getters fill them lazily. Whichever constructor is
     * used leaves the other name form null.
     */
    private String cachedName;
    private String first_name;
    private String last_name;

    public BackupCallLogModel(String phone_number, long call_time, int call_type, int duration, String cachedName) {
        this.phone_number = phone_number;
        this.call_time = call_time;
        this.call_type = call_type;
        this.duration = duration;
        this.cachedName = cachedName;
    }

    public BackupCallLogModel(String phone_number, long call_time, int call_type, int duration, String first_name,
                              String last_name) {
        this.phone_number = phone_number;
        this.call_time = call_time;
        this.call_type = call_type;
        this.duration = duration;
        this.first_name = first_name;
        this.last_name = last_name;
    }

    public String getCachedName() {
        // A name is built only when AppUtils.isEmpty reports cachedName empty. First "Ann" and
        // last "Lee" give "Ann Lee", and only "Ann" gives "Ann". With neither part set, cachedName
        // is returned as it was.
        if (AppUtils.isEmpty(cachedName)) {
            if (!AppUtils.isEmpty(first_name)
                    && !AppUtils.isEmpty(last_name)) {
                cachedName = first_name + " " + last_name;
            } else if (!AppUtils.isEmpty(first_name)) {
                cachedName = first_name;
            } else if (!AppUtils.isEmpty(last_name)) {
                cachedName = last_name;
            }
        }


        return cachedName;
    }

    /**
     * Parses the cachedName to first_name.
     *
     * @return String
     */
    public String getFirstName() {
        // Parses only when first_name is empty and a display name exists. A new NameParser is
        // created on each call, and getLastName parses the same name again separately.
        if (AppUtils.isEmpty(first_name) && !AppUtils.isEmpty(cachedName)) {
            NameParser nameParser = new NameParser();
            nameParser.parse(cachedName);
            first_name = nameParser.getFirstName();
        }

        return first_name;
    }

    /**
     * Parses the cachedName to last_name.
     *
     * @return String
     */
    public String getLastName() {
        if (AppUtils.isEmpty(last_name) && !AppUtils.isEmpty(cachedName)) {
            NameParser nameParser = new NameParser();
            nameParser.parse(cachedName);
            last_name = nameParser.getLastName();
        }
        return last_name;
    }

    /**
     * Get the type of the call.
     *
     * @return The type of the call.
     */
    public int getCall_type() {
        return call_type;
    }

    /**
     * Get the duration of a call.
     *
     * @return The duration of a call.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Returns the time the call occured.
     *
     * @return The time of the call.
     */
    public long getDate() {
        return call_time;
    }

    /**
     * Returns the phone number.
     *
     * @return The phone number.
     */
    public String getNumber() {
        return phone_number;
    }


    @Override
    public ContentValues getContentvalues() {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, getNumber());
        values.put(CallLog.Calls.DATE, getDate());
        values.put(CallLog.Calls.TYPE, getCall_type());
        values.put(CallLog.Calls.DURATION, getDuration());
        // getCachedName may compose and store the name as a side effect, so this column is filled
        // for entries created from first and last names.
        values.put(CallLog.Calls.CACHED_NAME, getCachedName());
        return values;
    }


}
