/*
 * Lets the user choose which menu entries show on a home grid. The lists are edited in memory and
 * saved only when the user finishes. Shown entries sit in a four-column grid that can be reordered
 * by dragging. Hidden entries are kept in three lists, one per tab, and only the selected tab's
 * list is bound to the second grid. Tapping an entry moves it between the shown list and a hidden
 * list. initData must run before initEvent, because initEvent sets handlers on the adapters that
 * initData creates.
 */
package com.ixlevel.checkin.newhh.home.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.fragment.BaseKFragment
import com.ixlevel.checkin.newhh.data.model.MenuData
import com.ixlevel.checkin.newhh.home.HomeAdapter
import com.ixlevel.checkin.newhh.home.HomeAuth
import com.ixlevel.checkin.utils.ui.showToast
import com.ixlevel.checkin.view.rvdrag.SimpleItemTouchHelperCallback
import com.google.android.material.tabs.TabLayout

class HomeEditorFragment : BaseKFragment(){
    private lateinit var mItemTouchHelper: ItemTouchHelper
    private val fxHomeAuth = HomeAuth()
    private val showItems = fxHomeAuth.getShowMenuList().toMutableList()
    /**
     * One mutable list per tab. The code indexes 0, 1 and 2, so HomeAuth must return at least
     * three lists, in tab order.
     */
    private val notShowItems = fxHomeAuth.getAllNotShowListByType().map { it.toMutableList() }.toMutableList()
    private lateinit var showAdapter: HomeAdapter
    private lateinit var notShowAdapter: HomeAdapter
    /**
     * Index into notShowItems for the tab on screen. The tab listener keeps it in step with the
     * tab position.
     */
    private var selectedTab = HomeEditorFragment.Create

    /**
     * These values match the tab positions and the indices of notShowItems.
     */
    companion object{
        const val Create = 0
        const val Report = 1
        const val Info = 2
    }

    private fun initData() {
        showAdapter = HomeAdapter(showItems, true, 1)
        requireView().findViewById<RecyclerView>(R.id.rv).run {
            layoutManager = GridLayoutManager(requireContext(), 4)
            adapter = showAdapter
            isNestedScrollingEnabled = false
        }
        // The helper is attached only to the shown grid, so only shown entries can be dragged. The
        // adapter's drag callback below starts a drag for a given view holder.
        mItemTouchHelper = ItemTouchHelper(SimpleItemTouchHelperCallback(showAdapter)).apply {
            attachToRecyclerView(requireView().findViewById(R.id.rv))
        }
        showAdapter.drag = { viewHolder ->
            mItemTouchHelper.startDrag(viewHolder)
        }
        notShowAdapter = HomeAdapter(notShowItems[0], true, 2)
        requireView().findViewById<RecyclerView>(R.id.rv_not_show).run {
            layoutManager = GridLayoutManager(requireContext(), 4)
            adapter = notShowAdapter
        }
        // Tabs are added in the same order as the hidden lists, so tab position 1 selects
        // notShowItems[1].
        listOf("开单","报表","信息").forEach {
            requireView().findViewById<TabLayout>(R.id.tab).addTab(
                requireView().findViewById<TabLayout>(R.id.tab).newTab().setText(it)
            )
        }
        requireView().findViewById<TabLayout>(R.id.tab).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to position 0, and the range check keeps the index inside
                // notShowItems.
                val type = tab?.position ?: 0
                if (type in 0..2) {
                    selectedTab = type
                    notShowAdapter.refresh(notShowItems[type])
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    private fun initEvent() {
        requireView().findViewById<TextView>(R.id.tv_back).setOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            reset()
        }
        requireView().findViewById<TextView>(R.id.tv_finish).setOnClickListener {
            // The three hidden lists are merged into one for saving, so the per-tab split is not
            // passed on.
            val allNoShowItems = arrayListOf<MenuData>().apply {
                addAll(notShowItems[0])
                addAll(notShowItems[1])
                addAll(notShowItems[2])
            }
            fxHomeAuth.saveShowSetting(showItems, allNoShowItems)
            showToast("保存成功")
            setResultAndFinish(Bundle())
        }
        // A tapped shown entry goes back to the hidden list for its type: 1 goes to the first tab,
        // 2 to the second, and 8 and 7 to the third, with 7 going through addAtInfo. For example,
        // tapping a type 2 entry at position 3 removes it from showItems and appends it to
        // notShowItems[1].
        showAdapter.click = {
            if (it in 0 until showItems.size) {
                val removeAt = showItems.removeAt(it)
                when (removeAt.type) {
                    8 -> {
                        notShowItems[2].add(removeAt)
                    }
                    2 -> {
                        notShowItems[1].add(removeAt)//添加到报表列表
                    }
                    1 -> {
                        notShowItems[0].add(removeAt)//开单
                    }
                    7 -> {//信息
                        addAtInfo(notShowItems[2], removeAt)
                    }
                }
                showAdapter.notifyDataSetChanged()
                notShowAdapter.notifyDataSetChanged()
            }
        }
        // The cap of 15 is checked against the adapter's data. Below the cap, the tapped entry
        // leaves the selected tab's list and is appended to the end of showItems.
        notShowAdapter.click = {
            if (showAdapter.mData.size >= 15) {
                showToast("最多添加15个")
            }else{
                val list = notShowItems[selectedTab]
                if (it in 0 until list.size) {
                    list.removeAt(it).also { remove ->
                        showItems.add(remove)
                    }
                    showAdapter.notifyDataSetChanged()
                    notShowAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * showItems is refilled in place, but notShowItems gets fresh lists, so the hidden adapter is
     * handed the selected tab's new list.
     */
    private fun reset() {
        fxHomeAuth.reset()
        showItems.clear()
        showItems.addAll(fxHomeAuth.getShowMenuList())
        showAdapter.notifyDataSetChanged()
        notShowItems.clear()
        notShowItems.addAll(fxHomeAuth.getAllNotShowListByType().map { it.toMutableList() })
        notShowAdapter.refresh(notShowItems[selectedTab])
        notShowAdapter.notifyDataSetChanged()
    }

    // Inserts the item at the position of the "基本信息" entry; appends it at the end if that entry is missing
    private fun addAtInfo(items: MutableList<MenuData>, i: MenuData) {
        // For example, with [A, 基本信息, B] the new entry is inserted at index 1, giving [A, new,
        // 基本信息, B].
        for ((index, item) in items.withIndex()) {
            if (item.name == "基本信息") {
                if (index in 0..notShowItems[2].size) {
                    notShowItems[2].add(index, i)
                }
                return
            }
        }
        items.add(i)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_home_editor, container, false)
    }

    /**
     * Both init methods find views through requireView, so they run only after the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initEvent()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
