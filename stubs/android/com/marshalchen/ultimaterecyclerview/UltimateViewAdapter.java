// Stand-in for the UltimateRecyclerView library (not served by any registry): the adapter base
// that the list and its touch helper work with; see README.
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class UltimateViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract int getAdapterItemCount();

    @Override
    public int getItemCount() {
        return getAdapterItemCount();
    }

    public <T> void insert(List<T> list, T object, int position) {
        list.add(position, object);
        notifyItemInserted(position);
    }

    /**
     * Called when the row at position is swiped away; a subclass removes its item, then calls this.
     */
    public void onItemDismiss(int position) {
        notifyItemRemoved(position);
    }
}
