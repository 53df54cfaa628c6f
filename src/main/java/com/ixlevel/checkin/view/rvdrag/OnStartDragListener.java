/*
 * Called with a row's holder when its drag handle should begin a drag.
 */
package com.ixlevel.checkin.view.rvdrag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a row's drag handle start a drag, usually through ItemTouchHelper.startDrag.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
