/*
 * Volley success listener that sets the received bitmap on the avatar model prepared from the
 * cache. It delivers that model and then has the task save the bitmap in the background. A null
 * bitmap is ignored, so nothing is delivered.
 */
package quabedor.callerid.request.cache;

import android.graphics.Bitmap;

import com.android.volley.Response;

import quabedor.callerid.model.AvatarModel;

class AvatarSuccessListener implements Response.Listener<Bitmap> {

	final AvatarLoadTask owner;
	final AvatarModel model;

	AvatarSuccessListener(AvatarLoadTask owner, AvatarModel model) {
		this.owner = owner;
		this.model = model;
	}

	@Override
	public void onResponse(Bitmap response) {
		onAvatarLoaded(response);
	}

	public void onAvatarLoaded(Bitmap response) {
		if (response != null && response instanceof Bitmap) {
			model.setBitmap(response);
			// deliver result to user
			owner.deliverResult(model);
			// save the loaded avatar to database
			owner.storeAvatar(response);
		}
	}
}
