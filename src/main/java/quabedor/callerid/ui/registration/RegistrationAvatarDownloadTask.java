/*
 * Downloads an avatar image in the background from the first URL given. On the UI thread it stores
 * the image as JPEG bytes on the User singleton and refreshes the profile screen's fields. Whether
 * or not a bitmap arrived, it sets the user_sync_facebook preference to true and dismisses the
 * screen's progress.
 */
package quabedor.callerid.ui.registration;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import quabedor.callerid.model.User;
import quabedor.callerid.database.KnowCallerPrefs;

class RegistrationAvatarDownloadTask extends AsyncTask<String, Void, Bitmap> {
	final RegistrationProfileScreen screen;

	RegistrationAvatarDownloadTask(RegistrationProfileScreen screen) {
		this.screen = screen;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		return downloadBitmap(urls);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		saveAvatar(bitmap);
	}

	protected Bitmap downloadBitmap(String... urls) {
		// Stays null when opening or reading the URL throws an IOException, or when the stream
		// does not decode to an image.
		Bitmap bitmap = null;
		try {
			URL url = new URL(urls[0]);
			URLConnection connection = url.openConnection();
			InputStream stream = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(stream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	protected void saveAvatar(Bitmap bitmap) {
		if (bitmap != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] avatar = stream.toByteArray();
			User.getInstance().setAvatar(avatar);
			screen.populateFields();
		}
		KnowCallerPrefs.putBoolean("user_sync_facebook", true);
		screen.dismissProgress();
	}
}
