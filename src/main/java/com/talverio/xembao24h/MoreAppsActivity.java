/*
 * Shows a page of more apps inside a WebView and places ads around it. onCreate colours the action
 * bar, loads appInfo.url_more_apps with JavaScript on, and then calls setupAds; every link tapped
 * in the page goes to Utilitys.launchMarket instead of loading in the view. setupAds picks AdMob
 * or StartApp for a bottom banner and an interstitial, and treats any id starting with "noads" as
 * switched off. The lifecycle methods forward resume and pause to whichever ad objects were
 * created, and destroy to adsView.
 */
package com.talverio.xembao24h;

import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.talverio.xembao24h.entries.AppInfo;
import com.talverio.xembao24h.helper.AdsView;
import com.talverio.xembao24h.utils.Utilitys;

public class MoreAppsActivity extends AppCompatActivity {
    WebView webView;
    /**
     * Read once when the activity object is built, so setupAds and all the ad listeners see the
     * same AppInfo.
     */
    AppInfo appInfo = UILApplication.getInstance().getAppInfo();

    private AdsView adsView;
    private StartAppAd startAppAd;


    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling rejects the load on any certificate error, so a page with a bad
            // certificate is not shown.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL, whatever its scheme, goes to Utilitys.launchMarket, and returning true
            // stops the WebView from navigating to it itself.
            Utilitys.launchMarket(MoreAppsActivity.this, url);
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreapps);

        int color = getResources().getColor(R.color.primary_500);
        // The same colour goes on the main, split and stacked bars so every part of the action bar
        // matches primary_500.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        getSupportActionBar().setSplitBackgroundDrawable(new ColorDrawable(color));
        getSupportActionBar().setStackedBackgroundDrawable(new ColorDrawable(color));

        webView = (WebView) findViewById(R.id.webView);

        // The client is set before loadUrl so the first page and every later link already go
        // through it.
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        setTitle(getString(R.string.title_more_apps));
        webView.loadUrl(appInfo.url_more_apps);
        setupAds();
    }

    private void setupAds() {
        adsView = new AdsView(this);

        // When AdsView does not allow ads nothing below runs and startAppAd stays null, which the
        // null checks in onResume and onPause allow for.
        if (adsView.getAllowed()) {
            final RelativeLayout adsContainer = (RelativeLayout) findViewById(R.id.container_ads);

            // Banner choice: an admob_id_1 starting with "noads" means StartApp only; otherwise
            // AdMob is tried and StartApp is the fallback when it fails to load, as long as
            // startapp_id does not also start with "noads".
            if (appInfo.admob_id_1.startsWith("noads")) {
                if (!appInfo.startapp_id.startsWith("noads")) {
                    adsView.addAdsViewStartApp(adsContainer, AdsView.POSITION.ADS_BOTTOM);
                }
            } else {
                adsView.addAdsView(adsContainer, AdsView.POSITION.ADS_BOTTOM, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        if (!appInfo.startapp_id.startsWith("noads")) {
                            adsView.addAdsViewStartApp(adsContainer, AdsView.POSITION.ADS_BOTTOM);
                        }
                    }
                });
            }

            // The interstitial follows the same pattern with admob_id_2. A startapp_admode of
            // "OFFERWALL" selects the offer wall and any other value AUTOMATIC; the StartApp ad is
            // shown only once it reports ready, and a failed load is ignored.
            if (!appInfo.admob_id_2.startsWith("noads")) {
                adsView.displayInterstitialAd(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        if (!appInfo.startapp_id.startsWith("noads")) {
                            // startAppAd is assigned inside the failure callback, so onResume and
                            // onPause forward to it only after AdMob has failed.
                            startAppAd = new StartAppAd(MoreAppsActivity.this);

                            StartAppAd.AdMode adMode = StartAppAd.AdMode.AUTOMATIC;
                            if (appInfo.startapp_admode.equals("OFFERWALL")) {
                                adMode = StartAppAd.AdMode.OFFERWALL;
                            }
                            startAppAd.loadAd(adMode, new AdEventListener() {
                                @Override
                                public void onReceiveAd(Ad ad) {
                                    if (ad.isReady()) {
                                        ad.show();
                                    }
                                }

                                @Override
                                public void onFailedToReceiveAd(Ad ad) {
                                }
                            });
                        }
                    }
                });
            } else {
                if (!appInfo.startapp_id.startsWith("noads")) {
                    startAppAd = new StartAppAd(this);
                    StartAppAd.AdMode adMode = StartAppAd.AdMode.AUTOMATIC;
                    if (appInfo.startapp_admode.equals("OFFERWALL")) {
                        adMode = StartAppAd.AdMode.OFFERWALL;
                    }
                    startAppAd.loadAd(adMode, new AdEventListener() {
                        @Override
                        public void onReceiveAd(Ad ad) {
                            if (ad.isReady()) {
                                ad.show();
                            }
                        }

                        @Override
                        public void onFailedToReceiveAd(Ad ad) {
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adsView != null) adsView.resume();
        if (startAppAd != null) startAppAd.onResume();
    }


    @Override
    protected void onPause() {
        // Ads pause before super.onPause, the reverse of onResume, where they resume after super.
        if (adsView != null) adsView.pause();
        if (startAppAd != null) startAppAd.onPause();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adsView != null) adsView.destroy();
        super.onDestroy();
    }
}
