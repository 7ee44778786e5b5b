/*
 * Forwards QueryProvider calls to the background handler in BaseQueryHandler. Queries start there
 * and return null at once; the result reaches the listener later through handleQueryComplete.
 * Updates and deletes are queued the same way, and no result is passed back from this class.
 */
package quabedor.callerid.query;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public   class AsyncQueryProvider extends BaseQueryHandler implements QueryProvider {

    public AsyncQueryProvider(QueryResultListener listener) {
        super(listener);
    }

    @Override
    public Cursor query(int type, final Uri uri, String columns[],
                         String selection, String[] selectionArgs, String orderBy) {
        // Pending work with the same type is cancelled first. The cookie is a fresh value from
        // nextToken, which also closes any cursor still held, so handleQueryComplete can tell this
        // query's result from results of queries it replaced.
        cancelQuery(type);
        startQuery(type, nextToken(), uri,columns,selection,selectionArgs, orderBy);
        // The cursor arrives asynchronously, so this always returns null; callers check isAsync to
        // know to expect that.
        return null;
    }

    @Override
    public  void update(int type, Object cookies, Uri uri,
                            ContentValues values, String where, String[] whereArgs) {
        startUpdate(type, cookies, uri, values, where, whereArgs);
    }

    @Override
    public  boolean isAsync() {
        return true;
    }

    @Override
    public  void delete(int token, Uri uri, String selection,
                         String[] selectionArgs) {
        startDelete(token,null,uri,selection,selectionArgs);
    }

}
