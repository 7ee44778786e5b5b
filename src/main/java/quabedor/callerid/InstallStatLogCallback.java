/*
 * Receives the result of the install stat request that App sends. On success it stores
 * sp_stat_logged_on_install so App stops resending the stat. On failure it only logs, leaving the
 * flag unset, so the stat is sent again on the next start.
 */
package quabedor.callerid;

import quabedor.callerid.database.PrefsHelper;
import quabedor.callerid.log.Logger;
import quabedor.callerid.request.Callback;

class InstallStatLogCallback implements Callback<Object> {
    final App app;

    InstallStatLogCallback(App app) {
        this.app = app;
    }

    @Override
    public void onSuccess(Object result) {
        Logger.debug("STATLOGGER logged: StatLoggerRequest.STAT_LOG_TYPE_INSTALL");
        PrefsHelper.putBoolean("sp_stat_logged_on_install", Boolean.valueOf(true));
    }

    @Override
    public void onFailure(Object error) {
        Logger.debug("STATLOGGER unable to log: StatLoggerRequest.STAT_LOG_TYPE_INSTALL");
    }
}
