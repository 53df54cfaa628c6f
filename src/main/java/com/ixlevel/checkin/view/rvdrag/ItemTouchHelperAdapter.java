package com.ixlevel.checkin.view.rvdrag;

/**
 * Adapter side of drag-to-reorder: SimpleItemTouchHelperCallback asks it whether a move is
 * allowed and tells it when a row moves or is swiped away.
 */
public interface ItemTouchHelperAdapter {

    /**
     * A row was dragged from fromPosition over toPosition; returns whether the adapter moved it.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * The row at position was swiped away.
     */
    void onItemDismiss(int position);

    /**
     * Returns true when the row at fromPosition may not be dropped at toPosition.
     */
    boolean forbidMove(int fromPosition, int toPosition);
}
