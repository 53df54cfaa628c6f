/*
 * Shows a horizontal strip of icons for the menus that `homeAuth.getMorePageShowMenus()` returns,
 * above a three-tab pager whose pages each hold a four-column grid of the menus that are not
 * shown. `initData` builds the strip adapter, the three grid adapters and the pager, and only then
 * does `initEvent` attach click handlers to those grid adapters. Tapping a grid item looks up its
 * target in `HomeAuth.jumpList` and opens it. The edit button and the `More` entry are opened with
 * request code 1000. When such a screen returns non-null data, both lists are reloaded from
 * `homeAuth` in place and every adapter is notified.
 */
package com.ixlevel.checkin.newhh.home.more

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.fragment.BaseKFragment
import com.ixlevel.checkin.newhh.data.model.MenuData
import com.ixlevel.checkin.newhh.home.HomeAdapter
import com.ixlevel.checkin.newhh.home.HomeAuth
import com.ixlevel.checkin.view.recyclerview.CommonAdapter
import com.ixlevel.checkin.view.recyclerview.ViewHolder
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.fragment_home_more.*

class HomeMoreFragment : BaseKFragment() {
    // Both the first load and the refresh in `onActivityResult` query this one instance for the
    // menu lists.
    private var homeAuth = HomeAuth()
    private lateinit var showAdapter: CommonAdapter<MenuData>
    // Holds one grid adapter per tab, and the index equals the pager position and the tab label
    // index. `initData` replaces this list, so it must run before `initEvent` loops over it.
    private var adapterList = ArrayList<HomeAdapter>()

    private fun initData() {
        initShowAdapter()

        rv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        rv.adapter = showAdapter

        // Only the first three lists are used, and a result with fewer than three throws
        // `IndexOutOfBoundsException` here.
        val allNotShowList = homeAuth.getAllNotShowListByType()

        adapterList = arrayListOf(
            HomeAdapter(allNotShowList[0]),
            HomeAdapter(allNotShowList[1]),
            HomeAdapter(allNotShowList[2])
        )

        val notShowList = arrayListOf(
            allNotShowList[0],
            allNotShowList[1],
            allNotShowList[2]
        )

        // One page per menu type, each page showing its own grid adapter
        val adapter = object : CommonAdapter<List<MenuData>>(
            requireContext(),
            R.layout.item_vp, notShowList
        ) {
            override fun convert(holder: ViewHolder, t: List<MenuData>, position: Int) {
                val rv = holder.getView<RecyclerView>(R.id.rv)
                rv.layoutManager = GridLayoutManager(requireContext(), 4)
                // The page takes the grid adapter stored at its own position, so assigning new
                // `mData` to that adapter later refreshes the page without rebuilding the pager
                // adapter.
                rv.adapter = adapterList[position]
            }
        }
        vp.adapter = adapter

        // Labels are read by page position, so there must be one label for each of the three
        // pages.
        val tableList = arrayListOf("开单", "报表", "信息")
        TabLayoutMediator(tab, vp) { tab, position ->
            tab.text = tableList[position]
        }.attach()
    }

    private fun initEvent() {
        tv_back.setOnClickListener {
            setResultAndFinish(Bundle())
        }

        tv_edit.setOnClickListener {
            startFragmentResult(HomeEditorFragment::class, 1000)
        }

        // The lambda reads `adapter.mData` at the moment of the tap, so it still resolves the
        // right item after `onActivityResult` swaps in a new list.
        for (adapter in adapterList) {
            adapter.itemClick = { position: Int ->
                jumpDetail(position, adapter.mData)
            }
        }

        // Pressing the system back button ends the screen with an empty result, the same as
        // `tv_back`.
        requireActivity().onBackPressedDispatcher.addCallback {
            setResultAndFinish(Bundle())
        }
    }

    private fun initShowAdapter() {
        showAdapter = object : CommonAdapter<MenuData>(
            requireContext(),
            R.layout.item_show_rv, homeAuth.getMorePageShowMenus()
        ) {
            override fun convert(holder: ViewHolder, t: MenuData, position: Int) {
                // Icons are looked up by menu id, and an id with no entry in `imgs` sets no image.
                val img = HomeAuth.imgs[t.id]
                if (img != null)
                    holder.setImageResource(R.id.iv, img)
            }
        }
    }

    internal fun jumpDetail(position: Int, list: List<MenuData>) {
        // Ids missing from `jumpList` do nothing. The `More` entry is opened for result with 1000
        // so that returning refreshes this screen, and every other entry is opened with its stored
        // bundle.
        val data = HomeAuth.jumpList[list[position].id]
        if (data != null)
            if (list[position].id == HomeAuth.More)
                startFragmentResult(data.fragment, 1000)
            else
                startFragment(data.fragment, data.bundle)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A return with a null intent skips the refresh, even for request 1000.
        if (data == null) return

        if (requestCode == 1000) {
            // The list is refilled in place rather than replaced, so the strip adapter keeps the
            // same `datas` object.
            showAdapter.datas.clear()
            showAdapter.datas.addAll(homeAuth.getMorePageShowMenus())

            val allNotShowList = homeAuth.getAllNotShowListByType()
            // Data is assigned to the existing grid adapters, so the pager pages and the click
            // handlers from `initEvent` stay bound to them.
            adapterList[0].mData = allNotShowList[0]
            adapterList[1].mData = allNotShowList[1]
            adapterList[2].mData = allNotShowList[2]

            showAdapter.notifyDataSetChanged()
            for (adapter in adapterList)
                adapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_home_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `initEvent` depends on the `adapterList` that `initData` builds, so these two calls must
        // stay in this order.
        initData()
        initEvent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
