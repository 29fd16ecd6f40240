package com.jalsavan.healthcheckapp.view.listview;

/**
 * Receives a tap on a RecyclerView row, by the row's position.
 */
public interface RecycleViewOnItemClickListener {
    void onItemClick(int position);
}
