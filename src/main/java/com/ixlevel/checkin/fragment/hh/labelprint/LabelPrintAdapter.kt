/*
 * Shows a reorderable list of label print fields, each with a title, an edit button, a selection
 * toggle and a drag handle. Rows bind straight from mData. Toggling the selection flips that
 * entity's show flag in place and redraws the whole list, with at most five entries shown at once.
 * Touching the drag handle hands the holder to mDragStartListener; the touch helper then calls
 * forbidMove and onItemMove, which swap entries in mData so the list order follows the drag. The
 * edit button reports the row's live position to the listener given to setItemClickListener, which
 * must be set before any edit tap.
 */
package com.ixlevel.checkin.fragment.hh.labelprint

import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.LabelPrintEntity
import com.ixlevel.checkin.view.rvdrag.ItemTouchHelperAdapter
import com.ixlevel.checkin.view.rvdrag.ItemTouchHelperViewHolder
import com.ixlevel.checkin.view.rvdrag.OnStartDragListener

import java.util.Collections
import kotlin.math.abs

class LabelPrintAdapter(var mData: List<LabelPrintEntity>, val mDragStartListener: OnStartDragListener) :
    RecyclerView.Adapter<LabelPrintAdapter.LabelPrintViewHolder>(), ItemTouchHelperAdapter {

    /**
     * Assigned only through setItemClickListener and read when an edit button is tapped.
     */
    private lateinit var mOnItemClickListener: OnItemClickListener

    /**
     * 这个方法会根据onCreateViewHolder返回的ViewHolder对象的position参数，绑定对应的数据
     */
    override fun onBindViewHolder(holder: LabelPrintViewHolder, position: Int) {
        val textView1 = holder.itemView.findViewById<TextView>(R.id.tv1)
        textView1.text = mData[position].title
        val ivEditor = holder.itemView.findViewById<ImageView>(R.id.iv_editor)
        ivEditor.setOnClickListener {
            // The row's current position is passed, as dragging moves rows without rebinding them.
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            mOnItemClickListener.onItemClick(holder.itemView, position)
        }
        // The icon is chosen again on every bind, because a recycled row still carries the image
        // of the row it last showed.
        if (mData[position].show) {
            holder.itemView.findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.atype_leaf_open)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.atype_leaf)
        }
        val iv_select = holder.itemView.findViewById<ImageView>(R.id.iv_select)
        iv_select.setOnClickListener {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            // Turning a field off is always allowed, but turning one on first counts the entries
            // already shown. For example, with five shown the tap only shows a toast, and with
            // four shown this row becomes the fifth.
            if (mData[position].show) {
                mData[position].show = !mData[position].show
                notifyDataSetChanged()
            } else {
                val showData: MutableList<LabelPrintEntity> = ArrayList()
                mData.map {
                    if (it.show) {
                        showData.add(it)
                    }
                }
                if (showData.size >= 5) {
                    ToastUtils.showShort("最多只能选择五个")
                } else {
                    mData[position].show = !mData[position].show
                    notifyDataSetChanged()
                }
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.iv_drag).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Only the press starts a drag. Returning false lets the view's other touch
                // handling still see the event.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder)
                }
                return false
            }
        })
    }

    override fun onItemDismiss(position: Int) {
    }

    override fun forbidMove(fromPosition: Int, toPosition: Int): Boolean {
        // A move is refused when the two entries' ids differ by more than 50. Ids 3 and 60 differ
        // by 57, so that swap is blocked, while ids 3 and 40 may swap.
        return abs(mData[fromPosition].id - mData[toPosition].id) > 50
    }

    /**
     * 根据viewType参数，返回一个对应类型的ViewHolder对象（有同种样式的条目，直接复用）
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelPrintViewHolder {
        val rlColorCompanyView = LayoutInflater.from(parent.context).inflate(R.layout.item_label_print_field, parent, false)
        return LabelPrintViewHolder(rlColorCompanyView)
    }

    override fun getItemCount(): Int {

        return mData.count()
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // The swap keeps mData in the on-screen order, so later binds and positions match what was
        // dragged. mData must be mutable at runtime even though it is typed as List, because
        // Collections.swap writes through set.
        Collections.swap(mData, fromPosition, toPosition)
        //更新项目
        notifyItemMoved(fromPosition, toPosition)
        return true
    }


    inner class LabelPrintViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ItemTouchHelperViewHolder {
        override fun onItemSelected() {
            // This highlight lasts while the touch helper holds the row. onItemClear then sets 0,
            // a fully transparent colour, rather than restoring any earlier background.
            itemView.setBackgroundColor(Color.LTGRAY)
        }

        override fun onItemClear() {
            itemView.setBackgroundColor(0)
        }

    }


    fun setItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    interface OnItemClickListener {

        fun onItemClick(view: View, position: Int)
    }

}
