// Stand-in for StartApp's Ad (no ad network is reachable here); see README.
package com.startapp.android.publish;

public abstract class Ad {
    public abstract boolean isReady();

    public abstract boolean show();
}
