/*
 * Checks the start from the splash screen: with the local server the app info is fetched, saved in
 * preferences and the first site's news is shown; without it the splash uses a kept copy, or shows
 * an error toast and closes when none is kept.
 */
package com.talverio.xembao24h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.talverio.xembao24h.utils.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AppStartTest extends AppTestBase {

    @Test
    public void startFetchesAppInfoAndShowsFirstSitesNews() {
        MainActivity main = startApp();
        // The icon url comes from the fetched app info, showing the request reached the local
        // server.
        assertEquals("http://127.0.0.1:18624/img/", UILApplication.getInstance().getAppInfo().url_icons);
        assertEquals("VnExpress", main.getTitle().toString());
        RecyclerView list = newsList(main, 0);
        // The first page holds 20 rows.
        assertEquals(20, list.getAdapter().getItemCount());
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.news_title);
        assertEquals("Hà Nội mở thêm tuyến xe buýt điện", title.getText().toString());
        // The fetched reply is saved under app_info, the key the second test fills by hand.
        assertNotNull(UILApplication.getInstance().getMySharePrefernces().getStrings("app_info", null));
    }

    @Test
    public void startWithoutServerUsesKeptAppInfoElseSaysSoAndCloses() {
        // A minimal kept reply; its ads_num of -1 is checked at the end to show this copy was
        // used.
        String reply = "{\"status\":\"1\",\"data\":{\"url_news\":\"http://127.0.0.1:18624/api/news?cat={cat}\",\"ads_num\":-1}}";
        // The app-info request is sent to an address this test expects to fail, forcing the
        // fallback path.
        Config.APP_INFO_URL = "http://127.0.0.1:1/api/appinfo";
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> splash.get().isFinishing());
        assertTrue(toastShown(splash.get().getString(R.string.text_error_app_info)));
        // No activity is started, so the app does not go on without app info.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // Staged and committed before the second splash is built, since getters only see committed
        // values.
        UILApplication.getInstance().getMySharePrefernces().setString("app_info", reply);
        UILApplication.getInstance().getMySharePrefernces().commit();
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> again.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(-1, UILApplication.getInstance().getAppInfo().ads_num);
    }
}
