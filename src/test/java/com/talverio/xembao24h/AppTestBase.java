/*
 * Shared setup and helpers for every app test: before each test the local news server is started
 * from the stubs/server files and AppSkin's static instance is cleared. waitFor drives
 * Robolectric's main looper in 10 ms steps until a condition holds, and the other helpers build on
 * it to reach the main screen, a tab's list, the action-bar menu, taps and custom toasts.
 * startMainScreen follows the intent the splash screen starts, so tests go through the same start
 * path as the app.
 */
package com.talverio.xembao24h;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the news-server stand-in, started once.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServerAndResetSkin() throws Exception {
        // A second start on NewsServer.PORT fails with BindException, which is ignored, so the
        // first server serves every later test.
        try {
            new NewsServer(Paths.get("stubs/server")).start(NewsServer.PORT);
        } catch (BindException alreadyRunning) {
            // a test before this one started it
        }
        // AppSkin keeps one instance per process; each test is a new app.
        Field instance = AppSkin.class.getDeclaredField("instance");
        // setAccessible lets the field be written whatever its visibility; the null target works
        // because a static field has no owning object.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static void waitFor(BooleanSupplier condition) {
        // Up to 1000 rounds, each advancing the paused main looper's clock by 10 ms and sleeping
        // 10 ms of real time so background work such as network fetches can finish; about 10 s of
        // each at most.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        // A last idle runs anything already due, and the condition is checked once more, so 'timed
        // out' is raised only if it still fails.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Starts the launcher and returns the main screen that it opens.
     */
    public static MainActivity startApp() {
        return startMainScreen().get();
    }

    public static ActivityController<MainActivity> startMainScreen() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // peek leaves the intent queued; getNextStartedActivity then takes it, so the main screen
        // gets whatever extras the splash put in.
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash.get()).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /**
     * The news list of the visible tab of the main screen, once it holds rows.
     */
    public static RecyclerView newsList(MainActivity activity, int tab) {
        // tabList is null until the fragment and its view exist, so the wait checks for null and
        // for at least one row.
        waitFor(() -> tabList(activity, tab) != null && tabList(activity, tab).getChildCount() > 0);
        return tabList(activity, tab);
    }

    /**
     * The action bar's menu of an activity.
     */
    public static Menu menu(Activity activity) {
        // Waits until the action bar's menu has items before returning it.
        waitFor(() -> ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu().size() > 0);
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    /**
     * A finger's tap on the child of parent.
     */
    public static void tap(View parent, View child) {
        // The child's centre in the parent's coordinates; down and up at one point 50 ms apart
        // make a tap, and the final idle runs the click the views post to the main looper.
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first view of the given class in the tree under view.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, checking a view before its children, so the first match in that order is
        // returned, or null when none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static boolean toastShown(String text) {
        // Matches custom toasts whose toas_test view shows this text, as MyToast makes them.
        return ShadowToast.showedCustomToast(text, vk.utils.R.id.toas_test);
    }

    static RecyclerView tabList(MainActivity activity, int tab) {
        Fragment main = activity.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
        // Null while the content fragment is missing, the tab tags are not set or this tab has no
        // tag, the states newsList waits through.
        if (main == null || MainActivity.tabFragmentTags == null || MainActivity.tabFragmentTags[tab] == null) return null;
        // A tab's fragment is found by tag in the content fragment's child manager, and
        // mRecyclerView is the list inside its UltimateRecyclerView.
        Fragment fragment = main.getChildFragmentManager().findFragmentByTag(MainActivity.tabFragmentTags[tab]);
        View view = fragment == null ? null : fragment.getView();
        return view == null ? null : ((UltimateRecyclerView) view.findViewById(R.id.list)).mRecyclerView;
    }
}
