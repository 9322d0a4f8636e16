/*
 * Reads device identifiers through the Android settings provider and the telephony service, using
 * static helpers that each take a caller's Context.
 */
package com.talverio.xembao24h.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfo {

    public static String GetAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns the SIM1 IMEI only on a single-SIM device. Otherwise, or when that value is null, it
     * asks for the SIM2 IMEI.
     */
    public static String GetIMEI(Context context) {
        String imei = null;
        try {
            TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(context);
            if (!telephonyInfo.isDualSIM()) imei = telephonyInfo.getImeiSIM1();
            if (imei == null) imei = telephonyInfo.getImeiSIM2();
        } catch (Exception e) {
        }
        if (imei == null) imei = "111";
        return imei;
    }

    public static String GetIMSI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }

    public static String GetNumberPhone(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }

    @SuppressLint("HardwareIds")
    public static String GetDeviceID(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceid = tm.getDeviceId();
        // When the telephony service gives no device id, the Android ID from secure settings is
        // returned instead.
        if (deviceid == null) {
            deviceid = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return deviceid;

    }

}
