/*
 * Lets the user reorder one of three report lists (sales, stock or other) by dragging rows, and
 * stores that order. initData builds the list from the cached ID order, or from the default order
 * when the cache is null or empty. In both cases it keeps only IDs the user is permitted to see,
 * and it feeds (name, ID) pairs to the adapter through addPairs. An ItemTouchHelper with
 * ReorderCallback forwards drag moves to the adapter, and restoreDefaults rebuilds the list from
 * the defaults. saveSelection writes the adapter's current ID order to the cache key matching
 * reportType, then finishes the activity. reportType picks the cache key, default list and
 * permission list in every method, so initData must set it before the buttons or saveSelection are
 * used.
 */
package com.ixlevel.checkin.newhh.report

import com.blankj.utilcode.util.SizeUtils
import android.app.Activity.RESULT_OK
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.adapter.handheld.DragSortAdapter
import com.ixlevel.checkin.fragment.BaseFragment
import com.ixlevel.checkin.newhh.data.model.HHOtherReportDefaultPages
import com.ixlevel.checkin.newhh.data.model.HHSalesReportDefaultPages
import com.ixlevel.checkin.newhh.data.model.HHStockReportDefaultPages
import com.ixlevel.checkin.newhh.data.model.MenuData
import com.ixlevel.checkin.newhh.data.model.Page
import com.ixlevel.checkin.newhh.home.HomeAuth
import com.ixlevel.checkin.utils.CacheUtils
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 *@desc 配置报表页面
 * 允许用户拖拽排序报表
 */
class ConfigReportPageFragment : BaseFragment() {

    /** 报表类型，0销售 1库存 2其它 */
    private var reportType: Int = 0

    /** 权限管理器，获取用户有权限的报表列表 */
    private val homeAuth = HomeAuth()

    /** 拖拽排序适配器 */
    private val adapter by lazy { DragSortAdapter() }

