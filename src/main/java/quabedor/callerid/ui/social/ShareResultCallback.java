package quabedor.callerid.ui.social;

import quabedor.callerid.log.Logger;
import quabedor.callerid.request.Callback;
import quabedor.callerid.social.FlagHolder;

/**
 * Outcome of a hoodle share. The screen has finished by the time it arrives, so the outcome is
 * only logged. The post callback reports a FlagHolder; the permission request reports null once
 * every provider was tried.
 */
class ShareResultCallback implements Callback<FlagHolder> {
    final HoodleShareScreen screen;

    ShareResultCallback(HoodleShareScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(Object result) {
        if (result instanceof FlagHolder) {
            Logger.debug("Hoodle share posted: " + ((FlagHolder) result).getEnabled());
        }
    }

    @Override
    public void onFailure(Object result) {
        Logger.debug("Hoodle share failed");
    }
}
