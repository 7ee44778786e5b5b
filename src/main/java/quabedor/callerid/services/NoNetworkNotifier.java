/*
 * Runnable posted to the main thread when a request is made without a network connection. It only
 * logs the localized no-network text.
 */
package quabedor.callerid.services;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.log.Logger;

class NoNetworkNotifier implements Runnable {

    final RequestManager requestManager;

    NoNetworkNotifier(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public void run() {
        Logger.info(App.getInstance().getApplicationContext().getResources().getString(R.string.no_network_available_text));
    }
}
