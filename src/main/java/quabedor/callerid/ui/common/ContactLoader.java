/*
 * Loader that adds nothing to the base class; ContactLoaderCallbacks creates one for every loader
 * id.
 */
package quabedor.callerid.ui.common;

import android.content.Context;
import android.support.v4.content.Loader;

public class ContactLoader extends Loader<Object> {

	public ContactLoader(Context context) {
		super(context);
	}
}
