/*
 * Hosts three report pages in one container and switches between them with tab labels in the
 * header. When the view is created, the clamped Type argument picks the starting page. Every page
 * is added under a tag built from PAGE_TAG and its index, all of them are hidden, and only the
 * current one is shown. Tab clicks then hide the page at currentTab, show the chosen one and
 * restyle the labels, so currentTab must always name the visible page.
 */
package com.ixlevel.checkin.newhh.report

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import com.ixlevel.checkin.R
import com.ixlevel.checkin.fragment.BaseFragment

class ConfigReportPageParentFragment : BaseFragment() {
    /**
     * Index 0 to 2 of the page now shown; showFragment reads it to know which page to hide.
     */
    private var currentTab = 0

    /**
     * Built lazily on first use; pages the activity already holds are reused, otherwise the three
     * pages are created once per instance of this fragment.
     */
    private val fragments by lazy {
        listOf(
            pageFor(0),
            pageFor(1),
            pageFor(2),
        )
    }

    companion object {
        private const val PAGE_TAG = "config_report_page_"
    }

    /**
     * A missing tag, or a tagged fragment of another type, falls through to newInstance.
     */
    private fun pageFor(index: Int): ConfigReportPageFragment =
        activity?.supportFragmentManager?.findFragmentByTag(PAGE_TAG + index) as? ConfigReportPageFragment
            ?: ConfigReportPageFragment.newInstance(index)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_config_report_page_parent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()

        setupFragments()
    }

    private fun initView() {
        requireView().findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            requireActivity().finish()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_sales_report).setOnClickListener {
            // showFragment runs before currentTab is reassigned because it hides the page
            // currentTab still names; swapping these steps would hide the newly chosen page
            // instead.
            if (currentTab != 0) {
                showFragment(0)
                updateTabStyles(requireView().findViewById<TextView>(R.id.tv_sales_report))
                currentTab = 0
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_inventory_report).setOnClickListener {
            if (currentTab != 1) {
                showFragment(1)
                updateTabStyles(requireView().findViewById<TextView>(R.id.tv_inventory_report))
                currentTab = 1
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_other_report).setOnClickListener {
            if (currentTab != 2) {
                showFragment(2)
                updateTabStyles(requireView().findViewById<TextView>(R.id.tv_other_report))
                currentTab = 2
            }
        }
    }

    private fun setupFragments() {
        // Values outside 0..2 fall back to the first tab, so Type 5 gives 0 and
        // fragments[currentTab] below stays in range.
        currentTab =
            (arguments?.getInt("Type", 0) ?: 0).let {
                if (it in 0..2) it else 0
            }

        // With no activity the transaction is null, so no page is added or shown, though the label
        // styling below still runs.
        val transaction = activity?.supportFragmentManager?.beginTransaction()

        for ((index, frag) in fragments.withIndex()) {
            transaction?.apply {
                // The isAdded check keeps a page found again by its tag from being added a second
                // time, which the fragment manager would reject.
                if (!frag.isAdded) add(R.id.fl_container, frag, PAGE_TAG + index)
                hide(frag)
            }
        }

        transaction?.apply {
            show(fragments[currentTab])
            commit()
        }

        when (currentTab) {
            0 -> {
                updateTabStyles(requireView().findViewById<TextView>(R.id.tv_sales_report))
            }
            1 -> {
                updateTabStyles(requireView().findViewById<TextView>(R.id.tv_inventory_report))
            }
            2 -> {
                updateTabStyles(requireView().findViewById<TextView>(R.id.tv_other_report))
            }
        }
    }

    private fun showFragment(index: Int) {
        val transaction = activity?.supportFragmentManager?.beginTransaction().apply {
            this?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            this?.setCustomAnimations(
                android.R.anim.fade_in, android.R.anim.fade_out
            )
        }
        transaction?.apply {
            hide(fragments[currentTab])
            show(fragments[index])
            commit()
        }
    }

    private fun updateTabStyles(selected: TextView) {
        // 重置所有文字样式
        requireView().findViewById<TextView>(R.id.tv_sales_report).setTextSize(16f)
        requireView().findViewById<TextView>(R.id.tv_inventory_report).setTextSize(16f)
        requireView().findViewById<TextView>(R.id.tv_other_report).setTextSize(16f)
        requireView().findViewById<TextView>(R.id.tv_sales_report).setTextColor(Color.parseColor("#666666"))
        requireView().findViewById<TextView>(R.id.tv_inventory_report).setTextColor(Color.parseColor("#666666"))
        requireView().findViewById<TextView>(R.id.tv_other_report).setTextColor(Color.parseColor("#666666"))

        // 设置选中样式
        selected.apply {
            setTextColor(Color.parseColor("#343434"))
            setTextSize(18f)
        }
    }

    /**
     * 刷新所有子页面，供外部调用
     */
    fun refreshPages() {
        // Reading the lazy list here builds or looks up all three pages even if the view was never
        // created; saveSelection then runs on each page in index order.
        fragments.forEach { it.saveSelection() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
