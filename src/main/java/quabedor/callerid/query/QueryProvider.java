package quabedor.callerid.query;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Query, update and delete entry point with sync and async versions. isAsync tells callers whether
 * query returns a cursor or null.
 */
public interface QueryProvider {

    public abstract Cursor query(int token, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    public abstract boolean isAsync();

    public abstract void update(int token, Object cookie, Uri uri, ContentValues values, String selection, String[] selectionArgs);

    public abstract void delete(int token, Uri uri, String selection, String[] selectionArgs);

}
