/*
 * Shows the home menu items as two lists, a reorderable visible list in rv1 and a hidden list in
 * rv2, built from HomeAuth in initData. Tapping an item moves it to the other list and flips its
 * show flag, with the visible list capped at four. Save joins both lists and hands them to
 * HomeAuth before finishing with a result, while reset reloads both adapters from HomeAuth.
 */
package com.ixlevel.checkin.newhh.home.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.fragment.BaseKFragment
import com.ixlevel.checkin.newhh.data.model.MenuData
import com.ixlevel.checkin.newhh.home.HomeAuth
import com.ixlevel.checkin.utils.ui.setViewFullHeight
import com.ixlevel.checkin.utils.ui.showToast
import com.ixlevel.checkin.view.dialog.TipsDialog
import com.ixlevel.checkin.view.rvdrag.OnStartDragListener
import com.ixlevel.checkin.view.rvdrag.SimpleItemTouchHelperCallback

class HomeSettingFragment:BaseKFragment(),OnStartDragListener {

    /**
     * This single instance feeds both lists, receives the saved list and performs the reset, so
     * every action works on the same source.
     */
    private var homeAuth = HomeAuth()
    private lateinit var adapter: HomeSettingAdapter
    private lateinit var adapter2: HomeSettingAdapter
    private lateinit var mItemTouchHelper :ItemTouchHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
       view.findViewById<View>(R.id.head_view).setViewFullHeight(requireActivity(), false)

        // initData must run first: initEvent reads the lateinit adapters, and calling it earlier
        // would throw UninitializedPropertyAccessException.
        initData()
        initEvent()
    }

    private fun initData() {
        val homeSettingList = homeAuth.getHomeSettingList(true)
        // The cast needs the returned list to really be an ArrayList at runtime. The fragment is
        // passed as the OnStartDragListener, so the adapter can start drags through onStartDrag.
        adapter = HomeSettingAdapter(homeSettingList as ArrayList<MenuData>,this)
        requireView().findViewById<RecyclerView>(R.id.rv1).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv1).adapter = adapter
        val callback = SimpleItemTouchHelperCallback(adapter)
        // Only rv1 gets the touch helper, so only visible items can be dragged into a new order.
        mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper.attachToRecyclerView(requireView().findViewById(R.id.rv1))

        val hideList = homeAuth.getHomeSettingList(false)
        adapter2 = HomeSettingAdapter(hideList as ArrayList<MenuData>,this)
        requireView().findViewById<RecyclerView>(R.id.rv2).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv2).adapter = adapter2
    }

    private fun initEvent() {
        requireView().findViewById<LinearLayout>(R.id.ll_tips).setOnClickListener {
            createTipsDialog()
        }

        requireView().findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<TextView>(R.id.tv_save).setOnClickListener {
            //保存数据
            val list = adapter.mData + adapter2.mData
            homeAuth.saveHomeSetting(list)
            showToast("保存成功")
            setResultAndFinish(Bundle())
        }

        requireView().findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            //重置数据
            homeAuth.resetHomeSetting()
            // Both adapters are refilled from HomeAuth after the reset, so the screen matches the
            // reset state without leaving the page.
            adapter.refresh(homeAuth.getHomeSettingList(true) as ArrayList<MenuData>)
            adapter2.refresh(homeAuth.getHomeSettingList(false) as ArrayList<MenuData>)
        }

        //删除操作
        adapter.setOnClick() {
            // The flag is flipped before the item joins rv2, so a later save records it as hidden.
            // This side has no minimum, so the visible list can be emptied.
            val item = adapter.remove(it)
            item.show = false
            adapter2.add(item)
        }

        adapter2.setOnClick() {
            // 数量判断
            if (adapter.mData.size >= 4) {
                showToast("最多添加4个")
                return@setOnClick
            }

            val item = adapter2.remove(it)
            item.show = true
            adapter.add(item)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        // mItemTouchHelper is set in initData, before any row exists that could ask for a drag.
        mItemTouchHelper.startDrag(viewHolder);
    }

    private fun createTipsDialog() {
        val list = listOf<TipsDialog.TipsData>(
            TipsDialog.TipsData("销售额","取“经手人\"为自己的销售类单据的销售金额， 点击调跳转到\"职员销售统计\"报表。"),
            TipsDialog.TipsData("销量","取“经手人\"为自己的销售类单据的销售数量， 点击调跳转到\"职员销售统计\"报表。"),
            TipsDialog.TipsData("收款金额","取“经手人”为自己的回款金额，点击调整到 “经手人回款”报表。"),
            TipsDialog.TipsData("毛利","取“经手人\"为自己的销售类单据的毛利，点击调跳转到\"职员销售统计\"报表。"),
            TipsDialog.TipsData("毛利率","取“经手人\"为自己的销售类单据的毛利率，点击调跳转到\"职员销售统计\"报表。"),
            TipsDialog.TipsData("销售笔数","取“经手人”为自己的销售类单据总单据数。"),
            TipsDialog.TipsData("进货量","取“经手人”为自己的进货类单据的进货数量。"),
            TipsDialog.TipsData("进货金额","取“经手人”为自己的进货类单据的进货金额。"),
            TipsDialog.TipsData("累计应收","取“职员应收应付”中，登录员的应收发生额， 点击跳转到“职员应收应付”报表。"),
            TipsDialog.TipsData("管理员登录","显示所有人的数据汇总。")
        )

        // The dialog is shown through childFragmentManager with the tag "tips".
        TipsDialog.instance("数据来源说明",list)
            .show(childFragmentManager,"tips")
    }
}
