/*
 * Shows a sales statistics screen with four charts: a sales trend and three top-seven rankings by
 * commodity, client and employee. Each chart is drawn in a WebView by a bundled HTML page. Tapping
 * a period option ticks its checkbox, turns the period into a begin and end date pair, and asks
 * SalesStatisticsPresenter for data. The presenter answers through the SalesView callbacks, which
 * either show a no-data placeholder or serialize a SalesStatisticsChartEntity with Gson and hand
 * it to the page's EChartsData function. The checkbox states are the only record of the chosen
 * period: they feed the trend chart's type label and the DateType extra when a section header
 * opens HHSalesStatisticsFragment.
 */
package com.ixlevel.checkin.fragment.hh.report

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixlevel.checkin.R
import com.ixlevel.checkin.activity.FragmentContentActivity
import com.ixlevel.checkin.callback2.SalesView
import com.ixlevel.checkin.entity.SalesCountEntity
import com.ixlevel.checkin.entity.hh.SalesStatisticsChartEntity
import com.ixlevel.checkin.entity.hh.SalesTrendModel
import com.ixlevel.checkin.entity.hh.SeriesData
import com.ixlevel.checkin.newhh.home.HomeAuth
import com.ixlevel.checkin.presenter.handheld.SalesStatisticsPresenter
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.vo.`in`.GetSalesCountRv
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_sales_statistics.*
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

/**
 * Implements SalesView so the presenter held in presenterLazy can push results back; the callbacks
 * reach views through the synthetic imports, so they rely on the layout inflated in onCreateView.
 */
class SalesStatisticsFragment : Fragment(), SalesView {

    /**
     * Built on the first getPresenter() call with this fragment as its view; every load and
     * onDetach go through getPresenter().
     */
    private val presenterLazy = lazy { SalesStatisticsPresenter(this) }

    /**
     * Period choices. SEVEN_DAYS is used only by the trend chart, and TODAY and WEEK only by the
     * rankings; buildDateRange turns each into dates.
     */
    enum class TimeType {
        TODAY,
        WEEK,
        SEVEN_DAYS,
        MONTH,
        YEAR
    }

    /**
     * Selects which field buildRankingChartEntity plots and which ranking the presenter loads.
     */
    enum class RankingType {
        COMMODITY,
        CLIENT,
        EMPLOYEE
    }

    /**
     * Fills the employee chart; the series is built with the CLIENT ranking type, which plots
     * Total through the same branch EMPLOYEE uses.
     */
    override fun showYearSales(rv: GetSalesCountRv?) {
        // A null result or an empty list shows the placeholder and hides the WebView; the page
        // itself is not cleared.
        if (rv == null || rv.ListData.isNullOrEmpty()) {
            ll_employee_no_data.visibility = View.VISIBLE
            wv_employee.visibility = View.GONE
            return
        }
        ll_employee_no_data.visibility = View.GONE
        wv_employee.visibility = View.VISIBLE
        val gson = Gson()
        val entity = buildRankingChartEntity(rv.ListData, RankingType.CLIENT)
        // The page must define a global EChartsData function; the JSON goes in as a literal object
        // argument and the evaluation result is ignored.
        val jsonMsg = "EChartsData(${gson.toJson(entity)})"
        wv_employee.evaluateJavascript(jsonMsg) { }
    }

    /**
     * Fills the client chart with a CLIENT series built from the result.
     */
    override fun showTodaySales(rv: GetSalesCountRv?) {
        if (rv == null || rv.ListData.isNullOrEmpty()) {
            ll_client_no_data.visibility = View.VISIBLE
            wv_client.visibility = View.GONE
            return
        }
        ll_client_no_data.visibility = View.GONE
        wv_client.visibility = View.VISIBLE
        val gson = Gson()
        val entity = buildRankingChartEntity(rv.ListData, RankingType.CLIENT)
        val jsonMsg = "EChartsData(${gson.toJson(entity)})"
        wv_client.evaluateJavascript(jsonMsg) { }
    }

