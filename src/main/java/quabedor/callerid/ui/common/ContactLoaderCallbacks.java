/*
 * LoaderManager callbacks that create a ContactLoader for any id and take no action on finished or
 * reset events. Holding the application context keeps the loader from referencing an activity.
 */
package quabedor.callerid.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

public class ContactLoaderCallbacks implements LoaderManager.LoaderCallbacks{

	private final Context appContext;
	public ContactLoaderCallbacks(Context context) {
		this.appContext = context.getApplicationContext();
	}
	
	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		return new ContactLoader(appContext);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

}
