/*
 * Lists name and value pairs as plain text rows. add appends ItemEntity rows and clear empties the
 * list, and both refresh the whole view. Each bound row copies the entity's value and name into
 * its text views unchanged.
 */
package com.ixlevel.checkin.adapter.handheld

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import java.util.ArrayList

/**
 * Describe:名称与数值列表的 Adapter
 */
class DailySummaryAdapter : RecyclerView.Adapter<DailySummaryAdapter.SummaryViewHolder>() {

    private val items = ArrayList<ItemEntity>()
    /**
     * Appends to the existing rows, so a reload must call clear first or the old entries stay
     * above the new ones.
     */
    fun add(entities: List<ItemEntity>) {
        items.addAll(entities)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SummaryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SummaryViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.item_calculate_layout,
            parent,
            false
        )
        return SummaryViewHolder(view)
    }

    class SummaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(entity: ItemEntity) {
            itemView.apply {
                // Both fields are set on every bind, so a recycled row never keeps text from its
                // previous entity.
                findViewById<TextView>(R.id.tv_total).text = entity.value
                findViewById<TextView>(R.id.tv_name).text = entity.name
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
