/*
 * Lists per-unit detail rows, each with a name, an ID and an amount whose digits are coloured by
 * sign. add appends entities and clear empties them, each followed by a full redraw.
 * onBindViewHolder hands the entity at a position to DetailViewHolder.bind, which writes straight
 * into the row's text views. Rows have no click handling.
 */
package com.ixlevel.checkin.adapter.handheld

import android.text.SpannableString
import android.text.Spanned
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

class EmployeeReceivableAndPayableDetailAdapter :
    RecyclerView.Adapter<EmployeeReceivableAndPayableDetailAdapter.DetailViewHolder>() {
    private val list by lazy {
        mutableListOf<UnitDetailsEntity>()
    }

    fun add(data: List<UnitDetailsEntity>) {
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun clear() {
        list.clear()
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
        return DetailViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.rcv_item_details, parent, false)
        )
    }


    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int = list.size

    class DetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(entity: UnitDetailsEntity) {
            itemView.findViewById<TextView>(R.id.tv_unit).text = entity.bFullname
            itemView.findViewById<TextView>(R.id.tv_unit_id).text = entity.bTypeID
            // The label before the formatted total is exactly three characters, and the span start
            // below depends on that; changing the label means changing that offset too.
            val amount = "金额：${formatTotalAlways(entity.total)}"
            val sta = SpannableString(amount)
            // Colour only the amount, after the three-character label
            sta.setSpan(
                if (entity.total >= 0) {
                    ForegroundColorSpan(ColorUtils.string2Int("#4A87EC"))
                } else {
                    ForegroundColorSpan(ColorUtils.string2Int("#EA4E3D"))
                },
                3, amount.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )

            itemView.findViewById<TextView>(R.id.tv_total).text = sta
        }
    }


}
