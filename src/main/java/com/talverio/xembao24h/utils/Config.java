package com.talverio.xembao24h.utils;

import android.content.Context;

import com.talverio.xembao24h.R;

/**
 * Holds app settings; constructing one also overwrites the static APP_INFO_URL shared by every
 * instance.
 */
public class Config {
    /**
     * Preference name
     */
    public final String SHARE_PREFERENCE_NAME = "iNews";
    /**
     * Database name
     */
    public String DB_NAME = "iNews.db";

    /**
     * Database version
     */
    public int DB_VERSION = 1;

    /**
     * News per page
     */
    public int PAGE_SIZE = 20;

    /**
     * App version
     */
    public int VERSION = 1;

    /**
     * App identify
     */
    public static int APP_ID = 64;

    public static String APP_INFO_URL = "";

    public static boolean DEBUG = false;

    private Context context;

    public Config(Context ctx) {
        context = ctx;
        // The parts are joined in this fixed order, so reordering these calls changes the
        // resulting URL.
        String h = context.getString(R.string.t_config_u4);
        h += context.getString(R.string.z_config_u7);
        h += context.getString(R.string.i_config_u3);
        h += context.getString(R.string.q_config_u5);
        h += context.getString(R.string.n_config_u6);
        h += context.getString(R.string.a_config_u2);
        // only the last part carries the app id and version placeholders
        h += context.getString(R.string.h_config_u1).replace("e1", String.valueOf(APP_ID)).replace("1e", String.valueOf(VERSION));
        // The last Config constructed decides the URL seen by all static readers.
        setU(h);
    }

    /**
     * Get url for get news search
     */
    public String getNewsSearchUrl(String url, String key, String cat, String pidx, String psz) {
        // Each placeholder is replaced everywhere it occurs; a null argument throws a
        // NullPointerException.
        url = url.replace("{key}", key);
        url = url.replace("{cat}", cat);
        url = url.replace("{pidx}", pidx);
        url = url.replace("{psz}", psz);
        return url;
    }

    /**
     * Get url for get news by category & page
     */
    public String getNewsUrl(String url, String cat, String pidx, String psz) {
        // Same substitution as the search URL, without the {key} placeholder.
        url = url.replace("{cat}", cat);
        url = url.replace("{pidx}", pidx);
        url = url.replace("{psz}", psz);
        return url;
    }

    public void setU(String value) {
        APP_INFO_URL = value;
    }

}
