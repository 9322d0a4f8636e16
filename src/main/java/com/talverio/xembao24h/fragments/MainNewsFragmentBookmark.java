/*
 * Reuses the tabbed site layout but fills each category tab with a TabNewsFragmentBookmark page
 * and passes no keyword.
 */
package com.talverio.xembao24h.fragments;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

import com.talverio.xembao24h.entries.Cates;
import com.talverio.xembao24h.entries.Sites;

/**
 * The bookmarks: the same tabs, each a list of kept articles.
 */
public class MainNewsFragmentBookmark extends MainNewsFragment {

    public MainNewsFragmentBookmark() {
    }

    @SuppressLint("ValidFragment")
    public MainNewsFragmentBookmark(Sites site) {
        super(site, null);
    }

    @Override
    protected Fragment createTab(Cates cate, int index) {
        return new TabNewsFragmentBookmark(site, cate, index);
    }

    /**
     * Left empty, so selecting a tab starts no load, unlike the parent's hook.
     */
    @Override
    protected void onTabSelected(Fragment tab) {
    }
}
