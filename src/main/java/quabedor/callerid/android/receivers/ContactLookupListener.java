/*
 * Takes the result of a clipboard contact lookup and moves it to the main thread. Success posts an
 * AutoSearchTask with the result; failure posts a DismissTask. Both tasks reach the service
 * through this listener.
 */
package quabedor.callerid.android.receivers;

import android.os.Handler;
import android.os.Looper;

import quabedor.callerid.model.ContactModel;
import quabedor.callerid.request.Callback;

class ContactLookupListener implements Callback<ContactModel>
{
	final ClipboardWatcherService service;

	ContactLookupListener(ClipboardWatcherService service)
	{
		this.service = service;
	}

	@Override
	public void onSuccess(Object dataObject)
	{
		// Posting to the main looper keeps notification and activity work on the UI thread,
		// whatever thread calls back.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new AutoSearchTask(this, dataObject));
	}

	@Override
	public void onFailure(Object error)
	{
	    Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new DismissTask(this));
	}
}
