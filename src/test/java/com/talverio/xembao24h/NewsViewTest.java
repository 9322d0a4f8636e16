/*
 * Tests the article screen. The helpers tap a row in the first tab, optionally after submitting a
 * search. They then build NewsViewActivity from the intent that the tap recorded, find the pager
 * page that is currently shown, and read that page's WebView HTML and the action bar's background
 * colour. The tests cover the page header and body, the site bar's title and colour, the menu
 * actions (share, browser, bookmark, font size, skin), rebuilding after recreate(), and handing
 * YouTube links to the player screen.
 */
package com.talverio.xembao24h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ActionBarContainer;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import com.talverio.xembao24h.fragments.NewsViewItemFragment;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NewsViewTest extends AppTestBase {

    /**
     * Taps row of the first tab's list, or of the results of a search for keyword, and opens the
     * article screen that the tap asks for.
     */
    static NewsViewActivity openArticle(String keyword, int row) {
        return openArticleScreen(keyword, row).get();
    }

    /**
     * Returns the controller rather than the activity so a test can call recreate(). Robolectric
     * does not start the recorded activity on its own, so the screen is built from the captured
     * intent.
     */
    static ActivityController<NewsViewActivity> openArticleScreen(String keyword, int row) {
        MainActivity main = startApp();
        // The first tab's list is captured before searching, so the wait below can tell when the
        // search has replaced it with a different, non-empty RecyclerView.
        RecyclerView list = newsList(main, 0);
        if (keyword != null) {
            Menu menu = menu(main);
            menu.findItem(R.id.action_search).expandActionView();
            ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery(keyword, true);
            waitFor(() -> tabList(main, 0) != list && tabList(main, 0) != null && tabList(main, 0).getChildCount() > 0);
        }
        tap(tabList(main, 0), tabList(main, 0).getChildAt(row));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The -1 default makes the test fail when the intent carries no news index extra.
        assertEquals(row, intent.getIntExtra(NewsViewActivity.TAG_NEWS_INDEX_VIEW, -1));
        return Robolectric.buildActivity(NewsViewActivity.class, intent).setup();
    }

    /**
     * Matches the pager position against the end of each fragment's tag, for example ":2" for item
     * 2. Every fragment in the manager is cast to NewsViewItemFragment, so any other kind of
     * fragment there throws ClassCastException.
     */
    static NewsViewItemFragment page(NewsViewActivity activity) {
        int current = ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            NewsViewItemFragment page = (NewsViewItemFragment) fragment;
            if (page.getTag().endsWith(":" + current)) return page;
        }
        throw new AssertionError("no page " + current);
    }

    static String loadedHtml(NewsViewActivity activity) {
        // The page is loaded as a string through loadDataWithBaseURL, so the last data passed
        // there is the HTML being shown.
        return shadowOf(find(page(activity).getView(), WebView.class)).getLastLoadDataWithBaseURL().data;
    }

    static int actionBarColour(NewsViewActivity activity) throws Exception {
        // ActionBarContainer has no getter for its background, so the private mBackground field is
        // read by name. The cast below requires that background to be a plain ColorDrawable.
        Field background = ActionBarContainer.class.getDeclaredField("mBackground");
        background.setAccessible(true);
        return ((ColorDrawable) background.get(activity.findViewById(android.support.v7.appcompat.R.id.action_bar_container))).getColor();
    }

    @Test
    public void tappedRowOpensPagerWithHeaderBodyAndSiteBar() throws Exception {
        NewsViewActivity activity = openArticle("số 1 của", 2);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        NewsViewItemFragment page = page(activity);
        assertEquals("vne-thethao-1", page.getNews().id);
        assertEquals("Đội tuyển Việt Nam thắng trận mở màn",
                ((TextView) page.getView().findViewById(android.R.id.title)).getText().toString());
        // A subtitle of "Tìm kiếm:" followed by the keyword marks an article reached through
        // search.
        assertEquals("Tìm kiếm:số 1 của", ((TextView) page.getView().findViewById(R.id.subtitle)).getText().toString());
        assertTrue(loadedHtml(activity).contains("sources/css/news.css"));
        assertTrue(loadedHtml(activity).contains("Bài viết số 1 của chuyên mục Thể thao"));
        assertEquals("VnExpress", activity.getSupportActionBar().getTitle().toString());
        // Masking with 0xFFFFFF compares only RGB, so the drawable's alpha is ignored. For
        // example, 0x809F224E & 0xFFFFFF gives 0x9F224E.
        assertEquals(Color.parseColor("#9F224E") & 0xFFFFFF, actionBarColour(activity) & 0xFFFFFF);

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3);
        waitFor(() -> "Dân trí".equals(activity.getSupportActionBar().getTitle().toString()));
        assertEquals(Color.parseColor("#2E7D32") & 0xFFFFFF, actionBarColour(activity) & 0xFFFFFF);
    }

    @Test
    public void articleMenuSharesOpensBookmarksResizesAndReskins() {
        NewsViewActivity activity = openArticle(null, 0);
        Menu menu = menu(activity);
        // Share starts a chooser, and the article URL sits in the EXTRA_TEXT of the wrapped
        // EXTRA_INTENT.
        menu.performIdentifierAction(R.id.menu_item_share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://vnexpress.net/vne-thoisu-1.html",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        menu.performIdentifierAction(R.id.menu_item_internet, 0);
        assertEquals("https://vnexpress.net/vne-thoisu-1.html", shadowOf(activity).getNextStartedActivity().getDataString());
        // Changes the shown article's URL in place to an ftp scheme. The browser action then gives
        // an error toast instead of the view intent.
        page(activity).getNews().newsurl = "ftp://vnexpress.net/a";
        menu.performIdentifierAction(R.id.menu_item_internet, 0);
        assertTrue(toastShown(activity.getString(R.string.error_url_web)));

        menu.performIdentifierAction(R.id.menu_item_fav, 0);
        assertTrue(toastShown(activity.getString(R.string.success_addfav)));
        // Bookmarking the same article a second time gives the error toast, and the first page of
        // bookmarks still starts with that article.
        menu.performIdentifierAction(R.id.menu_item_fav, 0);
        assertTrue(toastShown(activity.getString(R.string.error_addfav)));
        assertEquals("vne-thoisu-1", UILApplication.getInstance().getDatabase().getBookmarks(1, 20).get(0).id);

        WebView web = find(page(activity).getView(), WebView.class);
        menu.performIdentifierAction(R.id.menu_item_font_size_up, 0);
        // Font size up sets the WebView's default size to 20 and saves 20 under font_size.
        waitFor(() -> web.getSettings().getDefaultFontSize() == 20);
        assertEquals(20, UILApplication.getInstance().getMySharePrefernces().getInt("font_size", 0));

        menu.performIdentifierAction(R.id.menu_item_skin, 0);
        // Switching the skin reloads the page with the dark stylesheet and stores "dark" under
        // browser_skin.
        waitFor(() -> loadedHtml(activity).contains("sources/css/news-dark.css"));
        assertEquals("dark", UILApplication.getInstance().getMySharePrefernces().getStrings("browser_skin", null));
    }

    @Test
    public void articleScreenMadeAgainBySystemShowsSameArticle() {
        ActivityController<NewsViewActivity> screen = openArticleScreen(null, 1);
        // recreate() destroys and rebuilds the activity, so the same article, subtitle and URL
        // must come back from the saved state or the intent.
        screen.recreate();
        NewsViewActivity activity = screen.get();
        waitFor(() -> true);
        assertEquals("vne-thoisu-2", page(activity).getNews().id);
        assertEquals("Thời sự", ((TextView) page(activity).getView().findViewById(R.id.subtitle)).getText().toString());
        menu(activity).performIdentifierAction(R.id.menu_item_internet, 0);
        assertEquals("https://vnexpress.net/vne-thoisu-2.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void youtubeLinkOpensPlayerWithVideoId() {
        NewsViewActivity activity = openArticle(null, 1);
        WebView web = find(page(activity).getView(), WebView.class);
        // A true result means the WebView does not load the link itself. Instead the screen starts
        // the player with the value of the v parameter as youtube_id.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.youtube.com/watch?v=aBcDeFgHiJk"));
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals("aBcDeFgHiJk", player.getStringExtra("youtube_id"));
        YoutubePlayerApi playerApi = Robolectric.buildActivity(YoutubePlayerApi.class, player).setup().get();
        WebView playerView = find(playerApi.getWindow().getDecorView(), WebView.class);
        // The player loads the embed URL for that id with autoplay=1.
        assertEquals("https://www.youtube.com/embed/aBcDeFgHiJk?autoplay=1", shadowOf(playerView).getLastLoadedUrl());
    }
}
