/*
 * Shows a list of totals in a RecyclerView: each InTotalAtype becomes one row with its InTotal
 * value formatted by NumberFormatUtils.formatScale and its AFullName beside it. Callers add rows
 * with add and empty the list with clear, and each of these calls redraws the whole list. The
 * number of decimal places is read from MmkvUtils once, when the adapter is built.
 */
package com.ixlevel.checkin.adapter.handheld

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.InTotalAtype
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils

class InTotalAdapter : RecyclerView.Adapter<InTotalAdapter.ViewHolder2>() {

    private val items = mutableListOf<InTotalAtype>()

    /**
     * Read only at construction, so a change to the stored DitTotal value only reaches adapters
     * created afterwards.
     */
    private val decimalDigits = MmkvUtils.getInt("DitTotal")

    fun add(d: List<InTotalAtype>) {
        // Appends without removing old rows, so call clear first to replace the list.
        items.addAll(d)
        this.notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder2, position: Int) {
        holder.bind(items[position], decimalDigits)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder2 {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder2(inflater.inflate(R.layout.total_item, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }


    class ViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(entity: InTotalAtype, decimalDigits: Int) {
            itemView.findViewById<TextView>(R.id.tv_sum).text = NumberFormatUtils.formatScale(entity.InTotal, decimalDigits)
            itemView.findViewById<TextView>(R.id.tv_name).text = entity.AFullName
        }
    }

}
