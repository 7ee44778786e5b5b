/*
 * Holds shared column projections, sort orders and content URIs for queries against the Android
 * contacts provider, so code reading the cursors can rely on the fixed column positions marked
 * beside each array.
 */
package quabedor.callerid.contacts;

import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

public class ContactProjections {

    public static final String[] dataProjection = {Contacts._ID, Phone.CONTACT_ID,
                                                   Contacts.DISPLAY_NAME, Phone.NUMBER};
    
    public static final String[] phoneProjection = { 
			Phone._ID, // 0
            Phone.DISPLAY_NAME, // 1
			"type", // 2
			"number", // 3
			Phone.PHOTO_ID, // 4
			Contacts.LAST_TIME_CONTACTED }; // 5
    
    public static final String[] photoProjection = { Phone._ID, Photo.PHOTO };
    
    public static String contactIdColumn = Phone.CONTACT_ID;
    /**
     * COLLATE LOCALIZED orders names by the device locale rather than by raw character value.
     */
    public static String nameSortOrder = Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
    /**
     * Ties on display name fall back to contact id, ascending by SQL default, so two contacts both
     * named Anna come out in id order.
     */
    public static String nameAndIdSortOrder = Contacts.DISPLAY_NAME 
    		+ " COLLATE LOCALIZED ASC, " + Phone.CONTACT_ID;

	public static final Uri phoneContentUri = Phone.CONTENT_URI;
	public static final Uri emailContentUri = Email.CONTENT_URI;

	/**
	 * The filter URI expects the phone number appended as a path segment before it is queried.
	 */
	public static final Uri phoneLookupUri = PhoneLookup.CONTENT_FILTER_URI;
	public static final String[] contactLookupProjection = new String[] {
		Phone.CONTACT_ID, // 0
		Phone.DISPLAY_NAME, // 1
		Phone.NUMBER, // 2
		Phone.PHOTO_ID, // 3
		Phone.LOOKUP_KEY // 4
	};
	
	public static final String[] contactListProjection = new String[] { 
			Contacts._ID, // 0
			Contacts.DISPLAY_NAME, // 1
                Contacts.HAS_PHONE_NUMBER, // 2
                Phone.NUMBER, // 3
                Contacts.PHOTO_ID, // 4
			Contacts.LAST_TIME_CONTACTED // 5
	};
}
