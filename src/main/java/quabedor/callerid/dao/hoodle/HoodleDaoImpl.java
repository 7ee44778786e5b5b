/*
 * Saves HoodleDataModel records as rows of the hoodle SQLite table. insert flattens the call
 * counts, durations, type, nirvana time and score into columns, and uses Gson to turn the list of
 * TopContactModel into one JSON string. listAll reads every row back in _id order, parses that
 * JSON with a matching TypeToken subclass and returns the models in a ConcurrentLinkedQueue.
 * delete finds rows by start_time alone, so start_time serves as a record's identity.
 * createTableSql gives the schema these column names come from, and every call gets its database
 * from DatabaseProvider.
 */
package quabedor.callerid.dao.hoodle;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import quabedor.callerid.database.DatabaseProvider;
import quabedor.callerid.database.dao.Dao;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.HoodleDataModel;
import quabedor.callerid.model.TopContactModel;
import quabedor.callerid.util.AppUtils;

public class HoodleDaoImpl implements Dao<HoodleDataModel> {

    public HoodleDaoImpl() {
    }

    @Override
    public void insert(HoodleDataModel hoodleData) {

        Logger.debug("HoodleDaoImpl:: insert start " + hoodleData.getStartTime());

        ContentValues values = new ContentValues();
        values.put("start_time", hoodleData.getStartTime());
        values.put("end_time", hoodleData.getEndTime());
        ArrayList<TopContactModel> topContacts = hoodleData.getTopContacts();

        // The TypeToken subclass keeps the full generic type ArrayList<TopContactModel> for Gson.
        // A plain class literal would lose the element type through erasure.
        Type writeType = new TopContactsWriteType(this).getType();

        // serialize the top contacts list to a JSON string for storage
        Gson gson = new Gson();
        String topContactsJsonString = gson.toJson(topContacts, writeType);

        // The JSON goes into top_contacts only when AppUtils.isEmpty does not reject it. Otherwise
        // the column stays NULL, and listAll then leaves the model's top contacts unset.
        if (!AppUtils.isEmpty(topContactsJsonString)) {
            values.put("top_contacts", topContactsJsonString);
        }

        values.put("total_incoming_count", hoodleData.getNumOfIncomingCalls());
        values.put("total_outgoing_count", hoodleData.getNumOfOutgoingCalls());
        values.put("total_incoming_duration", hoodleData.getIncomingCallsDuration());
        values.put("total_outgoing_duration", hoodleData.getOutgoingCallsDuration());
        values.put("hoodle_type", hoodleData.getHoodleType());
        values.put("nirvana_time", hoodleData.getNirvanaTime());
        values.put("hoodle_score", hoodleData.getHoodleScore());

        // When DatabaseProvider gives no database, the record is not stored and nothing is
        // reported.
        if (DatabaseProvider.getWritableDatabase() != null) {
            // Every call adds a new row with an autoincremented _id, and nothing checks for
            // duplicates. Inserting the same start time twice gives two rows, and a later delete
            // of that start time removes both.
            DatabaseProvider.getWritableDatabase().insert("hoodle", null, values);
        }
    }

    @Override
    public void update(HoodleDataModel hoodleData) {

    }

