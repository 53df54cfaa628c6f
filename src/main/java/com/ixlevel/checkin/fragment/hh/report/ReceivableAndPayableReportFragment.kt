/*
 * Shows a receivable/payable summary: two totals plus up to five counterpart entries ranked by the
 * selected side. The first view setup, a tab switch and a top pull-to-refresh each build a request
 * through buildRequest from the shared sortType field and hand it to the presenter. The presenter
 * answers through the BTypeAccountView callbacks: showLoading and hideLoading drive the refresh
 * spinner, and showAccount fills the totals and the list. The detail row opens
 * ReceivableAndPayableFragment with the current side in its arguments.
 */
package com.ixlevel.checkin.fragment.hh.report

import com.blankj.utilcode.util.SizeUtils
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.adapter.handheld.BTypeAdapter
import com.ixlevel.checkin.callback2.BTypeAccountView
import com.ixlevel.checkin.entity.hh.BType
import com.ixlevel.checkin.fragment.BasestFragment
import com.ixlevel.checkin.presenter.handheld.BTypeAccountPresenter
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.vo.`in`.GetBTypeAccountIn
import com.ixlevel.checkin.vo.`in`.GetBTypeAccountRv
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import kotlinx.android.synthetic.main.fragment_receivable_and_payable_report.*

/**
 * 应收 - 应付报表
 */
class ReceivableAndPayableReportFragment : BasestFragment(), BTypeAccountView {
    companion object {
        fun newInstance(): ReceivableAndPayableReportFragment {
            return ReceivableAndPayableReportFragment()
        }
    }

    // Ordinal order matches the tab index: tab 0 is Receivable and tab 1 is Payable, in the switch
    // listener, the initial tab selection and the detail bundle.
    enum class SortType { Receivable, Payable }// 排序类型：应收(0) or 应付(1)

    // Read once on first use, then passed as the scale to formatScale for both totals; a later
    // change to the stored value is not seen by this instance.
    private val ditTotal by lazy { MmkvUtils.getInt("DitTotal") }
    private var sortType = SortType.Receivable
    private val presenter by lazy { BTypeAccountPresenter(this) }
    private val adapter by lazy { BTypeAdapter() }

    // Builds a fresh request on every call, so it reflects sortType at call time; only OrderType
    // differs between the two sides, and Page stays 0.
    private fun buildRequest(): GetBTypeAccountIn {
        return GetBTypeAccountIn().apply {
            Page = 0
            TypeID = -1
            FilterType = 0
            OrderType = when (sortType) {
                SortType.Receivable -> 2
                SortType.Payable -> 4
            }
        }
    }

    private fun initData() {
        presenter.loadBTypeAccount(buildRequest())
    }

    private fun initView() {
        smb.setText(arrayOf("应收", "应付").toMutableList())
        smb.setSelectedTab(if (sortType == SortType.Payable) 1 else 0)
        // Sets sortType before reloading so both the new request and the later local sort in
        // getTopBTypes use the chosen side.
        smb.setOnSwitchListener { position, tabText ->
            sortType = if (position == 0) SortType.Receivable else SortType.Payable
            presenter.loadBTypeAccount(buildRequest())
        }

        // Refresh is allowed only from the top and reloads the current side rather than paging.
        swr.direction = SwipyRefreshLayoutDirection.TOP
        swr.setOnRefreshListener { presenter.loadBTypeAccount(buildRequest()) }
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.adapter = adapter
        // Every row except adapter position 0 gets a 5dp gap above and below, and onDraw paints a
        // 1dp line inside the top gap; sidePadding is never changed, so the line spans the padded
        // width.
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val dividerHeight = SizeUtils.dp2px(1F)
            private var sidePadding: Int = 0
            private val paint by lazy {
                Paint().apply {
                    isAntiAlias = true
                    color = Color.parseColor("#E5E5E5")
                }
            }

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)

                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = SizeUtils.dp2px(5F)
                    outRect.bottom = SizeUtils.dp2px(5F)
                }
            }

            // Only laid-out children are visited; each line runs from 1dp above view.top down to
            // view.top, which lies within the offset added by getItemOffsets.
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(c, parent, state)

                for (i in 0 until parent.childCount) {
                    val view = parent.getChildAt(i)
                    if (parent.getChildAdapterPosition(view) != 0) {
                        c.drawRect(
                            (parent.paddingLeft + sidePadding).toFloat(),
                            (view.top - dividerHeight).toFloat(),
                            (parent.width - parent.paddingRight - sidePadding).toFloat(),
                            view.top.toFloat(), paint
                        )
                    }
                }
            }
        })

        // Passes 0 for Receivable and 1 for Payable so the detail screen opens on the same side.
        ll_detail.setOnClickListener {
            val bundle = Bundle()
            when (sortType) {
                SortType.Receivable -> bundle.putInt(ReceivableAndPayableFragment.ARG_SORT_TYPE, 0)
                SortType.Payable -> bundle.putInt(ReceivableAndPayableFragment.ARG_SORT_TYPE, 1)
            }
            bundle.putInt(ReceivableAndPayableFragment.ARG_STRUCTURE, 1)
            startFragment(bundle, ReceivableAndPayableFragment::class.java)
        }
    }

    // Sorts ListData in place, highest ArTotal or ApTotal first, then keeps at most five: 8
    // entries give the top 5 as a subList view over the same list, 3 entries give all 3, and null
    // or empty gives an empty list.
    private fun getTopBTypes(rv: GetBTypeAccountRv): List<BType> {
        // 应收、应付两组数据在本地按金额降序排序
        var bTypes: List<BType> = ArrayList()
        if (!rv.ListData.isNullOrEmpty()) {
            when (sortType) {
                SortType.Receivable -> rv.ListData.sortByDescending { it.ArTotal }
                SortType.Payable -> rv.ListData.sortByDescending { it.ApTotal }
            }

            bTypes = if (rv.ListData.size > 5)
                rv.ListData.subList(0, 5)
            else
                rv.ListData
        }
        return bTypes
    }

    // Clears the list and writes zero totals first, so a null or empty response never leaves the
    // previous side's values on screen.
    override fun showAccount(rv: GetBTypeAccountRv?) {
        adapter.clear()
        tv_payable.text = "0"
        tv_receivable.text = "0"
        if (rv != null) {
            tv_receivable.text = NumberFormatUtils.formatScale(rv.ArTotalSum, ditTotal)
            tv_payable.text = NumberFormatUtils.formatScale(rv.ApTotalSum, ditTotal)

            // 展示应收、应付的前5条往来单位数据
            val bTypes = getTopBTypes(rv)
            // The no-data image shows both when the response is null and when it has no entries.
            if (bTypes.isNotEmpty()) {
                adapter.add(bTypes)
                iv_no_data.visibility = View.GONE
            } else {
                iv_no_data.visibility = View.VISIBLE
            }
        } else {
            iv_no_data.visibility = View.VISIBLE
        }
    }

    // Loading callbacks only toggle the spinner, so one started by pull-to-refresh stops when the
    // presenter reports completion.
    override fun hideLoading() {
        swr.isRefreshing = false
    }

    override fun showLoading() {
        swr.isRefreshing = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_receivable_and_payable_report, container, false)
    }

    // Detaches from the presenter once the layout is destroyed, since showAccount and the loading
    // callbacks write to that layout's views.
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    // initView runs first so the adapter, listeners and tab selection exist before the first load
    // returns.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

}