    /**
     * Fills the top-commodity chart; COMMODITY plots quantity rather than money.
     */
    override fun showMonthSales(rv: GetSalesCountRv?) {
        if (rv == null || rv.ListData.isNullOrEmpty()) {
            ll_sales_high_no_data.visibility = View.VISIBLE
            wv_sales_high.visibility = View.GONE
            return
        }
        ll_sales_high_no_data.visibility = View.GONE
        wv_sales_high.visibility = View.VISIBLE
        val gson = Gson()
        val entity = buildRankingChartEntity(rv.ListData, RankingType.COMMODITY)
        val jsonMsg = "EChartsData(${gson.toJson(entity)})"
        wv_sales_high.evaluateJavascript(jsonMsg) { }
    }

    override fun showSalesTrend(model: SalesTrendModel?) {
        if (model == null || model.ListData.isNullOrEmpty()) {
            ll_sales_trend_no_data.visibility = View.VISIBLE
            wv_sales_trend.visibility = View.GONE
            return
        }
        ll_sales_trend_no_data.visibility = View.GONE
        wv_sales_trend.visibility = View.VISIBLE
        val gson = Gson()
        // SalesPower equal to 1 is the only value that lets amounts show; any other value masks
        // the total below and passes false to the chart.
        val entity = buildSalesTrendChartEntity(model.ListData, model.SalesPower == 1)
        val jsonMsg = "EChartsData(${gson.toJson(entity)})"
        wv_sales_trend.evaluateJavascript(jsonMsg) { }
        // Worked example: DiscountTotal values 12.5 and 7.25 sum to 19.75, which is formatted with
        // the decimal place count stored under "DitTotal" and suffixed with 元.
        if (model.SalesPower == 1) {
            var sumAmount = 0.0
            val decimalPlace = MmkvUtils.getInt("DitTotal")
            model.ListData.forEach { sumAmount += it.DiscountTotal }
            tv_sales_account.text = "${NumberFormatUtils.keepDecimalWithRound(sumAmount, decimalPlace)}元"
        } else {
            tv_sales_account.text = "***元"
        }
    }

    override fun showLoading() {
        swr.isRefreshing = false
    }

    override fun hideLoading() {
        swr.isRefreshing = true
    }

    /**
     * Null messages are dropped without a toast.
     */
    override fun showError(msg: String?) {
        msg?.let { ToastUtils2.showShortToast(it) }
    }

    companion object {
        /**
         * Takes no arguments; all state comes from the layout and the presenter.
         */
        fun newInstance() = SalesStatisticsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sales_statistics, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after inflation so the synthetic view references resolve.
        initView()
    }

