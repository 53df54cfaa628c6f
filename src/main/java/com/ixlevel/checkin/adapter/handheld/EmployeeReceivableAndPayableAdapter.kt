/*
 * Shows one row per employee statistic, with the name, the four amounts and a signed total, and
 * reports taps by row position. add appends rows and clear empties them, and each redraws the
 * whole list. onBindViewHolder fills a row through the holder's bind, adds the hollow border to
 * the first row and wires the tap to the listener held at that moment. setListener therefore has
 * to run before rows bind, and getItem turns a reported position back into its entity.
 */
package com.ixlevel.checkin.adapter.handheld

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.StatisticEntity
import com.ixlevel.checkin.utils.ui.formatTotalAlways

class EmployeeReceivableAndPayableAdapter :
    RecyclerView.Adapter<EmployeeReceivableAndPayableAdapter.ReceivableViewHolder>() {
    /**
     * Rows in display order; the positions passed to the listener and to getItem index into this
     * list.
     */
    private val list by lazy {
        mutableListOf<StatisticEntity>()
    }
    /**
     * Defaults to a no-op, so taps before setListener do nothing.
     */
    private var listener: (position: Int) -> Unit = { }
    /**
     * Appends without removing duplicates, so reloading the same data needs clear first.
     */
    fun add(data: List<StatisticEntity>) {
        list.addAll(data)
        notifyDataSetChanged()
    }

    fun clear() {
        list.clear()
        notifyDataSetChanged()
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until getItemCount.
     */
    fun getItem(position: Int): StatisticEntity {
        return list[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceivableViewHolder {
        return ReceivableViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.rcv_item_receiable_payable, parent, false)
        )
    }


    override fun onBindViewHolder(holder: ReceivableViewHolder, position: Int) {
        // The first row gets a highlighted background
        if (position == 0) {
            holder.highlightBackground()
        }
        holder.bind(list[position])
        holder.setItemClickListener(listener, position)
    }

    override fun getItemCount(): Int = list.size

    class ReceivableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(entity: StatisticEntity) {
            itemView.findViewById<TextView>(R.id.tv_name).text = entity.eFullName
            itemView.findViewById<TextView>(R.id.tv_receivable).text =
                formatTotalAlways(entity.receivables)
            itemView.findViewById<TextView>(R.id.tv_payable).text =
                formatTotalAlways(entity.payables)
            itemView.findViewById<TextView>(R.id.tv_advance_receivable).text =
                formatTotalAlways(entity.yReceivables)
            itemView.findViewById<TextView>(R.id.tv_advance_payable).text =
                formatTotalAlways(entity.yPayables)
            itemView.findViewById<TextView>(R.id.tv_sum).text =
                formatTotalAlways(entity.total)
            // A total below zero gets the first colour, and zero or above gets the second; for
            // example -5 takes the first branch and 0 the second.
            itemView.findViewById<TextView>(R.id.tv_sum).setTextColor(
                if (entity.total < 0) {
                    ColorUtils.string2Int("#f25d5f")
                } else {
                    ColorUtils.string2Int("#349a29")
                }
            )
        }

        /**
         * Replaces any earlier click listener on the row view, so a recycled row reports the
         * position it was last bound at.
         */
        fun setItemClickListener(action: (position: Int) -> Unit, position: Int) {
            itemView.setOnClickListener {
                action(position)
            }
        }

        fun highlightBackground() {
            itemView.findViewById<LinearLayout>(R.id.ll_bg)
                .setBackgroundResource(R.drawable.shape_hollow_blue)
        }
    }

    fun setListener(listener: (position: Int) -> Unit) {
        this.listener = listener
    }

}
