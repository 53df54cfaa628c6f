/*
 * Lists cash or bank accounts by name, with each total rounded to a configured number of decimals,
 * and passes a tapped row's entity to a callback. add appends rows and clear removes them, each
 * redrawing the list. onBindViewHolder passes the entity, the digit count and the current callback
 * into BankViewHolder.bind.
 */
package com.ixlevel.checkin.adapter.handheld

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.CashBankEntity
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils

class HHBankAdapter2 : RecyclerView.Adapter<HHBankAdapter2.BankViewHolder>() {
    /**
     * Read once from MMKV storage when the adapter is built, so a later change to this setting
     * only applies to a new adapter.
     */
    private val decimalDigits = MmkvUtils.getInt("DitTotal")
    private val items: MutableList<CashBankEntity> = mutableListOf()
    private var onClickItem: (CashBankEntity) -> Unit = { }
    fun add(data: MutableList<out CashBankEntity>) {
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    class BankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            entity: CashBankEntity,
            decimalDigits: Int,
            onClickItem: (CashBankEntity) -> Unit
        ) {
            itemView.findViewById<TextView>(R.id.tv_name).text = entity.Name
            itemView.findViewById<TextView>(R.id.tv_sum).text =
                NumberFormatUtils.formatScale(entity.AllTotal, decimalDigits)
            // The click hands back the entity itself rather than a position, so it stays tied to
            // whatever this row was last bound to.
            itemView.setOnClickListener {
                onClickItem(entity)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankViewHolder {
        return BankViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_bank2, parent, false)
        )
    }


    override fun onBindViewHolder(holder: BankViewHolder, position: Int) {
        holder.bind(items[position], decimalDigits, onClickItem)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setOnClickItem(onClickItem: (CashBankEntity) -> Unit) {
        this.onClickItem = onClickItem
    }

}
