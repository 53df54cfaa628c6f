/*
 * Shows a paged list of unit receivable or payable detail rows with a summed total, driven by
 * UnitDetailsPresenter, which reports back through showUnitDetails, showLoading and hideLoading.
 * onViewCreated first copies the fragment arguments into the presenter in initViews, then
 * updateTitle picks the title and starts the first load, so the arguments are in place before any
 * request. Pulling down reloads and pulling up asks for the next page; pulling up is enabled only
 * while the last response had HasNext set. Each response's rows are appended to the adapter, which
 * is cleared first whenever presenter.page is 0.
 */
package com.ixlevel.checkin.fragment.hh.report

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.adapter.handheld.UnitDetailsAdapter
import com.ixlevel.checkin.callback2.UnitDetailsView
import com.ixlevel.checkin.entity.hh.GetUnitDetailslListRv
import com.ixlevel.checkin.fragment.BaseFragment
import com.ixlevel.checkin.presenter.handheld.UnitDetailsPresenter
import com.ixlevel.checkin.utils.NumberUtils
import com.ixlevel.checkin.utils.TimeUtils
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import kotlinx.android.synthetic.main.fragment_employee_receivable_or_payable_detail.*

class EmployeeReceivableOrPayableDetailFragment : BaseFragment(), UnitDetailsView {

    companion object

    private val adapter by lazy {
        UnitDetailsAdapter()
    }
    private val presenter by lazy {
        UnitDetailsPresenter(this)
    }


    private fun updateTitle() {
        // The title depends on presenter.endDate, filled from the "PType" argument: "R" gives a
        // receivable title and "P" a payable title, both prefixed with presenter.beginDate, and
        // any other value throws while the view is being created.
        val stringId = when (presenter.endDate) {
            "R" -> presenter.beginDate + "单位应收明细"
            "P" -> presenter.beginDate + "单位应付明细"
            else -> {
                throw IllegalArgumentException("错误参数")
            }
        }

        tv_title.text = stringId
        // The first load starts here, so updateTitle must run after initViews has filled the
        // presenter fields.
        presenter.reload()
    }


    @SuppressLint("SetTextI18n")
    private fun initViews() {
        // ETypeID, EFullName and PType are required and throw IllegalArgumentException when
        // absent, while BeginDate and EndDate fall back to today.
        presenter.unitKeyword = arguments?.getString("ETypeID")
            ?: throw  IllegalArgumentException("缺少参数")
        presenter.beginDate = arguments?.getString("EFullName")
            ?: throw  IllegalArgumentException("缺少参数")
        presenter.endDate = arguments?.getString("PType")
            ?: throw  IllegalArgumentException("缺少参数")
        presenter.accountId =
            arguments?.getString("BeginDate") ?: TimeUtils.getToday()
        presenter.unitId =
            arguments?.getString("EndDate") ?: TimeUtils.getToday()


        //更新UI
        iv_no_data.visibility = View.GONE
        ll_back.setOnClickListener {
            finish()
        }

        rv.adapter = adapter
        val manager = LinearLayoutManager(context)
        rv.layoutManager = manager
        rv.addItemDecoration(BottomSpaceDecoration())

        // TOP is a pull-down refresh and any other direction loads the next page, which can only
        // happen after showUnitDetails has enabled BOTH.
        swr.setOnRefreshListener { direction ->
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                presenter.reload()
            } else {
                presenter.loadNextPage()
            }
        }
    }

    override fun showLoading() {
        // Posting queues the spinner change on the view's message queue instead of setting it
        // directly.
        swr.post {
            swr.isRefreshing = true
        }
    }

    override fun hideLoading() {
        swr.post {
            swr.isRefreshing = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_employee_receivable_or_payable_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        updateTitle()
    }


    @SuppressLint("SetTextI18n")
    override fun showUnitDetails(rv: GetUnitDetailslListRv?) {
        rv?.let {
            tv_total.text = NumberUtils.formatTotalAlways(it.SumTotal)
            // The direction is reset on every response, so once HasNext is false only the top
            // stays enabled and no further page can be requested.
            swr.setDirection(
                if (it.HasNext) SwipyRefreshLayoutDirection.BOTH
                else SwipyRefreshLayoutDirection.TOP
            )
            // Page 0 marks a fresh load, so the old rows are removed before the new ones are
            // added; later pages just append.
            if (presenter.page == 0) {
                adapter.clear()
            }
            // Checked before add: the empty image shows only when the adapter holds no rows and
            // this response is empty too, so an empty later page keeps existing rows and hides it.
            iv_no_data.visibility =
                if (adapter.itemCount == 0 && it.ListData.isEmpty()) View.VISIBLE else View.GONE
            adapter.add(it.ListData)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    class BottomSpaceDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Every item, the last included, gets a 1dp bottom gap that acts as a divider.
            outRect.bottom = SizeUtils.dp2px(1f)
        }
    }


}
