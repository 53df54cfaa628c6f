/*
 * Hosts three report tabs (sales, inventory, other) as ReportChildFragment children that are all
 * added to one container at start and then switched by hide/show rather than recreated. init runs
 * setupTabs first: it sets up the back button from the arguments, picks the starting tab by
 * finding the requested report ID in the three default page lists, and commits the children.
 * initEvent then wires the tab headers. currentTab is the shared state, and because showTab reads
 * it to know which child to hide, each click handler calls showTab before updating currentTab.
 */
package com.ixlevel.checkin.newhh.report

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentTransaction
import com.blankj.utilcode.util.ResourceUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.ContentGridBinding
import com.ixlevel.checkin.newhh.base.VBBaseFragment
import com.ixlevel.checkin.newhh.data.model.HHOtherReportDefaultPages
import com.ixlevel.checkin.newhh.data.model.HHSalesReportDefaultPages
import com.ixlevel.checkin.newhh.data.model.HHStockReportDefaultPages
import com.ixlevel.checkin.utils.BundleUtils

class ReportFragment : VBBaseFragment<ContentGridBinding>() {

    /**
     * Index into fragments of the visible child: 0 sales, 1 inventory, 2 other. It stays 0 when
     * the report ID matches none of the default page lists.
     */
    private var currentTab = 0
    /**
     * Built once in setupTabs in tab order; showTab and refreshChildren throw if called before
     * init has run.
     */
    private lateinit var fragments: List<ReportChildFragment>

    override val layoutId: Int
        get() = R.layout.fragment_hh_report_container

    override fun init(view: View, savedInstanceState: Bundle?) {
        // setupTabs fills fragments and currentTab, which the click handlers wired next depend on.
        setupTabs()
        initEvent()
    }

    private fun initEvent() {

        requireView().findViewById<LinearLayout>(R.id.ll_sales_report)
            .setOnClickListener {
                // Clicking the tab already shown does nothing, so no transaction is committed for
                // it.
                if (currentTab != 0) {
                    // showTab hides fragments[currentTab], so currentTab must still hold the old
                    // index here and is updated only afterwards.
                    showTab(0)
                    selectTab(requireView().findViewById(R.id.tv_sales_report));
                    currentTab = 0
                }
            }

        requireView().findViewById<LinearLayout>(R.id.ll_inventory_report)
            .setOnClickListener {
                if (currentTab != 1) {
                    showTab(1)
                    selectTab(requireView().findViewById(R.id.tv_inventory_report));
                    currentTab = 1
                }
            }

        requireView().findViewById<LinearLayout>(R.id.ll_other_report)
            .setOnClickListener {
                if (currentTab != 2) {
                    showTab(2)
                    selectTab(requireView().findViewById(R.id.tv_other_report));
                    currentTab = 2
                }
            }
    }

