/*
 * Reads the device ids of up to two SIM slots from the TelephonyManager once and caches them in a
 * static instance, which every later call returns.
 */
package com.talverio.xembao24h.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * The IMEIs of the device's SIM slots; needs READ_PHONE_STATE, otherwise getInstance throws.
 */
public class TelephonyInfo {
    /**
     * Set on the first call that completes; later calls ignore their context, so the ids are never
     * read again.
     */
    private static TelephonyInfo instance;
    private String imeiSIM1;
    private String imeiSIM2;

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static TelephonyInfo getInstance(Context context) {
        if (instance == null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            TelephonyInfo info = new TelephonyInfo();
            // API 23 and later read slots 0 and 1 separately; older levels read one id and leave
            // imeiSIM2 null.
            if (Build.VERSION.SDK_INT >= 23) {
                info.imeiSIM1 = tm.getDeviceId(0);
                info.imeiSIM2 = tm.getDeviceId(1);
            } else {
                info.imeiSIM1 = tm.getDeviceId();
            }
            instance = info;
        }
        return instance;
    }

    public boolean isDualSIM() {
        // True only when both slots gave an id, so below API 23 it is always false.
        return imeiSIM1 != null && imeiSIM2 != null;
    }

    public String getImeiSIM1() {
        return imeiSIM1;
    }

    public String getImeiSIM2() {
        return imeiSIM2;
    }
}
