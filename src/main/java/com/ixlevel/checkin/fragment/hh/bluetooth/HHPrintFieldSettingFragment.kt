/*
 * Shows the print field list for the document type passed in the "VChType" argument and lets the
 * user drag rows to reorder them. initData loads the list from PrintSettingInit into
 * PrintFieldAdapter and attaches an ItemTouchHelper, and initEvent then wires the buttons.
 * initData must run before initEvent because the click handlers read the lateinit ps and adapter.
 * Save persists the adapter's current list and finishes with an empty result bundle, while reset
 * rebuilds the list from PrintSettingInit.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.PrintSettingInit
import com.ixlevel.checkin.fragment.BaseKFragment
import com.ixlevel.checkin.utils.ui.showToast
import com.ixlevel.checkin.view.rvdrag.OnStartDragListener
import com.ixlevel.checkin.view.rvdrag.SimpleItemTouchHelperCallback

class HHPrintFieldSettingFragment : BaseKFragment(), OnStartDragListener {

    // 数据
    private lateinit var ps: PrintSettingInit
    private var vchType: Int = 0
    private lateinit var adapter: PrintFieldAdapter

    // RvDrag
    private lateinit var mItemTouchHelper: ItemTouchHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.activity_print_field_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initEvent()
    }

    /**
     * 数据、RecyclerView 初始化
     */
    private fun initData() {
        // getInt returns 0 when the key is absent, so the !! only throws when the fragment has no
        // arguments at all.
        vchType = arguments?.getInt("VChType")!!

        ps = PrintSettingInit(vchType)

        // The adapter gets this fragment as its OnStartDragListener, so a row can begin a drag
        // through onStartDrag.
        adapter = PrintFieldAdapter(ps.getSetting(), this)
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter

        // 拖动排序
        val callback = SimpleItemTouchHelperCallback(adapter)
        // The callback and the adapter move the same list, so adapter.mData follows the order the
        // user drags.
        mItemTouchHelper = ItemTouchHelper(callback)
        mItemTouchHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv))
    }

    /**
     * 事件
     */
    private fun initEvent() {

        // 返回
        requireView().findViewById<TextView>(R.id.tv_back).setOnClickListener { activity?.finish() }

        // 保存
        requireView().findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // adapter.mData holds the rows in their dragged order, and that order is what gets
            // saved.
            ps.saveSetting(adapter.mData)
            showToast("保存成功")
            setResultAndFinish(Bundle())
        }

        // 重置
        requireView().findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            ps.resetSetting()
            // A fresh PrintSettingInit is built after resetSetting so getSetting reads the reset
            // state rather than the old instance's list.
            ps = PrintSettingInit(vchType)
            adapter.mData = ps.getSetting()
            // The whole list is replaced, so a full refresh is needed instead of item-level
            // notifications.
            adapter.notifyDataSetChanged()
        }

    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        mItemTouchHelper.startDrag(viewHolder)
    }

}
