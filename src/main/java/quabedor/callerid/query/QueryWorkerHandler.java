/*
 * Background worker that runs the base worker's message handling and catches every exception it
 * throws. A failing database operation on the worker thread is therefore logged and printed
 * instead of ending the thread. BaseQueryHandler creates it in createHandler and passes itself as
 * the owning instance.
 */
package quabedor.callerid.query;

import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Looper;
import android.os.Message;

import quabedor.callerid.data.dao.BaseAsyncQueryHandler;
import quabedor.callerid.log.Logger;

public   class QueryWorkerHandler extends BaseAsyncQueryHandler.WorkerHandler {

    /**
     * The handler that created this worker.
     */
    final BaseQueryHandler owner;

    public QueryWorkerHandler(BaseQueryHandler owner, Looper looper) {
        // Qualified super call: WorkerHandler is an inner class of BaseAsyncQueryHandler, so it needs
        // the owning instance.
        owner.super(looper);
        this.owner = owner;
    }

    @Override
    public  void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
        } catch (SQLiteDiskIOException e) {
            Logger.info("Exception on background worker thread" + e.getMessage());
            e.printStackTrace();
        } catch (SQLiteFullException e) {
            Logger.info("Exception on background worker thread" + e.getMessage());
            e.printStackTrace();
        } catch (SQLiteDatabaseCorruptException e) {
            Logger.info("Exception on background worker thread" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Logger.info("Exception on background worker thread" + e.getMessage());
            e.printStackTrace();
        }
    }
}
