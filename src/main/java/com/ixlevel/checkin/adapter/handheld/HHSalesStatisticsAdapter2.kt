/*
 * Shows a ranked list of SalesCountEntity rows in a RecyclerView using one item layout. The first
 * three positions are marked with medal images, and later positions show their 1-based number. add
 * and clear change the list and redraw every row, while setDisplayOptions decides which amounts
 * are masked with "***". onBindViewHolder hands each entity, its position, the decimal settings,
 * those flags and the click callback to the view holder's bind. Rank comes only from the adapter
 * position, so callers must add entities already in rank order.
 */
package com.ixlevel.checkin.adapter.handheld

import com.blankj.utilcode.util.ResourceUtils
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.SalesCountEntity
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import kotlinx.android.synthetic.main.item_sale_statistics.view.*

@SuppressLint("SetTextI18n")
// layoutMode 为 0 时显示商品信息
class HHSalesStatisticsAdapter2(private val layoutMode: Int) :
    RecyclerView.Adapter<HHSalesStatisticsAdapter2.SalesStatisticsViewHolder>() {
    // Rows in display order; an entity's index in this list is the rank it is shown with.
    private val entities = ArrayList<SalesCountEntity>()
    // Read from MmkvUtils once at construction. Totals and cost amounts use totalDecimals, and
    // only the unit cost uses priceDecimals.
    private val totalDecimals = MmkvUtils.getInt("DitTotal")
    private val priceDecimals = MmkvUtils.getInt("DitPrice")
    // Both flags start at 0, so every amount is masked until setDisplayOptions passes 1.
    private var showAmounts = 0
    private var showAdvanceAmounts = 0
    // The default does nothing. It is read at each bind, so a new listener applies to rows bound
    // after the change.
    var onItemClickListener = { _: SalesCountEntity -> }

    fun add(item: List<SalesCountEntity>) {
        entities.addAll(item)
        notifyDataSetChanged()
    }

    fun clear() {
        entities.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SalesStatisticsViewHolder, position: Int) {
        holder.bind(
            entities[position],
            totalDecimals,
            priceDecimals,
            layoutMode,
            showAmounts,
            showAdvanceAmounts,
            position,
            onItemClickListener
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SalesStatisticsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sale_statistics, parent, false)
        return SalesStatisticsViewHolder(view)
    }

    // Only stores the flags and triggers no redraw. Rows already on screen keep their old masking
    // until they are rebound, for example after add or clear.
    fun setDisplayOptions(showAmounts: Int, showAdvanceAmounts: Int) {
        this.showAdvanceAmounts = showAdvanceAmounts
        this.showAmounts = showAmounts
    }

    override fun getItemCount() = entities.size

    class SalesStatisticsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Fills the row and sets its click listener. Masking works on two levels: DiscountTotal
         * needs only showAmounts == 1, while Maori, MaoriRate, unit cost and cost amount need both
         * flags to equal 1. For example, (showAmounts 1, showAdvanceAmounts 0) shows the
         * receivable but masks all the rest.
         */
        fun bind(
            entity: SalesCountEntity,
            totalDecimals: Int,
            priceDecimals: Int,
            layoutMode: Int,
            showAmounts: Int,
            showAdvanceAmounts: Int,
            position: Int,
            onClickItem: (SalesCountEntity) -> Unit
        ) {
            itemView.tv_name.text = entity.Name
            itemView.tv_num.text = entity.NumberID
            itemView.tv_receivable.text = if (showAmounts == 1) {
                (NumberFormatUtils.formatScale(entity.DiscountTotal, totalDecimals))
            } else {
                "***"
            }
            // This view holds the quantity, always with 4 decimals, and it is never masked.
            itemView.tv_payable.text =
                NumberFormatUtils.formatScale(entity.QTY, 4)
            itemView.tv_advance_receivable.text = if (showAdvanceAmounts == 1 && showAmounts == 1) {
                NumberFormatUtils.formatScale(entity.Maori, totalDecimals)
            } else {
                "***"
            }
            // MaoriRate uses a fixed 2 decimals whatever the stored settings are.
            itemView.tv_advance_payable.text =
                if (showAdvanceAmounts == 1 && showAmounts == 1) {
                    (NumberFormatUtils.formatScale(entity.MaoriRate, 2))
                } else {
                    "***"
                }

            // The product block is filled only when layoutMode is 0. Any other value hides it and
            // leaves its text views untouched.
            if (layoutMode == 0) {
                itemView.ll_shop.visibility = View.VISIBLE
                itemView.tv_a_unit.text = "辅助单位：" + entity.FZUnit
                itemView.tv_a_num.text = "辅助数量：" + entity.SCDQty
                itemView.tv_type.text = "型　　号：" + entity.Type
                itemView.tv_standard.text = "规　　格：" + entity.Standard
                // Unit cost is derived as CostTotal divided by QTY, then formatted with
                // priceDecimals; for example, a cost of 30 over 4 units gives 7.5.
                itemView.tv_cost_price.text =
                    if (showAdvanceAmounts == 1 && showAmounts == 1) {
                        ("成本单价：" + NumberFormatUtils.formatScale(
                            (NumberFormatUtils.divide3(entity.CostTotal, entity.QTY)),
                            priceDecimals
                        ))
                    } else {
                        "成本单价：***"
                    }
                itemView.tv_cost_amount.text =
                    if (showAdvanceAmounts == 1 && showAmounts == 1) {
                        ("成本金额：" + NumberFormatUtils.formatScale(entity.CostTotal, totalDecimals))
                    } else {
                        "成本金额：***"
                    }
                // The standard row shows only when SonNum is exactly 0; any other value hides it.
                if (entity.SonNum == 0) {
                    itemView.llStandard.visibility = View.VISIBLE
                } else {
                    itemView.llStandard.visibility = View.GONE
                }
            } else {
                itemView.ll_shop.visibility = View.GONE
            }
            // Positions 0 to 2 show the rank_no_1 to rank_no_3 images and hide the text, while
            // every later position hides the image and shows position + 1, so position 3 shows
            // "4". Both views are set in each case because a recycled row can carry the other
            // state.
            when (position) {
                0 -> {
                    itemView.iv_position.visibility = View.VISIBLE
                    itemView.iv_position.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.rank_no_1))
                    itemView.tv_position.visibility = View.GONE
                }
                1 -> {
                    itemView.iv_position.visibility = View.VISIBLE
                    itemView.iv_position.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.rank_no_2))
                    itemView.tv_position.visibility = View.GONE
                }
                2 -> {
                    itemView.iv_position.visibility = View.VISIBLE
                    itemView.iv_position.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.rank_no_3))
                    itemView.tv_position.visibility = View.GONE
                }
                else -> {
                    itemView.iv_position.visibility = View.GONE
                    itemView.tv_position.visibility = View.VISIBLE
                    itemView.tv_position.text = (position + 1).toString()
                }
            }
            // The listener is set again on every bind, so a recycled row reports the entity it
            // shows now.
            itemView.setOnClickListener {
                onClickItem(entity)
            }
        }
    }
}
