/*
 * Lists HandlerReturnMoney records in a RecyclerView, each row showing a name, a cash total, a
 * bank total and their sum, formatted to the DitTotal decimal setting read once when the adapter
 * is built. add appends and clear empties the list, each redrawing every row. A tap on a row hands
 * that row's record to the function given to setItemClickListener.
 */
package com.ixlevel.checkin.adapter.handheld

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.HandlerReturnMoney
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils

class HHETypePaybackAdapter2 : RecyclerView.Adapter<HHETypePaybackAdapter2.PaybackHolder>() {

    private val items = ArrayList<HandlerReturnMoney>()

    /**
     * Defaults to a no-op, so taps before setItemClickListener do nothing; rows receive the
     * current function at bind, so rows bound before a change keep the old one until they are
     * bound again.
     */
    private var itemClickListener: (HandlerReturnMoney) -> Unit = { _ -> }

    private val totalDecimals = MmkvUtils.getInt("DitTotal")

    fun add(newItems: List<HandlerReturnMoney>) {
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: (HandlerReturnMoney) -> Unit) {
        this.itemClickListener = listener
    }

    override fun onBindViewHolder(holder: PaybackHolder, position: Int) {
        holder.bind(items[position], totalDecimals, itemClickListener)
    }

    class PaybackHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Views are looked up on every bind; the payback column is CashTotal + BankTotal, e.g.
         * 120.5 + 30 = 150.5, formatted to the same decimals as the other two columns.
         */
        fun bind(
            money: HandlerReturnMoney,
            decimals: Int,
            onClickItem: (HandlerReturnMoney) -> Unit
        ) {
            itemView.findViewById<TextView>(R.id.tv_name).text = money.EFullName
            itemView.findViewById<TextView>(R.id.tv_cash).text =
                NumberFormatUtils.formatScale(money.CashTotal, decimals)
            itemView.findViewById<TextView>(R.id.tv_bank).text =
                NumberFormatUtils.formatScale(money.BankTotal, decimals)
            itemView.findViewById<TextView>(R.id.tv_payback).text =
                NumberFormatUtils.formatScale(
                    NumberFormatUtils.add2(money.CashTotal, money.BankTotal),
                    decimals
                )

            itemView.setOnClickListener { onClickItem(money) }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaybackHolder {
        return PaybackHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_eu_payback, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
