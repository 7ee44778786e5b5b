package com.android.internal.telephony;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Compile-time stand-in for the platform's hidden telephony interface as it was up to Android 9,
 * when it still had endCall (SDK 35's has not). Only the member called here. At run time the
 * platform's own ITelephony is loaded; DeviceCallControl is compiled against this one.
 */
public interface ITelephony extends IInterface {
    void endCall() throws RemoteException;
}
