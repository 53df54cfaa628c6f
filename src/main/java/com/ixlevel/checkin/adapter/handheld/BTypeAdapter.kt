/*
 * Shows a customer ranking list. Each row holds the customer's full name and its receivable and
 * payable totals, formatted to a stored number of decimal places, plus a rank marker taken from
 * the row's position. Callers feed rows through add and clear, which change the backing list and
 * refresh the whole view. onBindViewHolder hands the entity, the precision and the position to the
 * holder.
 */
package com.ixlevel.checkin.adapter.handheld

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ResourceUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.BType
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import java.util.ArrayList

/**
 * Describe:客户排行页面使用的 Adapter
 */
class BTypeAdapter : RecyclerView.Adapter<BTypeAdapter.BTypeViewHolder>() {
    /**
     * Read once when the adapter is built, so a later change to the stored DitTotal setting only
     * shows in a new adapter instance.
     */
    private val decimalPlaces: Int = MmkvUtils.getInt("DitTotal")
    private val items = ArrayList<BType>()
    /**
     * Appends rather than replaces, so a reload must call clear first or rows repeat. The full
     * refresh rebinds every row, which keeps the rank markers in step with the list.
     */
    fun add(entities: List<BType>) {
        items.addAll(entities)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BTypeViewHolder, position: Int) {
        // Rank comes from the adapter position, not from any entity field, so the order the caller
        // supplies is the ranking.
        holder.bind(items[position], decimalPlaces,position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BTypeViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.item_customer_ranking_layout,
            parent,
            false
        )
        return BTypeViewHolder(view)
    }

    class BTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        fun bind(entity: BType, decimalPlaces: Int,position:Int) {
            itemView.apply {
                findViewById<TextView>(R.id.tv_name).text = entity.BFullName
                findViewById<TextView>(R.id.tv_receivable).text =
                    "应收：${NumberFormatUtils.formatScale(entity.ArTotal, decimalPlaces)}"
                findViewById<TextView>(R.id.tv_payable).text =
                    "应付：${NumberFormatUtils.formatScale(entity.ApTotal, decimalPlaces)}"
                // Every branch sets the visibility of both the medal image and the rank text
                // because holders are recycled. Without that, a row that once showed a medal would
                // keep it when reused for a lower rank.
                when (position) {
                    0 -> {
                        findViewById<ImageView>(R.id.iv_position).visibility =
                            View.VISIBLE
                        findViewById<ImageView>(R.id.iv_position).setImageDrawable(
                            ResourceUtils.getDrawable(R.drawable.gold_medal)
                        )
                        findViewById<TextView>(R.id.tv_position).visibility =
                            View.GONE
                    }
                    1 -> {
                        findViewById<ImageView>(R.id.iv_position).visibility =
                            View.VISIBLE
                        findViewById<ImageView>(R.id.iv_position).setImageDrawable(
                            ResourceUtils.getDrawable(R.drawable.silver_medal)
                        )
                        findViewById<TextView>(R.id.tv_position).visibility =
                            View.GONE
                    }
                    2 -> {
                        findViewById<ImageView>(R.id.iv_position).visibility =
                            View.VISIBLE
                        findViewById<ImageView>(R.id.iv_position).setImageDrawable(
                            ResourceUtils.getDrawable(R.drawable.bronze_medal)
                        )
                        findViewById<TextView>(R.id.tv_position).visibility =
                            View.GONE
                    }
                    else -> {
                        // Positions 3 and up show a number instead of a medal, one above the
                        // zero-based position: position 3 shows 4, position 10 shows 11.
                        findViewById<ImageView>(R.id.iv_position).visibility =
                            View.GONE
                        findViewById<TextView>(R.id.tv_position).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tv_position).text =
                            (position+1).toString()
                    }
                }
            }
        }
    }


    override fun getItemCount(): Int {
        return items.size
    }
}
