/*
 * Tests how news tabs handle failed and late loads. The news URL is pointed at loopback HttpServer
 * instances, or at a fixed loopback port this test starts nothing on, and the active network is
 * turned off through the ConnectivityManager shadow. tabView finds a tab's fragment by tag in the
 * content fragment's child manager, selectTab switches tabs, and serve starts a server with the
 * given handler. The cases are: empty replies retried, a failed reply, the offline error layout,
 * load-more retry, a failed refresh, a reply arriving after the site changed, and pull to refresh.
 */
package com.talverio.xembao24h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class TabNewsErrorsTest extends AppTestBase {

    static View tabView(MainActivity main, int tab) {
        Fragment content = main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
        // tabFragmentTags is indexed by tab position.
        return content.getChildFragmentManager().findFragmentByTag(MainActivity.tabFragmentTags[tab]).getView();
    }

    static void selectTab(MainActivity main, int tab) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(tab).select();
        waitFor(() -> true);
    }

    static HttpServer serve(HttpHandler reply) throws IOException {
        // Port 0 lets the system pick a free port, which is read back later through
        // getAddress().getPort(). A backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", reply);
        server.start();
        return server;
    }

    /**
     * The main screen with its second tab selected and loading from server.
     */
    static MainActivity secondTabFrom(HttpServer server) {
        MainActivity main = startApp();
        // Tab 0 is fetched before url_news changes, so only the tab selected afterwards reads the
        // new address. The {cat} placeholder stays in the template.
        newsList(main, 0);
        UILApplication.getInstance().getAppInfo().url_news = "http://127.0.0.1:" + server.getAddress().getPort() + "/?cat={cat}";
        selectTab(main, 1);
        return main;
    }

    @Test
    public void emptyRepliesAreRetriedFourTimesThenServerError() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer empty = serve(exchange -> {
            requests.incrementAndGet();
            // A length of -1 sends headers with no response body, so every reply is empty.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        try {
            MainActivity main = secondTabFrom(empty);
            waitFor(() -> toastShown(main.getString(R.string.text_error_server)));
            // One first request plus four retries makes 5. Each retry shows the try-again toast
            // with its attempt number, from 1 to 4.
            assertEquals(5, requests.get());
            for (int i = 1; i <= 4; i++) {
                assertTrue(toastShown(String.format(main.getString(R.string.text_error_network_try_again), i)));
            }
        } finally {
            empty.stop(0);
        }
    }

    @Test
    public void badReplyIsServerErrorAndOfflineShowsErrorLayout() {
        MainActivity main = startApp();
        newsList(main, 0);
        // No server is started on this fixed port, and the second tab's load from it must end in
        // the server error toast.
        UILApplication.getInstance().getAppInfo().url_news = "http://127.0.0.1:18624/?cat={cat}";
        selectTab(main, 1);
        waitFor(() -> toastShown(main.getString(R.string.text_error_server)));

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline. The tab selected next must show layout_error.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        selectTab(main, 2);
        assertEquals(View.VISIBLE, tabView(main, 2).findViewById(R.id.layout_error).getVisibility());
    }

    @Test
    public void failedLoadMoreAsksForThePageAgainAndFailedRefreshStopsSpinner() {
        MainActivity main = startApp();
        android.support.v7.widget.RecyclerView list = newsList(main, 0);
        // Reads the private onLoadMoreListener field so paging can be triggered directly.
        UltimateRecyclerView.OnLoadMoreListener loadMore = ReflectionHelpers.getField(
                find(tabView(main, 0), UltimateRecyclerView.class), "onLoadMoreListener");
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The first request for the next page is made offline. The same call made again online
        // must bring the count from 20 to 25, so the failed page is asked for again rather than
        // skipped.
        loadMore.loadMore(20, 19);
        waitFor(() -> true);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        loadMore.loadMore(20, 19);
        waitFor(() -> list.getAdapter().getItemCount() == 25);

        UILApplication.getInstance().getAppInfo().url_news = "http://127.0.0.1:18624/missing?cat={cat}";
        SwipeRefreshLayout refresh = find(tabView(main, 0), SwipeRefreshLayout.class);
        // Calling the listener does not start the spinner, so it is set first. A failed refresh
        // must stop it and leave the list empty.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void replyAfterLeavingTheSiteIsDropped() throws Exception {
        AtomicInteger replies = new AtomicInteger();
        HttpServer slow = serve(exchange -> {
            try {
                // Delays the reply by 2 s so that the site is already changed by the time it
                // arrives. The counter rises only after the reply is closed.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
            replies.incrementAndGet();
        });
        try {
            MainActivity main = secondTabFrom(slow);
            ListView sites = (ListView) main.findViewById(R.id.listview_drawer);
            sites.performItemClick(sites.getChildAt(1), 1, 0);
            // Advances the main looper's clock by 300 ms so the site switch takes effect.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals("Dân trí", main.getTitle().toString());
            waitFor(() -> replies.get() == 1);
            // Once the reply has been sent, waits 500 ms of real time for the client to receive
            // it, then runs the main-thread work. The absence of a server error toast shows that
            // the late reply was dropped.
            Thread.sleep(500);
            waitFor(() -> true);
            assertFalse(toastShown(main.getString(R.string.text_error_server)));
        } finally {
            slow.stop(0);
        }
    }

    @Test
    public void pullToRefreshReloadsFirstPage() {
        MainActivity main = startApp();
        android.support.v7.widget.RecyclerView list = newsList(main, 0);
        // Scrolling to item 19 loads a second page, from 20 to 25 items. A refresh must bring back
        // the first 20, with the first id at the top.
        list.scrollToPosition(19);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        SwipeRefreshLayout refresh = find(tabView(main, 0), SwipeRefreshLayout.class);
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(refresh, "mListener");
        listener.onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        assertEquals("vne-thoisu-1", ((RecycleViewAdapter) list.getAdapter()).getArray().get(0).id);
    }
}
