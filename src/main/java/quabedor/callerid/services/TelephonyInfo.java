/*
 * Builds, once per process, a snapshot of up to two SIM slots: an identifier per slot, whether
 * each slot's SIM is ready, and a multi-SIM flag. getInstance tries a chain of TelephonyManager
 * method names by reflection. Each helper throws ReflectionException when its method is missing or
 * fails, and that moves control to the next name. The manager is kept in a static field that every
 * helper reads, so the helpers work only after getInstance has set it. Later calls return the
 * cached instance and ignore their context.
 */
package quabedor.callerid.services;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import quabedor.callerid.log.Logger;

public final class TelephonyInfo {
    private static TelephonyInfo telephonyInfo;
    /**
     * Null until the first getInstance call. Every reflective helper reads it.
     */
    static TelephonyManager telephonyManager;
    private String imeiSIM1;
    private String imeiSIM2;
    private boolean isSIM1Ready;
    private boolean isSIM2Ready;
    private boolean isMultiSimEnabled;

    public String getImeiSIM1() {
        return imeiSIM1;
    }

    public String getImeiSIM2() {
        return imeiSIM2;
    }

    public boolean isSIM1Ready() {
        return isSIM1Ready;
    }

    public boolean isSIM2Ready() {
        return isSIM2Ready;
    }

    public boolean isDualSIM() {
        // True when a second slot produced a value or the multi-SIM flag was read as true.
        return imeiSIM2 != null || isMultiSimEnabled;
    }

    private TelephonyInfo() {

    }

    public static TelephonyInfo getInstance(Context context) {

        if (telephonyInfo == null) {

            // Assigned before the fields are filled in, so any later call finds this instance and
            // skips the lookups.
            telephonyInfo = new TelephonyInfo();

            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // The single-slot default, which is overwritten if a reflective lookup below succeeds.
            telephonyInfo.imeiSIM1 = telephonyManager.getDeviceId();
            telephonyInfo.imeiSIM2 = null;


            boolean isDualSim = false;

            try {

                // Each pair reads slot 0, then slot 1. If either call throws, the next name is
                // tried. A value already written by a failed pair stays until it is overwritten.
                telephonyInfo.imeiSIM1 = getDeviceIdBySlot(context, "getDeviceIdGemini", 0);
                telephonyInfo.imeiSIM2 = getDeviceIdBySlot(context, "getDeviceIdGemini", 1);
                // The flag stays false on this path and the next two, so the readiness chain below
                // still runs.
                isDualSim = false;
            } catch (ReflectionException e) {

                e.printStackTrace();

                try {

                    telephonyInfo.imeiSIM1 = getDeviceIdBySlot(context, "getDeviceId", 0);
                    telephonyInfo.imeiSIM2 = getDeviceIdBySlot(context, "getDeviceId", 1);
                    isDualSim = false;

                } catch (ReflectionException e2) {


                    e2.printStackTrace();
                    try {

                        // Reached only when both device-id lookups failed. The ids keep whatever
                        // was written earlier, and only the flag is read here.
                        telephonyInfo.isMultiSimEnabled = isMultiSimEnabled(context, "isMultiSimEnabled");

                        Logger.logWithTag(TelephonyInfo.class.getSimpleName(), "isMultiSimEnabled ::" + telephonyInfo.isMultiSimEnabled);
                        isDualSim = false;

                    } catch (ReflectionException e1) {
                        e1.printStackTrace();

                        try {
                            // On this path the slot fields receive SIM serial numbers, not device
                            // ids, from the per-slot managers that getDefault returns.
                            telephonyInfo.imeiSIM1 = checkForSamsungDualSim(context, "getDefault", 0);
                            telephonyInfo.imeiSIM2 = checkForSamsungDualSim(context, "getDefault", 1);

                            // SIM states are read only when a second SIM was found
                            if (telephonyInfo.isDualSIM()) {
                                try {
                                    telephonyInfo.isSIM1Ready = getSIMStateBySlot(context, "getSimStateDs", 0);
                                    telephonyInfo.isSIM2Ready = getSIMStateBySlot(context, "getSimStateDs", 1);
                                    // Set only when readiness was read for both slots. This makes
                                    // getInstance return early, keeping those states.
                                    isDualSim = true;

                                    Logger.logWithTag(TelephonyInfo.class.getSimpleName(), "isSamsungDualSim ::" + isDualSim);
                                } catch (ReflectionException ex) {
                                    ex.printStackTrace();
                                }
                            }

                        } catch (ReflectionException ex) {
                            ex.printStackTrace();
                        }


                    }
                }
            }

            // The early return skips the generic readiness chain below.
            if (isDualSim) {
                return telephonyInfo;
            }
            // The defaults are the standard state for slot 1 and not ready for slot 2. The chain
            // below overwrites them when a per-slot method exists.
            telephonyInfo.isSIM1Ready = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
            telephonyInfo.isSIM2Ready = false;


            // Three names are tried in order, following the same pattern as the device-id lookups.
            // If all three fail, the defaults above remain, apart from any value a failed pair had
            // already written.
            try {
                telephonyInfo.isSIM1Ready = getSIMStateBySlot(context, "getSimStateGemini", 0);
                telephonyInfo.isSIM2Ready = getSIMStateBySlot(context, "getSimStateGemini", 1);
            } catch (ReflectionException e) {
                e.printStackTrace();
                try {
                    telephonyInfo.isSIM1Ready = getSIMStateBySlot(context, "getSimState", 0);
                    telephonyInfo.isSIM2Ready = getSIMStateBySlot(context, "getSimState", 1);
                } catch (ReflectionException e2) {
                    e2.printStackTrace();
                    try {
                        telephonyInfo.isSIM1Ready = getSIMStateBySlot(context, "getSimStateDs", 0);
                        telephonyInfo.isSIM2Ready = getSIMStateBySlot(context, "getSimStateDs", 1);
                    } catch (ReflectionException reflectionException) {
                        reflectionException.printStackTrace();
                    }
                }
            }


        }
        // Only the first call uses the context; every call returns the same instance.
        return telephonyInfo;
    }