    companion object {
        /**
         * Stores the type under "ReportType". initData reads the same key, so renaming either one
         * makes the lookup fail and the screen silently falls back to 0.
         */
        fun newInstance(reportType: Int): ConfigReportPageFragment {
            return ConfigReportPageFragment().apply {
                arguments = Bundle().apply { 
                    putInt("ReportType", reportType) 
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_config_report_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both run here because they call requireView, which only succeeds once onCreateView has
        // returned the inflated layout.
        initView()
        initData()
    }

    /**
     * 初始化数据
     * 从缓存加载用户配置的报表，如果没有则使用默认配置
     */
    private fun initData() {
        // 1. 获取报表类型
        reportType = arguments?.getInt("ReportType") ?: 0
        // A missing argument reads as 0, and any value outside 0..2 is forced to 0, so the else
        // branches below are not reached.
        if (reportType !in 0..2) reportType = 0

        // 2. 从缓存加载用户配置的报表ID列表
        val type: Type = object : TypeToken<List<Int>?>() {}.type
        // The cache holds IDs in the user's saved order. A null result means nothing was saved,
        // and an empty list is treated the same way below.
        val pageIds: List<Int>? = when (reportType) {
            0 -> CacheUtils.getList("HHSalesReportPage", type)   // 销售报表
            1 -> CacheUtils.getList("HHStockReportPage", type)   // 库存报表
            2 -> CacheUtils.getList("HHOtherReportPage", type)   // 其他报表
            else -> emptyList()
        }

        // 3. 获取默认报表ID列表
        val defaultIds: List<Int> = when (reportType) {
            0 -> HHSalesReportDefaultPages.map { it.reportID }   // 销售报表默认ID
            1 -> HHStockReportDefaultPages.map { it.reportID }   // 库存报表默认ID
            2 -> HHOtherReportDefaultPages.map { it.reportID }   // 其他报表默认ID
            else -> emptyList()
        }

        // 4. 获取用户有权限的报表列表
        val authList: List<MenuData> = when (reportType) {
            0 -> homeAuth.getSalesReportList()   // 销售报表权限
            1 -> homeAuth.getStockReportList()   // 库存报表权限
            2 -> homeAuth.getOtherReportList()   // 其他报表权限
            else -> emptyList()
        }
        // Only the id of each permitted menu entry is kept. A report the user has lost permission
        // for is dropped even if it is still cached.
        val authIds = authList.map { it.id }

        // 5. 计算最终显示的报表ID列表
        val finalIds: List<Int> = ArrayList<Int>().apply {
            // Example: cached [5, 3, 9] with authIds [3, 5] gives [5, 3], keeping the saved order.
            // If every cached ID is filtered out, the result is empty and there is no fallback to
            // the defaults, because the fallback depends only on the cache itself being null or
            // empty.
            if (!pageIds.isNullOrEmpty()) {
                // 如果有缓存，使用缓存中的报表（且用户有权限）
                addAll(pageIds.filter { it in authIds })
            } else {
                // 如果没有缓存，使用默认报表（且用户有权限）
                addAll(defaultIds.filter { it in authIds })
                // Reached only on the default path, when the key holds no saved IDs.
                clearCachedPages() // 清除缓存
            }
        }

        // 6. 将报表ID转换为列表数据（用于RecyclerView）
        adapter.clear()
        // The adapter was cleared just above, because addPairs only appends.
        addPairs(finalIds)
    }

    /**
     * 将报表ID列表转换为DragSortAdapter可用的数据格式
     * @param ids 报表ID列表
     */
    private fun addPairs(ids: List<Int>) {
        // 获取默认报表配置
        val defaults: List<Page>? = when (reportType) {
            // Names are looked up in the same default list the IDs come from. A permitted ID that
            // is absent from this list keeps its row with an empty name via orEmpty, instead of
            // being dropped.
            0 -> HHSalesReportDefaultPages
            1 -> HHStockReportDefaultPages
            2 -> HHOtherReportDefaultPages
            else -> null
        }

        // 转换为Pair<报表名称, 报表ID>格式
        defaults?.let { pages ->
            adapter.add(
                ids.map { id ->
                    Pair(
                        pages.firstOrNull { it.reportID == id }?.reportName.orEmpty(),
                        id
                    )
                }
            )
        }
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // 重置按钮
        requireView().findViewById<TextView>(R.id.tv_reset).apply {
            setOnClickListener {
                // Reset only rebuilds the on-screen list. Nothing reaches the cache until
                // saveSelection runs.
                restoreDefaults()
            }
        }

        // 确定按钮
        requireView().findViewById<TextView>(R.id.tv_sure).apply {
            setOnClickListener {
                // 通知父Fragment
                parentFragmentManager.fragments.forEach {
                    // Every fragment of this type in the parent manager is refreshed. This button
                    // does not itself call saveSelection.
                    if (it is ConfigReportPageParentFragment) {
                        it.refreshPages()
                    }
                }
            }
        }

        // 设置RecyclerView
        requireView().findViewById<RecyclerView>(R.id.rv).apply {
            // The this@ qualifier is required because, inside apply, a bare adapter would refer to
            // the RecyclerView's own adapter property.
            adapter = this@ConfigReportPageFragment.adapter
        }.also { rv ->
            // 设置拖拽帮助器
            ItemTouchHelper(ReorderCallback(adapter)).also { helper ->
                helper.attachToRecyclerView(requireView().findViewById(R.id.rv))
                // Passing the adapter to ReorderCallback requires DragSortAdapter to implement
                // OnItemMoveListener. Long-press dragging is disabled, so a drag starts only
                // through startDrag on this helper, which the adapter is the only other holder of.
                adapter.setTouchHelper(helper)
            }
            rv.layoutManager = LinearLayoutManager(requireContext())
            // 添加分割线
            rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Each row gets a 1-unit bottom gap as its divider, and SizeUtils.dp2px converts the 1f
                    // before it is assigned to the pixel-based Rect.
                    outRect.bottom = SizeUtils.dp2px(1f)
                }
            })
        }
    }