    private fun initView() {
        // The list from getSalesList() is not kept. reportList is read once here and every header
        // tap checks this same snapshot, so permission changes only apply once the view is
        // recreated.
        val data = HomeAuth()
        data.getSalesList()
        val reportList = data.getSalesReportList()

        // Each chart section follows the same order: load its HTML page, hide the placeholder,
        // bind the row and its checkbox to the same loader, then fetch the default period.
        wv_sales_trend.loadUrl("file:///android_asset/ChartSalesTrend.html")
        ll_sales_trend_no_data.visibility = View.GONE
        // Row and checkbox share a handler, so tapping either one re-runs the load, even for the
        // period already selected.
        ll_sales_trend_seven_days.setOnClickListener { loadSalesTrend(TimeType.SEVEN_DAYS) }
        cb_sales_trend_seven_days.setOnClickListener { loadSalesTrend(TimeType.SEVEN_DAYS) }
        ll_sales_trend_month.setOnClickListener { loadSalesTrend(TimeType.MONTH) }
        cb_sales_trend_month.setOnClickListener { loadSalesTrend(TimeType.MONTH) }
        ll_sales_trend_year.setOnClickListener { loadSalesTrend(TimeType.YEAR) }
        cb_sales_trend_year.setOnClickListener { loadSalesTrend(TimeType.YEAR) }
        loadSalesTrend(TimeType.SEVEN_DAYS)

        ll_sales_trend.setOnClickListener {
            // Report id 105 gates both the trend and the commodity detail screens.
            if ((reportList.map { it.id }).contains(105)) {
                val i = Intent()
                i.setClass(requireContext(), FragmentContentActivity::class.java)
                i.putExtra(
                    "EXTRA_FRAGMENT_NAME",
                    HHSalesStatisticsFragment::class.java.name
                )
                i.putExtra("Type", 0)
                i.putExtra("Structure", 1)
                // The detail screen gets DateType 4 for seven days, 2 for month and 3 for year,
                // with 4 as the fallback when nothing is checked.
                i.putExtra(
                    "DateType", when {
                        cb_sales_trend_seven_days.isChecked -> 4
                        cb_sales_trend_month.isChecked -> 2
                        cb_sales_trend_year.isChecked -> 3
                        else -> 4
                    }
                )
                startActivity(i)
            } else {
                ToastUtils2.showShortToast("缺少商品销售统计权限")
            }
        }

        wv_sales_high.loadUrl("file:///android_asset/ChartBarRanking.html")
        ll_sales_high_no_data.visibility = View.GONE
        ll_sales_high_today.setOnClickListener { loadCommodityRanking(TimeType.TODAY) }
        cb_sales_high_today.setOnClickListener { loadCommodityRanking(TimeType.TODAY) }
        ll_sales_high_week.setOnClickListener { loadCommodityRanking(TimeType.WEEK) }
        cb_sales_high_week.setOnClickListener { loadCommodityRanking(TimeType.WEEK) }
        ll_sales_high_month.setOnClickListener { loadCommodityRanking(TimeType.MONTH) }
        cb_sales_high_month.setOnClickListener { loadCommodityRanking(TimeType.MONTH) }
        ll_sales_high_year.setOnClickListener { loadCommodityRanking(TimeType.YEAR) }
        cb_sales_high_year.setOnClickListener { loadCommodityRanking(TimeType.YEAR) }
        loadCommodityRanking(TimeType.TODAY)

        ll_sales_high.setOnClickListener {
            if ((reportList.map { it.id }).contains(105)) {
                val i = Intent()
                i.setClass(requireContext(), FragmentContentActivity::class.java)
                i.putExtra(
                    "EXTRA_FRAGMENT_NAME",
                    HHSalesStatisticsFragment::class.java.name
                )
                i.putExtra("Type", 0)
                i.putExtra("Structure", 1)
                // Rankings map today, week, month and year to 0, 1, 2 and 3, with 0 when nothing
                // is checked. Type 0 here matches the trend header, while clients use 1 and
                // employees use 2.
                i.putExtra(
                    "DateType", when {
                        cb_sales_high_today.isChecked -> 0
                        cb_sales_high_week.isChecked -> 1
                        cb_sales_high_month.isChecked -> 2
                        cb_sales_high_year.isChecked -> 3
                        else -> 0
                    }
                )
                startActivity(i)
            } else {
                ToastUtils2.showShortToast("缺少商品销售统计权限")
            }
        }

        wv_client.loadUrl("file:///android_asset/ChartBarRanking.html")
        ll_client_no_data.visibility = View.GONE
        ll_client_today.setOnClickListener { loadClientRanking(TimeType.TODAY) }
        cb_client_today.setOnClickListener { loadClientRanking(TimeType.TODAY) }
        ll_client_week.setOnClickListener { loadClientRanking(TimeType.WEEK) }
        cb_client_week.setOnClickListener { loadClientRanking(TimeType.WEEK) }
        ll_client_month.setOnClickListener { loadClientRanking(TimeType.MONTH) }
        cb_client_month.setOnClickListener { loadClientRanking(TimeType.MONTH) }
        ll_client_year.setOnClickListener { loadClientRanking(TimeType.YEAR) }
        cb_client_year.setOnClickListener { loadClientRanking(TimeType.YEAR) }
        loadClientRanking(TimeType.TODAY)

        ll_client.setOnClickListener {
            // Client details require report id 107.
            if ((reportList.map { it.id }).contains(107)) {
                val i = Intent()
                i.setClass(requireContext(), FragmentContentActivity::class.java)
                i.putExtra(
                    "EXTRA_FRAGMENT_NAME",
                    HHSalesStatisticsFragment::class.java.name
                )
                i.putExtra("Type", 1)
                i.putExtra("Structure", 1)
                i.putExtra(
                    "DateType", when {
                        cb_client_today.isChecked -> 0
                        cb_client_week.isChecked -> 1
                        cb_client_month.isChecked -> 2
                        cb_client_year.isChecked -> 3
                        else -> 0
                    }
                )
                startActivity(i)
            } else {
                ToastUtils2.showShortToast("缺少客户销售统计权限")
            }
        }

        wv_employee.loadUrl("file:///android_asset/ChartBarRanking.html")
        ll_employee_no_data.visibility = View.GONE
        ll_employee_today.setOnClickListener { loadEmployeeRanking(TimeType.TODAY) }
        cb_employee_today.setOnClickListener { loadEmployeeRanking(TimeType.TODAY) }
        ll_employee_week.setOnClickListener { loadEmployeeRanking(TimeType.WEEK) }
        cb_employee_week.setOnClickListener { loadEmployeeRanking(TimeType.WEEK) }
        ll_employee_month.setOnClickListener { loadEmployeeRanking(TimeType.MONTH) }
        cb_employee_month.setOnClickListener { loadEmployeeRanking(TimeType.MONTH) }
        ll_employee_year.setOnClickListener { loadEmployeeRanking(TimeType.YEAR) }
        cb_employee_year.setOnClickListener { loadEmployeeRanking(TimeType.YEAR) }
        loadEmployeeRanking(TimeType.TODAY)

        ll_employee.setOnClickListener {
            // Employee details require report id 106.
            if ((reportList.map { it.id }).contains(106)) {
                val i = Intent()
                i.setClass(requireContext(), FragmentContentActivity::class.java)
                i.putExtra(
                    "EXTRA_FRAGMENT_NAME",
                    HHSalesStatisticsFragment::class.java.name
                )
                i.putExtra("Type", 2)
                i.putExtra("Structure", 1)
                i.putExtra(
                    "DateType", when {
                        cb_employee_today.isChecked -> 0
                        cb_employee_week.isChecked -> 1
                        cb_employee_month.isChecked -> 2
                        cb_employee_year.isChecked -> 3
                        else -> 0
                    }
                )
                startActivity(i)
            } else {
                ToastUtils2.showShortToast("缺少职员销售统计权限")
            }
        }

        // Pull-to-refresh only stops the indicator through a posted call; it does not re-run any
        // loader.
        swr.setOnRefreshListener { _ ->
            swr.post {
                swr.isRefreshing = false
            }
        }
    }

