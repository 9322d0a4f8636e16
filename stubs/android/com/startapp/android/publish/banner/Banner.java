// Stand-in for StartApp's banner view (no ad network is reachable here): it stays empty, and its
// load, begun when it is made, reports its failure to the listener on the main thread; see README.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Banner extends View {
    private BannerListener bannerListener;

    public Banner(Context context) {
        super(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bannerListener != null) bannerListener.onFailedToReceiveAd(Banner.this);
            }
        });
    }

    /**
     * No ad is shown, so the view takes no room.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void hideBanner() {
        setVisibility(GONE);
    }

    public void showBanner() {
        setVisibility(VISIBLE);
    }
}
