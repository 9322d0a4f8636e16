// Stand-in for the UltimateRecyclerView library (not served by any registry): swiping a row left
// or right dismisses it through the adapter; see README.
package com.marshalchen.ultimaterecyclerview.itemTouchHelper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final UltimateViewAdapter adapter;

    public SimpleItemTouchHelperCallback(UltimateViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