    /**
     * Clears all four boxes, then ticks one, so at most one stays checked; the header click
     * handlers later read these states.
     */
    private fun updateClientTimeChecks(type: TimeType) {
        cb_client_today.isChecked = false
        cb_client_week.isChecked = false
        cb_client_month.isChecked = false
        cb_client_year.isChecked = false
        when (type) {
            TimeType.TODAY -> cb_client_today.isChecked = true
            TimeType.WEEK -> cb_client_week.isChecked = true
            TimeType.MONTH -> cb_client_month.isChecked = true
            TimeType.YEAR -> cb_client_year.isChecked = true
            else -> {
            }
        }
    }

    private fun updateCommodityTimeChecks(type: TimeType) {
        cb_sales_high_today.isChecked = false
        cb_sales_high_week.isChecked = false
        cb_sales_high_month.isChecked = false
        cb_sales_high_year.isChecked = false
        when (type) {
            TimeType.TODAY -> cb_sales_high_today.isChecked = true
            TimeType.WEEK -> cb_sales_high_week.isChecked = true
            TimeType.MONTH -> cb_sales_high_month.isChecked = true
            TimeType.YEAR -> cb_sales_high_year.isChecked = true
            else -> {
            }
        }
    }

    private fun updateEmployeeTimeChecks(type: TimeType) {
        cb_employee_today.isChecked = false
        cb_employee_week.isChecked = false
        cb_employee_month.isChecked = false
        cb_employee_year.isChecked = false
        when (type) {
            TimeType.TODAY -> cb_employee_today.isChecked = true
            TimeType.WEEK -> cb_employee_week.isChecked = true
            TimeType.MONTH -> cb_employee_month.isChecked = true
            TimeType.YEAR -> cb_employee_year.isChecked = true
            else -> {
            }
        }
    }

