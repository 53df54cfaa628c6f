/*
 * Lets the user reorder and save the menu list of one of four order categories (sale, in, stock,
 * cost) in a draggable RecyclerView. onViewCreated runs initData, which reads the fragment
 * arguments, fixes listMode, builds the adapter and drag helper, and loads the requested category.
 * It then runs initEvent, which wires the tab, save, reset and back clicks. Tab clicks restyle the
 * tabs and call applyOrderType, which records orderType and reloads the adapter. Save and reset
 * both branch on that orderType and pass listMode to the matching HomeAuth method, so initData
 * must finish before any click can be handled.
 */
package com.ixlevel.checkin.newhh.document

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixlevel.checkin.R
import com.ixlevel.checkin.fragment.BaseKFragment
import com.ixlevel.checkin.newhh.data.model.MenuData
import com.ixlevel.checkin.newhh.home.HomeAuth
import com.ixlevel.checkin.newhh.home.setting.HomeSettingAdapter
import com.ixlevel.checkin.utils.ui.getColorById
import com.ixlevel.checkin.utils.ui.showToast
import com.ixlevel.checkin.view.rvdrag.OnStartDragListener
import com.ixlevel.checkin.view.rvdrag.SimpleItemTouchHelperCallback

class HHOrderTitleSettingFragment : BaseKFragment(), OnStartDragListener {

    /**
     * Save stores adapter.mData as it stands, so whatever order the adapter holds at that moment
     * is what gets written.
     */
    private lateinit var adapter: HomeSettingAdapter
    private val homeAuth = HomeAuth()
    /**
     * Set once in initData and passed unchanged to every HomeAuth get, save and reset call.
     */
    private var listMode = 0
    /**
     * Stays 0, which no branch matches, until applyOrderType runs; if the Type argument is missing
     * it remains 0 after initData too.
     */
    private var orderType = 0

    private lateinit var itemTouchHelper: ItemTouchHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_home_setting, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initEvent()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // The !! throws if the fragment has no arguments Bundle; a Bundle without the key yields
        // 0.
        val type = arguments?.getInt(ARG_TYPE, 0)!!
        // Create = true selects MODE_LIST_CHOOSE (0); false or absent selects MODE_LIST_SHOW (1).
        listMode = if (arguments?.getBoolean(ARG_CREATE, false)!!) {
            MODE_LIST_CHOOSE
        } else {
            MODE_LIST_SHOW
        }

