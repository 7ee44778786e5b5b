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
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new AutoSearchTask(this, dataObject));
	}

	@Override
	public void onFailure(Object resultObject)
	{
	    Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new DismissTask(this));
	}
}
