/*
 * Gathers a contact's details and avatar, which arrive through separate setters. canPerformSave
 * becomes true once both have been received. saveContact then posts the insert to the main thread
 * through App.
 */
package quabedor.callerid.model;

import android.graphics.Bitmap;

import quabedor.callerid.App;
import quabedor.callerid.contacts.ContactStore;

public class SaveContactModel {

	ContactModel mContact = null;
	Bitmap mContactAvatar = null;
	private boolean mIsSavePending = false;
	private boolean mIsAvatarReceived = false;
	private boolean mIsDetailReceived = false;
	
	public void setContact(ContactModel contact){
		mIsDetailReceived = true;
		mContact = contact;
	}
	public void setContactAvatar(Bitmap contactAvatar){
		mIsAvatarReceived = true;
		mContactAvatar = contactAvatar;
	}
	
	public void markSavePending(boolean isSavePending){
		mIsSavePending = isSavePending;
	}
	
	public void setAvatarReceived(boolean isAvatarReceived){
		mIsAvatarReceived = isAvatarReceived;
	}
	
	/**
	 * Checks only the received flags, so setContact(null) still counts as received; saveContact
	 * then skips the insert.
	 */
	public boolean canPerformSave(){
		return (mIsAvatarReceived && mIsDetailReceived); 
	}
	
	public boolean isMarkedForSave(){
		return mIsSavePending;
	}
	public void saveContact(){
		App.getInstance().postToMainThread(new Runnable() {
			public void run() {
				if (mContact != null) {
					ContactStore.newInstance().insertContact(mContact,
						mContactAvatar);
				}
			}
		});
		// Cleared as soon as the Runnable is posted, before the insert has actually run.
		mIsSavePending = false;
	}
}
