package quabedor.callerid.services.avatar;

import quabedor.callerid.services.ServiceError;

/**
 * Receives the outcome of an avatar upload.
 */
public interface AvatarUploadListener {
	void onSuccess(Object response);

	void onError(ServiceError error);
}
