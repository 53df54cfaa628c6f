/*
 * Binds each OrderStatisticalDetail row into a name, code, unit, three quantity figures and three
 * amount figures. The adapter keeps the rows, the showCost flag, and the total-digit count that it
 * reads once from MmkvUtils at construction. onBindViewHolder passes these, with the click
 * callback, into ViewHolder2.bind. bind writes every text view and installs a listener that holds
 * that row.
 */
package com.ixlevel.checkin.adapter.handheld

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.OrderStatisticalDetail
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils

class HHMerchandiseSaleOrderRvAdapter(private val mode: Int) :
        RecyclerView.Adapter<HHMerchandiseSaleOrderRvAdapter.ViewHolder2>() {

    private val details = arrayListOf<OrderStatisticalDetail>()
    var onClickItem: (OrderStatisticalDetail) -> Unit = { _ -> }
    /**
     * When this is false, all three amount views show "***" while the quantities still show. It is
     * read on each bind, so after flipping it the rows must be rebound for the change to appear.
     */
    var showCost = false
    private val totalDigits = MmkvUtils.getInt("DitTotal")

    /**
     * Appends to the existing rows, so call clear first to replace the list.
     */
    fun add(list: List<OrderStatisticalDetail>) {
        details.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        details.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder2, position: Int) {
        holder.bind(
                details[position],
                showCost,
                totalDigits, onClickItem
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder2 {
        val itemViewInflate = LayoutInflater.from(parent.context).inflate(
                R.layout.hh_item_merchandise_sale_order,
                parent, false
        )
        return ViewHolder2(itemViewInflate)
    }

    override fun getItemCount(): Int {
        return details.size
    }

    class ViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        fun bind(
                item: OrderStatisticalDetail,
                showCost: Boolean,
                totalDigits: Int,
                onClickItem: (OrderStatisticalDetail) -> Unit
        ) {
            itemView.findViewById<TextView>(R.id.tv_name).text = item.PFullName
            itemView.findViewById<TextView>(R.id.tv_num).text = "编号:" + item.PUserCode
            itemView.findViewById<TextView>(R.id.tv_unit).text = "单位:" + item.Unit1
            // Quantities use a fixed scale of 4, whatever the stored digit settings are.
            itemView.findViewById<TextView>(R.id.tv_order_qty).text =
                    NumberFormatUtils.formatScale(item.Qty1, 4)
            itemView.findViewById<TextView>(R.id.tv_finish_qty).text =
                    NumberFormatUtils.formatScale(item.Qty2, 4)
            itemView.findViewById<TextView>(R.id.tv_un_finish_qty).text =
                    NumberFormatUtils.formatScale(item.Qty5, 4)

            // Each amount uses totalDigits from the adapter rather than the fixed quantity scale.
            // When showCost is false, the stored value is never formatted at all.
            itemView.findViewById<TextView>(R.id.tv_order_total).text =
                    if (showCost) NumberFormatUtils.formatScale(item.Total1, totalDigits) else "***"
            itemView.findViewById<TextView>(R.id.tv_finish_total).text =
                    if (showCost) NumberFormatUtils.formatScale(item.Total2, totalDigits) else "***"
            itemView.findViewById<TextView>(R.id.tv_un_finish_total).text =
                    if (showCost) NumberFormatUtils.formatScale(item.Total5, totalDigits) else "***"
            // The listener captures this row's item and the callback as it was at bind time, so
            // replacing onClickItem later reaches only rows bound afterwards.
            itemView.setOnClickListener(ItemClickListener(onClickItem, item))
        }

        private class ItemClickListener(
                private val onClickItem: (OrderStatisticalDetail) -> Unit,
                private val item: OrderStatisticalDetail
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                onClickItem(item)
            }
        }
    }
}
