/*
 * Shows purchase statistics as one card per PurchaseStatisticsEntity, with name, code, spec,
 * model, quantity, amount and unit price. Each field has a Chinese label padded with full-width
 * spaces so the labels line up. The adapter holds the rows, costMode, and two digit counts that it
 * reads once from MmkvUtils at construction. onBindViewHolder forwards these, with the click
 * callback, to ViewHolder2.bind, which fills each text view and sets a listener bound to the
 * entity. Only amount and price depend on costMode; the other fields are written the same way on
 * every bind.
 */
package com.ixlevel.checkin.adapter.handheld

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.PurchaseStatisticsEntity
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils

class HHPurchaseStatisticsAdapter2 :
    RecyclerView.Adapter<HHPurchaseStatisticsAdapter2.ViewHolder2>() {
    private val items = arrayListOf<PurchaseStatisticsEntity>()
    var onClickItem: (PurchaseStatisticsEntity) -> Unit = { }
    /**
     * Only the value 1 reveals amount and price; 0 or any other value masks them. It is read on
     * each bind, so rows already bound keep their state until they are rebound.
     */
    var costMode = 0
    private val priceDigits = MmkvUtils.getInt("DitPrice")
    private val totalDigits = MmkvUtils.getInt("DitTotal")

    /**
     * Appends, so call clear before adding to replace the rows.
     */
    fun add(list: List<PurchaseStatisticsEntity>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder2, position: Int) {
        // Here the order is priceDigits then totalDigits, the reverse of the gift adapter. Both
        // are Int, so a swap would compile and silently use the wrong scale.
        holder.bind(
            items[position], onClickItem, costMode, priceDigits, totalDigits
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder2 {
        val itemViewInflate = LayoutInflater.from(parent.context).inflate(
            R.layout.hh_item_purchase_statistics_product,
            parent, false
        )
        return ViewHolder2(itemViewInflate)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
    fun bind(
            purchaseStatisticsEntity: PurchaseStatisticsEntity,
            onClickItem: (PurchaseStatisticsEntity) -> Unit,
            costMode: Int,
            priceDigits: Int,
            totalDigits: Int
        ) {
            itemView.findViewById<TextView>(R.id.tv_name).text =
                purchaseStatisticsEntity.FullName


            itemView.findViewById<TextView>(R.id.tv_user_code).text =
                "编　　号：" + purchaseStatisticsEntity.PUserCode

            itemView.findViewById<TextView>(R.id.tv_standard).text =
                "规　　格：" + purchaseStatisticsEntity.Standard

            itemView.findViewById<TextView>(R.id.tv_type).text =
                "型　　号：" + purchaseStatisticsEntity.Type

            itemView.findViewById<TextView>(R.id.tv_qty).text =
                "数　　量：" + NumberFormatUtils.formatScale(purchaseStatisticsEntity.Qty, 4)
            // Amount and price are only shown when costMode is 1; otherwise they are masked
            if (costMode == 1) {
                // Tax_Total is formatted with the total-digit scale, and AveragePrice below with
                // the price-digit scale.
                itemView.findViewById<TextView>(R.id.tv_total).text =
                    "金　　额：" + NumberFormatUtils.formatScale(
                        purchaseStatisticsEntity.Tax_Total,
                        totalDigits
                    )
                itemView.findViewById<TextView>(R.id.tv_price).text =
                    "单　　价：" + NumberFormatUtils.formatScale(
                        purchaseStatisticsEntity.AveragePrice,
                        priceDigits
                    )
            } else {
                itemView.findViewById<TextView>(R.id.tv_total).text =
                    "金　　额：***"
                itemView.findViewById<TextView>(R.id.tv_price).text =
                    "单　　价：***"
            }

            // A new listener on each bind captures this entity, so a recycled view always reports
            // the row it currently shows.
            itemView.setOnClickListener(
                ItemClickListener(
                    onClickItem,
                    purchaseStatisticsEntity
                )
            )

        }

        private class ItemClickListener(
            private val onClickItem: (PurchaseStatisticsEntity) -> Unit,
            private val entity: PurchaseStatisticsEntity
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                onClickItem(entity)
            }
        }
    }

}
