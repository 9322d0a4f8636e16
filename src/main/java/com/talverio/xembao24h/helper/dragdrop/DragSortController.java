/*
 * Acts as the touch listener of a DragSortListView. On each ACTION_DOWN it decides whether the
 * touch lies on a row's remove view or on its drag handle, each found by id and hit-tested in list
 * coordinates. A touch on the handle starts the list's drag either at once or at the first move,
 * as dragInitMode says. A remove touch deletes the row only when the finger lifts over the same
 * row. While a drag goes on, every event goes to the list's onDragTouch first. As the
 * FloatViewManager, it fades the real row and slides it with translationY instead of building a
 * copy.
 */
package com.talverio.xembao24h.helper.dragdrop;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Starts drags of a DragSortListView's rows from their drag handle, and removes a row by its
 * click-remove view when removing is on; the dragged row itself follows the finger.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {

    /** A drag starts as soon as the handle is touched. */
    public static final int ON_DOWN = 0;
    /** A drag starts once the finger touching the handle moves. */
    public static final int ON_DRAG = 1;

    /**
     * The only remove mode that onTouch acts on: removal by tapping the click-remove view.
     */
    public static final int CLICK_REMOVE = 0;

    private final DragSortListView listView;
    private int dragHandleId;
    private int clickRemoveId;
    private boolean removeEnabled;
    private boolean sortEnabled = true;
    private int dragInitMode = ON_DOWN;
    private int removeMode = CLICK_REMOVE;
    /**
     * The row of a pending remove tap or ON_DRAG drag; INVALID_POSITION when nothing is pending.
     */
    private int touchedPosition = DragSortListView.INVALID_POSITION;
    private boolean onRemoveView;

    public DragSortController(DragSortListView listView) {
        this.listView = listView;
    }

    public void setDragHandleId(int id) {
        dragHandleId = id;
    }

    public void setClickRemoveId(int id) {
        clickRemoveId = id;
    }

    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
    }

    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
    }

    public void setDragInitMode(int mode) {
        dragInitMode = mode;
    }

    public void setRemoveMode(int mode) {
        removeMode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // A drag that is going on takes every event, so the handle and remove tests below only see
        // touches between drags.
        if (listView.onDragTouch(ev)) return true;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedPosition = DragSortListView.INVALID_POSITION;
                int position = listView.pointToPosition((int) ev.getX(), (int) ev.getY());
                // When a touch lies on both, the remove view wins over the drag handle.
                onRemoveView = removeEnabled && removeMode == CLICK_REMOVE && isOnView(position, clickRemoveId, ev);
                if (onRemoveView) {
                    touchedPosition = position;
                    return true;
                }
                if (!sortEnabled || !isOnView(position, dragHandleId, ev)) return false;
                // In ON_DOWN mode the result of startDrag is returned, so a refused drag leaves
                // the touch to the list.
                if (dragInitMode == ON_DOWN) return listView.startDrag(position, ev.getY());
                touchedPosition = position;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Starts a pending ON_DRAG drag at the first move, with that move's y as the drag
                // origin; clearing the position keeps later moves, which onDragTouch now takes,
                // from starting it again.
                if (!onRemoveView && touchedPosition != DragSortListView.INVALID_POSITION) {
                    listView.startDrag(touchedPosition, ev.getY());
                    touchedPosition = DragSortListView.INVALID_POSITION;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The tap removes only when the finger lifts over the row it went down on; lifting
                // elsewhere drops it.
                if (onRemoveView && touchedPosition == listView.pointToPosition((int) ev.getX(), (int) ev.getY())) {
                    listView.removeItem(touchedPosition);
                }
                touchedPosition = DragSortListView.INVALID_POSITION;
                return true;
        }
        return false;
    }

    private boolean isOnView(int position, int viewId, MotionEvent ev) {
        if (position == DragSortListView.INVALID_POSITION) return false;
        // getChildAt takes an index among the visible children, so the adapter position is shifted
        // by the first visible position.
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        View view = row == null ? null : row.findViewById(viewId);
        if (view == null || view.getVisibility() != View.VISIBLE) return false;
        Rect rect = new Rect();
        view.getHitRect(rect);
        // getHitRect is relative to the row, so it is moved by the row's offset in the list before
        // it is compared with the event's list coordinates.
        rect.offset(row.getLeft(), row.getTop());
        return rect.contains((int) ev.getX(), (int) ev.getY());
    }

    @Override
    public View onCreateFloatView(int childIndex) {
        // childIndex is already a visible-child index, since startDrag subtracts the first visible
        // position.
        View row = listView.getChildAt(childIndex);
        if (row != null) row.setAlpha(0.6f);
        return row;
    }

    @Override
    public void onDragFloatView(View floatView, int dy) {
        if (floatView != null) floatView.setTranslationY(dy);
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        if (floatView != null) {
            floatView.setAlpha(1f);
            floatView.setTranslationY(0);
        }
    }
}
