/*
 * Shows a list of DailyEntity totals, each as a label and an amount whose text colour and rounded
 * background come from the entity. Taps are reported through onClickItem. Items are appended with
 * add and dropped with clear, and both redraw the whole list.
 */
package com.ixlevel.checkin.adapter.handheld

import com.blankj.utilcode.util.SizeUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.noober.background.drawable.DrawableCreator

class HHRBBTotalAdapter : RecyclerView.Adapter<HHRBBTotalAdapter.ItemViewHolder>() {
    private val items = arrayListOf<DailyEntity>()

    var onClickItem: ((DailyEntity) -> Unit) = {}

    fun add(entities: List<DailyEntity>) {
        items.addAll(entities)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.hh_item_rbb_total, parent, false)

        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(items[position], onClickItem)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ItemViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(entity: DailyEntity, onClickItem: ((DailyEntity) -> Unit)) {
            itemView.findViewById<TextView>(R.id.tv_total).text = entity.name
            itemView.findViewById<TextView>(R.id.tv_amount).text = entity.total
            itemView.findViewById<TextView>(R.id.tv_amount).setTextColor(entity.textColor)
            // A new drawable is built on every bind, with a 16dp corner radius converted to
            // pixels, so each recycled row takes the current entity's background colour.
            itemView.findViewById<TextView>(R.id.tv_amount).background =
                DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(16f).toFloat())
                    .setSolidColor(entity.backgroundColor)
                    .build()
            // Reset on every bind so a tap passes the entity now on screen.
            itemView.setOnClickListener {
                onClickItem.invoke(entity)
            }
        }

    }
}
