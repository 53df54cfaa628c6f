/*
 * Lets a row change its look while dragged and restore it afterwards.
 */
package com.ixlevel.checkin.view.rvdrag;

/**
 * View holder side of drag-to-reorder: told when its row is picked up and when it is let go.
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
