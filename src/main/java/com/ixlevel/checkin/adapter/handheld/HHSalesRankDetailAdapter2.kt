/*
 * Shows a list of SalesAccountEntity rows in a RecyclerView, using one of two item layouts chosen
 * by the displayMode given at construction. A value of 1 selects the detailed per-product layout,
 * and any other value selects the compact layout. Callers fill the list through add and clear, and
 * each call redraws every row. onBindViewHolder hands each entity, the adapter's decimal settings,
 * the showPrice flag and the click callback to the view holder's bind. Because bind only writes to
 * views that exist in the layout inflated for that mode, the same displayMode must reach both
 * onCreateViewHolder and bind.
 */
package com.ixlevel.checkin.adapter.handheld

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.SalesAccountEntity
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import kotlinx.android.synthetic.main.hh_item_sales_rank_detail.view.tv_a_num
import kotlinx.android.synthetic.main.hh_item_sales_rank_detail.view.tv_a_unit
import kotlinx.android.synthetic.main.hh_item_sales_rank_detail.view.tv_name
import kotlinx.android.synthetic.main.hh_item_sales_rank_detail.view.tv_num
import kotlinx.android.synthetic.main.hh_item_sales_rank_detail.view.tv_p_code
import kotlinx.android.synthetic.main.hh_item_sales_rank_detail.view.tv_p_num
import kotlinx.android.synthetic.main.hh_item_sales_rank_detail.view.tv_price
import kotlinx.android.synthetic.main.hh_item_sales_rank_detail.view.tv_total
import kotlinx.android.synthetic.main.item_sale_statistics_all.view.tv_order_item_number
import kotlinx.android.synthetic.main.item_sale_statistics_all.view.tv_order_item_price
import kotlinx.android.synthetic.main.item_sale_statistics_all.view.tv_order_item_stock
import kotlinx.android.synthetic.main.item_sale_statistics_all.view.tv_order_item_user
import kotlinx.android.synthetic.main.item_sale_statistics_all.view.tv_order_type

class HHSalesRankDetailAdapter2(private val displayMode: Int) :
    RecyclerView.Adapter<HHSalesRankDetailAdapter2.SalesRankDetailViewHolder>() {
    /**
     * Backing list in display order; add appends without removing duplicates, so adding the same
     * page twice shows its rows twice.
     */
    private val entities = ArrayList<SalesAccountEntity>()
    /**
     * Decimal places for totals and prices are read from MmkvUtils once, when the adapter is
     * built, so later changes to the stored values only show in a new adapter instance.
     */
    private val totalDecimals = MmkvUtils.getInt("DitTotal")
    private val priceDecimals = MmkvUtils.getInt("DitPrice")
    /**
     * Any value other than 1 masks price and total with "***". It is only read at bind time, so
     * setting it after rows are shown needs a refresh from the caller.
     */
    var showPrice: Int = 0
    /**
     * The default does nothing. It is read at each bind, so a listener assigned later applies only
     * to rows bound from then on.
     */
    var onItemClickListener = { _: SalesAccountEntity -> }

    fun add(item: List<SalesAccountEntity>) {
        entities.addAll(item)
        // Redraws all rows rather than notifying only the inserted range.
        notifyDataSetChanged()
    }

    fun clear() {
        entities.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SalesRankDetailViewHolder, position: Int) {
        holder.bind(
            entities[position],
            displayMode,
            showPrice,
            totalDecimals,
            priceDecimals,
            onItemClickListener
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SalesRankDetailViewHolder {
        // Only the exact value 1 selects the detailed layout; for example, both 0 and 2 get
        // item_sale_statistics_all.
        val view = if (displayMode == 1) {
            LayoutInflater.from(parent.context).inflate(R.layout.hh_item_sales_rank_detail, parent, false)
        } else {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sale_statistics_all, parent, false)
        }
        return SalesRankDetailViewHolder(view)
    }

    override fun getItemCount() = entities.size

    class SalesRankDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Fills the row from entity and sets its click listener. It must receive the same
         * displayMode that was used to inflate itemView, because each branch touches only that
         * layout's views.
         */
        @SuppressLint("SetTextI18n")
        fun bind(
            entity: SalesAccountEntity,
            displayMode: Int,
            showPrice: Int,
            totalDecimals: Int,
            priceDecimals: Int,
            onClickItem: (SalesAccountEntity) -> Unit
        ) {
            if (displayMode == 1) {
                itemView.tv_num.text = entity.Number
                // A row whose RowFontColor equals exactly "T" gets the highlight color for its
                // number. Any other value, including null, gets the default color.
                itemView.tv_num.setTextColor(
                    if ("T" == entity.RowFontColor) Color.parseColor("#EA4E3E") else Color.parseColor(
                        "#343434"
                    )
                )
                itemView.tv_name.text = entity.EName
                itemView.tv_p_code.text = "商品编号：" + entity.PUserCode
                itemView.tv_p_code.text = entity.PFullName
                itemView.tv_a_unit.text = "辅助单位：" + entity.FZUnit
                itemView.tv_a_num.text = entity.SCDQty
                // Quantity always uses 4 decimals, independent of the stored price and total
                // settings.
                itemView.tv_p_num.text = NumberFormatUtils.formatScale(entity.Qty, 4)
                itemView.tv_price.text =
                    if (showPrice == 1) "￥" + NumberFormatUtils.formatScale(
                        entity.Price,
                        priceDecimals
                    ) else "***"
                // The line total is computed here as Price times Qty rather than read from the
                // entity, then formatted with totalDecimals; for example, price 2.5 and qty 3 give
                // 7.5 before formatting.
                itemView.tv_total.text =
                    if (showPrice == 1) "￥" + NumberFormatUtils.formatScale(
                        NumberFormatUtils.multiply2(
                            entity.Price,
                            entity.Qty
                        ), totalDecimals
                    ) else "***"
            } else {
                itemView.tv_order_item_number.text = entity.Number
                itemView.tv_order_item_number.setTextColor(
                    if ("T" == entity.RowFontColor) Color.parseColor("#EA4E3E") else Color.parseColor(
                        "#343434"
                    )
                )
                // The compact layout puts the entity's own Total, masked by the same showPrice
                // rule, in the price view.
                itemView.tv_order_item_price.text =
                    if (showPrice == 1) "￥" + NumberFormatUtils.formatScale(
                        entity.Total,
                        totalDecimals
                    ) else "***"
                itemView.tv_order_item_stock.text = entity.UnitName
                itemView.tv_order_item_user.text = entity.EName
                itemView.tv_order_type.text = entity.Vname
            }
            // The listener is set on every bind, so a recycled view calls back with the entity it
            // shows now, not the one it showed before.
            itemView.setOnClickListener {
                onClickItem(entity)
            }
        }
    }
}
