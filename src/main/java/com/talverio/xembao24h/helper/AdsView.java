/*
 * Places banner ads into RelativeLayouts and shows interstitial ads, using ad unit ids and an ad
 * count read from the app's AppInfo at construction. Each addAdsView variant builds a fresh smart
 * banner through getAdView. That call also replaces the adView field that setHide, resume, pause
 * and destroy act on. A Banner from the startapp library can be placed instead, and it falls back
 * to an AdMob banner in the same layout when it fails to load. Interstitials live in one field
 * that is cleared after the ad closes or fails, so the next display call loads a new one.
 */
package com.talverio.xembao24h.helper;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;
import com.talverio.xembao24h.UILApplication;
import com.talverio.xembao24h.entries.AppInfo;

public class AdsView {
    public static String TAG = "AdsView";

    private Activity activity;
    private AdView adView;

    private String bannerAdUnitId;
    private String interstitialAdUnitId;
    Banner startAppBanner;

    /**
     * Ad count from AppInfo; -1 means ads are not allowed, as getAllowed reports.
     */
    public int ADS_NO = 6;
    private boolean shown = false;

    public AdsView(Activity context) {
        shown = false;
        activity = context;
        AppInfo appInfo = UILApplication.getInstance().getAppInfo();
        bannerAdUnitId = appInfo.admob_id_1;
        interstitialAdUnitId = appInfo.admob_id_2;
        ADS_NO = appInfo.ads_num;
    }

    /**
     * True for any count other than -1, including 0.
     */
    public boolean getAllowed() {
        return ADS_NO != -1;
    }

    /**
     * Each call creates a new AdView and overwrites the field, so an earlier banner is no longer
     * reached by setHide, pause, resume or destroy.
     */
    public AdView getAdView() {
        adView = new AdView(activity);
        adView.setAdUnitId(bannerAdUnitId);
        adView.setAdSize(AdSize.SMART_BANNER);

        return adView;
    }

    /**
     * Returns the banner from the last getAdView call without creating one; it is null before that
     * call and after destroy.
     */
    public AdView getAdsView() {
        return adView;
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Changes visibility only when it differs from the wanted state. It then applies the same
     * hidden flag to the startapp banner, if one exists.
     */
    public void setHide(boolean hidden) {
        if (adView != null) {
            if (hidden) {
                if(adView.getVisibility() != View.GONE){
                    adView.setVisibility(View.GONE);
                }
            } else {
                if(adView.getVisibility() != View.VISIBLE){
                    adView.setVisibility(View.VISIBLE);
                }
            }
        }
        setHideStartApp(hidden);
    }

    /**
     * A new default request is built for each load.
     */
    public AdRequest getAdRequest() {
        return new AdRequest.Builder()
                .build();
    }

    /**
     * Only some values are acted on. applyPositionRules handles top, bottom, right-top and
     * left-top, while the addAdsView methods handle only top and bottom. Any other value adds no
     * rule, so RelativeLayout leaves the view at its top-left.
     */
    public enum POSITION {
        ADS_TOP, ADS_BOTTOM,
        ADS_LEFT, ADS_RIGHT,
        ADS_LEFT_TOP,
        ADS_LEFT_BOTTOM, ADS_RIGHT_TOP, ADS_RIGHT_BOTTOM
    }

    /**
     * Top and bottom also centre the view horizontally; the corner cases pin it to the top edge
     * and one side.
     */
    private void applyPositionRules(RelativeLayout.LayoutParams params, POSITION position) {
        if (position == POSITION.ADS_BOTTOM) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (position == POSITION.ADS_TOP) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (position == POSITION.ADS_RIGHT_TOP) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if (position == POSITION.ADS_LEFT_TOP) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
    }

    /**
     * Reuses the banner already built by getAdView rather than making one, so getAdView must be
     * called first. The layout is looked up in the activity by id and must be a RelativeLayout.
     * The listener is optional.
     */
    public void addAdsViewInLayout(POSITION position, int layoutId, final AdListener listener) {
        AdView adView = null;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        applyPositionRules(params, position);

        adView = this.getAdsView();

        RelativeLayout layout = (RelativeLayout) activity
                .findViewById(layoutId);
        layout.addView(adView, params);

        if (listener != null) adView.setAdListener(listener);
        adView.loadAd(this.getAdRequest());
    }

    /**
     * Builds a new full-width banner, pins it to the top or bottom of the given layout and starts
     * loading it.
     */
    public void addAdsView(RelativeLayout layout, POSITION position) {
        getAdView();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (position == POSITION.ADS_BOTTOM) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        if (position == POSITION.ADS_TOP) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        // The same params object sizes both the banner and, below, the layout itself.
        layout.addView(adView, params);
        // A layout from the screen already has a parent; only a new one becomes content.
        if (layout.getParent() == null) activity.addContentView(layout, params);

        adView.loadAd(getAdRequest());
    }

    /**
     * Like the two-argument form but never adds the layout to the activity, so the caller must
     * pass one already on screen. The listener, when given, is set before loading.
     */
    public void addAdsView(RelativeLayout layout, POSITION position, final AdListener listener) {
        getAdView();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (position == POSITION.ADS_BOTTOM) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        if (position == POSITION.ADS_TOP) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        layout.addView(adView, params);
        if (listener != null) adView.setAdListener(listener);
        adView.loadAd(getAdRequest());
    }

    /**
     * Wraps a new banner in a new RelativeLayout and overlays it on the activity content with
     * addContentView; with no activity it only logs an error.
     */
    public void addAdsView(POSITION position, final AdListener listener) {
        if (activity == null) {
            Log.e(TAG, "Context is null");
        } else {
            getAdView();
            RelativeLayout layout = new RelativeLayout(activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (position == POSITION.ADS_BOTTOM) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            if (position == POSITION.ADS_TOP) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            layout.addView(adView, params);
            activity.addContentView(layout, params);
            if (listener != null) adView.setAdListener(listener);
            adView.loadAd(getAdRequest());
        }
    }

    /**
     * Places a startapp Banner in the layout with the same top or bottom rules; an AdMob banner is
     * added only if this Banner reports a failure.
     */
    public void addAdsViewStartApp(final RelativeLayout layout, final POSITION position) {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        if (position == POSITION.ADS_BOTTOM) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        if (position == POSITION.ADS_TOP) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        this.startAppBanner = new Banner(activity);

        layout.addView(startAppBanner, params);
        startAppBanner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {

            }

            @Override
            public void onFailedToReceiveAd(View view) {
                // Falls back to a new AdMob banner in the same layout at the same position; the
                // failed Banner stays in the layout.
                addAdsView(layout, position);
            }

            @Override
            public void onClick(View view) {

            }
        });
    }
    /**
     * Does nothing until addAdsViewStartApp has created a banner.
     */
    public void setHideStartApp(boolean hidden) {
        if (startAppBanner != null) {
            if (hidden) {
                startAppBanner.hideBanner();
            } else {
                startAppBanner.showBanner();
            }
        }
    }
    public void resume() {
        if (adView != null) adView.resume();
    }

