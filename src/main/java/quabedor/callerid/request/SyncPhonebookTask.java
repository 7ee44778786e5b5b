/*
 * Copies avatars from social contacts into the device's local contacts. It handles each given
 * contact whose nickname is not yet a key in the synced-contact store. For each one it picks an
 * avatar url from the contact's source tag, downloads the image, writes it as the photo of the
 * matching local raw contact and reports a thumbnail. Afterwards all given contacts are saved to
 * the synced store. The callback then gets one model with mIsSyncComplete set, after zero or more
 * avatar models.
 */
package quabedor.callerid.request;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import quabedor.callerid.App;
import quabedor.callerid.DisplayMode;
import quabedor.callerid.database.SyncedContactDao;
import quabedor.callerid.contacts.ContactStore;
import quabedor.callerid.model.SyncPhonebookModel;
import quabedor.callerid.social.Contact;
import quabedor.callerid.social.FacebookProvider;
import quabedor.callerid.social.NullSocialProvider;
import quabedor.callerid.ui.avatar.AvatarManager;
import quabedor.callerid.util.AppUtils;

public class SyncPhonebookTask extends Request2 {

	private Map<String, Contact> contacts;
	private Context context;

	public SyncPhonebookTask(Context context, Map<String, Contact> contacts, Callback<?> callback) {
		super(callback);
		this.context = context;
		this.contacts = contacts;
	}

	@Override
	public void execute() {
		Iterator<Contact> iterator = contacts.values().iterator();
		ContactStore contactSource = ContactStore.newInstance();
		Map<String, Contact> synced = new SyncedContactDao().getAllContacts();
		while (iterator.hasNext()) {
			Contact contact = iterator.next();
			// Contacts already saved under their nickname are skipped, so a later run only handles
			// new ones.
			boolean saved = synced.get(contact.getNickname()) != null ? true : false;
			if (!saved) {
				String url = null;
				// The picture-url field holds a source tag here. For FACEBOOK_V2 and GOOGLE_PLUS
				// the phone field is the url, and the other two tags ask a provider by the
				// Facebook id. Any other tag leaves the url null, so nothing is downloaded.
				if ("FACEBOOK_V2".equals(contact.getPictureUrl())) {
					url = contact.getPhone();
				} else if ("FACEBOOK".equals(contact.getPictureUrl())) {
					// This branch needs the context to be an Activity, or the cast throws.
					FacebookProvider provider = FacebookProvider.getInstance((Activity) context);
					url = provider.fetchPhone(contact.getFacebookId());
				} else if ("GOOGLE_PLUS".equals(contact.getPictureUrl())) {
					url = contact.getPhone();
				} else if ("LINKED_IN".equals(contact.getPictureUrl())) {
					NullSocialProvider provider = new NullSocialProvider(context);
					url = provider.fetchPhone(contact.getFacebookId());
				}
				this.syncContact(contact, url, contactSource);
			}
		}
		// All contacts in the map are passed here, skipped ones included.
		new SyncedContactDao().saveContacts(contacts);
		SyncPhonebookModel model = new SyncPhonebookModel();
		model.mIsSyncComplete = true;
		if (callback != null) {
			callback.onSuccess(model);
		}
	}

	/**
	 * Sets the avatar downloaded from the given url as the contact's photo when the contact has none yet, and reports the
	 * contact's photo to the callback if there is one.
	 * 
	 * @param contact
	 *            Contact to sync.
	 * @param url
	 *            Url of the avatar to fetch.
	 * @param contactSource
	 *            Store holding the local contacts' photos.
	 */
	private void syncContact(Contact contact, String url, ContactStore contactSource) {
		String nickname = contact.getNickname();
		// A contact without a nickname is neither changed nor reported.
		if (!AppUtils.isEmpty(nickname)) {
			Bitmap bitmap = contactSource.getPhotoById(nickname);
			if (bitmap == null) {
				ArrayList<String> numbers = contact.getPhoneNumbers();
				// Only the first phone number is used to find the local raw contact. With no
				// match, no download happens.
				if (numbers.size() > 0) {
					String primaryPhone = numbers.get(0);
					if (primaryPhone != null) {
						String id = contactSource.getRawContactId(primaryPhone);
						if (id != null) {
							byte[] data = downloadPhoto(url);
							if (data != null) {
								// In full display mode the number is queued with AvatarManager
								// before the photo is written.
								if (App.getInstance().getMode() == DisplayMode.MODE_FULL) {
									AvatarManager.getInstance().addToPending(primaryPhone);
								}
								contactSource.setPhoto(id, data);
								bitmap = decodeThumbnail(data);
							}
						}
					}
				}
			}
			if (bitmap != null) {
				SyncPhonebookModel model = new SyncPhonebookModel();
				model.mAvatarBitmap = bitmap;
				model.mContactId = nickname;
				if (callback != null) {
					callback.onSuccess(model);
				}
			}
		}
	}

	private Bitmap decodeThumbnail(byte[] data) {
		// The whole image is decoded and then cut to a centered 100 by 100 bitmap.
		return ThumbnailUtils.extractThumbnail(BitmapFactory.decodeByteArray(data, 0, data.length), 100, 100);
	}

	private byte[] downloadPhoto(String url) {

		byte[] data = null;

		// An empty or null url returns null without opening a connection. Any failure while
		// opening, reading or encoding is printed and also returns null.
		if (!AppUtils.isEmpty(url)) {
			try {
				URL aURL = new URL(url);
				URLConnection conn = aURL.openConnection();

				InputStream stream = conn.getInputStream();

				if (stream != null) {
					Bitmap bm = BitmapFactory.decodeStream(stream);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Re-encoding as JPEG at quality 100 makes the stored bytes JPEG whatever
					// format the server sent.
					bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					data = baos.toByteArray();
					baos.flush();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}
}
