package quabedor.callerid.data.dao;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Looper;

/**
 * AsyncQueryHandler that hands finished queries to handleQueryComplete and lets subclasses outside
 * this class extend its worker handler.
 */
public abstract class BaseAsyncQueryHandler extends AsyncQueryHandler {

    public BaseAsyncQueryHandler(ContentResolver cr) {
        super(cr);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        handleQueryComplete(token, cookie, cursor);
    }

    protected abstract void handleQueryComplete(int token, Object cookie, Cursor cursor);

    /**
     * The platform worker, reachable from other packages.
     */
    public class WorkerHandler extends AsyncQueryHandler.WorkerHandler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }
    }
}