    private fun setupTabs() {
        // A missing bundle or key counts as false, which selects the normal app bar branch.
        if (arguments?.getBoolean(showBackKey) ?: false) {
            // In back-button mode the app bar is hidden and ll_back finishes the hosting activity.
            requireView().findViewById<View>(R.id.appbar).visibility = View.GONE

            requireView().findViewById<LinearLayout>(R.id.ll_back)
                .setOnClickListener {
                    requireActivity().finish()
                }

            val backDrawable = tintDrawable(ResourceUtils.getDrawable(R.drawable.arrow_back_white), Color.parseColor("#4A87EC"))
            requireView().findViewById<ImageView>(R.id.iv_back).setImageDrawable(backDrawable)
        } else {
            requireView().findViewById<View>(R.id.appbar).visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps ll_back's space in the layout, so the header does
            // not shift.
            requireView().findViewById<LinearLayout>(R.id.ll_back).visibility = View.INVISIBLE
        }

        // 104 is used only when there are no arguments at all; a bundle without the key yields 0
        // from getInt.
        val reportID = arguments?.getInt(reportPageKey) ?: 104

        // The lists are checked in order, so the first list containing the ID wins; for example an
        // ID found only in HHStockReportDefaultPages gives currentTab 1, and an ID found in none
        // leaves it at 0.
        if (HHSalesReportDefaultPages.map { it.reportID }.contains(reportID)) {
            currentTab = 0
        } else if (HHStockReportDefaultPages.map { it.reportID }.contains(reportID)) {
            currentTab = 1
        } else if (HHOtherReportDefaultPages.map { it.reportID }.contains(reportID)) {
            currentTab = 2
        }

        // Each child gets its tab index, the same requested report ID and the host's full
        // arguments, or an empty bundle when there are none.
        fragments = listOf(
            ReportChildFragment.newInstance(
                0,
                reportID,
                arguments ?: Bundle()
            ),
            ReportChildFragment.newInstance(
                1,
                reportID,
                arguments ?: Bundle()
            ),
            ReportChildFragment.newInstance(
                2,
                reportID,
                arguments ?: Bundle()
            )
        )

        val fragmentTransaction = childFragmentManager.beginTransaction()
        // Children restored by the fragment manager after recreation are replaced by the new ones.
        childFragmentManager.fragments.filterIsInstance<ReportChildFragment>().forEach {
            fragmentTransaction.remove(it)
        }
        // All three are added to fl_content and hidden, and only the starting tab is shown in the
        // same transaction, so later switches are hide/show only and never re-add a child.
        fragments.forEach {
            fragmentTransaction.add(R.id.fl_content, it)
            fragmentTransaction.hide(it)
        }

        fragmentTransaction.show(fragments[currentTab])
        // commit only schedules the transaction, so the children are not yet attached when this
        // method returns.
        fragmentTransaction.commit()

        // Highlights the header of the starting tab; the click handlers do the same for later
        // switches.
        when (currentTab) {
            0 -> {
                selectTab(requireView().findViewById(R.id.tv_sales_report))
            }
            1 -> {
                selectTab(requireView().findViewById(R.id.tv_inventory_report))
            }
            2 -> {
                selectTab(requireView().findViewById(R.id.tv_other_report))
            }
        }
    }

    /**
     * 置灰所有 Tab 文字，并加大点击 Tab 文字
     */
    private fun selectTab(textView: TextView) {
        requireView().findViewById<TextView>(R.id.tv_sales_report).textSize = 16f
        requireView().findViewById<TextView>(R.id.tv_inventory_report).textSize = 16f
        requireView().findViewById<TextView>(R.id.tv_other_report).textSize = 16f
        requireView().findViewById<TextView>(R.id.tv_sales_report)
            .setTextColor(Color.parseColor("#666666"))
        requireView().findViewById<TextView>(R.id.tv_inventory_report)
            .setTextColor(Color.parseColor("#666666"))
        requireView().findViewById<TextView>(R.id.tv_other_report)
            .setTextColor(Color.parseColor("#666666"))
        // textView is expected to be one of the three headers; any other view would be styled
        // while all three headers stay reset.
        textView.setTextColor(Color.parseColor("#343434"))
        textView.textSize = 18f
    }

    /**
     * Relies on currentTab still naming the visible child; the click handlers also ensure index
     * differs from it.
     */
    private fun showTab(index: Int) {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        // The fade animations set next apply to the hide and show in this same transaction.
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        fragmentTransaction.hide(fragments[currentTab])
        fragmentTransaction.show(fragments[index])
        fragmentTransaction.commit()
    }

    private fun tintDrawable(drawable: Drawable, color: Int): Drawable? {
        val wrappedDrawable: Drawable =
            DrawableCompat.wrap(drawable)
        // mutate gives this drawable its own state, so the tint does not spread to other users of
        // the same resource.
        val tintDrawable = wrappedDrawable.mutate()
        DrawableCompat.setTint(tintDrawable, color)
        return tintDrawable
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 用于外部调用子界面
    fun refreshChildren() {
        // Forwards to every child, hidden ones included, so all three tabs reload.
        fragments.forEach { it.refreshReports() }
    }

    companion object {

        /**
         * Keys are built by BundleUtils from this class and a suffix; callers must build arguments
         * through getReportPageKey and getShowBackKey so setupTabs finds them.
         */
        private val reportPageKey =
            BundleUtils.genBundleKey(ReportFragment::class.java, "ReportPage")

        private val showBackKey =
            BundleUtils.genBundleKey(ReportFragment::class.java, "ShowBack")

        fun getReportPageKey(): String {
            return reportPageKey
        }

        fun getShowBackKey(): String {
            return showBackKey
        }

    }
}
