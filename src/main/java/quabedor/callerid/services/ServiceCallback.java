/*
 * Result contract: onSuccess gets the raw response object, and onFailure gets a ServiceError.
 */
package quabedor.callerid.services;

public interface ServiceCallback {
    void onSuccess(Object success);

    void onFailure(ServiceError error);
}
