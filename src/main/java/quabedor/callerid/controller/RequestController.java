/*
 * Singleton front for background work. Each submit method wraps its arguments in a specific
 * request or task object and hands it to NetworkThreadsExecutor. sendStat checks connectivity
 * first and parks the request with PendingRequestController when offline. runTask takes a separate
 * path through a TaskFactory instead of the pool. destroy stops the executor and clears both
 * singletons, so later calls create fresh ones.
 */
package quabedor.callerid.controller;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quabedor.callerid.log.Logger;
import quabedor.callerid.model.BlockResponseModel;
import quabedor.callerid.model.BlockedContactModel;
import quabedor.callerid.request.BlockContactRequest;
import quabedor.callerid.request.Callback;
import quabedor.callerid.request.ContactSyncRequest;
import quabedor.callerid.request.ContactsLoadRequest;
import quabedor.callerid.request.PendingRequestController;
import quabedor.callerid.request.PermissionCheckRequest;
import quabedor.callerid.request.Priority;
import quabedor.callerid.request.QueuedRequest;
import quabedor.callerid.request.RegistrationRequest;
import quabedor.callerid.request.RegistrationTask;
import quabedor.callerid.request.RemoveStaleContactsTask;
import quabedor.callerid.request.ServiceRequest;
import quabedor.callerid.request.SocialUploadRequest;
import quabedor.callerid.request.SyncPhonebookTask;
import quabedor.callerid.request.cache.TaskFactory;
import quabedor.callerid.social.Contact;
import quabedor.callerid.social.ContactDetails;
import quabedor.callerid.social.ContactMatcher;
import quabedor.callerid.ui.social.SocialAccountInfo;
import quabedor.callerid.util.AppUtils;

public class RequestController {
    private static RequestController instance;

    public static RequestController getInstance() {
        if (instance == null) {
            // The lock is the executor's class object, so creating this singleton and creating the
            // executor singleton are serialized against each other.
            synchronized (NetworkThreadsExecutor.class) {
                if (instance == null) {
                    instance = new RequestController();
                }
            }
        }
        return instance;
    }

    public void runTask(QueuedRequest request) {
        // A fresh TaskFactory wraps each request, so no factory state carries over between calls.
        new TaskFactory(request).execute();
    }

    public void submitBlockRequest(Context context, String number, int operation, Callback<BlockedContactModel> callback) {
        BlockContactRequest req = new BlockContactRequest(context, number, operation, callback);
        // Block and registration requests are the only ones here given HIGH priority; the others
        // keep whatever priority their request class sets.
        req.setPriority(Priority.HIGH);
        NetworkThreadsExecutor.getInstance().submit(req);
    }

    public void submitBlockQuery(int operation, Callback<BlockResponseModel> callback) {
        // No context or number is supplied; only the operation code and callback type distinguish
        // this from submitBlockRequest.
        BlockContactRequest req = new BlockContactRequest(null, "", operation, callback);
        req.setPriority(Priority.HIGH);
        NetworkThreadsExecutor.getInstance().submit(req);
    }

    public void destroy() {
        Logger.debug("RequestController :onDestroy :");
        // If no executor exists yet, getInstance creates one, which stopDispatcher then shuts down
        // and discards.
        NetworkThreadsExecutor executor = NetworkThreadsExecutor.getInstance();
        if (executor != null) {
            executor.stopDispatcher();
        }
        // Clearing the field lets the next getInstance build a new controller.
        instance = null;
    }

    public void submitNetworkRequest(Callback<Object> callback) {
        RegistrationRequest req = new RegistrationRequest(callback);
        req.setPriority(Priority.HIGH);
        NetworkThreadsExecutor.getInstance().submit(req);
    }

    public void submitUpdateRequest(Callback<Object> callback) {
        RegistrationTask req = new RegistrationTask(callback);
        req.setPriority(Priority.HIGH);
        NetworkThreadsExecutor.getInstance().submit(req);
    }

    public void submitFetch(String number, Callback<Object> callback) {
        ServiceRequest req = new ServiceRequest(number, callback);
        NetworkThreadsExecutor.getInstance().submit(req);
    }

    public void submitLoad(Context context, Callback<Object> callback) {
        ContactsLoadRequest req = new ContactsLoadRequest(context, callback);
        NetworkThreadsExecutor.getInstance().submit(req);
    }

    public void submitDetail(Context context, ContactDetails contact, Callback<?> callback) {
        PermissionCheckRequest req = new PermissionCheckRequest(context, contact, callback);
        NetworkThreadsExecutor.getInstance().submit(req);
    }

    public void submitMap(Context context, Map<String, Contact> contactsMap, Callback<Object> callback) {

        SyncPhonebookTask task = new SyncPhonebookTask(context, contactsMap, callback);
        NetworkThreadsExecutor.getInstance().submit(task);
    }

    public void submitAction(String contactName, ContactMatcher matcher, Callback<Object> callback) {

        RemoveStaleContactsTask task = new RemoveStaleContactsTask(contactName, matcher, callback);
        NetworkThreadsExecutor.getInstance().submit(task);
    }

    public void submitList(List<SocialAccountInfo> accounts, Map<String, Contact> contacts, Callback<Object> callback) {
        SocialUploadRequest req = new SocialUploadRequest(accounts, contacts, callback);
        NetworkThreadsExecutor.getInstance().submit(req);
    }

    public void sendStat(Callback<Object> callback, HashMap<String, String> actionStat, int event) {
        ContactSyncRequest task = new ContactSyncRequest(callback, actionStat, event);
        // Connectivity is checked once, at submit time; a task submitted while online is not moved
        // to the pending list if the network drops later.
        if (AppUtils.isNetworkConnected()) {
            Logger.debug("sendStat NW available");
            NetworkThreadsExecutor.getInstance().submit(task);
        } else {
            Logger.debug("sendStat NW not available");
            // When offline, the same task object that would have been submitted is deferred
            // instead of dropped.
            PendingRequestController.getInstance().addPendingRequest(task);
        }
    }

    /**
     * Same flow as the HashMap overload; only the type of the stat payload differs.
     */
    public void sendStat(Callback<Object> callback, String actionStat, int event) {
        ContactSyncRequest task = new ContactSyncRequest(callback, actionStat, event);
        if (AppUtils.isNetworkConnected()) {
            Logger.debug("sendStat NW available");
            NetworkThreadsExecutor.getInstance().submit(task);
        } else {
            Logger.debug("sendStat NW not available");
            PendingRequestController.getInstance().addPendingRequest(task);
        }
    }
}
