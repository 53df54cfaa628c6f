/*
 * Shows a ranked bar chart of per-employee returned money for a chosen period. initView wires
 * pull-to-refresh, the detail link and the four period selectors, then loads TODAY. Every period
 * change goes through loadTimeRange, which ticks one checkbox, stores begin and end dates on the
 * presenter and asks it to load. showData sorts the returned rows, keeps the top seven and passes
 * them as JSON to the chart page in the WebView.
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
import com.ixlevel.checkin.callback2.HandlerMoneyView
import com.ixlevel.checkin.entity.hh.EmployeeReceivableChartEntity
import com.ixlevel.checkin.entity.hh.HandlerReturnMoney
import com.ixlevel.checkin.entity.hh.SeriesData
import com.ixlevel.checkin.presenter.handheld.HandlerReturnedMoneyPresenter
import com.ixlevel.checkin.utils.MmkvUtils
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.vo.`in`.GetHandlerReturnedMoneyRv
import com.google.gson.Gson
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import kotlinx.android.synthetic.main.fragment_employee_receivable.*
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

class EmployeeReceivableFragment : Fragment(), HandlerMoneyView<GetHandlerReturnedMoneyRv> {

    enum class TimeType { TODAY, WEEK, MONTH, YEAR }

    companion object {
        fun newInstance(): EmployeeReceivableFragment = EmployeeReceivableFragment()
    }

    private lateinit var presenter: HandlerReturnedMoneyPresenter
    /**
     * Read once, on first use in buildChartEntity, and passed as the scale to formatScale; later
     * changes to the stored value are not seen by this instance.
     */
    private val ditTotal: Int by lazy { MmkvUtils.getInt("DitTotal") }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_employee_receivable, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = HandlerReturnedMoneyPresenter(this)
        initView()
    }

    private fun initView() {
        presenter.formType = 1

        // Refresh reuses the beginDate and endDate already on the presenter, so it repeats the
        // last selected period.
        swr.setDirection(SwipyRefreshLayoutDirection.TOP)
        swr.setOnRefreshListener(object : SwipyRefreshLayout.OnRefreshListener {
            override fun onRefresh(direction: SwipyRefreshLayoutDirection?) {
                presenter.loadReturnedMoney()
            }
        })

        ll_detail.setOnClickListener {
            val intent = Intent()
            intent.setClass(requireContext(), FragmentContentActivity::class.java)
            intent.putExtra("EXTRA_FRAGMENT_NAME", HHETypePaybackFragment::class.java.name)
            intent.putExtra("QueryType", 1)
            // Follows the checkbox state: 0 today, 1 week, 2 month, and 3 for year or when none is
            // checked.
            intent.putExtra(
                "DateType", when {
                    cb_today.isChecked -> 0
                    cb_week.isChecked -> 1
                    cb_month.isChecked -> 2
                    else -> 3
                }
            )
            startActivity(intent)
        }
        // The page must define the global EChartsData function that showData calls.
        wv.loadUrl("file:///android_asset/ChartBarRanking.html")
        iv_no_data.visibility = View.GONE

        ll_today.setOnClickListener { loadTimeRange(TimeType.TODAY) }
        cb_today.setOnClickListener { loadTimeRange(TimeType.TODAY) }
        ll_week.setOnClickListener { loadTimeRange(TimeType.WEEK) }
        cb_week.setOnClickListener { loadTimeRange(TimeType.WEEK) }
        ll_month.setOnClickListener { loadTimeRange(TimeType.MONTH) }
        cb_month.setOnClickListener { loadTimeRange(TimeType.MONTH) }
        ll_year.setOnClickListener { loadTimeRange(TimeType.YEAR) }
        cb_year.setOnClickListener { loadTimeRange(TimeType.YEAR) }

        loadTimeRange(TimeType.TODAY)
    }

    // 加载时间范围
    private fun loadTimeRange(type: TimeType) {
        // Runs before the load so the ticked box, and the DateType sent by the detail link, match
        // the requested range.
        updateCheckBoxes(type)
        val (beginDate, endDate) = calcDateRange(type)
        presenter.beginDate = beginDate
        presenter.endDate = endDate
        presenter.loadReturnedMoney()
    }

    // 计算时间范围的起止日期
    private fun calcDateRange(type: TimeType): Pair<String, String> {
        val currentDate = LocalDate.now()
        val formatter = DateTimeFormat.forPattern("yyyy-MM-dd")
        
        val beginDate = when (type) {
            TimeType.TODAY -> currentDate.toString(formatter)
            // withDayOfWeek(1) is ISO Monday; on a Thursday, WEEK spans the Monday three days
            // earlier through today.
            TimeType.WEEK -> currentDate.withDayOfWeek(1).toString(formatter)
            TimeType.MONTH -> currentDate.withDayOfMonth(1).toString(formatter)
            TimeType.YEAR -> currentDate.withDayOfYear(1).toString(formatter)
        }
        
        // Every range ends today, so TODAY gives the same string for both ends.
        val endDate = currentDate.toString(formatter)
        return Pair(beginDate, endDate)
    }

    override fun showData(t: GetHandlerReturnedMoneyRv?) {
        // A null result and an empty list both show the no-data image instead of the chart.
        if(t?.ListData.isNullOrEmpty()){
            //返回数据为null， 只需要显示空的图
            iv_no_data.visibility = View.VISIBLE
            wv.visibility = View.GONE
        }else{
            // 按回款总额降序排列
            t?.ListData?.sortWith(
                Comparator { o1, o2 ->
                    val s1 = o1.CashTotal + o1.BankTotal
                    // Sorts in place by CashTotal plus BankTotal, largest first; equal totals
                    // return 0 and keep their order because the sort is stable. Example: totals
                    // 50, 120, 80 become 120, 80, 50.
                    val s2 = o2.CashTotal + o2.BankTotal
                    if (s1> s2) return@Comparator -1
                    else if (s1 < s2) return@Comparator 1
                    return@Comparator 0
                })
            // Builds a call such as EChartsData({...}) from the Gson-serialized chart entity; the
            // callback ignores the script's result.
            val jsonString = "EChartsData(${Gson().toJson(buildChartEntity(t!!.ListData))})"
            wv.evaluateJavascript(jsonString) {
            }
            iv_no_data.visibility = View.GONE
            wv.visibility = View.VISIBLE
        }
    }

    // 最多取前7条
    private fun buildChartEntity(list: List<HandlerReturnMoney> ) : EmployeeReceivableChartEntity{
        val seriesList = mutableListOf<SeriesData>()

        list.forEachIndexed { index, handlerReturnMoney ->
            if(seriesList.size < 7){
                val name = handlerReturnMoney.EFullName
                // Cash and bank are summed with add2, then formatted using ditTotal as the scale.
                val money = NumberFormatUtils.formatScale(NumberFormatUtils.add2(handlerReturnMoney.CashTotal, handlerReturnMoney.BankTotal), ditTotal)
                seriesList.add(SeriesData(name, money))
            }
        }
        return EmployeeReceivableChartEntity(seriesList)
    }

    /**
     * Clearing all four first leaves exactly one box ticked, and re-ticks a checkbox whose own
     * click just toggled it off.
     */
    private fun updateCheckBoxes(type: TimeType) {
        cb_today.isChecked = false
        cb_week.isChecked = false
        cb_month.isChecked = false
        cb_year.isChecked = false
        when (type) {
            TimeType.TODAY -> cb_today.isChecked = true
            TimeType.WEEK -> cb_week.isChecked = true
            TimeType.MONTH -> cb_month.isChecked = true
            TimeType.YEAR -> cb_year.isChecked = true
        }
    }

    override fun showError(msg: String?) {
        // Null messages produce no toast.
        if (msg != null) {
            ToastUtils2.showShortToast(msg)
        }
    }

    override fun setLoadEnabled(able: Boolean) {
    }

    override fun showLoading() {
        swr.isRefreshing = false
    }

    override fun hideLoading() {
        swr.isRefreshing = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }
}
