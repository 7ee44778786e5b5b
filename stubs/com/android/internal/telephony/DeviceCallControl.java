package com.android.internal.telephony;

import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the device's call control (the phone service behind TelephonyManager's hidden
 * ITelephony): ends the ringing call by counting it. Where no phone service exists (a JVM run), it
 * is registered as the "phone" service, as the device would have one.
 */
public class DeviceCallControl extends Binder implements ITelephony {
    public int endedCalls;

    @Override
    public void endCall() {
        endedCalls++;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
