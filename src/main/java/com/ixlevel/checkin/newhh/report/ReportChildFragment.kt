/*
 * Shows one report category (type 0 sales, 1 stock, 2 other) as a non-swipeable ViewPager2 of
 * report pages with a tab strip. Each page is built from the category's default page list by
 * matching report IDs. When the view is created, initView builds the adapter and tab mediator
 * first, because the lateinit adapter must exist before loadReportIds' result is pushed into it.
 * The visible IDs are the cached user order, or else the defaults, kept only where HomeAuth grants
 * them. Returning from the settings screen makes every ReportFragment in the parent's manager
 * refresh its children.
 */
package com.ixlevel.checkin.newhh.report

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ixlevel.checkin.R
import com.ixlevel.checkin.activity.FragmentContentActivity
import com.ixlevel.checkin.newhh.data.model.HHOtherReportDefaultPages
import com.ixlevel.checkin.newhh.data.model.HHSalesReportDefaultPages
import com.ixlevel.checkin.newhh.data.model.HHStockReportDefaultPages
import com.ixlevel.checkin.newhh.home.HomeAuth
import com.ixlevel.checkin.utils.BundleUtils
import com.ixlevel.checkin.utils.CacheUtils
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.reflect.TypeToken
import com.lihang.ShadowLayout

