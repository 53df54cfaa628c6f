/*
 * Requests sales figures and sales trends from FmcgService for a SalesView. buildInput turns a
 * date range and a RankingType into the graph request. loadRanking sends that request and routes
 * the result to a view method chosen by the same RankingType. loadSalesTrend posts only a date
 * range. The view is nullable and detachView clears it; the callbacks use safe calls, so responses
 * that arrive after detaching reach no view.
 */
package com.ixlevel.checkin.presenter.handheld

import com.ixlevel.checkin.callback2.SalesView
import com.ixlevel.checkin.entity.hh.GetSalesCountToGraphIn
import com.ixlevel.checkin.entity.hh.GetSalesOrdersIn
import com.ixlevel.checkin.entity.hh.SalesTrendModel
import com.ixlevel.checkin.fragment.hh.report.SalesStatisticsFragment
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.vo.`in`.GetSalesCountRv
import com.google.gson.reflect.TypeToken

class SalesStatisticsPresenter(private var view: SalesView?) {

    private fun buildInput(
        beginDate: String,
        endDate: String,
        type: SalesStatisticsFragment.RankingType
    ): GetSalesCountToGraphIn {
        return GetSalesCountToGraphIn().apply {
            // The ranking type maps to the numeric type field: COMMODITY is 0, CLIENT is 1 and
            // EMPLOYEE is 2. The when is exhaustive, so a new RankingType will not compile here until
            // it is mapped.
            when (type) {
                SalesStatisticsFragment.RankingType.COMMODITY -> this.Type = 0
                SalesStatisticsFragment.RankingType.CLIENT -> this.Type = 1
                SalesStatisticsFragment.RankingType.EMPLOYEE -> this.Type = 2
            }
            this.BeginDate = beginDate
            this.EndDate = endDate
            // Page is always sent as 0, and callers of this method cannot choose another page.
            Page = 0
        }
    }

    /**
     * 返回view
     */
    fun getView(): SalesView? {
        return view
    }

    /**
     * 解除绑定的view
     */
    fun detachView() {
        view = null
    }

    /**
     * 加载本月/当日/当年的销售额
     */
    fun loadRanking(
        beginDate: String,
        endDate: String,
        type: SalesStatisticsFragment.RankingType
    ) {
        view?.hideLoading()
        val input = buildInput(beginDate, endDate, type)
        // The TypeToken keeps the response class so that the callback can deserialize the body
        // into GetSalesCountRv.
        val resultType = object : TypeToken<GetSalesCountRv>() {}.type
        ApiClient.getInstance().postToService(
            "GetSalesCountToGraph",
            "FmcgService",
            input,
            object : BaseResultCallback<GetSalesCountRv>(resultType) {
                override fun onFailulreResult(result: GetSalesCountRv) {
                    super.onFailulreResult(result)
                    view?.showLoading()
                    // The Result field of the failure response becomes the error text given to the
                    // view.
                    view?.showError(result.Result)
                }

                override fun onSuccess(result: GetSalesCountRv) {
                    view?.showLoading()
                    // The type captured from loadRanking's arguments picks the view method:
                    // COMMODITY calls showMonthSales, CLIENT calls showTodaySales and EMPLOYEE
                    // calls showYearSales. As in buildInput, this when must cover every
                    // RankingType.
                    when (type) {
                        SalesStatisticsFragment.RankingType.COMMODITY -> view?.showMonthSales(result)
                        SalesStatisticsFragment.RankingType.CLIENT -> view?.showTodaySales(result)
                        SalesStatisticsFragment.RankingType.EMPLOYEE -> view?.showYearSales(result)
                    }
                }
            }
        )
    }

    /**
     * 加载销售趋势
     * */
    fun loadSalesTrend(begin: String, end: String) {
        view?.hideLoading()
        // The trend request carries only the two dates, which are passed straight to the
        // GetSalesOrdersIn constructor, with no type or page.
        val input = GetSalesOrdersIn(begin, end)
        val type = object : TypeToken<SalesTrendModel>() {}.type
        ApiClient.getInstance().postToService(
            "GetSaleOrder_PTotal",
            "FmcgService",
            input,
            object : BaseResultCallback<SalesTrendModel>(type) {
                override fun onFailulreResult(result: SalesTrendModel?) {
                    super.onFailulreResult(result)
                    view?.showLoading()
                    // result may be null here, and in that case showError receives null.
                    view?.showError(result?.Result)
                }

                override fun onSuccess(result: SalesTrendModel?) {
                    view?.showLoading()
                    view?.showSalesTrend(result)
                }
            }
        )
    }

}
