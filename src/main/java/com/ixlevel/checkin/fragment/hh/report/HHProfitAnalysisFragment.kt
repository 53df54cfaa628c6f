/*
 * Shows profit analysis as a chart drawn in a web view that loads a local HTML asset. Once the
 * view exists, the presenter is asked to load data, and pull-to-refresh repeats that request.
 * Results come back through the LoadView callbacks: these toggle the refresh spinner, toast
 * errors, or pass the data to showData. showData turns the monthly details into one month axis
 * plus five named series, serializes them with Gson and sends the JSON to the web view, or shows a
 * no-data image instead. Tapping the title opens a dialog that explains where each series comes
 * from.
 */
package com.ixlevel.checkin.fragment.hh.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixlevel.checkin.R
import com.ixlevel.checkin.callback.LoadView
import com.ixlevel.checkin.entity.hh.HHProfitAnalysisChartData
import com.ixlevel.checkin.entity.hh.ProfitAnalysisRV
import com.ixlevel.checkin.entity.hh.Series
import com.ixlevel.checkin.presenter.handheld.ProfitAnalysisPresenter
import com.ixlevel.checkin.utils.NumberFormatUtils
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.view.dialog.TipsDialog
import com.google.gson.Gson
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection
import kotlinx.android.synthetic.main.fragment_hh_profit_analysis.*

class HHProfitAnalysisFragment : Fragment(), LoadView<ProfitAnalysisRV> {

    // Created on first use with this fragment as its view, so it is first built in onViewCreated.
    private val presenter by lazy {
        ProfitAnalysisPresenter(this)
    }

    companion object {
        fun newInstance() = HHProfitAnalysisFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_hh_profit_analysis, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the first load so the placeholder is reset and the chart page has started
        // loading before any result can arrive.
        initView()
        presenter.loadProfitAnalysis()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called once the views are torn down, because every LoadView callback here touches view
        // widgets.
        presenter.detachView()
    }

    /**
     * 设置控件
     */
    private fun initView() {

        // Hidden at the start, since only showData decides whether the placeholder appears.
        iv_no_data.visibility = View.GONE

        // The chart page is loaded only once here, and later data is pushed into it with send
        // rather than by reloading the page.
        bw.loadUrl("file:///android_asset/ChartProfitAnalysis.html")
        //关闭WebView的硬件加速功能
        bw.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // A swipe in any direction runs the same full reload.
        swr.setOnRefreshListener(object : SwipyRefreshLayout.OnRefreshListener {
            override fun onRefresh(direction: SwipyRefreshLayoutDirection?) {
                presenter.loadProfitAnalysis()
            }
        })

        ll_title.setOnClickListener {
            createTipsDialog()
        }
    }

    /**
     * 显示数据
     *
     * @param data ProfitAnalysisRV?
     */
    override fun showData(data: ProfitAnalysisRV?) {
        // Null data, a null detail list and an empty list all count as no data, so the placeholder
        // is shown and the chart hidden. The isEmpty call relies on the smart cast from the null
        // test.
        if (data?.profitAnalysisDetails == null || data.profitAnalysisDetails.isEmpty()) {
            iv_no_data.visibility = View.VISIBLE
            bw.visibility = View.GONE
        } else {
            // For example, two months of details become two month labels and five series of two
            // values each.
            bw.send(Gson().toJson(buildChartData(data)))

            iv_no_data.visibility = View.GONE
            bw.visibility = View.VISIBLE
        }
    }

    /**
     * 隐藏加载中
     */
    override fun hideLoading() {
        // Also stops a spinner that a user swipe started.
        swr.isRefreshing = false
    }

    /**
     * 显示加载中
     */
    override fun showLoading() {
        swr.isRefreshing = true
    }

    /**
     * 显示错误
     */
    override fun showError(msg: String?) {
        // The message is passed on as it is, even when it is null.
        ToastUtils2.showShortToast(msg)
    }

    /**
     * 构造chart需要的数据
     *
     * @return HHProfitAnalysisChartData
     */
    private fun buildChartData(rv: ProfitAnalysisRV): HHProfitAnalysisChartData {
        // Always holds at least one entry here, because showData calls this only after its
        // emptiness check.
        val list = rv.profitAnalysisDetails

        //收入
        val serie1 = Series("收入", list.map { NumberFormatUtils.formatScale(it.saleIncomeTotal, 2) })
        //其他收入
        val serie2 = Series(
            "其它收入",
            list.map { NumberFormatUtils.formatScale(it.otherIncomeTotal, 2) })
        //成本
        val serie3 = Series("成本", list.map { NumberFormatUtils.formatScale(it.saleCostTotal, 2) })
        //其他费用
        val serie4 = Series(
            "其他费用",
            list.map { NumberFormatUtils.formatScale(it.otherCostTotal, 2) })
        //利润
        val serie5 =
            Series("利润", list.map { NumberFormatUtils.formatScale(it.profitTotal, 2) })

        // The labels and every series map the same list in the same order, so index i in each
        // refers to the same month.
        return HHProfitAnalysisChartData(
            list.map { it.month },
            listOf(serie1, serie2, serie3, serie4, serie5)
        )
    }

    /**
     * 创建说明窗
     */
    private fun createTipsDialog() {
        // Each entry is a title and a body, and the bodies may carry b and br tags.
        val list = mutableListOf<TipsDialog.TipsData>()
        list += TipsDialog.TipsData("取值来源", "部门利润表")
        list += TipsDialog.TipsData(
            "取值如下",
            "<b>收入</b>：取所有部门的\"销售收入\"的合计<br/>" +
                    "<b>其它收入</b>：取所有部门的\"商品类收入+其它收入+其它业务收入\"合计<br/>" +
                    "<b>成本</b>：取所有部门的“销售成本”的合计<br/>" +
                    "<b>其它费用</b>：取所有部门的\"商品类支出+费用合计+其它业务支出\"的合计<br/>" +
                    "<b>利润</b>：取所有部门\"合计利润\""
        )
        list += TipsDialog.TipsData("横坐标的时间", "自然月")
        // Shown through the child fragment manager under the tag "tips", so the dialog is tied to
        // this fragment.
        TipsDialog.instance("利润分析的数据来源", list).show(childFragmentManager, "tips")
    }


}
