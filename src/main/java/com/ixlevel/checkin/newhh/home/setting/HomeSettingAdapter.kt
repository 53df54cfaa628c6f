/*
 * Binds an editable list of menu rows, where each row shows its name and, depending on `show`,
 * either the remove and drag icons or the add icon. When `orderSetting` is true, every row shows
 * only the drag handle. Taps on the remove or add icon pass the row's current position to the
 * `click` callback, and the owner decides what happens to the item. Pressing down on the drag
 * handle asks `mDragStartListener` to start a drag. During the drag, the `ItemTouchHelperAdapter`
 * callbacks reorder `mData` and highlight the row that is held.
 */
package com.ixlevel.checkin.newhh.home.setting

import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.newhh.data.model.MenuData
import com.ixlevel.checkin.view.rvdrag.ItemTouchHelperAdapter
import com.ixlevel.checkin.view.rvdrag.ItemTouchHelperViewHolder
import com.ixlevel.checkin.view.rvdrag.OnStartDragListener
import kotlinx.android.synthetic.main.item_home_setting_editor.view.*
import java.util.Collections

/**
 * `add`, `remove` and `onItemMove` change `mData` in place, while `refresh` replaces it entirely.
 */
class HomeSettingAdapter(
    var mData: ArrayList<MenuData>,
    private var mDragStartListener: OnStartDragListener,
    private var orderSetting: Boolean = false
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {
    /**
     * The default does nothing, so taps made before `setOnClick` is called are ignored.
     */
    var click: (Int) -> Unit = {}

    fun add(data: MenuData) {
        mData.add(data)
        notifyDataSetChanged()
    }

    fun remove(position: Int): MenuData {
        // Throws when `position` is out of range, and returns the removed item so the caller can
        // place it in another list.
        val data = mData.removeAt(position)
        notifyDataSetChanged()
        return data
    }

    fun refresh(arrayList: ArrayList<MenuData>) {
        // Keeps the caller's list by reference, so later changes the caller makes to it show up
        // after the next notify.
        mData = arrayList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VM) {
            // The click listeners below read the holder's current adapter position when tapped,
            // so they still point to the right item after onItemMove calls notifyItemMoved.
            holder.itemView.tv1.text = mData[position].name
            if (mData[position].show) {
                holder.itemView.iv_reduce.visibility = View.VISIBLE
                holder.itemView.iv_drag.visibility = View.VISIBLE
                holder.itemView.iv_add.visibility = View.GONE
            } else {
                holder.itemView.iv_reduce.visibility = View.GONE
                holder.itemView.iv_drag.visibility = View.GONE
                holder.itemView.iv_add.visibility = View.VISIBLE
            }
            // Overrides the visibility chosen from `show`, so in ordering mode no row can be added
            // or removed.
            if (orderSetting) {
                holder.itemView.iv_reduce.visibility = View.GONE
                holder.itemView.iv_add.visibility = View.GONE
                holder.itemView.iv_drag.visibility = View.VISIBLE
            }
            holder.itemView.iv_reduce.setOnClickListener { _ ->
                val current = holder.adapterPosition
                if (current != RecyclerView.NO_POSITION) click(current)
            }
            holder.itemView.iv_add.setOnClickListener { _ ->
                val current = holder.adapterPosition
                if (current != RecyclerView.NO_POSITION) click(current)
            }
            // Returning false leaves the touch unconsumed, and only `ACTION_DOWN` starts a drag.
            holder.itemView.iv_drag.setOnTouchListener { _, event ->
                if (MotionEventCompat.getActionMasked(event) ==
                    MotionEvent.ACTION_DOWN
                ) {
                    mDragStartListener.onStartDrag(holder)
                }
                false
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_home_setting_editor, parent, false)
        return VM(view)
    }

    inner class VM(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        ItemTouchHelperViewHolder {
        override fun onItemSelected() {
            // Greys the row while `ItemTouchHelper` has it selected for dragging.
            itemView.setBackgroundColor(Color.LTGRAY)
        }

        override fun onItemClear() {
            // Zero is a fully transparent color, which removes the highlight.
            itemView.setBackgroundColor(0)
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Exchanges the two entries; for example, a move from 1 to 2 puts item 1 at index 2 and
        // item 2 at index 1. Returning true reports the move as accepted.
        Collections.swap(mData, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * Swipe dismissal leaves the data unchanged.
     */
    override fun onItemDismiss(position: Int) {}

    override fun forbidMove(fromPosition: Int, toPosition: Int): Boolean {
        // Always returns false, for every pair of positions.
        return false
    }

    /**
     * Has the same effect as assigning `click` directly.
     */
    fun setOnClick(click: (Int) -> Unit) {
        this.click = click
    }
}
