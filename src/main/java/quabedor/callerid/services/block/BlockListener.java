package quabedor.callerid.services.block;

import quabedor.callerid.model.BlockResponseModel;
import quabedor.callerid.services.ServiceError;

/**
 * Receives the result of a block list request.
 */
public interface BlockListener {
	void onSuccess(BlockResponseModel response);
	void onError(ServiceError error);
}
