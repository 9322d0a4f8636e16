/*
 * Drives the main screen against the local server: the drawer of sites, paged tab lists, the
 * screen being recreated or stopped during a site switch, search, the skin and orientation menus
 * with their saved settings, the rate, share and more-apps menus, and leaving with back. Tests
 * start through startApp or startMainScreen so the screen gets the splash's intent, and they wait
 * on the main looper with waitFor wherever work is asynchronous.
 */
package com.talverio.xembao24h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import com.talverio.xembao24h.helper.AppSkin;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainScreenTest extends AppTestBase {

    /**
     * row is a child index among laid-out views, not an adapter position.
     */
    static String rowTitle(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.news_title)).getText().toString();
    }

    @Test
    public void drawerListsSitesOpensOnceAndShowsTappedSite() {
        MainActivity main = startApp();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.nav_drawer);
        // Open on the first start; a second MainActivity built in the same run starts with it
        // closed.
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        ListView sites = (ListView) main.findViewById(R.id.listview_drawer);
        // Four enabled sites, the seeded order DatabaseTest checks.
        assertEquals(4, sites.getAdapter().getCount());
        assertEquals("Dân trí", ((TextView) sites.getChildAt(1).findViewById(R.id.text)).getText().toString());

        // Tapping row 1 switches to the second site; the title change shows the switch is done
        // before its tabs are read.
        sites.performItemClick(sites.getChildAt(1), 1, 0);
        waitFor(() -> main.getTitle().toString().equals("Dân trí"));
        assertEquals("Xã hội", ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).getText().toString());
        assertEquals("Chợ phiên vùng cao ngày cuối năm", rowTitle(newsList(main, 0), 0));

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(((DrawerLayout) second.findViewById(R.id.nav_drawer)).isDrawerOpen(Gravity.START));
    }

    @Test
    public void tabsLoadPageByPageAndOnSelection() {
        MainActivity main = startApp();
        RecyclerView list = newsList(main, 0);
        assertEquals(20, list.getAdapter().getItemCount());
        // Scrolling to the last of the 20 rows loads the next page, bringing the list to 25 items,
        // the last with id ending -25.
        list.scrollToPosition(19);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("vne-thoisu-25", ((RecycleViewAdapter) list.getAdapter()).getArray().get(24).id);

        // Tab 2 has not been shown, so it has no list until it is selected.
        assertEquals(null, tabList(main, 2));
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
        assertEquals("Đội tuyển Việt Nam thắng trận mở màn", rowTitle(newsList(main, 2), 0));

        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(0, false);
        // Going back to tab 0 keeps its 25 rows from the first item on rather than reloading one
        // page.
        RecyclerView again = newsList(main, 0);
        assertEquals(25, again.getAdapter().getItemCount());
        assertEquals("vne-thoisu-1", ((RecycleViewAdapter) again.getAdapter()).getArray().get(0).id);
    }

    @Test
    public void screenMadeAgainOrLeftDuringSiteSwapShowsItsSite() {
        ActivityController<MainActivity> screen = startMainScreen();
        newsList(screen.get(), 0);
        // recreate rebuilds the activity, and the new instance must show the first site's list
        // again.
        screen.recreate();
        MainActivity main = screen.get();
        assertEquals("vne-thoisu-1", ((RecycleViewAdapter) newsList(main, 0).getAdapter()).getArray().get(0).id);

        ListView sites = (ListView) main.findViewById(R.id.listview_drawer);
        sites.performItemClick(sites.getChildAt(1), 1, 0);
        // The site tap is followed by pause, stop and a state save; after 300 ms of looper time
        // the title is still the first site's, so the switch waits for the screen to return.
        screen.pause().stop().saveInstanceState(new Bundle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("VnExpress", main.getTitle().toString());
        // After start and resume the pending switch completes and the second site's rows appear.
        screen.start().resume();
        waitFor(() -> main.getTitle().toString().equals("Dân trí"));
        assertEquals("Chợ phiên vùng cao ngày cuối năm", rowTitle(newsList(main, 0), 0));
    }

    @Test
    public void searchShowsResultsAndClosingReturnsToFirstSite() {
        MainActivity main = startApp();
        newsList(main, 0);
        Menu menu = menu(main);
        menu.findItem(R.id.action_search).expandActionView();
        android.support.v7.widget.SearchView search = (android.support.v7.widget.SearchView) menu.findItem(R.id.action_search).getActionView();
        // true submits the query, and the single lowercase result shows the match ignores case.
        search.setQuery("GIẢI ROBOT", true);
        waitFor(() -> main.getTitle().toString().equals("Tìm kiếm"));
        RecyclerView results = newsList(main, 0);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Sinh viên giành giải robot", rowTitle(results, 0));

        // The query is cleared before the close button is clicked; closing the search goes back to
        // the first site.
        search.setQuery("", false);
        search.findViewById(android.support.v7.appcompat.R.id.search_close_btn).performClick();
        waitFor(() -> main.getTitle().toString().equals("VnExpress"));
    }

    @Test
    public void skinMenuSwitchesColoursAndIsKept() throws Exception {
        MainActivity main = startApp();
        RecyclerView list = newsList(main, 0);
        // The skin item must turn the content background and row titles to the dark colours; both
        // are polled since the change goes through the looper.
        menu(main).performIdentifierAction(R.id.menu_item_skin, 0);
        waitFor(() -> ((ColorDrawable) main.findViewById(R.id.nav_contentframe).getBackground()).getColor()
                == main.getResources().getColor(R.color.bg_dark));
        waitFor(() -> ((TextView) list.getChildAt(0).findViewById(R.id.news_title)).getCurrentTextColor()
                == main.getResources().getColor(R.color.text_title_dark));
        assertEquals("dark", UILApplication.getInstance().getMySharePrefernces().getStrings("skin", null));

        // Clearing AppSkin's instance and running the application's onCreate again acts as a fresh
        // start, which must read back DARK from the saved setting.
        startServerAndResetSkin();
        UILApplication.getInstance().onCreate();
        assertEquals(AppSkin.SKIN.DARK, UILApplication.getInstance().getAppSkin().mSkin);
    }

    @Test
    public void lockOrientationMenuPinsAndIsKept() {
        MainActivity main = startApp();
        // The lock item pins portrait and saves 1 under setting_lock_orientation.
        menu(main).performIdentifierAction(R.id.menu_item_lock_orientation, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertEquals(1, UILApplication.getInstance().getMySharePrefernces().getInt("setting_lock_orientation", 0));

        // Saving 0 and passing through onPause and onResume unpins the orientation, so the setting
        // is read again on resume.
        UILApplication.getInstance().getMySharePrefernces().setInt("setting_lock_orientation", 0);
        UILApplication.getInstance().getMySharePrefernces().commit();
        main.onPause();
        main.onResume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, main.getRequestedOrientation());
    }

    @Test
    public void rateShareAndMoreAppsMenus() {
        MainActivity main = startApp();
        Menu menu = menu(main);
        menu.performIdentifierAction(R.id.menu_item_rating, 0);
        // The rate item opens this app's market page, built from the package name as in
        // Utilitys.launchMarket.
        assertEquals("market://details?id=com.talverio.xembao24h", shadowOf(main).getNextStartedActivity().getDataString());

        menu.performIdentifierAction(R.id.menu_item_share, 0);
        // Share goes through a chooser whose wrapped send intent carries the market page url as
        // its text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=com.talverio.xembao24h", share.getStringExtra(Intent.EXTRA_TEXT));

        menu.performIdentifierAction(R.id.menu_item_more_app, 0);
        Intent more = shadowOf(main).getNextStartedActivity();
        // The more-apps screen is built with the intent the menu started; its WebView loads the
        // more-apps page, and its client returns true for a market link and starts an activity for
        // it.
        MoreAppsActivity moreApps = Robolectric.buildActivity(MoreAppsActivity.class, more).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) moreApps.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:18624/moreapps", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.talverio.lichviet"));
        assertEquals("market://details?id=com.talverio.lichviet", shadowOf(moreApps).getNextStartedActivity().getDataString());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = startApp();
        // The first back press shows a toast and keeps the screen; a second press right after
        // finishes it.
        main.onBackPressed();
        assertTrue(toastShown(main.getString(R.string.text_exit_back_again)));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
