package com.ixlevel.checkin.newhh.create

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.ixlevel.checkin.R
import com.ixlevel.checkin.adapter.handheld.FragmentChildAdapter
import com.ixlevel.checkin.enmu.VChType2
import com.ixlevel.checkin.fragment.BaseKFragment
import com.ixlevel.checkin.fragment.hh.createorder.HHChangePriceTransFragment
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateExchangeFragment
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateGeneralCostFragment
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateKitOrderFragment
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateOrderFragment
import com.ixlevel.checkin.fragment.hh.createorder.HHCreatePDFragment
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateReceiptAndPayFragment
import com.ixlevel.checkin.fragment.hh.createorder.HHSamePriceTransFragment
import com.ixlevel.checkin.newhh.document.HHOrderTitleSettingFragment
import com.ixlevel.checkin.newhh.home.HomeAuth
import com.ixlevel.checkin.utils.GoodsFormatUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * One group of HHCreateOrderTypeFragment (1 sales, 2 purchase, 3 stock, 4 finance): a tab for each
 * create menu of the group that the user may see, in the order the user set, each tab holding the
 * create screen of its voucher type.
 */
class HHCreateOrderTitleFragment : BaseKFragment() {
    private val homeAuth = HomeAuth()
    private var type = 1
    private var vchType = 0
    private val vchTypes = ArrayList<Int>()

    companion object {
        private const val ARG_GROUP = "OrderGroup"
        private const val ARG_GROUP_VCHTYPE = "OrderGroupVChType"
        private const val REQUEST_SETTING = 1000

        /**
         * The caller's bundle is copied and handed on to every create screen; the group and the
         * voucher type to open first go under keys of their own, since the create screens read
         * "Type" and "VChType" themselves. A vchType of 0 opens the group's first tab.
         */
        fun newInstance(type: Int, vchType: Int, bundle: Bundle): HHCreateOrderTitleFragment {
            val fragment = HHCreateOrderTitleFragment()
            val args = Bundle()
            args.putAll(bundle)
            args.putInt(ARG_GROUP, type)
            args.putInt(ARG_GROUP_VCHTYPE, vchType)
            fragment.arguments = args
            return fragment
        }

        /** The voucher type each create menu of HomeAuth makes. */
        private val MENU_VCHTYPES = mapOf(
            HomeAuth.XJXSDD to VChType2.XSDD.id,
            HomeAuth.XJXSD to VChType2.XSD.id,
            HomeAuth.XJXSTHD to VChType2.XSTH.id,
            HomeAuth.XJXSHHD to VChType2.XSHHD.id,
            HomeAuth.XJJHDD to VChType2.JHDD.id,
            HomeAuth.XJJHD to VChType2.JHD.id,
            HomeAuth.XJJHTHD to VChType2.JHTD.id,
            HomeAuth.XJJHHHD to VChType2.JHHHD.id,
            HomeAuth.XJSKD to VChType2.SKD.id,
            HomeAuth.XJFKD to VChType2.FKD.id,
            HomeAuth.XJTJDBD to VChType2.TJDB.id,
            HomeAuth.XJBJDBD to VChType2.BJDB.id,
            HomeAuth.XJQTCKD to VChType2.QTCKD.id,
            HomeAuth.XJQTRKD to VChType2.QTRKD.id,
            HomeAuth.XJYBFYD to VChType2.YBFY.id,
            HomeAuth.XJBSD to VChType2.BSD.id,
            HomeAuth.XJBYD to VChType2.BYD.id,
            HomeAuth.XJPDD to VChType2.PDD.id,
            HomeAuth.XJXJFYD to VChType2.XJFY.id
        )
    }

