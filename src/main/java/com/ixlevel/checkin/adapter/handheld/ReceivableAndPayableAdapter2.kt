/*
 * Lists trading partners in a RecyclerView with each partner's overall balance, receivable,
 * payable, advance receivable and advance payable. The decimal places for all amounts come from
 * the stored "DitTotal" setting, which is read once per adapter and handed to every bind. Callers
 * set onClickItem and fill the list with add or clear, and both redraw the whole list.
 */
package com.ixlevel.checkin.adapter.handheld

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.BType
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils

/**
 * 往来单位
 * */
class ReceivableAndPayableAdapter2 :
    RecyclerView.Adapter<ReceivableAndPayableAdapter2.ReceivableViewHolder>() {

    private val items = mutableListOf<BType>()
    /**
     * Read once when the adapter is created, so a change to the setting takes effect only in a new
     * adapter instance.
     */
    private val decimalDigits = MmkvUtils.getInt("DitTotal")
    var onClickItem: (BType) -> Unit = {}

    fun add(d: List<BType>) {
        items.addAll(d)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceivableViewHolder {
        return ReceivableViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_hh_receivable, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ReceivableViewHolder, position: Int) {
        holder.bind(items[position], onClickItem, decimalDigits)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ReceivableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        /**
         * Formats all five amounts with the same decimalDigits scale through
         * NumberFormatUtils.formatScale. It looks up tv_sum twice, once for its text and once for
         * its colour.
         */
        fun bind(type: BType, onClickItem: (BType) -> Unit, decimalDigits: Int) {
            itemView.findViewById<TextView>(R.id.tv_name).text = type.BFullName

            itemView.findViewById<TextView>(R.id.tv_sum).text =
                NumberFormatUtils.formatScale(type.AllTotal, decimalDigits)
            // A negative AllTotal is shown in red, and zero or positive in blue. For example, -5
            // is red and 0 is blue. The colour is set on every bind, so recycled rows never keep a
            // stale colour.
            itemView.findViewById<TextView>(R.id.tv_sum).setTextColor(if (type.AllTotal < 0) Color.parseColor("#EA4E3E") else Color.parseColor("#4A87EC"))

            itemView.findViewById<TextView>(R.id.tv_receivable).text =
                NumberFormatUtils.formatScale(type.ArTotal, decimalDigits)
            itemView.findViewById<TextView>(R.id.tv_payable).text =
                NumberFormatUtils.formatScale(type.ApTotal, decimalDigits)
            itemView.findViewById<TextView>(R.id.tv_advance_receivable).text =
                NumberFormatUtils.formatScale(type.YRTotal, decimalDigits)
            itemView.findViewById<TextView>(R.id.tv_advance_payable).text =
                NumberFormatUtils.formatScale(type.YPTotal, decimalDigits)

            // Replaced on each bind, so a click reports the partner this row now shows.
            itemView.setOnClickListener { onClickItem(type) }

        }
    }
}
