// Stand-in for StartApp's AdEventListener (no ad network is reachable here); see README.
package com.startapp.android.publish;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
