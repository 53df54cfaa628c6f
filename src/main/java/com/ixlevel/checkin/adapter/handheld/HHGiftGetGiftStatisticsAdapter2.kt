/*
 * Shows a list of gift statistic rows, each with a name and a nested two-column grid of detail
 * strings built from a PTypeGiftEntity. The adapter holds the rows and the display settings.
 * onBindViewHolder passes the row, the click callback, costMode and both stored digit counts to
 * ViewHolder2.bind, which rebuilds the detail strings and pushes them into the holder's own
 * StringAdapter. The digit counts are read from MmkvUtils once, when the adapter is constructed,
 * so an existing adapter does not see later changes to those keys.
 */
package com.ixlevel.checkin.adapter.handheld

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.PTypeGiftEntity
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils

class HHGiftGetGiftStatisticsAdapter2(private val context: Context) :
        RecyclerView.Adapter<HHGiftGetGiftStatisticsAdapter2.ViewHolder2>() {
    private val items = arrayListOf<PTypeGiftEntity>()
    /**
     * This callback is read at bind time and captured by that row's listener, so assigning a new
     * callback only affects rows bound afterwards.
     */
    var onClickItem: (PTypeGiftEntity) -> Unit = { }
    /**
     * This value is also read on each bind, so rows already on screen keep their old masking until
     * they are rebound.
     */
    var costMode = 0
    private val totalDigits = MmkvUtils.getInt("DitTotal")
    private val priceDigits = MmkvUtils.getInt("DitPrice")
    /**
     * Appends rather than replaces, so call clear first to swap in a new list;
     * notifyDataSetChanged then rebinds every visible row.
     */
    fun add(list: List<PTypeGiftEntity>) {
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder2, position: Int) {
        // totalDigits and priceDigits are both Int, so their order here must match bind's
        // parameter order or the two scales are silently swapped.
        holder.bind(context, items[position], onClickItem, costMode, totalDigits, priceDigits)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder2 {
        val itemViewInflate = LayoutInflater.from(parent.context).inflate(
                R.layout.hh_item_statistics
                , parent, false)
        return ViewHolder2(itemViewInflate)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each holder owns one detail adapter and reuses it across binds, so a recycled row does
         * not create a new inner adapter.
         */
        private val detailAdapter = StringAdapter()
        fun bind(
                context: Context,
                item: PTypeGiftEntity,
                onClickItem: (PTypeGiftEntity) -> Unit,
                costMode: Int,
                totalDigits: Int,
                priceDigits: Int
        ) {
            itemView.findViewById<TextView>(R.id.tv_name).text = item.FullName
            itemView.findViewById<RecyclerView>(R.id.rv).adapter = detailAdapter
            // suppressLayout(true) blocks the nested list's own layout requests and scrolling
            // while it stays suppressed.
            itemView.findViewById<RecyclerView>(R.id.rv).suppressLayout(true)
            itemView.findViewById<RecyclerView>(R.id.rv).layoutManager =
                    GridLayoutManager(context, 2)
            // The decoration is added only on the first bind, so a recycled row keeps a single set
            // of offsets.
            if (itemView.findViewById<RecyclerView>(R.id.rv).itemDecorationCount == 0) {
                itemView.findViewById<RecyclerView>(R.id.rv)
                        .addItemDecoration(SpacingItemDecoration())
            }
            // The list always holds six lines, four facts and then two cost lines, which the
            // two-column grid shows as three rows.
            val detail = arrayListOf<String>()
            detail.add("编　　号：${item.PUserCode}")
            detail.add("单　　位：${item.BaseUnit}")
            detail.add("数　　量：${
                NumberFormatUtils.formatScale(item.Qty, 4)
            }")
            detail.add("辅助数量：${item.AssistUnitName}")

            // Cost values are only shown when costMode is 1; otherwise they are masked
            if (costMode == 1) {
                detail.add(
                        "成本金额：${NumberFormatUtils.formatScale(item.Total, totalDigits)}"
                )
                detail.add(
                        "成本均价：${NumberFormatUtils.formatScale(item.CostPrice, priceDigits)}"
                )
            } else {
                detail.add(
                        "成本金额：***"
                )
                detail.add(
                        "成本均价：***"
                )
            }

            detailAdapter.clear()
            detailAdapter.add(detail)
            // A new listener captures this item, so a recycled row reports the item it was last
            // bound to rather than an earlier one.
            itemView.setOnClickListener(ItemClickListener(onClickItem, item))
        }

        private class ItemClickListener(
                private val onClickItem: (PTypeGiftEntity) -> Unit,
                private val item: PTypeGiftEntity
        ) : View.OnClickListener {
            override fun onClick(v: View?) {
                onClickItem(item)
            }
        }

        private class SpacingItemDecoration : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Only the item at adapter position 0 gets no gap; every other item, including the
                // second cell of the first grid row, gets a 2-pixel top offset.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = 2
                }
            }
        }
    }
}