        // The sales list seeds the adapter whatever the type; applyOrderType(type) below replaces
        // it straight away. The cast throws ClassCastException if the returned list is not an
        // ArrayList.
        val data = homeAuth.getXSList(listMode) as ArrayList<MenuData>
        // The fragment passes itself as the OnStartDragListener, so drag requests come back to
        // onStartDrag.
        adapter = HomeSettingAdapter(data, this, true)
        requireView().findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@HHOrderTitleSettingFragment.adapter
        }

        val callback: ItemTouchHelper.Callback = SimpleItemTouchHelperCallback(adapter)
        // Must be assigned before any drag request reaches onStartDrag, because itemTouchHelper is
        // lateinit.
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(requireView().findViewById(R.id.rv))

        // 切换到 type 类型菜单
        applyOrderType(type)

        // 切换 Tab 样式
        when (type) {
            // Maps the starting type to its highlighted tab; a type outside 1..4 leaves every tab
            // in its layout style.
            ORDER_TYPE_SALE -> {
                applyTabStyles(
                    tvActive = requireView().findViewById(R.id.tv_sale),
                    tvInactive1 = requireView().findViewById(R.id.tv_in),
                    tvInactive2 = requireView().findViewById(R.id.tv_stock),
                    tvInactive3 = requireView().findViewById(R.id.tv_cost)
                )
            }
            ORDER_TYPE_IN -> {
                applyTabStyles(
                    tvActive = requireView().findViewById(R.id.tv_in),
                    tvInactive1 = requireView().findViewById(R.id.tv_sale),
                    tvInactive2 = requireView().findViewById(R.id.tv_stock),
                    tvInactive3 = requireView().findViewById(R.id.tv_cost)
                )
            }
            ORDER_TYPE_STOCK -> {
                applyTabStyles(
                    tvActive = requireView().findViewById(R.id.tv_stock),
                    tvInactive1 = requireView().findViewById(R.id.tv_in),
                    tvInactive2 = requireView().findViewById(R.id.tv_sale),
                    tvInactive3 = requireView().findViewById(R.id.tv_cost)
                )
            }
            ORDER_TYPE_COST -> {
                applyTabStyles(
                    tvActive = requireView().findViewById(R.id.tv_cost),
                    tvInactive1 = requireView().findViewById(R.id.tv_in),
                    tvInactive2 = requireView().findViewById(R.id.tv_sale),
                    tvInactive3 = requireView().findViewById(R.id.tv_stock)
                )
            }
        }
    }

    private fun initEvent() {
        // 返回
        requireView().findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            activity?.finish()
        }

        // 切换到销售订单
        requireView().findViewById<TextView>(R.id.tv_sale).setOnClickListener {
            // Switching tabs reloads that category from HomeAuth, so reordering not yet saved on
            // the previous tab is dropped.
            applyTabStyles(
                tvActive = requireView().findViewById(R.id.tv_sale),
                tvInactive1 = requireView().findViewById(R.id.tv_in),
                tvInactive2 = requireView().findViewById(R.id.tv_stock),
                tvInactive3 = requireView().findViewById(R.id.tv_cost)
            )

            // 切换到 type 类型菜单
            applyOrderType(ORDER_TYPE_SALE)
        }

        // 切换到进货订单
        requireView().findViewById<TextView>(R.id.tv_in).setOnClickListener {
            applyTabStyles(
                tvActive = requireView().findViewById(R.id.tv_in),
                tvInactive1 = requireView().findViewById(R.id.tv_sale),
                tvInactive2 = requireView().findViewById(R.id.tv_stock),
                tvInactive3 = requireView().findViewById(R.id.tv_cost)
            )

            // 切换到 type 类型菜单
            applyOrderType(ORDER_TYPE_IN)
        }

        // 切换到库存订单
        requireView().findViewById<TextView>(R.id.tv_stock).setOnClickListener {
            applyTabStyles(
                tvActive = requireView().findViewById(R.id.tv_stock),
                tvInactive1 = requireView().findViewById(R.id.tv_in),
                tvInactive2 = requireView().findViewById(R.id.tv_sale),
                tvInactive3 = requireView().findViewById(R.id.tv_cost)
            )

            // 切换到 type 类型菜单
            applyOrderType(ORDER_TYPE_STOCK)
        }

        // 切换到财务订单
        requireView().findViewById<TextView>(R.id.tv_cost).setOnClickListener {
            applyTabStyles(
                tvActive = requireView().findViewById(R.id.tv_cost),
                tvInactive1 = requireView().findViewById(R.id.tv_in),
                tvInactive2 = requireView().findViewById(R.id.tv_sale),
                tvInactive3 = requireView().findViewById(R.id.tv_stock)
            )

            // 切换到 type 类型菜单
            applyOrderType(ORDER_TYPE_COST)
        }

        // 保存
        requireView().findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // orderType picks the save target; with 0 or another unknown value nothing is written.
            val data = adapter.mData
            when (orderType) {
                ORDER_TYPE_SALE -> {
                    homeAuth.saveXSList(listMode, data)
                }
                ORDER_TYPE_IN -> {
                    homeAuth.saveJHList(listMode, data)
                }
                ORDER_TYPE_STOCK -> {
                    homeAuth.saveKCList(listMode, data)
                }
                ORDER_TYPE_COST -> {
                    homeAuth.saveCWList(listMode, data)
                }
            }
            // The toast and finish run after any branch, including when nothing was saved, and the
            // caller receives an empty result Bundle.
            showToast("保存成功")
            setResultAndFinish(Bundle())
        }

        // 重置
        requireView().findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            // Each branch resets the stored list and then reads it back, so the screen shows the
            // reset contents; the fragment stays open.
            when (orderType) {
                ORDER_TYPE_SALE -> {
                    homeAuth.resetXSList(listMode)
                    adapter.refresh(homeAuth.getXSList(listMode) as ArrayList<MenuData>)
                }
                ORDER_TYPE_IN -> {
                    homeAuth.resetJHList(listMode)
                    adapter.refresh(homeAuth.getJHList(listMode) as ArrayList<MenuData>)
                }
                ORDER_TYPE_STOCK -> {
                    homeAuth.resetKCList(listMode)
                    adapter.refresh(homeAuth.getKCList(listMode) as ArrayList<MenuData>)
                }
                ORDER_TYPE_COST -> {
                    homeAuth.resetCWList(listMode)
                    adapter.refresh(homeAuth.getCWList(listMode) as ArrayList<MenuData>)
                }
            }
        }
    }

    /**
     * 高亮选中的 Tab，其余 Tab 恢复普通样式
     */
    private fun applyTabStyles(
        tvActive: TextView,
        tvInactive1: TextView,
        tvInactive2: TextView,
        tvInactive3: TextView
    ) {
        // Every call restyles all four tabs (active: dark, bold, 18sp; others: gray, normal,
        // 16sp), so no tab keeps an earlier highlight. Callers must pass four different tabs.
        tvActive.setTextColor(getColorById(R.color.textDark))
        tvActive.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tvActive.textSize = 18f
        tvInactive1.setTextColor(getColorById(R.color.textGray))
        tvInactive1.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tvInactive1.textSize = 16f
        tvInactive2.setTextColor(getColorById(R.color.textGray))
        tvInactive2.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tvInactive2.textSize = 16f
        tvInactive3.setTextColor(getColorById(R.color.textGray))
        tvInactive3.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        tvInactive3.textSize = 16f
    }

    /**
     * @param type 要显示的单据类型，切换后刷新列表
     */
    private fun applyOrderType(type: Int) {
        // orderType is set before the refresh so that save and reset act on the list now shown.
        // For an unknown type, orderType still changes but the adapter keeps its previous list.
        orderType = type
        when (type) {
            ORDER_TYPE_SALE -> adapter.refresh(homeAuth.getXSList(listMode) as ArrayList<MenuData>)
            ORDER_TYPE_IN -> adapter.refresh(homeAuth.getJHList(listMode) as ArrayList<MenuData>)
            ORDER_TYPE_STOCK -> adapter.refresh(homeAuth.getKCList(listMode) as ArrayList<MenuData>)
            ORDER_TYPE_COST -> adapter.refresh(homeAuth.getCWList(listMode) as ArrayList<MenuData>)
        }
    }

    override fun onDestroyView() {
        // Adds nothing beyond the base class.
        super.onDestroyView()
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        // Forwards the adapter's drag request to the helper attached in initData.
        itemTouchHelper.startDrag(viewHolder)
    }

    companion object {
        /**
         * Argument keys read in initData; a host must put an Int under Type and a Boolean under
         * Create.
         */
        private const val ARG_TYPE = "Type"
        private const val ARG_CREATE = "Create"

        private const val MODE_LIST_CHOOSE = 0
        private const val MODE_LIST_SHOW = 1

        /**
         * Category ids 1 to 4 are shared by the tab mapping, applyOrderType, save and reset; 0
         * matches none of them.
         */
        private const val ORDER_TYPE_SALE = 1
        private const val ORDER_TYPE_IN = 2
        private const val ORDER_TYPE_STOCK = 3
        private const val ORDER_TYPE_COST = 4
    }
}
