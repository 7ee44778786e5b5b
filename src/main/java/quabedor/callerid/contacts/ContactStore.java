/*
 * Looks up, searches and writes phone-book contacts through the Android contacts provider, turning
 * rows into ContactModel and NameSearchContactModel objects with split first and last names.
 * Queries sent through the provider field go to a synchronous or asynchronous QueryProvider, fixed
 * by the factory used at creation. Methods that must read rows back stop right after issuing the
 * query when that provider is async. Photo, URI and raw-contact lookups, and the email and photo
 * writes, call App's ContentResolver directly. Each write is a ContentProviderOperation batch
 * applied in one applyBatch call under ContactsContract.AUTHORITY.
 */
package quabedor.callerid.contacts;

import android.annotation.SuppressLint;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import com.crash.reporting.CrashReporter;

import quabedor.callerid.App;
import quabedor.callerid.query.AsyncQueryProvider;
import quabedor.callerid.query.QueryProvider;
import quabedor.callerid.query.QueryResultListener;
import quabedor.callerid.query.SyncQueryProvider;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.ContactModel;
import quabedor.callerid.model.NameSearchContactModel;
import quabedor.callerid.model.NameSearchResponseList;
import quabedor.callerid.model.User;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.NameParser;

/**
 * Reads and writes device contacts. Calls through query run on the sync or async provider chosen
 * at creation. On async instances, methods that need the rows back throw
 * UnsupportedOperationException or return null. The direct ContentResolver lookups run
 * synchronously either way.
 */
public class ContactStore {

	/**
	 * Set once by a constructor and never reassigned. Every isAsync check in this class reads it,
	 * so that check decides whether a method may touch the returned cursor.
	 */
	private QueryProvider provider = null;

	private final String tag = ContactStore.class.getSimpleName();

	/**
	 * Private, so instances come only from newInstance (sync) or fromProvider (async).
	 */
	private ContactStore() {
		this.provider = new SyncQueryProvider();
	}

	private ContactStore(QueryResultListener result) {
		this.provider = new AsyncQueryProvider(result);
	}

	/**
	 * The resulting instance issues query calls through an AsyncQueryProvider built with result.
	 */
	public static ContactStore fromProvider(QueryResultListener result) {
		return new ContactStore(result);
	}

	public static ContactStore newInstance() {
		return new ContactStore();
	}

	/**
	 * With an empty displayName, selection and args stay null, so every phone row is returned.
	 * Otherwise the text is wrapped in % on both sides and matched against number or display name;
	 * for example, "ann" becomes "%ann%", which matches a name such as "Joanne". Returns whatever
	 * the provider returns, so the caller owns and closes the cursor.
	 */
	public Cursor queryContacts(String displayName) {
		String selection = null;
		String[] selectionArgs = null;

		if (!AppUtils.isEmpty(displayName)) {
			selection = ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ? OR "
					+ ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?";
			String pattern = "%" + displayName + "%";
			selectionArgs = new String[] { pattern, pattern };
		}
		return provider.query(55, ContactProjections.phoneContentUri,
				ContactProjections.contactLookupProjection, selection, selectionArgs, ContactProjections.nameSortOrder);
	}

	/**
	 * No selection, so this returns the contact id and lookup key of every phone row, in name
	 * order.
	 */
	public Cursor queryContactIds() {
		String selection = null;

		String[] projection = {
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
				ContactsContract.Contacts.LOOKUP_KEY
		};

		return provider.query(55, ContactProjections.phoneContentUri, projection, selection, null,
				ContactProjections.nameSortOrder);
	}

