/*
 * Volley error listener for one avatar request. It passes the error, with the cached avatar model
 * captured at creation, to AvatarLoadTask.onError.
 */
package quabedor.callerid.request.cache;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import quabedor.callerid.model.AvatarModel;

class AvatarErrorListener implements Response.ErrorListener {

	final AvatarLoadTask owner;
	final AvatarModel model;

	AvatarErrorListener(AvatarLoadTask owner, AvatarModel model) {
		this.owner = owner;
		this.model = model;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		owner.onError(error, model);
	}
}
