/*
 * Reacts to clipboard changes on behalf of the watcher service. Only when the stored app_state is
 * 3 and the more_auto_search preference (default true) is on, it takes the first item of a
 * plain-text clip and hands its text to the service's number lookup.
 */
package quabedor.callerid.android.receivers;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;

import quabedor.callerid.database.KnowCallerPrefs;
import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.log.Logger;

class ClipboardChangeListener implements ClipboardManager.OnPrimaryClipChangedListener
{
	final ClipboardWatcherService service;

	ClipboardChangeListener(ClipboardWatcherService service)
	{
		this.service = service;
	}

	@Override
	public void onPrimaryClipChanged()
	{
		final int appState = KnowCallerPrefs.getInt("app_state");

		if (appState == 3 && PrefsHelper.getBoolean("more_auto_search", true))
		{
			// The description's MIME type is checked before the clip is read, so a clip with no
			// plain-text type is ignored.
			if (service.clipboardManager.hasPrimaryClip() && service.clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
			{
				ClipData.Item item = service.clipboardManager.getPrimaryClip().getItemAt(0);
				// A clip item can carry a URI or an intent with null text; such items are skipped.
				if (item.getText() != null)
				{
					String clipboardData = item.getText().toString();
					Logger.debug(clipboardData.toString() + "");
					service.lookupClipboardNumber(clipboardData);
				}
			}
		}
	}
}
