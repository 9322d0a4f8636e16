// Stand-in for StartApp's SDK entry (no ad network is reachable here); see README.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