    /**
     * 清除缓存的报表配置
     */
    private fun clearCachedPages() {
        // A reportType outside 0..2 matches no branch, and nothing is removed.
        when (reportType) {
            0 -> CacheUtils.remove("HHSalesReportPage")   // 清除销售报表缓存
            1 -> CacheUtils.remove("HHStockReportPage")   // 清除库存报表缓存
            2 -> CacheUtils.remove("HHOtherReportPage")   // 清除其他报表缓存
        }
    }

    /**
     * 恢复默认报表配置
     */
    private fun restoreDefaults() {
        // Clearing first is required because addPairs only appends.
        adapter.clear()   // 清空当前列表

        // 获取默认报表ID列表
        val defaults: List<Int> = when (reportType) {
            0 -> HHSalesReportDefaultPages.map { it.reportID }
            1 -> HHStockReportDefaultPages.map { it.reportID }
            2 -> HHOtherReportDefaultPages.map { it.reportID }
            else -> emptyList()
        }

        // 获取用户有权限的报表列表
        val authList: List<MenuData> = when (reportType) {
            0 -> homeAuth.getSalesReportList()
            1 -> homeAuth.getStockReportList()
            2 -> homeAuth.getOtherReportList()
            else -> emptyList()
        }
        val authIds: List<Int> = authList.map { it.id }

        // 计算最终显示的报表ID列表（默认报表中用户有权限的）
        val finalIds: List<Int> = ArrayList<Int>().apply {
            // The defaults keep their own order. For example, defaults [1, 2, 4] with authIds [4,
            // 1] give [1, 4].
            addAll(defaults.filter { it in authIds })
        }

        // 更新适配器数据
        addPairs(finalIds)
    }

    /**
     * 保存用户选择的报表配置
     */
    fun saveSelection() {
        // 提取adapter中的报表ID列表
        val ids: List<Int> = ArrayList<Int>().apply {
            // Reads the adapter's current order, so drag moves made since loading are what gets
            // saved.
            addAll(adapter.items.map { it.second })
        }

        // 根据报表类型保存到对应的缓存中
        when (reportType) {
            // These are the same keys initData reads, so the next load shows this order, filtered
            // by permissions again.
            0 -> CacheUtils.putObject("HHSalesReportPage", ids)   // 保存销售报表配置
            1 -> CacheUtils.putObject("HHStockReportPage", ids)   // 保存库存报表配置
            2 -> CacheUtils.putObject("HHOtherReportPage", ids)   // 保存其他报表配置
        }

        // 设置结果并关闭页面
        requireActivity().setResult(RESULT_OK)
        // RESULT_OK is set before finish so that the result is delivered to the launching
        // activity.
        requireActivity().finish()
    }

    /**
     * 拖拽排序回调
     * 处理RecyclerView项的拖拽移动
     */
    class ReorderCallback(private val adapter: OnItemMoveListener) : ItemTouchHelper.Callback() {
        // 返回允许的拖拽与滑动方向标志
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Only vertical drag directions are allowed, matching the vertical LinearLayoutManager
            // set in initView.
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN   // 允许上下拖拽
            val swipeFlags = ItemTouchHelper.START or ItemTouchHelper.END
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        // 处理拖拽移动
        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // 通知适配器项已移动
            adapter.onItemMoved(source.absoluteAdapterPosition, target.absoluteAdapterPosition)
            // Returning true tells ItemTouchHelper that the move was accepted, so the drag
            // continues from the new position.
            return true
        }

        // 不支持滑动
        override fun isItemViewSwipeEnabled(): Boolean = false

        // 处理滑动（不执行任何操作）
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        // 不支持长按拖拽
        override fun isLongPressDragEnabled(): Boolean = false
    }

    /**
     * 项移动监听器接口
     * 当RecyclerView项被拖拽移动时回调
     */
    interface OnItemMoveListener {
        /**
         * Receives the dragged row's position and the position of the row it moves onto, both as
         * absolute adapter positions from ReorderCallback.onMove.
         */
        fun onItemMoved(fromPosition: Int, toPosition: Int)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
