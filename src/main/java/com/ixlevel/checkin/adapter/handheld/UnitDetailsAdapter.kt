/*
 * Shows customer detail rows: the customer's full name and ID, then the receivable and prepaid
 * amounts. Each amount is a labeled string whose number is colored by its sign. add appends and
 * clear empties the backing list, and both refresh the whole view. Binding turns each entity into
 * these four texts.
 */
package com.ixlevel.checkin.adapter.handheld

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.UnitDetailsEntity
import com.ixlevel.checkin.utils.ui.formatTotalAlways
import java.util.ArrayList

/**
 * Describe:客户详情的 Adapter
 */
class UnitDetailsAdapter : RecyclerView.Adapter<UnitDetailsAdapter.UnitViewHolder>() {
    private val items = ArrayList<UnitDetailsEntity>()
    fun add(data: List<UnitDetailsEntity>) {
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: UnitViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.item_customer_details_layout,
            parent,
            false
        )
        return UnitViewHolder(view)
    }

    class UnitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Builds the label followed by the formatted amount and colors only the amount part, from
         * the end of the prefix to the end of the text. A five-character prefix puts the span
         * start at index 5. Zero and positive amounts are blue, negative ones red.
         */
        private fun formatAmount(prefix: String, amount: Double): SpannableString {
            val total = "$prefix${amount.formatTotalAlways()}"
            return SpannableString(total).apply {
                // SPAN_EXCLUSIVE_INCLUSIVE extends the color to text added later at the end of the
                // span, but not to text inserted at its start.
                setSpan(
                    if (amount >= 0) ForegroundColorSpan(ColorUtils.string2Int("#4A87EC")) else ForegroundColorSpan(
                        ColorUtils.string2Int("#EA4E3D")
                    ),
                    prefix.length, total.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        }


        fun bind(entity: UnitDetailsEntity) {
            itemView.apply {
                findViewById<TextView>(R.id.tv_unit).text = entity.bFullname
                findViewById<TextView>(R.id.tv_unit_id).text = entity.bTypeID
                findViewById<TextView>(R.id.tv_received).text =
                    formatAmount("应收金额：", entity.artotal)
                findViewById<TextView>(R.id.tv_pay).text =
                    formatAmount("预付金额：", entity.yartotal)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