    public void pause() {
        if (adView != null) adView.pause();
    }

    /**
     * Clearing the field makes later resume, pause and setHide calls skip the banner.
     */
    public void destroy() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    private InterstitialAd interstitialAd;

    /**
     * Preloads an interstitial with no listener; a later displayInterstitialAd call shows it only
     * once it has loaded.
     */
    public void addInterstitialAd() {
        if (activity == null) {
            Log.e(TAG, "Context is null");
        } else {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(interstitialAdUnitId);
            interstitialAd.loadAd(getAdRequest());
        }
    }


    /**
     * With no interstitial yet, starts a load, and the shared listener shows the ad when it
     * arrives. With one already loaded, shows it at once. If one exists but is still loading, does
     * nothing.
     */
    public void displayInterstitialAd() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(interstitialAdUnitId);
            interstitialAd.setAdListener(interstitialListener);
            interstitialAd.loadAd(getAdRequest());
        } else if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Handles the same three cases as the no-argument form, but tells the caller's listener of a
     * load or a failure. An existing ad that has not loaded yet is reported as a failure with code
     * 0.
     */
    public void displayInterstitialAd(final AdListener listener) {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(interstitialAdUnitId);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    if (listener != null) listener.onAdLoaded();
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Clearing the field on failure lets the next call start a new load instead of
                    // waiting on an ad that will not arrive.
                    interstitialAd = null;
                    if (listener != null) listener.onAdFailedToLoad(errorCode);
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdClosed() {
                    // Dropping the closed ad makes the next call load a fresh one rather than
                    // reuse it.
                    interstitialAd = null;
                    super.onAdClosed();
                }
            });
            interstitialAd.loadAd(getAdRequest());
        } else if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            if (listener != null) listener.onAdFailedToLoad(0);
        }
    }

    /**
     * Used by the no-argument display call: shows the ad as soon as it loads and drops it on close
     * so the next call loads again.
     */
    private AdListener interstitialListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            super.onAdLoaded();
        }

        @Override
        public void onAdClosed() {

            interstitialAd = null;
            super.onAdClosed();
        }
    };
}
