/*
 * Lists the fields already added and lets the user reorder them by dragging a handle or remove
 * them with a delete button. Dragging relies on the touchHelper supplied from outside: pressing
 * the handle starts the drag, and onItemMove swaps entries as a row passes over its neighbour. A
 * deletion goes through onDeleteListener, which must return true before the row is removed. The
 * default returns false, so nothing is deleted until a listener is set. items is public, so
 * callers can read the current order from it.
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
import com.ixlevel.checkin.fragment.hh.product.ItemMoveListener
import java.util.Collections

class HHRBBCustomFieldAddedAdapter :
    RecyclerView.Adapter<HHRBBCustomFieldAddedAdapter.ItemViewHolder>(), ItemMoveListener {
    val items: MutableList<String> = arrayListOf()

    // 拖拽排序处理辅助
    var touchHelper: ItemTouchHelper? = null

    var onDeleteListener: ((String) -> Boolean) = { false }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // A swap equals a move only between neighbouring positions, e.g. from 2 to 3.
        Collections.swap(items, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun addItems(vararg names: String) {
        items.addAll(names)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.hh_item_rbb_custom_field_added, parent, false)

        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(items[position], touchHelper) {
            // layoutPosition can be -1 or out of date after earlier removals, so the index is
            // checked before the lookup.
            if (it >= 0 && it < items.size && onDeleteListener(items[it])) {
                items.removeAt(it)
                notifyItemRemoved(it)
            }

        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ItemViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            name: String,
            touchHelper: ItemTouchHelper?,
            onClickDeleteListener: ((Int) -> Unit)
        ) {
            itemView.findViewById<TextView>(R.id.tv_name).text = name
            itemView.findViewById<LinearLayout>(R.id.ll_delete).setOnClickListener {
                onClickDeleteListener.invoke(layoutPosition)
            }
            itemView.findViewById<LinearLayout>(R.id.ll_drag)
                .setOnTouchListener { v, event ->
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            //手指按下
                            touchHelper?.startDrag(this@ItemViewHolder)
                        }
                        MotionEvent.ACTION_UP -> {
                            //手指松开
                            v.performClick()
                        }
                    }
                    // Returning false leaves the touch event unconsumed, so the view still
                    // receives it.
                    false
                }
        }

    }
}
