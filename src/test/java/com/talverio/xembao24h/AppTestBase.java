package com.talverio.xembao24h;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.talverio.xembao24h.helper.AppSkin;

import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app under Robolectric against the news-server stand-in, started once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServerAndResetSkin() throws Exception {
        try {
            new NewsServer(Paths.get("stubs/server")).start(NewsServer.PORT);
        } catch (BindException alreadyRunning) {
            // a test before this one started it
        }
        // AppSkin keeps one instance per process; each test is a new app.
        Field instance = AppSkin.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Starts the launcher and returns the main screen that it opens.
     */
    public static MainActivity startApp() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /**
     * The news list of the visible tab of the main screen, once it holds rows.
     */
    public static RecyclerView newsList(MainActivity activity, int tab) {
        waitFor(() -> tabList(activity, tab) != null && tabList(activity, tab).getChildCount() > 0);
        return tabList(activity, tab);
    }

    static RecyclerView tabList(MainActivity activity, int tab) {
        Fragment main = activity.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
        if (main == null || MainActivity.tabFragmentTags == null || MainActivity.tabFragmentTags[tab] == null) return null;
        Fragment fragment = main.getChildFragmentManager().findFragmentByTag(MainActivity.tabFragmentTags[tab]);
        View view = fragment == null ? null : fragment.getView();
        return view == null ? null : ((UltimateRecyclerView) view.findViewById(R.id.list)).mRecyclerView;
    }
}
