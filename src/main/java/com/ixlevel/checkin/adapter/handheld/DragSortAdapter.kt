/*
 * Backs a list that the user reorders by dragging a handle. Each row shows the name from a name
 * and number pair; the number moves with the name but is not displayed. The ItemTouchHelper given
 * to setTouchHelper reaches each holder at bind time, and a touch-down on the handle starts a
 * drag. onItemMoved swaps the two entries, so items reflects the order after each move.
 */
package com.ixlevel.checkin.adapter.handheld

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.newhh.report.ConfigReportPageFragment
import java.util.ArrayList
import java.util.Collections

/**
 * Describe:拖拽排序页面使用的 Adapter
 */
class DragSortAdapter : RecyclerView.Adapter<DragSortAdapter.DragViewHolder>(),
    ConfigReportPageFragment.OnItemMoveListener {
    private var touchHelper: ItemTouchHelper? = null
    /**
     * Public so the owning screen can read the user's final order, including each name's paired
     * number.
     */
    val items = ArrayList<Pair<String, Int>>()
    fun add(entities: List<Pair<String, Int>>) {
        items.addAll(entities)
        notifyDataSetChanged()
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        // Swapping and then reporting a move animates only the affected rows. With fromPosition 2
        // and toPosition 1, the entries at 1 and 2 trade places.
        Collections.swap(items, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DragViewHolder, position: Int) {
        // The helper is passed at bind time, so setTouchHelper must run before rows bind. Rows
        // bound while it is null cannot start a drag until they are rebound.
        holder.bind(items[position].first, touchHelper)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DragViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.item_drag_sort_layout,
            parent,
            false
        )
        return DragViewHolder(view)
    }

    class DragViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(name: String, touchHelper: ItemTouchHelper?) {
            itemView.findViewById<TextView>(R.id.tv_name).text = name
            itemView.findViewById<LinearLayout>(R.id.ll_drag).setOnTouchListener(object :
                View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // 开始拖拽
                            touchHelper?.startDrag(this@DragViewHolder)
                        }
                        MotionEvent.ACTION_UP -> {
                            // 触发点击
                            v.performClick()
                        }
                    }
                    // Returning false leaves the event unconsumed, so other handling on the handle
                    // still receives it.
                    return false
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setTouchHelper(touchHelper: ItemTouchHelper?) {
        this.touchHelper = touchHelper
    }
}
