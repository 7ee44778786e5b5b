package quabedor.callerid.services.backup;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import quabedor.callerid.calllog.backup.CallLogBackup;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class BackupCallLogIntentService extends IntentService {

    /**
     * startCallLogBackup sends the DB action, startCallLogUpload the server action.
     */
    private static final String ACTION_CALL_LOG_BACKUP_DB = "quabedor.callerid.services.backup.action.CALL_LOG_BACKUP_DB";
    private static final String ACTION_CALL_LOG_BACKUP_SERVER = "quabedor.callerid.services.backup.action.CALL_LOG_BACKUP_SERVER";

    /**
     * Queues the work; IntentService handles intents one at a time on its worker thread.
     */
    public static void startCallLogBackup(Context context) {
        Intent intent = new Intent(context, BackupCallLogIntentService.class);
        intent.setAction(ACTION_CALL_LOG_BACKUP_DB);
        context.startService(intent);
    }

    /**
     * Queues the upload of the backed-up call log to the server.
     */
    public static void startCallLogUpload(Context context) {
        Intent intent = new Intent(context, BackupCallLogIntentService.class);
        intent.setAction(ACTION_CALL_LOG_BACKUP_SERVER);
        context.startService(intent);
    }

    public BackupCallLogIntentService() {
        // Name of the worker thread.
        super("BackupCallLogToDBService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Null intents and unknown actions are ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CALL_LOG_BACKUP_DB.equals(action)) {
                backupCallLogToDb();
            } else if (ACTION_CALL_LOG_BACKUP_SERVER.equals(action)) {
                backupCallLogToServer();
            }
        }
    }
    
    private void backupCallLogToDb() {
        CallLogBackup backup = new CallLogBackup();
        backup.backupCallLogsToDb();
    }

    private void backupCallLogToServer() {
        CallLogBackup backup = new CallLogBackup();
        backup.backupCallLogsToServer();
    }
}
