/*
 * Lists the fields not yet added, each with an add button that takes the field out of this list.
 * The removed name goes to onDeleteListener. Unlike the added-fields adapter's Boolean callback,
 * this listener cannot refuse the removal.
 */
package com.ixlevel.checkin.adapter.handheld

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R

class HHRBBCustomFieldNotAddedAdapter :
    RecyclerView.Adapter<HHRBBCustomFieldNotAddedAdapter.ItemViewHolder>() {
    private val items: MutableList<String> = arrayListOf()

    var onDeleteListener: ((String) -> Unit) = {}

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
            .inflate(R.layout.hh_item_rbb_custom_field_not_added, parent, false)

        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(items[position]) {
            // Guards against a layoutPosition of -1 or one that is out of date. The item is
            // removed first and its name passed to the listener, and only then is the row removal
            // animated.
            if (it >= 0 && it < items.size) {
                onDeleteListener.invoke(items.removeAt(it))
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

        fun bind(name: String, onClickDeleteListener: ((Int) -> Unit)) {
            itemView.findViewById<TextView>(R.id.tv_name).text = name
            itemView.findViewById<LinearLayout>(R.id.ll_add).setOnClickListener {
                onClickDeleteListener.invoke(layoutPosition)
            }
        }

    }
}
