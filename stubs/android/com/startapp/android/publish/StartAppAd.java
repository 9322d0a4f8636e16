// Stand-in for StartApp's interstitial (no ad network is reachable here): no ad is ever served,
// each load reports its failure to the listener on the main thread; see README.
package com.startapp.android.publish;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class StartAppAd extends Ad {

    public enum AdMode {
        AUTOMATIC, OFFERWALL
    }

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode mode, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean show() {
        return false;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onBackPressed() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