    /**
     * Only three options exist here. TODAY or WEEK would leave every box unchecked, which
     * getSalesTrendTimeType and the trend header both treat as seven days.
     */
    private fun updateSalesTrendTimeChecks(type: TimeType) {
        cb_sales_trend_seven_days.isChecked = false
        cb_sales_trend_month.isChecked = false
        cb_sales_trend_year.isChecked = false
        when (type) {
            TimeType.SEVEN_DAYS -> cb_sales_trend_seven_days.isChecked = true
            TimeType.MONTH -> cb_sales_trend_month.isChecked = true
            TimeType.YEAR -> cb_sales_trend_year.isChecked = true
            else -> {
            }
        }
    }

    /**
     * Checkboxes change before the request, so the selection shows the new period even while the
     * call is pending or if it fails.
     */
    private fun loadCommodityRanking(type: TimeType) {
        updateCommodityTimeChecks(type)
        val dateRange = buildDateRange(type)
        getPresenter().loadRanking(dateRange.first, dateRange.second, RankingType.COMMODITY)
    }

    private fun loadClientRanking(type: TimeType) {
        updateClientTimeChecks(type)
        val dateRange = buildDateRange(type)
        getPresenter().loadRanking(dateRange.first, dateRange.second, RankingType.CLIENT)
    }

    private fun loadEmployeeRanking(type: TimeType) {
        updateEmployeeTimeChecks(type)
        val dateRange = buildDateRange(type)
        getPresenter().loadRanking(dateRange.first, dateRange.second, RankingType.EMPLOYEE)
    }

    private fun loadSalesTrend(type: TimeType) {
        updateSalesTrendTimeChecks(type)
        val dateRange = buildDateRange(type)
        getPresenter().loadSalesTrend(dateRange.first, dateRange.second)
    }

    /**
     * Read when trend data arrives, so the label sent to the page follows the current checkbox
     * rather than the period that was requested.
     */
    private fun getSalesTrendTimeType(): TimeType = when {
        cb_sales_trend_seven_days.isChecked -> TimeType.SEVEN_DAYS
        cb_sales_trend_month.isChecked -> TimeType.MONTH
        cb_sales_trend_year.isChecked -> TimeType.YEAR
        else -> TimeType.SEVEN_DAYS
    }

