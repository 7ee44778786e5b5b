/*
 * Keeps stored call-log rows in line with the device contacts when a phone contact changes.
 * onPhoneContactChanged announces the change by local broadcast in full display mode. It then
 * looks the number up through the contacts provider with lookupContact and passes the result, or a
 * blank entry when there is no match, to syncContact. syncContact walks the call-log rows for the
 * number and hands each matching row that differs to updateCallLogEntry. That method writes only
 * the changed name and photo id through the content resolver. Failures in the lookup or the walk
 * are printed and swallowed.
 */
package quabedor.callerid.services.d;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import quabedor.callerid.App;
import quabedor.callerid.DisplayMode;
import quabedor.callerid.database.calllog.CallLogConstants;
import quabedor.callerid.database.calllog.CallLogDatabase;
import quabedor.callerid.log.Logger;
import quabedor.callerid.ui.avatar.AvatarManager;

public class CallLogSyncer {
    /**
     * Typed empty array so List.toArray returns a String[] sized to the list.
     */
    private static final String[] EMPTY_PROJECTION = new String[]{};
    private final Context context;

    public CallLogSyncer(Context context) {
        this.context = context;
    }

    /**
     * The broadcast goes out before the lookup, and only in full mode, while the sync runs in
     * every mode. With no matching contact, the blank entry (name "", photo id 0) resets every
     * stored row that has a name or photo to "" and 0.
     */
    public void onPhoneContactChanged(String phoneNumber, int seq) {
        if (App.getInstance().getMode() == DisplayMode.MODE_FULL) {
            Intent intent = new Intent("quabedor.callerid.action.phonecontactchanged");
            intent.putExtra("phone", phoneNumber);
            intent.putExtra("delta", seq);
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        }
        ContactEntry newEntry = lookupContact(phoneNumber);
        if (newEntry == null) {
            newEntry = new ContactEntry();
        }
        syncContact(phoneNumber, newEntry);
    }

    public ContactEntry lookupContact(String phoneNumber) {
        ContactEntry contactEntry = null;
        // The number is URI-encoded so characters such as "+" or "#" stay inside one path segment.
        Uri phoneLookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        List<String> projection = new ArrayList();
        projection.add("display_name");
        projection.add("number");
        projection.add("photo_id");
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(phoneLookupUri, projection.toArray(EMPTY_PROJECTION), null, null, null);
            // Only the first matching contact is used; null is returned when the cursor is null or
            // empty, or when the query throws.
            if (cursor != null && cursor.moveToFirst()) {
                contactEntry = new ContactEntry();
                contactEntry.name = cursor.getString(cursor.getColumnIndex("display_name"));
                contactEntry.number = cursor.getString(cursor.getColumnIndex("number"));
                contactEntry.photoId = cursor.getLong(cursor.getColumnIndex("photo_id"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactEntry;
    }

    public void syncContact(String phoneNumber, ContactEntry contactEntry) {
        Cursor cursor = null;
        CallLogDatabase callLogDatabase = CallLogDatabase.getInstance();
        try {
            // Rows are filtered again below with PhoneNumberUtils.compare, which also matches
            // numbers that differ only in formatting.
            cursor = callLogDatabase.query(-1, phoneNumber);
            // One holder is reused for every row; all three fields are overwritten each time, so
            // no value carries over between rows.
            ContactEntry logEntry = new ContactEntry();
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(cursor.getColumnIndex("number"));
                if (PhoneNumberUtils.compare(number, phoneNumber)) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String _id = cursor.getString(cursor.getColumnIndex("_id"));
                    long photoId = cursor.getLong(cursor.getColumnIndex("photo_id"));
                    logEntry.name = name;
                    logEntry.number = number;
                    logEntry.photoId = photoId;
                    // Equality includes the number, so a row whose number differs only in format
                    // still reaches updateCallLogEntry, which then writes nothing unless the name
                    // or photo id differs.
                    if (!contactEntry.equals(logEntry)) {
                        updateCallLogEntry(_id, contactEntry, logEntry);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The number column is never written; only name and photo_id can change, and nothing is sent
     * when neither differs.
     */
    private void updateCallLogEntry(String _id, ContactEntry newContactEntry, ContactEntry oldContactEntry) {
        ContentValues values = new ContentValues();
        boolean updated = false;
        boolean updateAvatar = false;
        if (!TextUtils.equals(newContactEntry.name, oldContactEntry.name)) {
            values.put("name", newContactEntry.name);
            updated = true;
        }
        if (newContactEntry.photoId != oldContactEntry.photoId) {
            updateAvatar = true;
            values.put("photo_id", Long.valueOf(newContactEntry.photoId));
            updated = true;
        }
        if (updated) {
            // Updates the single row whose _id matches, through the call-log content URI rather
            // than through CallLogDatabase.
            this.context.getContentResolver().update(CallLogConstants.contentUri, values, "_id = ?", new String[]{_id});
            Logger.logWithTag("CallLogSyncService", "CallLogSyncService : updateCallLogData : Updated succesfully");
            if (updateAvatar && App.getInstance().getMode() == DisplayMode.MODE_FULL) {
                // Queued under the number stored in the call-log row, not the contact's number,
                // and only when the photo id changed.
                AvatarManager.getInstance().addToPending(oldContactEntry.number);
            }
        }
    }
}
