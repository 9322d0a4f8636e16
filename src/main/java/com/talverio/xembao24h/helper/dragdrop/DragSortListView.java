package com.talverio.xembao24h.helper.dragdrop;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place. A drag is started by its
 * DragSortController; on the drop the DropListener hears the row's old and new position.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which, RemoveResultListener callback);
    }

    /**
     * Told by the RemoveListener once the row is removed.
     */
    public interface RemoveResultListener {
        void onRemoved(int which);
    }

    /**
     * Makes, moves and drops the view that follows the finger during a drag.
     */
    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDragFloatView(View floatView, int dy);

        void onDestroyFloatView(View floatView);
    }

    private FloatViewManager floatViewManager;
    private DropListener dropListener;
    private RemoveListener removeListener;
    private boolean dragEnabled = true;
    private boolean dragging = false;
    private View floatView;
    private int dragFrom;
    private float downY;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFloatViewManager(FloatViewManager manager) {
        floatViewManager = manager;
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /**
     * Starts dragging the row at position from the touch at y; false when dragging is off or a
     * drag is already going on.
     */
    public boolean startDrag(int position, float y) {
        if (!dragEnabled || dragging || position == INVALID_POSITION) return false;
        dragging = true;
        dragFrom = position;
        downY = y;
        floatView = floatViewManager == null ? null : floatViewManager.onCreateFloatView(position - getFirstVisiblePosition());
        return true;
    }

    /**
     * Follows the finger of a drag that is going on; the row is dropped where the finger is lifted.
     */
    public boolean onDragTouch(MotionEvent ev) {
        if (!dragging) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (floatViewManager != null) floatViewManager.onDragFloatView(floatView, (int) (ev.getY() - downY));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (floatViewManager != null) floatViewManager.onDestroyFloatView(floatView);
                floatView = null;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dropListener != null) {
                    dropListener.drop(dragFrom, positionAt(ev.getX(), ev.getY()));
                }
                break;
        }
        return true;
    }

    private int positionAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position != INVALID_POSITION) return position;
        return y < 0 || getChildCount() == 0 || y < getChildAt(0).getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
    }

    public void removeItem(int which) {
        if (removeListener != null) {
            removeListener.remove(which, new RemoveResultListener() {
                @Override
                public void onRemoved(int which) {
                    invalidateViews();
                }
            });
        }
    }

    /**
     * Moves the checked state of the row at from to to, shifting the rows between.
     */
    public void moveCheckState(int from, int to) {
        SparseBooleanArray checked = getCheckedItemPositions();
        if (checked == null) return;
        boolean movedState = checked.get(from);
        if (from < to) {
            for (int i = from; i < to; i++) setItemChecked(i, checked.get(i + 1));
        } else {
            for (int i = from; i > to; i--) setItemChecked(i, checked.get(i - 1));
        }
        setItemChecked(to, movedState);
    }
}
