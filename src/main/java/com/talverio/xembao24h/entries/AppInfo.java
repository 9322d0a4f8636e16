package com.talverio.xembao24h.entries;

/**
 * The app info that the news server gives for this app: ad ids, the ad rate and the server's urls.
 */
public class AppInfo {
    public String admob_id_1;
    public String admob_id_2;
    public String startapp_id;
    public String startapp_admode;
    /**
     * An interstitial on every ads_num-th article; -1 turns ads off.
     */
    public int ads_num;
    public String url_home;
    public String url_icons;
    public String url_market;
    public String url_more_apps;
    public String url_news;
    public String url_news_search;
}