    /**
     * Returns the begin and end dates as "yyyy-MM-dd" strings for the presenter. TODAY gives the
     * same date for both ends, and WEEK and SEVEN_DAYS end on today. Every other type takes both
     * ends from separate calls on the same LocalDate, so a range never spans two readings of the
     * clock.
     */
    private fun buildDateRange(type: TimeType): Pair<String, String> {
        val now = LocalDate.now()
        val format = DateTimeFormat.forPattern("yyyy-MM-dd")
        // Example for a Wednesday the 15th: WEEK begins on Monday the 13th, SEVEN_DAYS on the 9th
        // (six days back plus today gives seven), MONTH on the 1st, and YEAR on the first day of
        // the year.
        val beginDate = when (type) {
            TimeType.TODAY -> now.toString(format)
            // In Joda-Time, day of week 1 is Monday, so weeks run Monday to today.
            TimeType.WEEK -> now.withDayOfWeek(1).toString(format)
            TimeType.SEVEN_DAYS -> now.minusDays(6).toString(format)
            TimeType.MONTH -> now.dayOfMonth().withMinimumValue().toString(format)
            TimeType.YEAR -> now.dayOfYear().withMinimumValue().toString(format)
        }
        // MONTH and YEAR end on the last day of the month or year, so a 30-day month ends on the
        // 30th even when today is the 15th. TODAY and WEEK end on today.
        val endDate = when (type) {
            TimeType.SEVEN_DAYS -> now.toString(format)
            TimeType.MONTH -> now.dayOfMonth().withMaximumValue().toString(format)
            TimeType.YEAR -> now.dayOfYear().withMaximumValue().toString(format)
            else -> now.toString(format)
        }
        return Pair(beginDate, endDate)
    }

    private fun buildRankingChartEntity(
        items: List<SalesCountEntity>,
        type: RankingType
    ): SalesStatisticsChartEntity {
        // Read on each call, so a changed setting takes effect on the next chart.
        val decimalPlace = MmkvUtils.getInt("DitTotal")
        val list = arrayListOf<SeriesData>()
        // Only the first seven entries go into the chart
        items.forEach {
            // Example: ten items give seven entries in their original order; the loop still visits
            // all ten but adds nothing after the seventh.
            if (list.size < 7) {
                // Null names become empty labels.
                val name = it.Name ?: ""
                when (type) {
                    // Quantity is always rounded to four places, independent of the stored money
                    // setting.
                    RankingType.COMMODITY -> list.add(
                        SeriesData(
                            name,
                            NumberFormatUtils.keepDecimalWithRound(it.QTY, 4)
                        )
                    )
                    RankingType.CLIENT, RankingType.EMPLOYEE -> list.add(
                        SeriesData(
                            name,
                            NumberFormatUtils.keepDecimalWithRound(it.Total, decimalPlace)
                        )
                    )
                }
            }
        }
        return SalesStatisticsChartEntity(list)
    }

    /**
     * Unlike the rankings, every item is kept and DiscountTotal goes through toString() without
     * rounding, so a value such as 19.75 reaches the page unchanged.
     */
    private fun buildSalesTrendChartEntity(
        items: List<SalesCountEntity>,
        isShowMoney: Boolean
    ): SalesStatisticsChartEntity {
        val list = arrayListOf<SeriesData>()
        items.forEach {
            val name = it.Date
            list.add(
                SeriesData(
                    name,
                    it.DiscountTotal.toString()
                )
            )
        }
        // getSalesTrendTimeType returns only the three trend types, so the empty-string branch
        // exists only to make the when exhaustive.
        val type = when (getSalesTrendTimeType()) {
            TimeType.SEVEN_DAYS -> "SEVEN_DAYS"
            TimeType.MONTH -> "MONTH"
            TimeType.YEAR -> "YEAR"
            else -> ""
        }
        // isShowMoney is true only when SalesPower is 1, which matches the unmasked total in
        // showSalesTrend.
        return SalesStatisticsChartEntity(list, type, isShowMoney)
    }

    /**
     * The first call builds the presenter.
     */
    private fun getPresenter(): SalesStatisticsPresenter {
        return presenterLazy.value
    }

    /**
     * Calls detachView on the presenter once the fragment leaves its host.
     */
    override fun onDetach() {
        super.onDetach()
        getPresenter().detachView()
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
