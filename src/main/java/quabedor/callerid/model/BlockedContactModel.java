/*
 * Describes a blocked number in its stored and displayed forms, together with two sync flags.
 * getContentvalues turns these into ContentValues whose column names match the field names.
 */
package quabedor.callerid.model;

import android.content.ContentValues;

import quabedor.callerid.dao.base.BaseSyncModel;

public class BlockedContactModel extends BaseSyncModel {

    /**
     * Both numbers start as empty strings, so an unset number is written as "" rather than null.
     */
    private String display_phone_number = "";
    private String blocked_phone_number = "";
    /**
     * A new model is marked pending upload and not pending delete until a setter changes the
     * flags.
     */
    private boolean pending_upload = true;
    private boolean pending_delete = false;

    public String getBlocked_phone_number() {
        return blocked_phone_number;
    }

    public void setBlocked_phone_number(String blocked_phone_number) {
        this.blocked_phone_number = blocked_phone_number;
    }

    public boolean isPending_upload() {
        return pending_upload;
    }

    public void setPending_upload(boolean pending_upload) {
        this.pending_upload = pending_upload;
    }

    public boolean isPending_delete() {
        return pending_delete;
    }

    public void setPending_delete(boolean pending_delete) {
        this.pending_delete = pending_delete;
    }

    public String getDisplay_phone_number() {
        return display_phone_number;
    }

    public void setDisplay_phone_number(String display_phone_number) {
        this.display_phone_number = display_phone_number;
    }

    @Override
    public ContentValues getContentvalues() {
        ContentValues values = new ContentValues();
        values.put("blocked_phone_number", blocked_phone_number);
        values.put("display_phone_number", display_phone_number);
        // The flags are written as integers: true becomes 1 and false becomes 0.
        values.put("pending_upload", pending_upload ? 1 : 0);
        values.put("pending_delete", pending_delete ? 1 : 0);
        return values;
    }
}
