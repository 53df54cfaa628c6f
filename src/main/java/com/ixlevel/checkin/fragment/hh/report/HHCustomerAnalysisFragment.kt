/*
 * Shows three customer counts (total, not business, business) for the date range chosen in
 * pd_date, loaded through HHCustomerAnalysisPresenter, which answers through the LoadView
 * callbacks. When the view is created, the picker's current range is passed to the presenter and
 * loaded, and later date picks or a pull-to-refresh reload it. Tapping a count opens
 * HHUnitListFragment with a pair of flags and the picker's range, and tapping the title opens a
 * dialog that explains the three counts. The presenter is detached when the view is destroyed.
 */
package com.ixlevel.checkin.fragment.hh.report

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixlevel.checkin.R
import com.ixlevel.checkin.callback.LoadView
import com.ixlevel.checkin.entity.hh.BusinessInfoRv
import com.ixlevel.checkin.fragment.BaseFragment
import com.ixlevel.checkin.fragment.hh.hhunit.HHUnitListFragment
import com.ixlevel.checkin.presenter.handheld.HHCustomerAnalysisPresenter
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.view.dialog.TipsDialog
import kotlinx.android.synthetic.main.fragment_hh_customer_analysis.*

class HHCustomerAnalysisFragment : BaseFragment(), LoadView<BusinessInfoRv> {

    companion object {
        fun newInstance(): HHCustomerAnalysisFragment {
            return HHCustomerAnalysisFragment()
        }
    }

    private val presenter by lazy {
        HHCustomerAnalysisPresenter(
            this
        )
    }

    private fun initView() {
        // Refresh reuses whatever dates the presenter already holds; it does not reread the
        // picker.
        swr.setOnRefreshListener {
            presenter.loadBusinessInfo()
        }
        ll_title.setOnClickListener {
            createTipsDialog()
        }
        ll_total.setOnClickListener {
            // The three tiles differ only in their flags: total sends type false and reportType
            // false, not-created sends true and true, created sends false and true.
            openUnitList(false, false)
        }
        ll_not_create_order.setOnClickListener {
            openUnitList(true, true)
        }
        ll_create_order.setOnClickListener {
            openUnitList(false, true)
        }

        // Both dates are asserted non-null with !! and stored before the reload, so the load
        // always uses the newly picked range.
        pd_date.onPickDate = { beginDate, endDate ->
            presenter.setBeginDate(beginDate!!)
            presenter.setEndDate(endDate!!)
            presenter.loadBusinessInfo()

        }
    }

    /**
     * 跳到单位列表
     */
    private fun openUnitList(
        type: Boolean,
        reportType: Boolean
    ) {
        //跳到单位列表
        val bundle = Bundle().apply {
            // The dates come from the picker at tap time, not from the presenter, and these keys
            // must match the ones HHUnitListFragment reads.
            putBoolean("isSelect", false)
            putBoolean("ReportType", reportType)
            putBoolean("type", type)
            putString("BeginDate", pd_date.beginDate)
            putString("EndDate", pd_date.endDate)
            putBoolean("isShowThirty", false)
        }
        startFragment(bundle, HHUnitListFragment::class.java)
    }

    /**
     * 打开Tips弹窗
     */
    private fun createTipsDialog() {
        val tipsList = listOf(
            TipsDialog.TipsData(
                title = "总客户",
                subTitle = "统计往来单位中，总的家数"
            ),
            TipsDialog.TipsData(
                title = "30天未开单",
                subTitle = "统计往来单位中，30天内没有开单的客户家数，包括草稿、订单、经营历程（不含红冲）"
            ),
            TipsDialog.TipsData(
                title = "30天开单",
                subTitle = "统计往来单位中，30天内只要有开单据的客户家数，包括草稿、订单、经营历程（不含红冲）"
            )
        )
        // Shown on childFragmentManager under the tag "tips", so the dialog is tied to this
        // fragment.
        TipsDialog.instance("客户分析说明", tipsList)
            .show(childFragmentManager, "tips")
    }

    @SuppressLint("SetTextI18n")
    override fun showError(msg: String?) {
        ToastUtils2.showShortToast(msg)
    }

    override fun showLoading() {
        swr.isRefreshing = true
    }

    override fun hideLoading() {
        swr.isRefreshing = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_hh_customer_analysis, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching stops further presenter callbacks once the views that showData and the loading
        // methods write to are gone.
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // The first load uses the picker's default range, set before initView's listeners can fire
        // a pick.
        presenter.setBeginDate(pd_date.beginDate)
        presenter.setEndDate(pd_date.endDate)
        presenter.loadBusinessInfo()
    }

    @SuppressLint("SetTextI18n")
    override fun showData(data: BusinessInfoRv?) {
        // A null result writes zeros to all three fields instead of leaving earlier values on
        // screen.
        if (data == null) {
            tv_total.text = "0"
            tv_no_business.text = "0"
            tv_business.text = "0"
        } else {
            tv_total.text = data.SumBusiness.toString()
            tv_no_business.text = data.NotBusiness.toString()
            tv_business.text = data.Business.toString()
        }
    }
}
