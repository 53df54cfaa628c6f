/*
 * Shows serial-number movement records in a RecyclerView, one row per SerialOrderInfo. Each row
 * has a coloured status badge chosen from State, followed by the product, the VName and BFullName
 * fields, the number, the date, the warehouse and the serial number. Callers set onClickItem, then
 * feed rows through add and clear, and both redraw the whole list. Each bind restyles the badge
 * and the number colour from State before it fills the text fields.
 */
package com.ixlevel.checkin.adapter.handheld

import com.blankj.utilcode.util.SizeUtils
import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.SerialOrderInfo
import com.noober.background.drawable.DrawableCreator

/**
 *   序列号追踪适配器
 */
class HHSerialNumberTrackingAdapter2 :
    RecyclerView.Adapter<HHSerialNumberTrackingAdapter2.TrackingViewHolder>() {

    private val items = mutableListOf<SerialOrderInfo>()
    /**
     * Public so callers can set it. Each bind captures the value current at that moment, so if it
     * is reassigned later, only rows bound after that use the new callback.
     */
    var onClickItem: (SerialOrderInfo) -> Unit = { }

    /**
     * Appends without checking for duplicates, so passing the same list twice shows every record
     * twice.
     */
    fun add(d: List<SerialOrderInfo>) {
        items.addAll(d)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackingViewHolder {
        return TrackingViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_hh_serial_tracking, parent, false)
        )
    }

    override fun onBindViewHolder(holder: TrackingViewHolder, position: Int) {
        holder.bind(items[position], onClickItem)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class TrackingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bind(entity: SerialOrderInfo, onClickItem: (SerialOrderInfo) -> Unit) {
            val tvStatus = itemView.findViewById<TextView>(R.id.tv_status)
            // Maps State to a Chinese label and a badge colour: -1 gives the outbound label on
            // red, 1 gives the inbound label on blue, and 2 gives the reversal label on a
            // different blue. For any other State the badge text, background and number colour are
            // left unchanged, so a recycled view keeps the previous row's styling.
            when (entity.State) {
                -1 -> {
                    tvStatus.text = "出库"
                    // Builds a new drawable on each bind, with a 2dp corner radius converted to
                    // pixels for the device.
                    tvStatus.background = DrawableCreator.Builder()
                        .setCornersRadius(SizeUtils.dp2px(2F).toFloat())
                        .setSolidColor(Color.parseColor("#EA4E3E"))
                        .build()
                    itemView.findViewById<TextView>(R.id.tv_num)
                        .setTextColor(Color.parseColor("#9A9A9A"))
                }
                1 -> {
                    tvStatus.text = "入库"
                    tvStatus.background = DrawableCreator.Builder()
                        .setCornersRadius(SizeUtils.dp2px(2F).toFloat())
                        .setSolidColor(Color.parseColor("#4A87EC"))
                        .build()
                    itemView.findViewById<TextView>(R.id.tv_num)
                        .setTextColor(Color.parseColor("#9A9A9A"))
                }
                2 -> {
                    tvStatus.text = "红冲"
                    tvStatus.background = DrawableCreator.Builder()
                        .setCornersRadius(SizeUtils.dp2px(2F).toFloat())
                        .setSolidColor(Color.parseColor("#3E7CF8"))
                        .build()
                    // Only reversal rows show the number in red. Outbound and inbound rows show it
                    // in grey.
                    itemView.findViewById<TextView>(R.id.tv_num)
                        .setTextColor(Color.parseColor("#FF0000"))
                }
            }

            val tvName = itemView.findViewById<TextView>(R.id.tv_name)
            tvName.text = entity.PFullName

            val tvVName = itemView.findViewById<TextView>(R.id.tv_v_name)
            tvVName.text = entity.VName

            val tvNum = itemView.findViewById<TextView>(R.id.tv_num)
            // The number text is set here, but its colour was already chosen above from State.
            tvNum.text = entity.Number

            val tvBName = itemView.findViewById<TextView>(R.id.tv_b_name)
            tvBName.text = entity.BFullName

            val tvDate = itemView.findViewById<TextView>(R.id.tv_date)
            tvDate.text = entity.Date

            val tvKName = itemView.findViewById<TextView>(R.id.tv_k_name)
            tvKName.text = entity.KFullName

            val tvSerial = itemView.findViewById<TextView>(R.id.tv_serial)
            tvSerial.text = "序列号：${entity.SnNo}"
            // The listener passes the record bound to this row, so a click reports the record
            // currently shown.
            itemView.setOnClickListener { onClickItem(entity) }
        }
    }
}
