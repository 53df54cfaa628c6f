/*
 * Turns RecyclerView drag gestures into move reports for an ItemMoveListener. Only up and down
 * drags are allowed and swiping is off. Each move passes the source and target adapter positions
 * to the listener. Long-press dragging is disabled, so a drag starts only when
 * ItemTouchHelper.startDrag is called.
 */
package com.ixlevel.checkin.fragment.hh.product

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ItemMoveCallback(private val adapter: ItemMoveListener) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.absoluteAdapterPosition
        val to = target.absoluteAdapterPosition
        adapter.onItemMove(from, to)
        // Returning true tells ItemTouchHelper the move took place, so the drag carries on from
        // the target position.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }
}