    private static String getDeviceIdBySlot(Context context, String predictedMethodName, int slotID) throws ReflectionException {

        String imei = null;

        try {

            // Uses the runtime class of the manager, so getMethod finds public methods it declares
            // as well as inherited ones.
            Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());

            java.lang.reflect.Method getSimID = telephonyClass.getMethod(predictedMethodName, int.class);

            Object[] params = new Object[1];

            params[0] = slotID;

            // A null result gives a null id rather than an exception.
            Object ob_phone = getSimID.invoke(telephonyManager, params);

            if (ob_phone != null) {

                imei = ob_phone.toString();
            }

        } catch (Exception e) {

            e.printStackTrace();
            // Any failure, such as a missing method, access error or invocation error, becomes a
            // ReflectionException that carries the method name. The caller treats it as a signal
            // to try the next name.
            throw new ReflectionException(predictedMethodName);
        }

        return imei;
    }

    private static boolean isMultiSimEnabled(Context context, String predictedMethodName) throws ReflectionException {

        boolean isMultiSimEnabled = false;

        try {

            Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());


            java.lang.reflect.Method getSimID = telephonyClass.getMethod(predictedMethodName);


            Object ob_phone = getSimID.invoke(telephonyManager);

            if (ob_phone != null) {

                // A null result leaves false. A result that is not a Boolean fails the cast and
                // also becomes a ReflectionException.
                isMultiSimEnabled = (Boolean) ob_phone;


            }

        } catch (Exception e) {

            e.printStackTrace();
            throw new ReflectionException(predictedMethodName);
        }

        return isMultiSimEnabled;
    }

    private static boolean getSIMStateBySlot(Context context, String predictedMethodName, int slotID) throws ReflectionException {

        boolean isReady = false;

        try {

            Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());


            Method getSimStateGemini = telephonyClass.getMethod(predictedMethodName, int.class);


            Object[] params = new Object[1];

            params[0] = slotID;


            Object ob_phone = getSimStateGemini.invoke(telephonyManager, params);

            if (ob_phone != null) {

                // The result is parsed through its string form. For example, an Integer equal to
                // SIM_STATE_READY gives true, any other number gives false, and text that is not
                // numeric becomes a ReflectionException.
                int simState = Integer.parseInt(ob_phone.toString());

                if (simState == TelephonyManager.SIM_STATE_READY) {
                    isReady = true;
                }

            }

        } catch (Exception e) {

            e.printStackTrace();
            throw new ReflectionException(predictedMethodName);
        }

        return isReady;
    }

    /**
     * Prints every public method of the manager's runtime class to standard output. A
     * ClassNotFoundException is only printed.
     */
    private static void printTelephonyManagerMethodNamesForThisDevice(Context context) {
        try {
            Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
            Method[] methods = (telephonyClass.getMethods());

            for (int i = 0; i < methods.length; i++) {
                System.out.println("\n" + methods[i] + " declared by " + methods[i].getDeclaringClass());

            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static String checkForSamsungDualSim(Context context, String predictedMethodName, int slotID) throws ReflectionException {

        String simSerialNumber = null;

        try {

            Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());

            Method getSimStateGemini = telephonyClass.getMethod(predictedMethodName, int.class);

            Object[] params = new Object[1];

            params[0] = slotID;

            Object ob_phone = getSimStateGemini.invoke(telephonyManager, params);


            if (ob_phone != null) {
                // The reflected call must return a TelephonyManager for the slot. Any other type
                // fails the cast and becomes a ReflectionException.
                TelephonyManager obMgr = (TelephonyManager) ob_phone;
                simSerialNumber = obMgr.getSimSerialNumber();

                Logger.logWithTag(TelephonyInfo.class.getSimpleName(), " checkForSamsungDualSim :predictedMethodName:" + predictedMethodName + ":simSerialNo:" + simSerialNumber);

            }

        } catch (Exception e) {
            // Unlike the other helpers, this one rethrows without printing the original failure.
            throw new ReflectionException(predictedMethodName);
        }

        return simSerialNumber;
    }
}
