package quabedor.callerid.ui.social;

import android.graphics.Bitmap;

import java.util.Map;

import quabedor.callerid.contacts.ContactStore;
import quabedor.callerid.model.SyncPhonebookModel;
import quabedor.callerid.social.Contact;

/**
 * Shows the contacts synced earlier in the matched grid: for each one, the phonebook photo of its
 * contact id is added. Runs on its own thread; the adapter posts its refresh to the main thread.
 */
class FriendsSyncTask implements Runnable {
    final SocialAccountsScreen screen;
    final Map<String, Contact> contacts;

    FriendsSyncTask(SocialAccountsScreen screen, Map<String, Contact> contacts) {
        this.screen = screen;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        ContactStore contactStore = ContactStore.newInstance();
        for (String contactId : contacts.keySet()) {
            Bitmap bitmap = contactStore.getPhotoById(contactId);
            if (bitmap != null) {
                SyncPhonebookModel model = new SyncPhonebookModel();
                model.mAvatarBitmap = bitmap;
                model.mContactId = contactId;
                screen.matchedAdapter.addContact(model);
            }
        }
    }
}
