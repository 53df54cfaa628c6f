/*
 * Shows serial-numbered stock records in a RecyclerView, one row per SnManCodeInfo with its
 * product name, warehouse and serial number. Callers append records with add or empty the list
 * with clear, and both redraw the whole list. onBindViewHolder passes each row its record and the
 * click callback.
 */
package com.ixlevel.checkin.adapter.handheld

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.SnManCodeInfo

/**
 * 序列号库存适配器
 * */
class HHSerialNumberStockAdapter2 :
    RecyclerView.Adapter<HHSerialNumberStockAdapter2.StockViewHolder>() {

    private val items = mutableListOf<SnManCodeInfo>()
    private var onClickItem: (SnManCodeInfo) -> Unit = { }

    /**
     * Appends to the rows already held instead of replacing them, so a refresh needs clear first.
     * notifyDataSetChanged redraws every row, not just the new ones.
     */
    fun add(d: List<SnManCodeInfo>) {
        items.addAll(d)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StockViewHolder {
        return StockViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_hh_serial_stock, parent, false)
        )
    }

    override fun onBindViewHolder(holder: StockViewHolder, position: Int) {
        holder.bind(items[position], onClickItem)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class StockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Looks up each TextView again on every bind, so a recycled row is fully overwritten. The
         * click listener is replaced on each bind, so a recycled row reports the record it now
         * shows, not an earlier one.
         */
        @SuppressLint("SetTextI18n")
        fun bind(entity: SnManCodeInfo, onClickItem: (SnManCodeInfo) -> Unit) {
            val tvName = itemView.findViewById<TextView>(R.id.tv_name)
            tvName.text = entity.PfullName
            val tvStock = itemView.findViewById<TextView>(R.id.tv_stock)
            tvStock.text = "仓　库：${entity.KfullName}"

            val tvSerial = itemView.findViewById<TextView>(R.id.tv_serial)
            tvSerial.text = "序列号：${entity.SnNo}"
            itemView.setOnClickListener { onClickItem(entity) }
        }

    }

}
