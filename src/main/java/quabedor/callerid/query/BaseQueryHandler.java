/*
 * Base for asynchronous work on the application's content resolver. It installs a
 * QueryWorkerHandler as the background handler and filters finished queries so that only the
 * newest one, for token 54 or 55, reaches the listener. A counter, advanced by nextToken before
 * each query, is the cookie. A completion whose cookie differs from the counter has its cursor
 * closed instead of delivered.
 */
package quabedor.callerid.query;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import quabedor.callerid.App;
import quabedor.callerid.data.dao.BaseAsyncQueryHandler;

public   abstract class BaseQueryHandler
        extends BaseAsyncQueryHandler {

    public  final static String EMPTY_ARGS[] = new String[]{};

    public  QueryResultListener listener;

    /**
     * Number of the most recently issued query, compared with each completion's cookie.
     */
    protected  int token;
    /**
     * Holds a result cursor only between assignment and delivery. It is set back to null once the
     * listener receives the cursor, so a delivered cursor is never closed here.
     */
    protected  Cursor cursor;


    public  BaseQueryHandler(QueryResultListener listener) {
        super(App.getInstance().getApplicationContext().getContentResolver());
        this.listener = listener;
    }


    @Override
    protected  Handler createHandler(Looper looper) {
        return new QueryWorkerHandler(this, looper);
    }

    @Override
    protected  void handleQueryComplete(int token, Object cookie, Cursor resultCursor) {
        // only results for query tokens 54 and 55 are delivered
        if ((token == 54)
                || (token == 55)) {
            // passed token should match with async query token
            if (((Integer) cookie).intValue() == this.token) {
                // Closes any cursor still held before replacing it, so that cursor does not stay
                // open.
                closeCursor(cursor);
                cursor = resultCursor;

                if (cursor != null) {
                    deliverCursor(cursor);
                    cursor = null;
                }
            } else {
                // A newer query was issued after this one started, for example when the counter is
                // 3 and the cookie is 2, so the result is closed unused.
                closeCursor(resultCursor);
            }

        } else {
            closeCursor(resultCursor);
        }
    }

    protected  void deliverCursor(Cursor cursor) {
        if (listener != null) {
            listener.onResult(cursor);
        }
    }

    protected  void cancelQuery(int token) {
        cancelOperation(token);
    }

    /**
     * Closes any held cursor, then increments the counter and returns it. The first call turns 0
     * into 1.
     */
    protected  synchronized int nextToken() {
        closeCursor(cursor);
        cursor = null;
        return ++token;
    }

    public   void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

}
