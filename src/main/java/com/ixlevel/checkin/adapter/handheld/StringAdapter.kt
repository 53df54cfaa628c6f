/*
 * Shows plain strings in a RecyclerView, one row per string, in the tv text view of item_string.
 * Callers add rows with add and empty the list with clear, and both calls redraw every row rather
 * than only the range that changed.
 */
package com.ixlevel.checkin.adapter.handheld

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixlevel.checkin.R

class StringAdapter : RecyclerView.Adapter<StringAdapter.ViewHolder2>() {

    private val items = mutableListOf<String>()

    fun add(d: List<String>) {
        // Appends, so adding the same list twice shows each string twice; call clear first to
        // replace the list.
        items.addAll(d)
        this.notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder2, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder2 {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder2(inflater.inflate(R.layout.item_string, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }


    class ViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(entity: String) {
            itemView.findViewById<TextView>(R.id.tv).text = entity
        }
    }

}
