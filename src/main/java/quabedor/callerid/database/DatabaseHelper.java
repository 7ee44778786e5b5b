/*
 * Creates and migrates the app's single SQLite database, now at version 8. A fresh install goes
 * through onCreate, which builds every table in its final form in one pass. An existing database
 * goes through onUpgrade, whose switch starts at the stored version and then runs every later
 * step. Those steps rebuild tables, add columns and start the background services that refresh the
 * changed data. All callers share the one helper that getInstance returns, normally reached
 * through DatabaseProvider.
 */
package quabedor.callerid.database;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Iterator;
import java.util.List;

import quabedor.callerid.App;
import quabedor.callerid.controller.user.UserController;
import quabedor.callerid.database.blocked.BlockedCallIdDao;
import quabedor.callerid.database.blocked.BlockedContactDao;
import quabedor.callerid.database.calllog.BackupCallLogDao;
import quabedor.callerid.database.calllog.CallLogDatabase2;
import quabedor.callerid.dao.contact.ContactDaoImpl;
import quabedor.callerid.contacts.CallLogSyncTable;
import quabedor.callerid.contacts.PhonebookTable;
import quabedor.callerid.dao.hoodle.HoodleDaoImpl;
import quabedor.callerid.dao.hoodle.RecommendationDao;
import quabedor.callerid.hoodle.HoodleCallLogAnalyzerService;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.RecommendationModel;
import quabedor.callerid.services.backup.BackupCallLogIntentService;
import quabedor.callerid.services.phonebook.CallLogSyncService;
import quabedor.callerid.ui.registration.RegistrationSyncManager;
import quabedor.callerid.util.AppUtils;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Created lazily on first use, and then returned to every caller, so all database access
     * shares this one SQLiteOpenHelper.
     */
    private static DatabaseHelper instance;

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so this long-lived helper
            // never holds on to an Activity or Service that passed itself in.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        // Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version on the
        // next open. A new step then needs its own case in onUpgrade, and its table must also be
        // added to createAllTables.
        super(context, "ncaller.db", null, 8);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when no database file exists yet, so it never runs the upgrade steps or starts
        // the services they start.
        createAllTables(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Logger.logWithTag("DatabaseHelper", String.format("ncaller.db.onUpgrade(%d -> %d)", oldVersion, newVersion));
        // each step falls through to the later ones
        switch (oldVersion) {
            // Example: a stored version of 5 runs upgradeToV5, then upgradeToV6, then upgradeToV7,
            // and stops at the break; a stored version outside 1 to 7 changes nothing.
            case 1:
                sqLiteDatabase.execSQL(new CallLogSyncTable().createTableSql());
                upgradeToV1Tables(sqLiteDatabase);
                // startService returns at once; the sync itself runs in the service, not inside
                // this upgrade.
                startCallLogSync();
            case 2:
                sqLiteDatabase.execSQL(new BlockedCallIdDao().createTableSql());
                upgradeToV2(sqLiteDatabase);
                upgradeToV2Tables(sqLiteDatabase);
            case 3:
                // A database coming from version 3 or lower gets the recommendation table here,
                // and then has it dropped and rebuilt again by the case 5 step.
                upgradeToV3Tables(sqLiteDatabase);
            case 4:
                upgradeToV4(sqLiteDatabase);
            case 5:
                upgradeToV5(sqLiteDatabase);
            case 6:
                upgradeToV6(sqLiteDatabase);
            case 7:
                upgradeToV7(sqLiteDatabase);
                break;
            default:
                break;
        }
    }

    private void upgradeToV7(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(new CallLogDatabase2().createTableSql());
    }

    private void upgradeToV6(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(new BackupCallLogDao().getCreateTableSql());
        // The table is created either way; the backup service only starts when
        // AppUtils.shouldBackupCallLog() allows it.
        if(AppUtils.shouldBackupCallLog()) {
            BackupCallLogIntentService.startCallLogBackup(App.getInstance().getApplicationContext());
        }
    }

    /**
     * Runs the social-type migration on synced contacts, then the recommendation rebuild; both run
     * only for databases stored at version 5 or lower.
     */
    private void upgradeToV5(SQLiteDatabase sqLiteDatabase) {
        upgradeToV4Tables(sqLiteDatabase);
        upgradeToV3(sqLiteDatabase);
    }

    private void upgradeToV4Tables(SQLiteDatabase sqLiteDatabase) {
        SyncedContactDao syncedContactDao = new SyncedContactDao();
        syncedContactDao.migrateFacebookSocialType(sqLiteDatabase);
    }

    private void upgradeToV4(SQLiteDatabase sqLiteDatabase) {
        // ALTER TABLE fills the new look_up_key column with its DEFAULT, so existing phonebook
        // rows read NULL there.
        String addLookupKeyColumnSql = "ALTER TABLE " + "phonebook" + " ADD COLUMN " + "look_up_key" + " TEXT DEFAULT NULL";
        sqLiteDatabase.execSQL(addLookupKeyColumnSql);
        RegistrationSyncManager.startUpload(3);
    }

    private void upgradeToV3(SQLiteDatabase sqLiteDatabase){
        RecommendationDao recommendationDao = new RecommendationDao();
        // The rows must be read before the drop, since the drop discards them all; only the models
        // this call returns are written back.
        List recommendationModelList = recommendationDao.getEnabledRecommendations(sqLiteDatabase);
        sqLiteDatabase.execSQL(recommendationDao.getDropTableSql());
        // Example: three returned recommendations go back, one by one, into the empty recreated
        // table. The passed-in handle is used because the helper's own database is still being
        // opened during onUpgrade.
        sqLiteDatabase.execSQL(recommendationDao.getCreateTableSql());
        Iterator iterator = recommendationModelList.iterator();
        while(iterator.hasNext()) {
            RecommendationModel recommendationModel = (RecommendationModel) iterator.next();
            recommendationDao.saveWithDatabase(recommendationModel, sqLiteDatabase);
        }
        // The analyzer receives the current time as end_time, plus the reminder_upgrade flag that
        // marks this run as part of an upgrade.
        Intent analyzerIntent = new Intent(App.getInstance().getApplicationContext(), HoodleCallLogAnalyzerService.class);
        analyzerIntent.putExtra("end_time", System.currentTimeMillis());
        analyzerIntent.putExtra("reminder_upgrade", true);
        App.getInstance().getApplicationContext().startService(analyzerIntent);
    }

    private void upgradeToV3Tables(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(new HoodleDaoImpl().createTableSql());
        sqLiteDatabase.execSQL(new RecommendationDao().getCreateTableSql());
    }

    /**
     * Existing saved_contacts rows receive 0 in the new block_count column through its DEFAULT.
     */
    private void upgradeToV2(SQLiteDatabase sqLiteDatabase) {
        //add new column
        sqLiteDatabase.execSQL("ALTER TABLE saved_contacts ADD COLUMN block_count INTEGER  DEFAULT 0");
    }

    /**
     * Rebuilds the phonebook table: copy it to a temporary table, drop it, recreate it with
     * createLegacyTableSql, copy the rows back. This begin/end pair nests inside the transaction
     * SQLiteOpenHelper already holds around onUpgrade, so the rebuild commits or rolls back
     * together with the whole upgrade.
     */
    private void upgradeToV1Tables(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.beginTransaction();
        //create temporary table
        PhonebookTable phonebookTable = new PhonebookTable();
        sqLiteDatabase.execSQL(phonebookTable.createTempTableSql());
        //copy old records
        sqLiteDatabase.execSQL(phonebookTable.copyToTempTableSql());
        //remove original table
        sqLiteDatabase.execSQL(phonebookTable.dropTableSql());
        //create new table structure
        sqLiteDatabase.execSQL(phonebookTable.createLegacyTableSql());
        //copy records from temporary table to original table with new structure
        sqLiteDatabase.execSQL(phonebookTable.copyFromTempTableSql());
        //remove temporary table
        sqLiteDatabase.execSQL(phonebookTable.dropTempTableSql());
        // Marking the nested block successful is required: if it ended unmarked, the enclosing
        // upgrade transaction would be rolled back as well.
        sqLiteDatabase.setTransactionSuccessful();
        //unlock
        sqLiteDatabase.endTransaction();
    }

    /**
     * Uses the same copy-out, drop, recreate and copy-back order for the blocked contacts table,
     * so its rows survive the new structure.
     */
    private void upgradeToV2Tables(SQLiteDatabase sqLiteDatabase) {
        // lock the database during schema change
        sqLiteDatabase.beginTransaction();
        //create temporary table
        BlockedContactDao blockedContactDao = new BlockedContactDao();
        sqLiteDatabase.execSQL(blockedContactDao.getCreateTempTableSql());
        //copy old records
        sqLiteDatabase.execSQL(blockedContactDao.getCopyToTempSql());
        //remove original table
        sqLiteDatabase.execSQL(blockedContactDao.getDropTableSql());
        //create new table structure
        sqLiteDatabase.execSQL(blockedContactDao.getCreateTableSql());
        //copy records from temporary table to original table with new structure
        sqLiteDatabase.execSQL(blockedContactDao.getCopyFromTempSql());
        //remove temporary table
        sqLiteDatabase.execSQL(blockedContactDao.getDropTempTableSql());
        sqLiteDatabase.setTransactionSuccessful();
        //unlock
        sqLiteDatabase.endTransaction();
    }

    /**
     * Only the version 1 step calls this; it starts CallLogSyncService with the "sync" extra set
     * to 1.
     */
    private void startCallLogSync() {
        Intent syncIntent = new Intent(App.getInstance().getApplicationContext(), CallLogSyncService.class);
        syncIntent.putExtra("sync", 1);
        App.getInstance().getApplicationContext().startService(syncIntent);
    }

    /**
     * This is the fresh-install counterpart of the upgrade steps, and every table they create must
     * appear here too. The phonebook is built here by createTableSql, while upgrades use
     * createLegacyTableSql followed by the look_up_key column, so both paths must be changed
     * together.
     */
    private void createAllTables(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(UserController.getInstance().createTableSql());
        sqLiteDatabase.execSQL(new ContactDaoImpl().createTableSql());
        sqLiteDatabase.execSQL(new PhonebookTable().createTableSql());
        sqLiteDatabase.execSQL(new CallLogSyncTable().createTableSql());
        sqLiteDatabase.execSQL(new BlockedContactDao().getCreateTableSql());
        sqLiteDatabase.execSQL(new BlockedCallIdDao().createTableSql());
        sqLiteDatabase.execSQL(new SearchedContactDao().createTableSql());
        sqLiteDatabase.execSQL(new SyncedContactDao().createTableSql());
        sqLiteDatabase.execSQL(new HoodleDaoImpl().createTableSql());
        sqLiteDatabase.execSQL(new RecommendationDao().getCreateTableSql());
        sqLiteDatabase.execSQL(new BackupCallLogDao().getCreateTableSql());
        sqLiteDatabase.execSQL(new CallLogDatabase2().createTableSql());
    }
}