	/**
	 * Strips formatting from the number before the lookup, so the query and any later comparison
	 * both use the stripped form.
	 */
	public ContactModel findContact(String phoneNumber) {
		ContactModel contact = null;
		phoneNumber = AppUtils.stripFormatting(phoneNumber);
		Uri lookupUri = Uri.withAppendedPath(ContactProjections.phoneLookupUri, Uri.encode(phoneNumber));
		String[] projections = ContactProjections.phoneProjection;
		String sortOrder = ContactProjections.contactIdColumn;

		Cursor cursor = provider.query(55, lookupUri, projections, null, null, sortOrder);
		// On an async instance the rows arrive at the listener instead, so this returns null
		// without reading the cursor.
		if (provider.isAsync()) {
			return null;
		}

		try {
			// No row, or no cursor, leaves contact null, which is what the method returns.
			if (cursor == null || !cursor.moveToFirst()) {
				Logger.logWithTag(tag, "CURSOR NULL FOR PHONE NUMBER : " + phoneNumber);
			} else {
				Logger.logWithTag(tag, "CURSOR NOT NULL FOR PHONE NUMBER : " + phoneNumber);
				String number = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NUMBER));
				if (!AppUtils.isEmpty(number)) {
					// A match is re-checked only when the caller's number is international. The
					// stored number is brought to the same form, normalized with the user's
					// country code if it lacks "+", or just stripped if it has one, and any
					// difference rejects the match by returning null. The finally block still
					// closes the cursor on that early return.
					if (phoneNumber.startsWith("+")) {
						String strippedNumber;
						if (!number.startsWith("+")) {
							strippedNumber = AppUtils.normalizeNumber(number, User.getInstance().getCountryCode());
						} else {
							strippedNumber = AppUtils.stripFormatting(number);
						}

						if (!strippedNumber.equalsIgnoreCase(phoneNumber)) {
							return null;
						}
					}
				}

				String displayName = cursor
						.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				String lastTimeContacted = cursor
						.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LAST_TIME_CONTACTED));
				contact = new ContactModel();
				// The caller's stripped number is stored, not the number from the matched row.
				contact.setPhoneNumber(phoneNumber);
				if (!AppUtils.isEmpty(displayName)) {
					NameParser nameParser = new NameParser();
					nameParser.parse(displayName);
					contact.setFirstName(nameParser.getFirstName());
					contact.setLastName(nameParser.getLastName());
				}
				contact.setLastConnected(lastTimeContacted);
				contact.setPhoneBookContact(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contact;
	}

	/**
	 * The filter needs HAS_PHONE_NUMBER and then a LIKE match on number or name. An empty name
	 * drops the whole filter, so every phone row is read.
	 */
	public NameSearchResponseList searchByName(String name) {
		String selection = null;
		String[] selectionArgs = null;

		if (!AppUtils.isEmpty(name)) {
			selection = ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " AND ("
					+ ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ? OR "
					+ ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?)";
			String pattern = "%" + name + "%";
			selectionArgs = new String[] { pattern, pattern };
		}
		String[] projections = ContactProjections.contactListProjection;
		Cursor cursor = provider.query(55, ContactProjections.phoneContentUri, projections, selection,
				selectionArgs, ContactProjections.nameSortOrder);
		// The query has already been sent to the async provider when this throws.
		if (provider.isAsync()) {
			throw new UnsupportedOperationException("Not supported with ASync instance");
		}
		// Stays null unless at least one row is read, so callers get null, not an empty list, for
		// no cursor or no matches.
		NameSearchResponseList responseList = null;
		try {
			if (cursor == null) {
				Logger.logWithTag(tag, "CURSOR EMPTY FOR DISPLAY NAME : " + name);
				return responseList;
			}

			boolean hasRow = cursor.moveToFirst();
			while (hasRow) {
				// The list is created and init() is called lazily on the first row.
				if (responseList == null) {
					responseList = new NameSearchResponseList();
					responseList.init();
				}
				Logger.logWithTag(tag, "CURSOR NOT EMPTY FOR DISPLAY NAME : " + name);

				String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
				String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				String displayName = cursor
						.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				String lastTimeContacted = cursor
						.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LAST_TIME_CONTACTED));

				Logger.logWithTag(tag, "search: " + id + " number: " + number + " name: " + displayName);

				// Each row's number is brought to one form before it is used as the map key:
				// numbers without "+" are normalized with the user's country code, and numbers
				// with "+" only have their formatting stripped. An empty number is kept as it is.
				if (!AppUtils.isEmpty(number)) {
					if (!number.startsWith("+")) {
						number = AppUtils.normalizeNumber(number, User.getInstance().getCountryCode());
					} else {
						number = AppUtils.stripFormatting(number);
					}
				}

				NameSearchContactModel contactModel = new NameSearchContactModel();
				contactModel.setPhoneNumber(number);
				if (!AppUtils.isEmpty(displayName)) {
					NameParser nameParser = new NameParser();
					nameParser.parse(displayName);
					contactModel.setFirstName(nameParser.getFirstName());
					contactModel.setLastName(nameParser.getLastName());
				}
				contactModel.setLastConnected(lastTimeContacted);
				contactModel.setPhoneBookContact(true);
				// Every phone-book hit from this search gets level 1.
				contactModel.setLevel(1);

				responseList.addNameSearchContactModelToMap(number, contactModel);

				hasRow = cursor.moveToNext();
			}
		} catch (Exception e) {
			Logger.error(e.getMessage(), e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return responseList;
	}

	@SuppressLint("NewApi")
	public Bitmap getPhotoByPhone(String phoneNumber) {
		// only the synchronous provider is supported
		if (provider.isAsync()) {
			throw new UnsupportedOperationException("Not supported with ASync instance");
		}
		// Resolves the number to a contact id with a direct PhoneLookup query, then opens that
		// contact's photo stream with the high-resolution flag set. Null comes back for an empty
		// number, no match, no photo stream, or a SecurityException from the resolver.
		Uri photoUri = null;
		Bitmap bitmap = null;
		try {
			if (!AppUtils.isEmpty(phoneNumber)) {
				Uri uri = Uri
						.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
				ContentResolver contentResolver = App.getInstance().getApplicationContext().getContentResolver();
				Cursor cursor = contentResolver.query(uri, new String[] { BaseColumns._ID }, null, null, null);

				// Only the first matching contact is used.
				if (cursor != null && cursor.moveToFirst()) {
					long personId = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
					photoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, personId);
				}
				if (cursor != null) {
					cursor.close();
				}

				if (photoUri != null && contentResolver != null) {
					InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver,
							photoUri, true);

					if (inputStream != null) {
						bitmap = BitmapFactory.decodeStream(inputStream);
					}
				}
			}
		} catch (SecurityException se) {
			Logger.error(se.getMessage(), se);
		}

		return bitmap;
	}

	/**
	 * The string is parsed as a contact id and appended to the Contacts URI. A non-numeric id
	 * makes Long.parseLong throw NumberFormatException, which is not caught here. An empty id
	 * returns null.
	 */
	public Bitmap getPhotoById(String photoId) {
		Bitmap bitmap = null;
		if (!AppUtils.isEmpty(photoId)) {
			Uri photoUri = null;
			photoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(photoId));
			bitmap = BitmapFactory.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(App.getInstance()
					.getApplicationContext().getContentResolver(), photoUri));
		}
		return bitmap;
	}

	/**
	 * An id of 0 means unknown, so the photo id is looked up from the number first; if that still
	 * gives 0, no query is made and null is returned.
	 */
	public Bitmap getContactPhoto(String from_tel, long id) {

		// only the synchronous provider is supported
		if (provider.isAsync()) {
			throw new UnsupportedOperationException("Not supported with ASync instance");
		}

		if (id == 0) {
			id = getPhotoId(from_tel);
		}
		Bitmap contactImage = null;

		if (id != 0) {
			Cursor cursor = null;

			// Builds the selection "_id IN(?)" with a single placeholder, which is bound to the
			// photo id in selectionArgs.
			final StringBuilder idList = new StringBuilder();

			idList.setLength(0);
			idList.append("_id IN(");

			idList.append('?');
			idList.append(')');

			final String[] selectionArgs = { String.valueOf(id) };

			final Uri uri = ContactsContract.Data.CONTENT_URI;

			// Queries the Data table row whose _id is the photo id.
			cursor = provider.query(55, uri, ContactProjections.photoProjection, idList.toString(),
					selectionArgs, null);

			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						// Column index 1 of ContactProjections.photoProjection is read as the
						// photo bytes, so reordering that projection changes what is decoded here.
						final byte[] data = cursor.getBlob(1);
						contactImage = decodePhoto(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}

		return contactImage;
	}

	/**
	 * Returns the PHOTO_ID of the first PhoneLookup match, or 0 for a null or empty number, no
	 * match, or any caught failure.
	 */
	public long getPhotoId(String number) {
		long photoId = 0;
		try {
			if (number == null || AppUtils.isEmpty(number)) {
				return photoId;
			}
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));

			ContentResolver contactResolver = App.getInstance().getApplicationContext().getContentResolver();

			String[] columns = new String[] { ContactsContract.PhoneLookup.PHOTO_ID };

			if (contactResolver == null || uri == null) {
				return photoId;
			}
			Cursor c = null;
			try {
				c = contactResolver.query(uri, columns, null, null, null);
				if (c != null && c.moveToFirst()) {
					photoId = c.getLong(c.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_ID));
				}
				return photoId;
			} catch (IllegalStateException e) {
				// report the columns the lookup actually returns
				final Cursor dbgCursor = contactResolver.query(uri, null, null, null, null);
				if (dbgCursor != null) {
					int colCount = dbgCursor.getColumnCount();
					if (colCount > 0) {
						StringBuilder sb = new StringBuilder();
						if (e.getMessage() != null) {
							sb.append(e.getMessage());
						} else {
							sb.append("PhonebookQueryHandler::getContactAvatarID::IllegalStateException");
						}
						sb.append(" Column names: ");
						for (int idx = 0; idx < colCount; idx++) {
							sb.append(dbgCursor.getColumnName(idx));
							sb.append("::");
						}

						CrashReporter.logException(new Exception(sb.toString(), e));
					}

					dbgCursor.close();
				}
				return 0;

			} catch (SQLiteException e) {
				Logger.error(e.getMessage(), e);
				return 0;
			} finally {
				if (c != null) {
					c.close();
				}
			}
		} catch (SecurityException se) {
			Logger.error(se.getMessage(), se);
		}
		return 0;
	}

	/**
	 * Operation 0 inserts a raw contact with null account type and name. Every later data row uses
	 * withValueBackReference(RAW_CONTACT_ID, 0), so the provider fills in the new raw contact's id
	 * when the batch runs. Operation 0 must therefore stay first.
	 */
	public int insertContact(ContactModel contactModel, Bitmap image) {
		// only the synchronous provider is supported
		if (provider.isAsync()) {
			throw new UnsupportedOperationException("Not supported with ASync instance");
		}

		String name = contactModel.getDisplayName();
		String mobileNumber = contactModel.getPhoneNumber();
		String[] email = contactModel.getEmailId();

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		ContentProviderOperation.Builder op = null;

		op = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI);
		op.withValue(RawContacts.ACCOUNT_TYPE, null);
		op.withValue(RawContacts.ACCOUNT_NAME, null);

		ops.add(op.build());

		op = ContentProviderOperation.newInsert(Data.CONTENT_URI);
		op.withValueBackReference(Data.RAW_CONTACT_ID, 0);
		op.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
		op.withValue(StructuredName.DISPLAY_NAME, name);
		ops.add(op.build());

		if (email != null) {
			// Email types are numbered by position and capped at 3: the first address gets 1, the
			// second 2, and the third and all later ones 3.
			int i = 1;
			for (String e : email) {
				if (i > 3)
					i = 3;
				ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
						.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Email.DATA, e)
						.withValue(ContactsContract.CommonDataKinds.Email.TYPE, i).build());
				i++;
			}
		}

		op = ContentProviderOperation.newInsert(Data.CONTENT_URI);
		op.withValueBackReference(Data.RAW_CONTACT_ID, 0);
		op.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		op.withValue(Phone.NUMBER, mobileNumber);
		// The number is always stored with type Phone.TYPE_HOME.
		op.withValue(Phone.TYPE, Phone.TYPE_HOME);
		ops.add(op.build());

		if (image != null) {

			try {
				// The bitmap is compressed to JPEG at quality 100 and stored as the photo blob. If
				// compression or building fails, the error is printed and the contact is still
				// inserted without a photo.
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				op = ContentProviderOperation.newInsert(Data.CONTENT_URI);
				op.withValueBackReference(Data.RAW_CONTACT_ID, 0);
				op.withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
				op.withValue(Photo.PHOTO, stream.toByteArray());
				ops.add(op.build());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			ContentResolver contentResolver = App.getInstance().getApplicationContext().getContentResolver();
			ContentProviderResult[] results = contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
			if (results != null) {
				if (results[0] != null) {
					Uri uri = results[0].uri;
					// results[0] belongs to the raw-contact insert, so its URI path looks like
					// "/raw_contacts/57". The prefix "/raw_contacts/" is 14 characters, so
					// substring(14) gives "57" and the method returns 57. Any failure in the batch
					// or in this parse returns -1.
					return Integer.valueOf(uri.getPath().substring(14));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Sends the same PhoneLookup query as findContact, but with the raw number, unstripped. On a
	 * fresh cursor moveToNext moves to the first row, so the result is true when at least one
	 * contact matches.
	 */
	public boolean hasContact(String phoneNumber) {
		Uri lookupUri = Uri.withAppendedPath(ContactProjections.phoneLookupUri, Uri.encode(phoneNumber));
		String[] projections = ContactProjections.phoneProjection;
		String sortOrder = ContactProjections.contactIdColumn;

		Cursor cursor = provider.query(55, lookupUri, projections, null, null, sortOrder);

		boolean hasContact = false;
		if (cursor != null) {
			hasContact = cursor.moveToNext();
			cursor.close();
		}
		return hasContact;
	}

	/**
	 * A null array gives null. Bytes that BitmapFactory cannot decode also give null.
	 */
	private Bitmap decodePhoto(byte[] bytes) {
		Bitmap contactImage = null;

		if (bytes != null) {
			contactImage = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
		}

		return contactImage;
	}

	/**
	 * PhoneLookup._ID is a contact id, so the result is the Contacts URI for the first matching
	 * contact. It is null for an empty phone, no match, or an IllegalArgumentException.
	 */
	public Uri getContactUri(String phone) {
		Cursor cursor = null;
		Uri contactUri = null;
		if (!AppUtils.isEmpty(phone)) {
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
			try {
				String[] projection = new String[] { ContactsContract.PhoneLookup._ID };
				ContentResolver contentResolver = App.getInstance().getApplicationContext()
						.getContentResolver();
				cursor = contentResolver.query(uri, projection, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					String id = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
					contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(id));
				}
			} catch (IllegalArgumentException e) {
				Logger.error(e.getMessage(), e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return contactUri;
	}

	/**
	 * contactId is used as a RAW_CONTACT_ID, so it must be a raw contact id, such as one from
	 * getRawContactId. Returns false for empty input, for an address already on the contact, or
	 * when the write fails.
	 */
	public boolean addEmail(String contactId, String email) {
		boolean isWritten = false;

		if (AppUtils.isEmpty(email) || AppUtils.isEmpty(contactId)) {
			return false;
		}

		ContentResolver contentResolver = App.getInstance().getContentResolver();

		Cursor emails = contentResolver.query(ContactsContract.Data.CONTENT_URI, null,
				ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
				new String[] { contactId, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE }, null);

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		int index = 1;
		boolean addEmail = true;
		// Each existing email row sets index to its DATA2 (type) plus one, so the last row read
		// decides the new type. For example, rows of type 1 then 2 give 3, and no rows leave it at
		// 1. The cap below keeps it at 3 or less.
		while (emails != null && emails.moveToNext()) {

			String data = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

			index = emails.getInt(emails.getColumnIndex(ContactsContract.Data.DATA2));

			index = index + 1;

			if (data != null) {
				if (email.equalsIgnoreCase(data)) {
					addEmail = false;
				}
			}

		}
		if (index > 3) {
			index = 3;
		}

		if (addEmail) {
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValue(ContactsContract.Data.RAW_CONTACT_ID, contactId)
					.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Email.DATA, email)
					.withValue(ContactsContract.CommonDataKinds.Email.TYPE, index).build());
		}

		try {
			if (addEmail) {
				ContentProviderResult[] results = contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
				if (results.length > 0) {
					isWritten = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (emails != null) {
			emails.close();
		}

		return isWritten;
	}

	@SuppressLint("InlinedApi")
	public boolean setPhoto(String contactId, byte[] photo) {
		boolean isWritten = false;
		if (photo == null || AppUtils.isEmpty(contactId)) {
			return false;
		}

		ContentResolver contentResolver = App.getInstance().getContentResolver();

		Cursor photoCursor = contentResolver.query(
				ContactsContract.Data.CONTENT_URI,
				null,
				ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
				new String[] { contactId, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE }, null);

		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

		if (photoCursor != null && photoCursor.moveToFirst()) {
			ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
					.withSelection(
							ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
							new String[] { contactId, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE })
					.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, photo).build());
		} else {
			ops.add(ContentProviderOperation
					.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValue(ContactsContract.Data.RAW_CONTACT_ID, contactId)
					.withValue(ContactsContract.Data.MIMETYPE,
							ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, photo)
					.withValue(ContactsContract.Data.IS_SUPER_PRIMARY, 1).build());
		}

		try {
			ContentProviderResult[] results = contentResolver.applyBatch(ContactsContract.AUTHORITY, ops);
			if (results.length > 0) {
				// The result counts as written only when the first result carries a non-null count
				// above 0; a null count leaves isWritten false.
				Integer noOfResults = results[0].count;
				if (noOfResults != null) {
					if (noOfResults > 0) {
						isWritten = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (photoCursor != null) {
			photoCursor.close();
		}

		return isWritten;
	}

	/**
	 * Resolves in two steps: the first PhoneLookup match gives a contact id, and the first
	 * RawContacts row with that CONTACT_ID gives the raw id. Null is returned if either step finds
	 * nothing or the resolver throws IllegalArgumentException.
	 */
	public String getRawContactId(String contactPhoneNumber) {
		String contactId = null;
		String rawContactId = null;

		ContentResolver contentResolver = App.getInstance().getContentResolver();

		Uri phoneUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(contactPhoneNumber));
		String[] phoneProjections = { ContactsContract.PhoneLookup._ID };
		try {
			Cursor phoneCursor = contentResolver.query(phoneUri, phoneProjections, null, null, null);
			if (phoneCursor != null) {
				if (phoneCursor.moveToFirst()) {
					contactId = phoneCursor.getString(phoneCursor
							.getColumnIndex(ContactsContract.PhoneLookup._ID));
				}
				phoneCursor.close();
			}

			if (contactId != null) {
				String where = ContactsContract.RawContacts.CONTACT_ID + " =?";
				String[] args = new String[] { contactId };
				String[] projections = new String[] { ContactsContract.RawContacts._ID };
				Cursor rawContactCursor = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI,
						projections, where, args, null);
				if (rawContactCursor != null) {
					if (rawContactCursor.moveToFirst()) {
						rawContactId = rawContactCursor.getString(rawContactCursor
								.getColumnIndex(ContactsContract.RawContacts._ID));
					}
					rawContactCursor.close();
				}

			}
		} catch (IllegalArgumentException e) {
			Logger.error(e.getMessage(), e);
		}

		return rawContactId;
	}
}
