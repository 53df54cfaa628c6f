/*
 * Lists the entries behind a receivable or payable balance. Each row shows the number, date and
 * voucher type name, and the increase, reduce and income amounts formatted to the stored decimal
 * places. detailType picks the label of the amount column, and row taps go to a settable handler.
 * add appends and clear empties the backing list, and each refreshes the whole view.
 */
package com.ixlevel.checkin.adapter.handheld

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.CompanyDetailedEntity
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import java.util.ArrayList

/**
 * Describe:应收应付详情明细的 Adapter
 */
class ReceivableAndPayableDetailAdapter2 :
    RecyclerView.Adapter<ReceivableAndPayableDetailAdapter2.DetailViewHolder>() {
    /**
     * A value of 0 labels the amount column as receivable; any other value labels it as payable.
     */
    private var detailType = 0
    /**
     * Read once at construction, so a change to the stored precision only shows in a new adapter.
     */
    private val decimalPlaces: Int = MmkvUtils.getInt("DitTotal")
    private val items = ArrayList<CompanyDetailedEntity>()
    fun add(entities: List<CompanyDetailedEntity>) {
        items.addAll(entities)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
        // The current handler is captured when the row binds. setItemClickHandler should therefore
        // run before rows are added, because rows already bound keep the old handler until they
        // are rebound.
        holder.bind(items[position], decimalPlaces, detailType, onClickItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.item_receivable_and_payable_detail_layout,
            parent,
            false
        )
        return DetailViewHolder(view)
    }

    class DetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            entity: CompanyDetailedEntity,
            decimalPlaces: Int,
            detailType: Int,
            onClickItem: (CompanyDetailedEntity) -> Unit
        ) {
            // Only the exact string T turns the number red; any other value, null included, gives
            // dark text. Setting the color on every bind stops a recycled row from keeping red.
            itemView.findViewById<TextView>(R.id.tv_id)
                .setTextColor(Color.parseColor(if (entity.RowFontColor == "T") "#EA4E3E" else "#343434"))
            itemView.findViewById<TextView>(R.id.tv_id).text = entity.Number
            itemView.findViewById<TextView>(R.id.tv_time).text = entity.Date
            itemView.findViewById<TextView>(R.id.tv_type_name).text = entity.VchtypeName
            itemView.findViewById<TextView>(R.id.tv_increase).text =
                NumberFormatUtils.formatScale(entity.Increase, decimalPlaces)
            itemView.findViewById<TextView>(R.id.tv_reduce).text =
                NumberFormatUtils.formatScale(entity.Reduce, decimalPlaces)
            itemView.findViewById<TextView>(R.id.tv_income).text =
                NumberFormatUtils.formatScale(entity.Income, decimalPlaces)
            itemView.findViewById<TextView>(R.id.tv_type).text =
                if (detailType == 0) "应收金额(元)" else "应付金额(元)"
            itemView.setOnClickListener { onClickItem(entity) }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Defaults to a no-op, so taps before a handler is set do nothing.
     */
    private var onClickItem: (CompanyDetailedEntity) -> Unit = { }

    fun setItemClickHandler(onClickItem: (CompanyDetailedEntity) -> Unit) {
        this.onClickItem = onClickItem
    }
}
