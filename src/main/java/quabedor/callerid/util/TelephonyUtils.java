/*
 * Device checks: whether the SIM reports a usable state and whether the platform is Android 5.0 or
 * later.
 */
package quabedor.callerid.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import quabedor.callerid.App;

public class TelephonyUtils {

    public static boolean isSimReady() {
        Context context = App.getInstance().getApplicationContext();
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        boolean isSimReady = false;

        // READY and NETWORK_LOCKED count as ready. Any state not listed keeps the initial false,
        // just like the listed not-ready states.
        switch (telManager.getSimState()) {
            case TelephonyManager.SIM_STATE_READY:
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                isSimReady = true;
                break;
            case TelephonyManager.SIM_STATE_ABSENT:
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            case TelephonyManager.SIM_STATE_UNKNOWN:
                isSimReady = false;
                break;
        }
        return isSimReady;
    }

    public static boolean isLollipopOrLater() {
        // LOLLIPOP is API level 21.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
