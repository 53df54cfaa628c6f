/*
 * Shows the print fields of one voucher type as a list the user can reorder by dragging, then
 * save, reset or leave. onViewCreated calls initData, which builds the PrintSettingInit and the
 * adapter and attaches the ItemTouchHelper. initEvent then sets the button handlers, which use
 * those lateinit fields. Rows start a drag through onStartDrag.
 */
package com.ixlevel.checkin.fragment.hh.bluetooth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.PrintSettingInit
import com.ixlevel.checkin.fragment.BaseKFragment
import com.ixlevel.checkin.utils.printing.PrintUtils
import com.ixlevel.checkin.view.rvdrag.OnStartDragListener
import com.ixlevel.checkin.view.rvdrag.SimpleItemTouchHelperCallback
import kotlinx.android.synthetic.main.fragment_hhprint_field_setting.*

class HHPrintFieldSetting2Fragment : BaseKFragment(), OnStartDragListener {

    // Kept so that reset can rebuild PrintSettingInit for the same voucher type.
    private var vchType = 0
    private lateinit var printSetting: PrintSettingInit
    private lateinit var adapter: PrintFieldAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_hhprint_field_setting, container, false)
    }

    private fun initData() {
        // The !! throws when the fragment has no arguments bundle; a bundle without the key gives
        // 0.
        val vchType = arguments?.getInt("VChType")!!
        this.vchType = vchType
        printSetting = PrintSettingInit(vchType)
        // Passing this lets rows call onStartDrag; save later reads the reordered list back from
        // adapter.mData.
        adapter = PrintFieldAdapter(printSetting.setting, this)
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = adapter
        // The callback is built from the adapter, so it can pass drag moves to the adapter.
        val callback = SimpleItemTouchHelperCallback(adapter)
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(rv)
    }

    private fun initEvent() {
        tv_back.setOnClickListener {
            activity?.finish()
        }
        tv_save.setOnClickListener {
            printSetting.saveSetting(adapter.mData)
            PrintUtils.showToast("保存成功")
            setResultAndFinish(Bundle())
        }
        tv_reset.setOnClickListener {
            // After clearing, a new PrintSettingInit is built, and its setting list replaces the
            // adapter data before the full refresh.
            printSetting.resetSetting()
            printSetting = PrintSettingInit(vchType)
            adapter.mData = printSetting.setting
            adapter.notifyDataSetChanged()
        }
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper.startDrag(viewHolder)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must run first, because the handlers set in initEvent touch printSetting and
        // adapter.
        initData()
        initEvent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
