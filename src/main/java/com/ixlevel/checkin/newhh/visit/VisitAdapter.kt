/*
 * Shows a flat list of menu entries as a grid in which entries of type 3 become icon tiles and
 * every other type becomes a full-width section header. The caller sets a GridLayoutManager,
 * assigns itemClick and passes data through refresh. The view type, the span size and the holder
 * choice all read the same type field, so they always agree.
 */
package com.ixlevel.checkin.newhh.visit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixlevel.checkin.R
import com.ixlevel.checkin.newhh.data.model.MenuData
import com.ixlevel.checkin.newhh.home.HomeAuth

class VisitAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced as a whole by refresh, which keeps the caller's list by reference; each position
     * indexes into this list for the type, span, text and click lookups.
     */
    var items = ArrayList<MenuData>()
        private set

    var itemClick : (Int) -> Unit = {}
    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The RecyclerView must already hold a GridLayoutManager when the adapter is attached, or
        // this cast throws. The span count is read once here, so with 4 columns an icon takes 1 of
        // 4 cells and a header takes all 4.
        val layoutManager = recyclerView.layoutManager as GridLayoutManager
        val spanCount = layoutManager.spanCount

        // 设置 GridLayoutManager 的 SpanSizeLookup
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (items[position].type) {
                    3 -> 1  //  图标项占一列
                    else -> spanCount  //  标题项占满一行
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageItemViewHolder){
            holder.itemView.findViewById<TextView>(R.id.tv).text = items[position].name
            // The icon comes from HomeAuth.imgs, keyed by item id; with no entry, the image view
            // keeps whatever image it already had.
            HomeAuth.imgs[items[position].id]?.apply {
                holder.itemView.findViewById<ImageView>(R.id.iv).setImageResource(this)
            }
            holder.itemView.setOnClickListener{
                itemClick(position)
            }
        }else if (holder is DividerItemViewHolder){
            // Only headers after position 0 show the divider.
            if (position !=0){
                holder.itemView.findViewById<View>(R.id.vm_divider).visibility = View.VISIBLE
            }
            holder.itemView.findViewById<TextView>(R.id.tv).text = items[position].name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 3){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.newhh_item_visit_icon, parent, false)
            ImageItemViewHolder(view)
        }else{
            val view = LayoutInflater.from(parent.context).inflate(R.layout.newhh_item_visit_header, parent, false)
            DividerItemViewHolder(view)

        }
    }

    fun refresh(list :  ArrayList<MenuData>){
        items = list
        notifyDataSetChanged()
    }

    class ImageItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    }

    class DividerItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    }
}
