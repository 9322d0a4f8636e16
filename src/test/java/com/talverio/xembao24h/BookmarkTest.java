/*
 * Tests the bookmarks screen: two bookmarks are stored, the menu opens the screen, the newest is
 * listed first, a swipe deletes one with a toast, and a tap opens the reader at the one left.
 */
package com.talverio.xembao24h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.talverio.xembao24h.entries.News;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BookmarkTest extends AppTestBase {

    /**
     * Builds a News whose body and url are derived from id and title, with the same time and
     * source for all; DatabaseTest reuses it.
     */
    static News news(String id, String title) {
        News news = new News();
        news.id = id;
        news.title = title;
        news.body = "<p>" + title + "</p>";
        news.datetime = 1797300000L;
        news.source = "dantri:dt-xahoi";
        news.newsurl = "https://dantri.com.vn/" + id + ".html";
        return news;
    }

    /**
     * Drags the row from x 20 to 320 in ten 30-pixel moves over 110 ms (20 + 10 × 30 = 320), a
     * horizontal swipe the list is expected to treat as a delete.
     */
    static void swipeAway(RecyclerView list, View row) {
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 30, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, 320, y, 0));
    }

    @Test
    public void bookmarksTabListsKeptArticlesSwipeDeletesTapReads() {
        MainActivity main = startApp();
        // b2 is added after b1, so it is the newest and listed first.
        UILApplication.getInstance().getDatabase().addBookmark(news("b1", "Bài đánh dấu thứ nhất"));
        UILApplication.getInstance().getDatabase().addBookmark(news("b2", "Bài đánh dấu thứ hai"));
        menu(main).performIdentifierAction(R.id.menu_item_manager_bookmark, 0);
        waitFor(() -> main.getTitle().toString().equals("Trang đánh dấu"));
        assertNotNull(find(main.getWindow().getDecorView(), Snackbar.SnackbarLayout.class));
        RecyclerView list = newsList(main, 0);
        assertEquals("b2", ((RecycleViewAdapter) list.getAdapter()).getArray().get(0).id);

        swipeAway(list, list.getChildAt(0));
        // The delete is checked in the database first: one of the two bookmarks remains on page 1
        // of size 20.
        waitFor(() -> UILApplication.getInstance().getDatabase().getBookmarks(1, 20).size() == 1);
        assertTrue(toastShown(main.getString(R.string.success_delete)));
        waitFor(() -> list.getChildCount() == 1);

        tap(list, list.getChildAt(0));
        // The reader gets the whole list plus an index, and after b2 was swiped away the entry at
        // that index must be b1.
        Intent read = shadowOf(main).getNextStartedActivity();
        List<News> shown = (ArrayList<News>) read.getSerializableExtra(NewsViewActivity.TAG_LIST_NEWS_VIEW);
        assertEquals("b1", shown.get(read.getIntExtra(NewsViewActivity.TAG_NEWS_INDEX_VIEW, -1)).id);
    }
}
