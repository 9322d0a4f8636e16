package com.talverio.xembao24h.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.talverio.xembao24h.R;

import vk.utils.toast.MyToast;

public class Utilitys {

    /**
     * Opens this app's page in the market.
     */
    public static void launchMarket(Activity activity) {
        launchMarket(activity, "market://details?id=" + activity.getPackageName());
    }

    /**
     * Opens a market link; an error toast when nothing can open it.
     */
    public static void launchMarket(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            MyToast.show(activity, activity.getString(R.string.error_url_web));
        }
    }

    /**
     * Shares subject and url as plain text through a chooser with the given title.
     */
    public static void shareTextUrl(Activity activity, String subject, String url, String chooserTitle) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(share, chooserTitle));
    }

    /**
     * 1 on mobile data, 2 on wifi or another network, 0 when not connected.
     */
    public static int check3GorWifi(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) return 0;
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 1 : 2;
    }

    public static boolean isConnectingToInternet(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
