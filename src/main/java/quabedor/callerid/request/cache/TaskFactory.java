/*
 * Maps a queued request's order number to a cacheable task with its callback chain, once, at
 * construction. execute then runs that task, or does nothing for an order with no case. Orders
 * come in pairs: the first case listed, 1, 3, 6, 8 or 14, turns the cache off and falls into its
 * partner 2, 4, 5, 7 or 15. Contact orders use ContactSyncTask, avatar orders AvatarLoadTask, 14
 * and 15 NameSearchTask, 12 ProfileTask and 13 GroupTask.
 */
package quabedor.callerid.request.cache;

import quabedor.callerid.controller.ChainedCallback;
import quabedor.callerid.controller.action.AvatarByNumberAction;
import quabedor.callerid.controller.action.AvatarSizeAction;
import quabedor.callerid.controller.action.ContactCacheAction;
import quabedor.callerid.controller.action.ContactDetailAction;
import quabedor.callerid.controller.action.ContactMergeAction;
import quabedor.callerid.controller.action.ContactUpdateAction;
import quabedor.callerid.controller.action.ActionCallback;
import quabedor.callerid.controller.action.PhoneNumberCallback;
import quabedor.callerid.controller.action.ProfileAction;
import quabedor.callerid.controller.action.RequestCallback;
import quabedor.callerid.controller.action.StringActionCallback;
import quabedor.callerid.controller.action.BitmapAction;
import quabedor.callerid.controller.action.AvatarBitmapAction;
import quabedor.callerid.request.QueuedRequest;

public class TaskFactory {

	private CacheableRequest task = null;

	public TaskFactory(QueuedRequest request) {
		task = createTask(request);
	}

	public void execute() {
		if (task != null) {
			task.execute();
		}
	}

	private CacheableRequest createTask(QueuedRequest request) {
		// flag to indicate if task can use cache
		boolean cacheable = true;
		// shortcut phone number
		final String key = request.getKey();
		CacheableRequest result = null;
		// the request order selects the task and its callbacks
		final int order = request.getOrder();
		// The cases rely on fall-through: a cache-off case only clears the flag and continues into
		// its partner's code.
		switch (order) {
		case 1:
			cacheable = false;
		case 2:
			result = new ContactSyncTask(request, cacheable);
			ChainedCallback callback = new StringActionCallback(key, new ProfileAction());
			callback.setNext(new PhoneNumberCallback(key, new ContactMergeAction()));
			result.setCallback(callback);
			return result;
		case 3:
			cacheable = false;
		case 4:
			result = new ContactSyncTask(request, cacheable);
			result.setCallback(new PhoneNumberCallback(key, new ContactMergeAction()));
			return result;
		case 6:
			cacheable = false;
		case 5:
			// Order 5 is rewritten to 6 before the callbacks read getOrder. So both 5 and 6 give
			// AvatarByNumberAction(6), and the task builds the order 6 url.
			if (order == 5) {
				request.setOrder(6);
			}
			result = new AvatarLoadTask(request, cacheable);
			callback = new StringActionCallback(key, new AvatarSizeAction(request.getTimestamp()));
			callback.setNext(new PhoneNumberCallback(key, new AvatarByNumberAction(request.getOrder())));
			result.setCallback(callback);
			return result;
		case 8:
			cacheable = false;
		case 7:
			// Likewise 7 becomes 8, so AvatarLoadTask later saves the image under order 8 and adds
			// the order 6 copy.
			if (order == 7) {
				request.setOrder(8);
			}
			result = new AvatarLoadTask(request, cacheable);
			callback = new StringActionCallback(key, new AvatarBitmapAction());
			callback.setNext(new PhoneNumberCallback(key, new AvatarByNumberAction(request.getOrder())));
			result.setCallback(callback);
			return result;
		case 12:
			request.setOrder(12);
			result = new ProfileTask(request, false);
			result.setCallback(new RequestCallback(request, new ContactDetailAction()));
			return result;
		case 13:
			request.setOrder(13);
			// Order 13 always allows the cache, and order 12 never does.
			result = new GroupTask(request, true);
			ChainedCallback chainedCallback = new ActionCallback(request, new ContactCacheAction());
			chainedCallback.setNext(new RequestCallback(request, new ContactUpdateAction()));
			result.setCallback(chainedCallback);
			return result;
		case 14:
			cacheable = false;
		case 15:
			result = new NameSearchTask(request, cacheable);
			result.setCallback(new StringActionCallback(key, new BitmapAction()));
			return result;
		}
		// Any other order yields null, which execute then skips.
		return null;
	}
}
