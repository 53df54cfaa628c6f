/*
 * Shows one card per daily report with the report's name and code, plus a three-column grid of the
 * summary totals picked by name in dailyDataList. Reports are appended with add and dropped with
 * clear, and both redraw the whole list. Each holder owns its own DailySummaryAdapter, which init
 * attaches to the inner RecyclerView once. On every bind it is refilled with freshly built
 * ItemEntity cells, so a recycled holder never keeps another report's cells. The ditTotal value is
 * read from MMKV storage once when the adapter is built and is passed down on every bind.
 */
package com.ixlevel.checkin.adapter.handheld

import com.blankj.utilcode.util.SizeUtils
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.BTypeDailyReport
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils

class HHRBBAdapter2(private val context: Context) :
    RecyclerView.Adapter<HHRBBAdapter2.ItemViewHolder>() {
    /**
     * Read once at construction, so a later change to the stored DitTotal only affects adapters
     * created afterwards.
     */
    private val ditTotal = MmkvUtils.getInt("DitTotal")
    val reports: MutableList<BTypeDailyReport> = arrayListOf()

    // 需要显示的统计项名称
    var dailyDataList: List<String> = arrayListOf()

    private var onClickItem: ((BTypeDailyReport) -> Unit) = {}

    /**
     * Appends without removing earlier reports; call clear first to replace the list instead of
     * extending it.
     */
    fun add(newReports: List<BTypeDailyReport>) {
        reports.addAll(newReports)
        notifyDataSetChanged()
    }

    fun clear() {
        reports.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.hh_item_rbb, parent, false)

        return ItemViewHolder(itemView, context)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(reports[position], onClickItem, ditTotal, dailyDataList)
    }

    override fun getItemCount(): Int {
        return reports.size
    }

    class ItemViewHolder(
        itemView: View,
        context: Context
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Created once per holder and reused across binds; bind clears and refills it rather than
         * creating a new adapter.
         */
        private val rowAdapter = DailySummaryAdapter()

        fun bind(
            entity: BTypeDailyReport,
            onClickItem: ((BTypeDailyReport) -> Unit),
            ditTotal: Int,
            dailyDataList: List<String>
        ) {
            itemView.findViewById<TextView>(R.id.tv_name).text = entity.BFullName
            itemView.findViewById<TextView>(R.id.tv_num).text = entity.BUserCode

            // Cells follow the order of dailyDataList: names not matched below are skipped, and a
            // name listed twice gives two cells. For example, five recognized names fill the
            // three-column grid as one row of 3 and one row of 2.
            val list = arrayListOf<ItemEntity>()
            with(dailyDataList) {
                forEach { name ->
                    when (name) {
                        "销售合计" -> {
                            // Each branch formats a different report field with
                            // keepDecimalWithRound, always passing the same ditTotal.
                            val value = NumberFormatUtils.keepDecimalWithRound(entity.SaleTotal, ditTotal)
                            list.add(ItemEntity(name, value))
                        }
                        "收款合计" -> {
                            val value = NumberFormatUtils.keepDecimalWithRound(entity.InTotal, ditTotal)
                            list.add(ItemEntity(name, value))
                        }
                        "退货合计" -> {
                            val value =
                                NumberFormatUtils.keepDecimalWithRound(entity.SaleBackTotal, ditTotal)
                            list.add(ItemEntity(name, value))
                        }
                        "应收合计" -> {
                            val value = NumberFormatUtils.keepDecimalWithRound(entity.ArTotalSum, ditTotal)
                            list.add(ItemEntity(name, value))
                        }
                        "付款合计" -> {
                            val value = NumberFormatUtils.keepDecimalWithRound(entity.OutTotal, ditTotal)
                            list.add(ItemEntity(name, value))
                        }

                        "预收合计" -> {
                            val value = NumberFormatUtils.keepDecimalWithRound(entity.YRTotal, ditTotal)
                            list.add(ItemEntity(name, value))
                        }
                        "优惠合计" -> {
                            val value = NumberFormatUtils.keepDecimalWithRound(entity.YHTotal, ditTotal)
                            list.add(ItemEntity(name, value))
                        }
                        "换货合计" -> {
                            val value =
                                NumberFormatUtils.keepDecimalWithRound(entity.ExchangeTotal, ditTotal)
                            list.add(ItemEntity(name, value))
                        }
                    }
                }
            }

            // Clearing before adding stops a recycled holder from showing the previous report's
            // cells alongside the new ones.
            rowAdapter.clear()
            rowAdapter.add(list)
            // Replaced on every bind so a tap reports the entity now shown, not the one from an
            // earlier bind of this recycled holder.
            itemView.setOnClickListener {
                onClickItem.invoke(entity)
            }

        }

        /**
         * Runs once per holder, so the grid layout and the spacing decoration are set up a single
         * time; adding the decoration in bind would stack its offsets on every rebind.
         */
        init {
            itemView.findViewById<RecyclerView>(R.id.rv).apply {
                adapter = rowAdapter
                layoutManager = GridLayoutManager(context, 3)
                addItemDecoration(SpacingDecoration())
            }
        }

        class SpacingDecoration : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Only the bottom offset is set, to 10dp converted to pixels for the screen
                // density, giving vertical gaps between grid rows; the other sides keep what the
                // superclass call set.
                outRect.bottom = SizeUtils.dp2px(10f)
            }
        }
    }
}