    /**
     * Deletes every row whose start_time equals the model's start time; the other fields play no
     * part. Exceptions are logged and swallowed, and the cursor is closed in the finally block.
     */
    @Override
    public void delete(HoodleDataModel hoodleData) {
        Cursor cursor = null;
        SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
        try {
            if (db != null) {
                if (db.isOpen()) {
                    String[] projection = new String[]{"_id", "start_time"};
                    String selection = "start_time" + "=? ";
                    // The start time is passed as a string bind argument, for example 1500 becomes
                    // "1500". The same array is used again for the delete below.
                    String[] selectionArgs = {String.valueOf(hoodleData.getStartTime())};

                    cursor = db.query("hoodle", projection,
                            selection, selectionArgs, null, null, null);

                    if (cursor != null && cursor.moveToNext()) {
                        int columnId = cursor.getColumnIndex("_id");
                        long id = cursor.getInt(columnId);
                    }
                    // delete
                    String whereClause = "start_time" + "=? ";
                    // The where clause and argument are the same as the query's, so the rows
                    // deleted are exactly the rows that match on start_time.
                    db.delete("hoodle", whereClause,
                            selectionArgs);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Never returns null. The queue is empty when there is no database, the database is closed, or
     * the table has no rows. When an exception is thrown, the models already added before it are
     * still returned.
     */
    @Override
    public Queue<HoodleDataModel> listAll() {
        Queue<HoodleDataModel> queue = new ConcurrentLinkedQueue<HoodleDataModel>();
        String[] projection = new String[]{"_id",
                "start_time", "end_time",
                "hoodle_type", "total_incoming_count",
                "total_outgoing_count",
                "total_incoming_duration",
                "total_outgoing_duration",
                "top_contacts",
                "nirvana_time",
                "hoodle_score"};
        // Ascending _id follows the autoincrement order, so the queue holds the records in the
        // order they were inserted.
        String sortOrder = "_id" + " ASC";
        Cursor cursor = null;
        SQLiteDatabase db = DatabaseProvider.getWritableDatabase();
        try {
            if (db != null) {
                if (db.isOpen()) {
                    cursor = DatabaseProvider.getWritableDatabase().query(
                            "hoodle", projection, null,
                            null, null, null, sortOrder);
                }
            }
            // getCount is checked before the loop, so an empty result skips all column lookups.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    int idColumnIdx = cursor
                            .getColumnIndex("_id");
                    int hoodleTypeColumnIdx = cursor
                            .getColumnIndex("hoodle_type");
                    int startTimeColumnIdx = cursor
                            .getColumnIndex("start_time");
                    int endTimeColumnIdx = cursor
                            .getColumnIndex("end_time");
                    int totalINCountColumnIdx = cursor
                            .getColumnIndex("total_incoming_count");
                    int totalOUTCountColumnIdx = cursor
                            .getColumnIndex("total_outgoing_count");
                    int totalINDurationColumnIdx = cursor
                            .getColumnIndex("total_incoming_duration");
                    int totalOUTDurationColumnIdx = cursor
                            .getColumnIndex("total_outgoing_duration");
                    int topContactsColumnIdx = cursor
                            .getColumnIndex("top_contacts");
                    int nirvanaTimeColumnIdx = cursor
                            .getColumnIndex("nirvana_time");
                    int hoodleScoreColumnIdx = cursor
                            .getColumnIndex("hoodle_score");

                    long id = cursor.getInt(idColumnIdx);
                    int hoodleType = cursor
                            .getInt(hoodleTypeColumnIdx);
                    long startTime = cursor
                            .getLong(startTimeColumnIdx);
                    long endTime = cursor
                            .getLong(endTimeColumnIdx);
                    int totalINCount = cursor
                            .getInt(totalINCountColumnIdx);
                    int totalOUTCount = cursor
                            .getInt(totalOUTCountColumnIdx);
                    // The durations are read as int, matching the int setters on the model.
                    int totalINDuration = cursor
                            .getInt(totalINDurationColumnIdx);
                    int totalOUTDuration = cursor
                            .getInt(totalOUTDurationColumnIdx);
                    String topContacts = cursor
                            .getString(topContactsColumnIdx);
                    int nirvanaTime = cursor
                            .getInt(nirvanaTimeColumnIdx);
                    int hoodleScore = cursor
                            .getInt(hoodleScoreColumnIdx);
                    HoodleDataModel model = new HoodleDataModel();
                    model.setHoodleType(hoodleType);
                    model.setStartTime(startTime);
                    model.setEndTime(endTime);
                    model.setIncomingCallsDuration(totalINDuration);
                    model.setOutgoingCallsDuration(totalOUTDuration);
                    model.setNumOfIncomingCalls(totalINCount);
                    model.setNumOfOutgoingCalls(totalOUTCount);
                    model.setNirvanaTime(nirvanaTime);
                    model.setHoodleScore(hoodleScore);

                    // When top_contacts is NULL or empty, the model's top contacts stay at
                    // whatever HoodleDataModel starts with.
                    if (!AppUtils.isEmpty(topContacts)) {

                        // The read type mirrors the write type, so the JSON written by insert
                        // comes back as an ArrayList<TopContactModel>. If the JSON is malformed,
                        // fromJson throws, the catch ends the loop, and only the rows read before
                        // it are returned.
                        Type readType = new TopContactsReadType(this).getType();

                        Gson gson = new Gson();
                        ArrayList<TopContactModel> topContactsModel = gson.fromJson(topContacts, readType);

                        model.setTopContacts(topContactsModel);

                    }
                    // The model is queued only after all its fields, including top contacts, have
                    // been set.
                    queue.add(model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(e.getMessage());
            return queue;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return queue;
    }

    /**
     * Returns the CREATE TABLE statement without running it. Its column names must stay in step
     * with the keys used in insert and the projection in listAll.
     */
    public String createTableSql() {
        Logger.debug("create Hoodle table SQL ");
        StringBuilder builder = new StringBuilder();

        builder.append("CREATE TABLE IF NOT EXISTS ").append("hoodle");
        builder.append(" (");
        // _id is an autoincrementing primary key, which gives listAll its insertion order. insert
        // never supplies _id, so SQLite assigns it.
        builder.append("_id").append(" INTEGER").append(" PRIMARY KEY  AUTOINCREMENT  NOT NULL  DEFAULT 1");
        builder.append(",");
        builder.append("start_time").append(" INTEGER");
        builder.append(",");
        builder.append("end_time").append(" INTEGER");
        builder.append(",");
        builder.append("hoodle_type").append(" INTEGER");
        builder.append(",");
        builder.append("total_incoming_count").append(" INTEGER");
        builder.append(",");
        builder.append("total_outgoing_count").append(" INTEGER");
        builder.append(",");
        builder.append("total_incoming_duration").append(" INTEGER");
        builder.append(",");
        builder.append("total_outgoing_duration").append(" INTEGER");
        builder.append(",");
        // top_contacts holds the Gson JSON array as TEXT. The other columns are plain integers.
        builder.append("top_contacts").append(" TEXT");
        builder.append(",");
        builder.append("nirvana_time").append(" INTEGER");
        builder.append(",");
        builder.append("hoodle_score").append(" INTEGER");
        builder.append(")");

        return builder.toString();
    }
}