    /** The create screen of a voucher type, or null for a type that has none. */
    private fun createPage(vchType: Int): Fragment? {
        val page: Fragment = when (vchType) {
            VChType2.XSDD.id, VChType2.XSD.id, VChType2.XSTH.id,
            VChType2.JHDD.id, VChType2.JHD.id, VChType2.JHTD.id,
            VChType2.BSD.id, VChType2.BYD.id, VChType2.QTCKD.id, VChType2.QTRKD.id -> HHCreateOrderFragment()
            VChType2.XSHHD.id, VChType2.JHHHD.id -> HHCreateExchangeFragment()
            VChType2.TJDB.id -> HHSamePriceTransFragment()
            VChType2.BJDB.id -> HHChangePriceTransFragment()
            VChType2.PDD.id -> HHCreatePDFragment()
            VChType2.SKD.id, VChType2.FKD.id -> HHCreateReceiptAndPayFragment()
            VChType2.YBFY.id, VChType2.XJFY.id, VChType2.TXCXZZ.id -> HHCreateGeneralCostFragment()
            VChType2.ZHTJXSD.id, VChType2.ZHTJXSDD.id -> HHCreateKitOrderFragment()
            else -> return null
        }
        val args = Bundle()
        args.putAll(arguments)
        args.remove(ARG_GROUP)
        args.remove(ARG_GROUP_VCHTYPE)
        args.putInt("VChType", vchType)
        page.arguments = args
        return page
    }

    private fun menuList(): List<Int> {
        val menus = when (type) {
            1 -> homeAuth.getXSList(0)
            2 -> homeAuth.getJHList(0)
            3 -> homeAuth.getKCList(0)
            4 -> homeAuth.getCWList(0)
            else -> emptyList()
        }
        val types = ArrayList<Int>()
        menus.forEach { menu -> MENU_VCHTYPES[menu.id]?.let { types.add(it) } }
        // Kit documents and the cash transfer have no create menu of their own; they get a tab
        // when they are the type asked for.
        if (vchType != 0 && !types.contains(vchType) &&
            (vchType == VChType2.ZHTJXSD.id || vchType == VChType2.ZHTJXSDD.id || vchType == VChType2.TXCXZZ.id)
        ) {
            types.add(vchType)
        }
        return types
    }

    private fun loadTabs() {
        val pages = ArrayList<Fragment>()
        val titles = ArrayList<String>()
        vchTypes.clear()
        for (t in menuList()) {
            val page = createPage(t) ?: continue
            pages.add(page)
            titles.add(VChType2.getTypeNameById(t))
            vchTypes.add(t)
        }
        val view = requireView()
        val pager = view.findViewById<ViewPager2>(R.id.vp)
        if (pages.isEmpty()) {
            view.findViewById<View>(R.id.ll_auth).visibility = View.VISIBLE
            view.findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
            return
        }
        view.findViewById<View>(R.id.ll_auth).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
        // Each page is a whole create screen with lists of its own, so pages change only by tab.
        pager.isUserInputEnabled = false
        pager.offscreenPageLimit = 1
        pager.adapter = FragmentChildAdapter(this, pages)
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.tab), pager) { tab, position ->
            tab.text = titles[position]
        }.attach()
        val index = vchTypes.indexOf(vchType)
        if (index >= 0) {
            pager.setCurrentItem(index, false)
        }
        onPageShown(pager.currentItem)
    }

    /** The type screen's voucher type follows the tab shown: its suspend and log calls use it. */
    private fun onPageShown(position: Int) {
        if (position !in vchTypes.indices) return
        val typeFragment = parentFragment as? HHCreateOrderTypeFragment ?: return
        typeFragment.chType = vchTypes[position]
        typeFragment.setStoreOrderVisible(GoodsFormatUtils.isOrderType(vchTypes[position]))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_hh_create_order_title, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        type = arguments?.getInt(ARG_GROUP, 1) ?: 1
        vchType = arguments?.getInt(ARG_GROUP_VCHTYPE, 0) ?: 0
        view.findViewById<ViewPager2>(R.id.vp).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                onPageShown(position)
            }
        })
        loadTabs()
        view.findViewById<FrameLayout>(R.id.fl_setting).setOnClickListener {
            startFragmentResult(
                HHOrderTitleSettingFragment::class, REQUEST_SETTING,
                bundleOf("Type" to type, "Create" to true)
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The settings screen may have changed which menus show and in what order.
        if (requestCode == REQUEST_SETTING) {
            val pager = requireView().findViewById<ViewPager2>(R.id.vp)
            if (pager.currentItem in vchTypes.indices) {
                vchType = vchTypes[pager.currentItem]
            }
            loadTabs()
        }
    }
}
