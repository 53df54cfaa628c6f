/*
 * Shows a paged list of receivable and payable detail rows for one employee over a date range,
 * with a total. Fragment arguments fill AccountDetailsPresenter first; then the header sets the
 * date picker and starts the first load. The presenter answers through showUnitDetails. On page 0
 * that method replaces the rows; on later pages it appends them. It also refreshes the total and
 * enables pull-up paging only while more pages exist. Picking dates or pulling down reloads from
 * scratch, and pulling up loads the next page.
 */
package com.ixlevel.checkin.fragment.hh.report

import com.blankj.utilcode.util.SizeUtils
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixlevel.checkin.R
import com.ixlevel.checkin.adapter.handheld.EmployeeReceivableAndPayableDetailAdapter
import com.ixlevel.checkin.callback2.UnitDetailsView
import com.ixlevel.checkin.entity.hh.GetUnitDetailslListRv
import com.ixlevel.checkin.fragment.BasestFragment
import com.ixlevel.checkin.presenter.handheld.AccountDetailsPresenter
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.utils.TimeUtils
import com.ixlevel.checkin.view.PickDateView
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import kotlinx.android.synthetic.main.fragment_employee_receivable_and_payable_detail.*

class EmployeeReceivableAndPayableDetailFragment : BasestFragment(), UnitDetailsView {

    /*********************************View Begin*********************************/

    override fun showLoading() {
        swr.post {
            swr.isRefreshing = false
        }
    }

    override fun hideLoading() {
        swr.post {
            swr.isRefreshing = true
        }
    }

    /*********************************View End*********************************/

    /*********************************Presenter Begin*********************************/

    private val presenter by lazy { AccountDetailsPresenter(this) }

    override fun showUnitDetails(results: GetUnitDetailslListRv?) {
        // A null result is dropped, leaving the list and total as they were.
        results ?: return
        // BOTH adds bottom pull-to-load-more; with TOP only, pulling up does nothing once the last
        // page has arrived.
        if (results.HasNext) {
            swr.direction = SwipyRefreshLayoutDirection.BOTH
        } else {
            swr.direction = SwipyRefreshLayoutDirection.TOP
        }
        // Page 0 means the result came from a reload, so old rows are cleared first. A result from
        // loadNextPage has a higher page and its rows are appended.
        if (presenter.page == 0)
            adapter.clear()

        adapter.add(results.ListData)
        // The total is formatted to the number of decimals stored under "DitTotal" in MMKV.
        tv_total.text = NumberFormatUtils.formatScale(results.SumTotal, ditTotal)
    }

    /*********************************Presenter End*********************************/


    /*********************************Override Begin*********************************/

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_employee_receivable_and_payable_detail, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initArguments must run before initHeader, because initHeader reads the presenter's dates
        // and unitId and triggers the first reload.
        initArguments()
        initHeader()
    }

    /*********************************Override End*********************************/

    /*********************************Function Begin*********************************/


    private fun initHeader() {
        pd_date.apply {
            beginDate = presenter.beginDate
            endDate = presenter.endDate
        }
        // unitId holds the "EFullName" argument, so the title shows that value followed by the
        // label.
        tv_title.text = presenter.unitId + "应收应付详情"
        presenter.reload()
    }


    /*********************************Function End*********************************/


    /*********************************adapter+Fragment数据传递 Begin*********************************/
    private val adapter by lazy { EmployeeReceivableAndPayableDetailAdapter() }

    private fun initArguments() {
        // "ETypeID" and "EFullName" are required; if either is missing, an
        // IllegalArgumentException is thrown during view creation.
        presenter.accountId = arguments?.getString("ETypeID") ?: throw IllegalArgumentException("缺少参数")
        presenter.unitId = arguments?.getString("EFullName") ?: throw IllegalArgumentException("缺少参数")
        // A missing begin or end date defaults to today.
        presenter.beginDate = arguments?.getString("BeginDate") ?: TimeUtils.getToday()
        presenter.endDate = arguments?.getString("EndDate") ?: TimeUtils.getToday()
        // The "DateType" argument is kept in presenter.keyword and used below to preselect the
        // picker's range type.
        presenter.keyword = arguments?.getString("DateType") ?: ""

        ll_back.setOnClickListener {
            finish()
        }

        pd_date.apply {
            endDate = presenter.endDate
            beginDate = presenter.beginDate
            if (presenter.keyword.isNotBlank()) {
                // The match is made on the enum's s field, and an unknown value falls back to
                // CUSTOM_DATE. A blank keyword leaves the picker's own default.
                dateType = PickDateView.DateType.values().firstOrNull { it.s == presenter.keyword }
                    ?: PickDateView.DateType.CUSTOM_DATE
            }
            // The list is cleared before the reload, so rows from the old range are not shown
            // while the new range loads.
            onPickDate = { b, e ->
                adapter.clear()
                presenter.beginDate = b
                presenter.endDate = e
                presenter.reload()
            }
        }

        rv.apply {
            adapter = this@EmployeeReceivableAndPayableDetailFragment.adapter
            layoutManager = LinearLayoutManager(this@EmployeeReceivableAndPayableDetailFragment.context)
            addItemDecoration(DividerDecoration())
        }

        swr.setOnRefreshListener {
            when (it) {
                // A pull from the top restarts at the first page, and a pull from the bottom asks
                // the presenter for the next page; other directions are ignored.
                SwipyRefreshLayoutDirection.TOP -> presenter.reload()
                SwipyRefreshLayoutDirection.BOTTOM -> presenter.loadNextPage()
                else -> Unit
            }
        }
    }


    companion object {

    }


    class DividerDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Adds a gap below every row, sized by SizeUtils.dp2px(1f), which shows the background as a
            // divider line.
            outRect.bottom = SizeUtils.dp2px(1f)
        }
    }
    /*********************************adapter+Fragment数据传递 End*********************************/


    private val ditTotal by lazy { MmkvUtils.getInt("DitTotal") }
}