class ReportChildFragment : Fragment() {
    companion object {
        private val reportTypeKey: String = BundleUtils.genBundleKey(ReportChildFragment::class.java, "ReportType")
        private val reportPageKey: String = BundleUtils.genBundleKey(ReportChildFragment::class.java, "ReportPage")
        fun getReportPageKey(): String {
            return this.reportPageKey
        }

        fun getReportTypeKey(): String {
            return this.reportTypeKey
        }

        /**
         * If reportType is outside 0..2, no arguments are set at all, so otherBundle is dropped
         * too; initView then falls back to type 0 and no page is preselected.
         */
        fun newInstance(reportType: Int, reportPage: Int, otherBundle: Bundle): ReportChildFragment {
            val fragment = ReportChildFragment()
            if (reportType in 0..2) {
                val bundle = Bundle()
                // otherBundle is copied first, so the type and page entries written next overwrite
                // any entries under the same keys.
                bundle.putAll(otherBundle)
                bundle.putInt(this.reportTypeKey, reportType)
                bundle.putInt(this.reportPageKey, reportPage)
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    private var reportType = 0

    class ReportPagerAdapter(
        private val container: Fragment,
        private val type: Int,
        private val bundle: Bundle
    ) :
        FragmentStateAdapter(container) {
        /**
         * The report IDs double as the adapter's item IDs, so each page is keyed by its report
         * rather than by its position.
         */
        private val reportIds: MutableList<Int> = mutableListOf()
        /**
         * Linear scan of the current IDs; after a refresh, a report missing from the new list is
         * no longer contained, so its page fragment can be dropped.
         */
        override fun containsItem(itemId: Long): Boolean {
            for (r in reportIds) {
                if (r.toLong() == itemId) {
                    return true
                }
            }

            return false
        }

        /**
         * The fragment's whole argument bundle is passed to the page factory, so entries from
         * newInstance's otherBundle reach every page; an ID with no matching default entry throws.
         */
        override fun createFragment(position: Int): Fragment {
            return when (type) {
                0 -> HHSalesReportDefaultPages.firstOrNull { it.reportID == reportIds[position] }
                    ?: throw Exception("未找到对应Fragment")
                1 -> HHStockReportDefaultPages.firstOrNull { it.reportID == reportIds[position] }
                    ?: throw Exception("未找到对应Fragment")
                2 -> HHOtherReportDefaultPages.firstOrNull { it.reportID == reportIds[position] }
                    ?: throw Exception("未找到对应Fragment")
                else -> throw Exception("未找到对应Fragment")
            }.instance.invoke(this.bundle)
        }

        override fun getItemCount(): Int {
            return this.reportIds.size
        }

        override fun getItemId(position: Int): Long {
            return this.reportIds[position].toLong()
        }

        /**
         * The list is replaced in place and the pager is notified, which also re-runs the tab
         * labelling through the mediator.
         */
        fun refresh(list: List<Int>) {
            this.reportIds.clear()
            this.reportIds.addAll(list)
            this.notifyDataSetChanged()
        }

        /**
         * Returns the live backing list rather than a copy, so a later refresh changes what
         * callers already hold.
         */
        fun getItemIds(): List<Int> {
            return this.reportIds
        }

    }

    private val auth = HomeAuth()

    private lateinit var adapter: ReportPagerAdapter

    private fun initView() {
        // getInt yields 0 when the key is absent, and missing arguments also give 0, so both cases
        // show sales reports.
        this.reportType = arguments?.getInt(reportTypeKey) ?: 0
        if (this.reportType !in 0..2) {
            this.reportType = 0
        }
        val adapter: ReportPagerAdapter = ReportPagerAdapter(
            this,
            this.reportType,
            this.arguments ?: Bundle()
        ).also {
            this.adapter = it
        }
        requireView().findViewById<ViewPager2>(R.id.vp).adapter = adapter
        // With swiping off, pages change only through tab taps or setCurrentItem.
        requireView().findViewById<ViewPager2>(R.id.vp).isUserInputEnabled = false
        // Tab text is looked up by the report ID at each position; an ID with no default entry
        // leaves the text null.
        TabLayoutMediator(
            requireView().findViewById(R.id.tl),
            requireView().findViewById(R.id.vp)
        ) { tab, position ->
            tab.text = when (this.reportType) {
                0 -> HHSalesReportDefaultPages.firstOrNull { it.reportID == adapter.getItemIds()[position] }?.reportName
                1 -> HHStockReportDefaultPages.firstOrNull { it.reportID == adapter.getItemIds()[position] }?.reportName
                2 -> HHOtherReportDefaultPages.firstOrNull { it.reportID == adapter.getItemIds()[position] }?.reportName
                else -> ""
            }
        }.attach()
        requireView().findViewById<ShadowLayout>(R.id.ll_setting).setOnClickListener {
            val intent = Intent()
            intent.setClass(requireContext(), FragmentContentActivity::class.java)
            intent.putExtra(
                "EXTRA_FRAGMENT_NAME",
                ConfigReportPageParentFragment::class.java.name
            )
            intent.putExtra("Type", this.reportType)
            // Request code 1 is the value onActivityResult checks before refreshing.
            startActivityForResult(intent, 1)
        }
    }

    private class IntegerListTypeToken : TypeToken<List<Int>>()

    /**
     * Example for sales: defaults [1,2,3], cached order [3,1], granted [1,2] gives [1]; with no
     * cached list it gives [1,2]. The result keeps the order of whichever source is used.
     */
    private fun loadReportIds(): List<Int> {
        val allReports = when (this.reportType) {
            0 -> HHSalesReportDefaultPages.map { it.reportID }
            1 -> HHStockReportDefaultPages.map { it.reportID }
            2 -> HHOtherReportDefaultPages.map { it.reportID }
            else -> listOf()
        }
        val pages = when (this.reportType) {
            0 -> CacheUtils.getList<Int>(
                "HHSalesReportPage",
                IntegerListTypeToken().type
            )
            1 -> CacheUtils.getList<Int>(
                "HHStockReportPage",
                IntegerListTypeToken().type
            )
            2 -> CacheUtils.getList<Int>(
                "HHOtherReportPage",
                IntegerListTypeToken().type
            )
            else -> listOf()
        }
        val authPages = when (this.reportType) {
            0 -> this.auth.getSalesReportList().map { it.id }
            1 -> this.auth.getStockReportList().map { it.id }
            2 -> this.auth.getOtherReportList().map { it.id }
            else -> listOf()
        }
        /**
         * With no granted reports the category shows no pages, even if a cached order exists.
         */
        if (authPages.isEmpty()) return listOf()
        val result = mutableListOf<Int>()
        if (pages.isNullOrEmpty()) {
            result.addAll(allReports.filter { authPages.contains(it) })
        } else {
            result.addAll(pages.filter { authPages.contains(it) })
        }
        return result
    }

    /**
     * Needs initView to have run first, since the adapter is lateinit and would throw if read
     * uninitialized.
     */
    fun refreshReports() {
        this.adapter.refresh(loadReportIds())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            // The settings screen can change pages for any type, so every ReportFragment in the
            // manager that holds this page's parent is told to refresh its children.
            for (f in requireParentFragment().parentFragmentManager.fragments) {
                if (f is ReportFragment) {
                    f.refreshChildren()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_hh_report_page_child, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.initView()
        // Runs after initView because refresh needs the adapter that initView creates.
        val reportIds = loadReportIds()
        this.adapter.refresh(reportIds)
        // Open the requested report page when it is among the shown pages
        val reportId = this.arguments?.getInt(reportPageKey)
        if (reportId != null) {
            // A requested report that is not granted or not in the saved order is ignored, leaving
            // the first page shown.
            if (this.adapter.getItemIds().contains(reportId)) {
                requireView().findViewById<ViewPager2>(R.id.vp)
                    .setCurrentItem(this.adapter.getItemIds().indexOf(reportId))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
