/*
 * Hands out one cached writable database from the shared DatabaseHelper, reopening it whenever the
 * cached handle is missing or has been closed.
 */
package quabedor.callerid.database;

import android.database.sqlite.SQLiteDatabase;

import quabedor.callerid.App;

/**
 * This class is responsible to provide the db instance.
 */
public class DatabaseProvider {
	private static SQLiteDatabase database = null;
	/**
	 * Get db instance for writing
	 * @return database instance
	 */
	public static SQLiteDatabase getWritableDatabase() {
		if(database==null || !database.isOpen()) {
			database = DatabaseHelper.getInstance(App.getInstance().getApplicationContext()).getWritableDatabase();
		}
		return database;
	}
}
