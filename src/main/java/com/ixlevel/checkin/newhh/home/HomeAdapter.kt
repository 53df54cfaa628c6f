/*
 * Feeds a grid RecyclerView of MenuData entries. Items of type 6 are full-width section titles;
 * every other item is a tile with an icon, a name and an optional remove or add badge. Touches,
 * badge taps and tile taps go out through the drag, click and itemClick callbacks, which callers
 * assign after construction. onItemMove reorders mData in place, and refresh swaps in a new list.
 */
package com.ixlevel.checkin.newhh.home

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.newhh.data.model.MenuData
import com.ixlevel.checkin.utils.CacheUtils
import com.ixlevel.checkin.view.rvdrag.ItemTouchHelperAdapter
import java.util.Collections

/**
 * type picks the badge: 0 hides it, 1 shows the remove icon and 2 the add icon. Any other value
 * leaves the badge untouched. move is read only by forbidMove.
 */
class HomeAdapter(var mData: List<MenuData>, var move:Boolean=false,var type:Int=0) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() ,ItemTouchHelperAdapter{
    var drag: (RecyclerView.ViewHolder) -> Unit = { }
    var click: (Int) -> Unit = { }
    var hh = CacheUtils.isBasicEdition()
    var itemClick: (Int) -> Unit = { }
    /**
     * Returns true, meaning moving is forbidden, whenever move is false; the positions are
     * ignored.
     */
    override fun forbidMove(fromPosition: Int, toPosition: Int): Boolean {
        return move.not()
    }
    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getItemViewType(position: Int): Int {
        return mData[position].type
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Expects a GridLayoutManager to be set before attaching, or the cast fails. spanCount is
        // read once here, so title rows keep this width.
        val manager = recyclerView.layoutManager as GridLayoutManager
        val count = manager.spanCount
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // title rows (type 6) take the whole row
            override fun getSpanSize(position: Int): Int {
                return if (mData[position].type == 6) count else 1
            }

        }
    }

    override fun onItemDismiss(position: Int) {

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VM) {
            // Looks up the icon by menu id; without an entry, the ImageView is left unchanged.
            val id = mData[position].id
            HomeAuth.imgs[id]?.let {
                holder.itemView.findViewById<ImageView>(R.id.iv).setImageResource(it)
            }
            holder.itemView.findViewById<TextView>(R.id.tv).text = mData[position].name
            when (type){
                0->{holder.itemView.findViewById<ImageView>(R.id.iv_operation).visibility= View.GONE}
                1->{
                    holder.itemView.findViewById<ImageView>(R.id.iv_operation).visibility= View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.iv_operation).setImageResource(R.drawable.home_menu_remove)
                }
                2->{
                    holder.itemView.findViewById<ImageView>(R.id.iv_operation).visibility= View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.iv_operation).setImageResource(R.drawable.home_menu_add)
                }
            }
            // Returns false so the touch is not consumed and the click listeners still fire.
            // ACTION_DOWN passes the holder to drag.
            holder.itemView.setOnTouchListener { v, event ->
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    drag?.invoke(holder)
                }
                false
            }
            holder.itemView.findViewById<ImageView>(R.id.iv_operation).setOnClickListener {
                // Reports the holder's current layout position at the time of the click.
                click?.invoke(holder.layoutPosition)
            }
            holder.itemView.setOnClickListener {
                itemClick?.invoke(holder.layoutPosition)
            }
        } else if (holder is TitleVM) {
            // Hides the divider only for a title in the first position, so the top section has no
            // line above it.
            holder.itemView.findViewById<View>(R.id.vm_divider).visibility =
                if (position != 0) View.VISIBLE else View.GONE
            holder.itemView.findViewById<TextView>(R.id.tv).text = mData[position].name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 6) {
            TitleVM(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.home_menu_title_item, parent,
                    false
                )
            )
        } else {
            VM(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.home_menu_item, parent,
                    false
                )
            )
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Swaps the two entries in the caller's own list object, then animates the move; always
        // returns true.
        Collections.swap(mData, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }


    inner class VM(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class TitleVM(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * Keeps the given list by reference and redraws every row, since no per-item change is
     * computed.
     */
    fun refresh(menus:List<MenuData>){
        mData=menus
        notifyDataSetChanged()
    }

}
