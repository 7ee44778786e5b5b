package quabedor.callerid.model;

import android.graphics.Bitmap;

/**
 * An avatar of one phone number: its bitmap (null when none was found), the path of its file or
 * folder, and the file's last-modified time in milliseconds (0 when unknown).
 */
public class AvatarModel {
	private Bitmap bitmap;
	private String path;
	private String phoneNumber;
	private long timestamp;

	public AvatarModel() {
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
