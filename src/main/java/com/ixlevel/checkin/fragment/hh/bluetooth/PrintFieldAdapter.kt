/*
 * Backs a reorderable RecyclerView list of print fields held in mData and picks one of three row
 * layouts from each entry's type. Type 0 rows can be toggled and dragged by their handle, type 1
 * rows hold an editable content field plus a toggle, and other rows only show the title. Drags
 * start through mDragStartListener, and forbidMove and onItemMove answer the
 * ItemTouchHelperAdapter calls. Toggles and typing write straight back into the HHPrintEntity
 * objects, so mData is the state shared with the caller.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.HHPrintEntity
import com.ixlevel.checkin.entity.hh.PrintFieldEnum
import com.ixlevel.checkin.view.rvdrag.ItemTouchHelperAdapter
import com.ixlevel.checkin.view.rvdrag.ItemTouchHelperViewHolder
import com.ixlevel.checkin.view.rvdrag.OnStartDragListener

import java.util.Collections
import kotlin.math.abs

class PrintFieldAdapter(
    var mData: List<HHPrintEntity>,
    val mDragStartListener: OnStartDragListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ItemTouchHelperAdapter {
    /**
     * Returns true to block a move when the two entries' ids differ by more than 50, or when the
     * target row holds a fixed field (TableStart, TableContent, TableEnd, LineOne, CustomTitle).
     * Example: ids 12 and 70 differ by 58, so the move is blocked; ids 12 and 40 differ by 28 and
     * pass unless the target is one of those fields.
     */
    override fun forbidMove(from: Int, to: Int): Boolean {
        if (abs(mData[from].id - mData[to].id) > 50)
            return true
        return (mData[to].id == PrintFieldEnum.TableStart.id) ||
                (mData[to].id == PrintFieldEnum.TableContent.id) || (mData[to].id == PrintFieldEnum.TableEnd.id) ||
                (mData[to].id == PrintFieldEnum.LineOne.id) || (mData[to].id == PrintFieldEnum.CustomTitle.id)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * The entity's type doubles as the view type, so it decides which holder onCreateViewHolder
     * builds for the row.
     */
    override fun getItemViewType(position: Int): Int {
        return mData[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DragViewHolder) {
            holder.itemView.findViewById<TextView>(R.id.tv1).text = mData[position].title
            if (mData[position].show)
                holder.itemView.findViewById<ImageView>(R.id.iv_select)
                    .setImageResource(R.drawable.atype_leaf_open)
            else
                holder.itemView.findViewById<ImageView>(R.id.iv_select)
                    .setImageResource(R.drawable.atype_leaf)
            // The listener reads the holder's current position, so it stays correct after a
            // reorder; notifyDataSetChanged redraws all rows with the toggled state.
            holder.itemView.setOnClickListener {
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                mData[pos].show = !mData[pos].show
                notifyDataSetChanged()
            }
            // Only ACTION_DOWN on the handle starts the drag; returning false leaves the touch
            // event unconsumed.
            holder.itemView.findViewById<ImageView>(R.id.iv_drag).setOnTouchListener { _, event ->
                when (MotionEventCompat.getActionMasked(event)) {
                    MotionEvent.ACTION_DOWN -> mDragStartListener.onStartDrag(holder)
                }
                return@setOnTouchListener false
            }
        } else if (holder is EditViewHolder) {
            holder.itemView.findViewById<TextView>(R.id.tv2).text = mData[position].title
            // The watcher's position must be set before setText, because setText fires
            // onTextChanged and the watcher writes that text back into mData at its position; with
            // a stale position it would overwrite another row's content.
            holder.textWatcher.position = position
            holder.itemView.findViewById<EditText>(R.id.et).setText(mData[position].content)
            if (mData[position].show)
                holder.itemView.findViewById<ImageView>(R.id.iv_select2)
                    .setImageResource(R.drawable.atype_leaf_open)
            else
                holder.itemView.findViewById<ImageView>(R.id.iv_select2)
                    .setImageResource(R.drawable.atype_leaf)
            holder.itemView.findViewById<ImageView>(R.id.iv_select2).setOnClickListener {
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                mData[pos].show = !mData[pos].show
                notifyDataSetChanged()
            }
            // The custom title row keeps its edit field but hides its toggle; the else branch
            // restores visibility because holders are recycled across rows.
            if (mData[position].id == PrintFieldEnum.CustomTitle.id) {
                holder.itemView.findViewById<ImageView>(R.id.iv_select2).visibility = View.GONE
            } else
                holder.itemView.findViewById<ImageView>(R.id.iv_select2).visibility = View.VISIBLE
        } else if (holder is TextViewHolder) {
            holder.itemView.findViewById<TextView>(R.id.tv3).text = mData[position].title
        }
    }

    /**
     * Type 0 inflates the drag row, 1 the edit row, and any other value falls back to the
     * text-only row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                DragViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_print_field_drag,
                        parent,
                        false
                    )
                )
            }
            1 -> EditViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_print_field_edit,
                    parent,
                    false
                )
            )
            else -> TextViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_print_field_text,
                    parent,
                    false
                )
            )

        }
    }

    /**
     * Swaps the two entries in the backing list and reports the move so RecyclerView animates it
     * instead of rebinding every row; the move is always reported as accepted.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        Collections.swap(mData, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    /**
     * Swipe dismissal does nothing, so rows are never removed here.
     */
    override fun onItemDismiss(position: Int) {}
    /**
     * Gives the row a light gray background while it is selected for dragging and resets it to
     * color 0, which is fully transparent, when cleared.
     */
    inner class DragViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ItemTouchHelperViewHolder {
        override fun onItemClear() {
            itemView.setBackgroundColor(0)
        }

        override fun onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY)
        }

    }

    /**
     * One watcher per holder is attached once in init, so recycled holders do not stack listeners;
     * only its position changes on each bind.
     */
    inner class EditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textWatcher = ContentTextWatcher()

        init {
            itemView.findViewById<EditText>(R.id.et).addTextChangedListener(textWatcher)
        }
    }

    inner class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Copies every edit of the text field into the content of the entry at position; only
     * onTextChanged does any work.
     */
    inner class ContentTextWatcher : TextWatcher {
        /**
         * Row index set by onBindViewHolder; it stays 0 until the first bind.
         */
        var position: Int = 0

        override fun afterTextChanged(editable: Editable) {

        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            mData[position].content = charSequence.toString()
        }

    }
}
