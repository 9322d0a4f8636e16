/*
 * Tests the drawer's site editing mode, which the menu opens. Each drag reorders the rows, and
 * after every drag the test checks the site order stored in the database rather than the order the
 * adapter shows. It then removes one site through a confirm dialog and checks that closing the
 * drawer hides the drag handles again. keptOrder reads the stored keys. drag sends a down, a move
 * and an up touch event at the handle.
 */
package com.talverio.xembao24h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talverio.xembao24h.entries.Sites;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ManageSitesTest extends AppTestBase {

    /**
     * Returns the keys in the order getSites gives them, so the asserts check what was saved
     * rather than what is on screen.
     */
    static List<String> keptOrder() {
        List<String> keys = new ArrayList<>();
        for (Sites site : UILApplication.getInstance().getDatabase().getSites()) keys.add(site.key);
        return keys;
    }

    /**
     * Drags the row at from by its handle and lifts the finger over the row at to.
     */
    static void drag(ListView list, int from, int to) {
        // getChildAt indexes the visible children, so from and to match adapter positions only
        // while the list is scrolled to the top.
        View row = list.getChildAt(from);
        View handle = row.findViewById(R.id.drag_handle);
        // Finds the handle's centre in list coordinates. handle.getLeft and getTop are relative to
        // the handle's parent, so this sum is the right point only when that parent is the row
        // itself.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        float toY = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // All three events share one down time, with event times 0, 50 and 100 ms later. x never
        // changes, so the finger moves only vertically: one step halfway, then the lift over the
        // target row's centre.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, (y + toY) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, toY, 0));
        waitFor(() -> true);
    }

    @Test
    public void editModeDragsRemovesAndEndsWithTheDrawer() {
        MainActivity main = startApp();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.nav_drawer);
        // Closes the drawer without animation first, so the menu action always opens it from a
        // known closed state.
        drawer.closeDrawer(Gravity.START, false);
        menu(main).performIdentifierAction(R.id.menu_item_manager_sites, 0);
        ListView list = (ListView) main.findViewById(R.id.listview_drawer);
        // the drawer slides open frame by frame; Robolectric draws no frames, so the test asks for them
        waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(Gravity.START);
        });
        // A visible handle on the first row shows that edit mode has started.
        waitFor(() -> list.getChildAt(0).findViewById(R.id.drag_handle).getVisibility() == View.VISIBLE);

        // Moving row 0 to 2 shifts rows 1 and 2 up by one. Dragging 2 back to 0 restores the
        // starting order. Dragging 1 to 3 sends the second key to the end.
        drag(list, 0, 2);
        assertEquals("[dantri, tuoitre, vnexpress, thanhnien]", keptOrder().toString());
        drag(list, 2, 0);
        assertEquals("[vnexpress, dantri, tuoitre, thanhnien]", keptOrder().toString());
        drag(list, 1, 3);
        assertEquals("[vnexpress, tuoitre, thanhnien, dantri]", keptOrder().toString());

        // The OK button's id comes from the vk.utils resources, not from the app's own R.
        list.getChildAt(1).findViewById(R.id.click_remove).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(vk.utils.R.id.btnOk).performClick();
        // The count goes from 4 to 3, and the remaining keys keep their relative order.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("[vnexpress, thanhnien, dantri]", keptOrder().toString());

        drawer.closeDrawer(Gravity.START, false);
        // Closing the drawer ends edit mode, so the handles become GONE.
        waitFor(() -> list.getChildAt(0).findViewById(R.id.drag_handle).getVisibility() == View.GONE);
        assertTrue(!drawer.isDrawerOpen(Gravity.START));
    }
}
