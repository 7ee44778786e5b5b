package quabedor.callerid.services.clearcalllog;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import quabedor.callerid.database.calllog.CallLogDatabase2;
import quabedor.callerid.util.AppUtils;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class ClearCallLogIntentService extends IntentService {

    private static final String ACTION_CLEAR_CALL_LOG_FROM_SERVER = "quabedor.callerid.services.clearcalllog.action.CLEAR_CALL_LOG_FROM_SERVER";

    /**
     * Sends the deletes queued in CallLogDatabase2 on the service's worker thread.
     */
    public static void startClearCallLog(Context context) {
        Intent intent = new Intent(context, ClearCallLogIntentService.class);
        intent.setAction(ACTION_CLEAR_CALL_LOG_FROM_SERVER);
        context.startService(intent);
    }

    public ClearCallLogIntentService() {
        super("ClearCallLogFromService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CLEAR_CALL_LOG_FROM_SERVER.equals(action)) {
                sendPendingDeletes();
            }
        }
    }

    private void sendPendingDeletes() {
        // Without a network connection nothing is sent, and the pending rows stay for a later run.
        if (AppUtils.isNetworkConnected()) {
            try {
                CallLogDatabase2 database = new CallLogDatabase2();
                Cursor c = database.getPendingDeleteRequests();
                try {
                // A null or empty cursor sends nothing.
                if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                    do {
                        int row_id;
                        String json = c.getString(c.getColumnIndex("delete_json_object"));
                        String endpoint = c.getString(c.getColumnIndex("delete_request_endpoint"));
                        row_id = c.getInt(c.getColumnIndex("_id"));
                        // A new deleter is made for each row because each deleter holds a single
                        // row id for its callbacks.
                        CallLogDeleter callLogDeleter = new CallLogDeleter();
                        callLogDeleter.setCallback(new ClearCallLogAdapter(this));
                        callLogDeleter.deleteEntry(json, endpoint, row_id);

                    } while (c.moveToNext());
                }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /* package */final void deleteCallLogEntry(int row_id) {
        CallLogDatabase2 db = new CallLogDatabase2();
        // Removes the pending row so it is not sent again.
        db.removePendingDeleteRequest(row_id);
    }
}
