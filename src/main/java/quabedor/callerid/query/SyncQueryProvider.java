/*
 * Runs queries and deletes directly on the calling thread through the application's content
 * resolver. query returns its cursor immediately, and isAsync reports false so callers expect a
 * return value rather than a listener callback. update is not offered and throws.
 */
package quabedor.callerid.query;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import quabedor.callerid.App;
import quabedor.callerid.log.Logger;

public   class SyncQueryProvider implements QueryProvider {

    @Override
    public Cursor query(int type, Uri uri, String[] columns,
                         String selection, String[] selectionArgs, String orderBy) {

        Context context = App.getInstance().getApplicationContext();
        Cursor cursor = null;
        try {
            // The type argument is not used here. Any exception from the resolver is printed and
            // swallowed, so a failure and a null result from the resolver both give the caller
            // null.
            cursor = context.getContentResolver().query(uri, columns, selection, selectionArgs, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The caller owns the returned cursor and must close it.
        return cursor;
    }

    @Override
    public  boolean isAsync() {
        return false;
    }


    @Override
    public  void update(int type, Object cookies, Uri uri,
                            ContentValues values, String where, String[] whereArgs) {
        throw new UnsupportedOperationException("Not supported with sync instans");
    }

    @Override
    public  void delete(int token, Uri uri,
                         String selection, String[] selectionArgs) {
        Context context = App.getInstance().getApplicationContext();
        int count = 0;
        try {
            // If the delete throws, count stays 0, so the log line looks the same as a delete that
            // matched no rows.
            count = context.getContentResolver().delete(uri, selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.logWithTag("Delete Rows Count", "Deleted Rows" + count);
    }

}
