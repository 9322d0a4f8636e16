// Stand-in for AdMob's AdSize (no ad network is reachable here); see README.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
