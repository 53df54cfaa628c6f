/*
 * Builds the visit menu screen from the entries returned by HomeAuth.getVisitList. It sorts them
 * into five id ranges, puts a header entry of type 6 before each range that has any entries, and
 * shows the result in a four-column grid through VisitAdapter. A click passes the adapter position
 * back here and is resolved through HomeAuth.jumpList into an activity or a fragment. When no
 * entry falls in any range, the ll_auth view is made visible.
 */
package com.ixlevel.checkin.newhh.visit

import com.blankj.utilcode.util.BarUtils
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixlevel.checkin.R
import com.ixlevel.checkin.activity.MonitorDetailActivity
import com.ixlevel.checkin.activity.OfflineCheckInListActivity
import com.ixlevel.checkin.fragment.BaseKFragment
import com.ixlevel.checkin.newhh.data.model.MenuData
import com.ixlevel.checkin.newhh.home.HomeAuth
import com.ixlevel.checkin.utils.PreferenceUtils

class VisitFragment : BaseKFragment() {
    private val homeAuth = HomeAuth()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.newhh_fragment_visit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layout : RelativeLayout = requireView().findViewById(R.id.rl_title)
        BarUtils.addMarginTopEqualStatusBarHeight(layout)
        // 拼出菜单的集合
        val listTemp = java.util.ArrayList<MenuData>()
        val visitList = homeAuth.getVisitList()

        // 外勤
        // 判断是否拿到任何外勤权限
        val has1 = visitList.count { 400 < it.id && 406 > it.id }
        // 快消巡店
        val has2 = visitList.count { 406 <= it.id && 409 > it.id }
        // 办公
        val has3 = visitList.count { 409 <= it.id && 421 > it.id }
        // CRM
        val has4 = visitList.count { 421 <= it.id && 428 > it.id }
        // 快消报表
        val has5 = visitList.count { 428 <= it.id && 432 > it.id }

        // Each group adds its header and then its entries in visitList order. For example, ids
        // 402, 410 and 411 give [外勤 header, 402, 办公 header, 410, 411]. The groups always come in
        // this fixed order, whatever order visitList has.
        if (has1 > 0){
            listTemp.add(MenuData("外勤", 6))
            visitList.filter { 400 < it.id && 406 > it.id }.forEach {
                listTemp.add(it)
            }
        }
        if (has2 > 0){
            listTemp.add(MenuData("快消巡店", 6))
            visitList.filter { 406 <= it.id && 409 > it.id }.forEach {
                listTemp.add(it)
            }
        }
        if (has3 > 0){
            listTemp.add(MenuData("办公", 6))
            visitList.filter { 409 <= it.id && 421 > it.id }.forEach {
                listTemp.add(it)
            }
        }
        if (has4 > 0){
            listTemp.add(MenuData("CRM", 6))
            visitList.filter { 421 <= it.id && 428 > it.id }.forEach {
                listTemp.add(it)
            }
        }
        if (has5 > 0){
            listTemp.add(MenuData("快消报表", 6))
            visitList.filter { 428 <= it.id && 432 > it.id }.forEach {
                listTemp.add(it)
            }
        }

        // 每行 4 列的网格布局
        val adapter = VisitAdapter()
        adapter.refresh(listTemp)
        val rv : RecyclerView = requireView().findViewById(R.id.rv)
        // This must be set before the adapter is assigned on the next lines, because
        // VisitAdapter.onAttachedToRecyclerView casts the layout manager and reads its span count.
        val layoutManager = GridLayoutManager(requireContext(), 4)
        rv.layoutManager = layoutManager
        rv.adapter = adapter
        // The handler receives the adapter position. Nothing happens unless HomeAuth.jumpList has
        // an entry for that item's id.
        adapter.itemClick = {
            HomeAuth.jumpList[adapter.items[it].id]?.apply {
                // Ids 405 and 402 open activities directly and ignore the entry's fragment; 402
                // also passes the monitor detail stored in PreferenceUtils. Every other id opens
                // the entry's fragment with its bundle.
                when (adapter.items[it].id){
                    405 -> {
                        startActivity(Intent(requireActivity(), OfflineCheckInListActivity::class.java))
                    }
                    402 -> {
                        val intent = Intent(requireActivity(), MonitorDetailActivity::class.java)
                        intent.putExtra("intent_key_monitor_detail", PreferenceUtils.getMonitorDetail())
                        startActivity(intent)
                    }
                    else -> {
                        startFragment(this.fragment, this.bundle)
                    }
                }
            }
        }

        // An empty list means no id fell in any range, so the grid stays empty and the ll_auth
        // view is shown.
        if (listTemp.isEmpty()){
            requireView().findViewById<View>(R.id.ll_auth).visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
