/*
 * Loads the avatar for a phone-number key. execute submits a fetch to the network executor, and
 * handleResult receives the cached result. When connected, handleResult asks the server for a
 * fresh image, sending the cached timestamp as If-Modified-Since; offline, it delivers the cached
 * result at once. Replies come back through the success and error listeners, which share one model
 * built from the cached result. A loaded bitmap is delivered and saved on a background thread, and
 * order 8 images also get a downscaled copy stored under order 6.
 */
package quabedor.callerid.request.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import quabedor.callerid.App;
import quabedor.callerid.DisplayMode;
import quabedor.callerid.database.avatar.AvatarDao;
import quabedor.callerid.model.AvatarModel;
import quabedor.callerid.model.User;
import quabedor.callerid.request.AvatarFetchRequest;
import quabedor.callerid.request.QueuedRequest;
import quabedor.callerid.services.RequestManager;
import quabedor.callerid.services.avatar.AvatarImageRequest;
import quabedor.callerid.services.avatar.ImageRequestBuilder;
import quabedor.callerid.ui.avatar.AvatarManager;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.controller.NetworkThreadsExecutor;

public class AvatarLoadTask extends CacheableRequest {

	private Response.Listener<Bitmap> successListener = null;
	private Response.ErrorListener errorListener = null;

	public AvatarLoadTask(QueuedRequest request, boolean useCache) {
		super(request, useCache);
	}

	@Override
	public void execute() {
		AvatarFetchRequest controllerRequest = new AvatarFetchRequest(request.getKey(), 0L, resultCallback, getCallback());
		NetworkThreadsExecutor.getInstance().submit(controllerRequest);
	}

	@Override
	public void handleResult(Object result) {
		if (AppUtils.isNetworkConnected()) {
			AvatarImageRequest request = buildRequest(result);
			RequestManager.getInstance().addRequest(request);
		} else {
			// Offline, the cached result, possibly null, is delivered and dispatchIfImmediate runs
			// without any server call.
			deliverResult(result);
			dispatchIfImmediate();
		}
	}

	private AvatarImageRequest buildRequest(Object result) {

		// create request url based on the request order
		StringBuilder url = new StringBuilder();
		url.append("/avatars/");
		url.append(AppUtils.removePlus(request.getKey()));
		int order = request.getOrder();
		// Only order 6 appends the thumbnail query. Order 8, for example, requests the bare
		// /avatars/ path with the key from removePlus.
		switch (order) {
		case 6:
			url.append("?");
			url.append("thumbnail=true");
			break;
		}

		// authorize with the user's token
		Map<String, String> params = new HashMap<String, String>();
		User user = User.getInstance();
		params.put("Authorization", user.getToken());
		params.put("User-Agent", App.getInstance().getUserAgent());

		// send If-Modified-Since if the cached model has a timestamp
		String lastModified = formatLastModified(result);
		if (!AppUtils.isEmpty(lastModified)) {
			params.put("If-Modified-Since", lastModified);
		}

		// create listeners
		createListeners(result);

		// create and send request
		int size = AppUtils.getIconSize(order);
		// createListeners has already filled successListener and errorListener. The order also
		// picks the maximum width and height through getIconSize.
		return new ImageRequestBuilder(url.toString()).setListener(successListener).setPriority(0)
				.setErrorListener(errorListener).setHeaders(params).setMaxHeight(size).setMaxWidth(size).build();
	}

	private void createListeners(Object result) {
		AvatarModel cachedData = toAvatarModel(result);
		successListener = new AvatarSuccessListener(this, cachedData);
		errorListener = new AvatarErrorListener(this, cachedData);
	}

	final void onError(VolleyError error, AvatarModel cachedData) {
		// deliver the cached model
		deliverResult(cachedData);
		// dispatch unless the avatar was not found
		NetworkResponse networkResponse = error.networkResponse;
		// The dispatch is skipped for a 404 and also when the error carries no network response at
		// all.
		if (networkResponse != null && networkResponse.statusCode != 404) {
			dispatchIfImmediate();
		}
	}

	/**
	 * Reuses the cached model when there is one, so the fresh bitmap lands on it. Either way the
	 * request key is set as its phone number.
	 */
	private AvatarModel toAvatarModel(Object result) {
		AvatarModel model = null;
		if (result != null && result instanceof AvatarModel) {
			model = (AvatarModel) result;
		} else {
			model = new AvatarModel();
		}
		model.setPhoneNumber(request.getKey());
		return model;
	}

	void storeAvatar(Bitmap bitmap) {
		// save the avatar in background
		new Thread(new AvatarSaveRunnable(this, bitmap)).start();
	}

	private String formatLastModified(Object result) {
		if (result != null && result instanceof AvatarModel) {
			long time = ((AvatarModel) result).getTimestamp();
			if (time != 0) {
				// This is the HTTP date layout in GMT with US day and month names. For example, a
				// timestamp of 86400000 ms gives Fri, 02 Jan 1970 00:00:00 GMT. A zero timestamp
				// counts as absent and returns null.
				SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
				sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
				return sdf.format(new Timestamp(time));
			}
		}
		return null;
	}

	/**
	 * Stores a smaller JPEG of the given image under order 6, the order whose url asks for a
	 * thumbnail. The first decode reads only the bounds, without pixels.
	 */
	void cacheAvatarBytes(byte[] data) {
		int maxSize = AppUtils.getIconSize(6);
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
		int originalWidth = bounds.outWidth;
		int originalHeight = bounds.outHeight;

		int scale = 1;

		// The scale doubles while both halved sides divided by it stay above maxSize. For example,
		// with maxSize 100 an 800x600 image has halves 400x300. The scale goes 1, 2, 4 and stops
		// at 4 because 400/4 is not above 100, so the image decodes at 200x150.
		if (originalHeight > maxSize || originalWidth > maxSize) {
			int halfHeight = originalHeight / 2;
			int halfWidth = originalWidth / 2;

			while (halfHeight / scale > maxSize && halfWidth / scale > maxSize) {
				scale *= 2;
			}
		}

		bounds.inJustDecodeBounds = false;
		bounds.inSampleSize = scale;
		bounds.inPurgeable = true;
		Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		data = stream.toByteArray();
		AvatarDao dao = new AvatarDao();
		dao.saveAvatar(AppUtils.removePlus(request.getKey()), data, 6);
		// In full display mode the key is queued with AvatarManager after the save.
		if (App.getInstance().getMode() == DisplayMode.MODE_FULL) {
			AvatarManager.getInstance().addToPending(request.getKey());
		}
	}

}
