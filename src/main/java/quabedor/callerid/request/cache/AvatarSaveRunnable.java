/*
 * Writes a loaded avatar as JPEG to the avatar database under its request key and order, on
 * whichever thread runs it. For order 8 it then passes the same bytes to cacheAvatarBytes, which
 * stores the downscaled order 6 copy.
 */
package quabedor.callerid.request.cache;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import quabedor.callerid.database.avatar.AvatarDao;
import quabedor.callerid.util.AppUtils;

class AvatarSaveRunnable implements Runnable {

	final AvatarLoadTask owner;
	final Bitmap bitmap;

	AvatarSaveRunnable(AvatarLoadTask owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		byte[] data = stream.toByteArray();
		AvatarDao dao = new AvatarDao();
		dao.saveAvatar(AppUtils.removePlus(owner.request.getKey()), data, owner.request.getOrder());
		if (owner.request.getOrder() == 8) {
			owner.cacheAvatarBytes(data);
		}
	}
}
