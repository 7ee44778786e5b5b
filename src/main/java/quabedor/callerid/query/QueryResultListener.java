/*
 * Callback that receives the cursor of the latest accepted asynchronous query.
 */
package quabedor.callerid.query;

import android.database.Cursor;

public interface QueryResultListener {

    void onResult(Cursor cursor);
}
