package quabedor.callerid.android.receivers;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import quabedor.callerid.controller.RequestController;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.model.User;
import quabedor.callerid.notification.SearchNotification;
import quabedor.callerid.request.QueuedRequest;
import quabedor.callerid.request.RequestBuilder;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.InputValidator;

/**
 * Watches the clipboard while it runs (ClipboardChangeListener). A copied phone number is looked
 * up like a number search (order 1: phonebook, saved contacts, then the server) under the
 * "Searching for" notification; ContactLookupListener then removes the notification and shows a
 * named caller in AutoSearchDialog.
 */
public class ClipboardWatcherService extends Service {

    ClipboardManager clipboardManager;
    ContactModel lastContact;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;
    private SearchNotification searchNotification;

    @Override
    public void onCreate() {
        super.onCreate();
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipListener = new ClipboardChangeListener(this);
        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        clipboardManager.removePrimaryClipChangedListener(clipListener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Looks up copied text that is a valid number for the user's country; other text is ignored.
     */
    void lookupClipboardNumber(String text) {
        String number = AppUtils.stripFormatting(text);
        String countryCode = User.getInstance().getCountryCode();
        if (!InputValidator.isPhoneNumber(number) || !AppUtils.isValidNumber(number, countryCode)) {
            return;
        }
        number = AppUtils.normalizeNumber(number, countryCode);
        searchNotification = new SearchNotification();
        searchNotification.setSearchText(number);
        searchNotification.execute();
        RequestController.getInstance().runTask(
                new QueuedRequest(new RequestBuilder(number, 1, new ContactLookupListener(this))));
    }

    void cancelClipboardNotification() {
        if (searchNotification != null) {
            searchNotification.cancel();
        }
    }
}
