/*
 * Plain public-field holder for one contact's sync state: its id, avatar bitmap and completion
 * flag.
 */
package quabedor.callerid.model;

import android.graphics.Bitmap;

public class SyncPhonebookModel {
	public Bitmap mAvatarBitmap;
	public String mContactId;
	public boolean mIsSyncComplete;
}
