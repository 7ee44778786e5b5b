package quabedor.callerid.dao.base;

import android.content.ContentValues;

/**
 * A model that is written to a table row as content values.
 */
public abstract class BaseSyncModel {
	public abstract ContentValues getContentvalues();
}
