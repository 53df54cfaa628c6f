/*
 * Declares three top-level lists of Page entries, grouped into sales, stock and other reports,
 * each pairing a display title and an integer code with a lambda that builds the report's
 * Fragment. Because each fragment is built inside a lambda, initialising a list creates no
 * fragments; a factory runs only when something invokes that Page's lambda. Each list keeps
 * declaration order, so moving an entry changes its position for any code that iterates the list.
 */
package com.ixlevel.checkin.newhh.data.model

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixlevel.checkin.fragment.hh.product.HHCommodityLibFragment
import com.ixlevel.checkin.fragment.hh.report.BossOneReportFragment
import com.ixlevel.checkin.fragment.hh.report.EmployeeReceivableAndPayableFragment
import com.ixlevel.checkin.fragment.hh.report.EmployeeReceivableFragment
import com.ixlevel.checkin.fragment.hh.report.HHBankFragment
import com.ixlevel.checkin.fragment.hh.report.HHBusinessOverviewFragment
import com.ixlevel.checkin.fragment.hh.report.HHCustomerAnalysisFragment
import com.ixlevel.checkin.fragment.hh.report.HHGiftStatisticsFragment
import com.ixlevel.checkin.fragment.hh.report.HHGoodsSalesCostTableFragment
import com.ixlevel.checkin.fragment.hh.report.HHMerchandiseSaleOrderFragment
import com.ixlevel.checkin.fragment.hh.report.HHProfitAnalysisFragment
import com.ixlevel.checkin.fragment.hh.report.HHPurchaseStatisticsFragment
import com.ixlevel.checkin.fragment.hh.report.HHRBBFragment
import com.ixlevel.checkin.fragment.hh.report.HHSerialNumberTrackingFilterFragment
import com.ixlevel.checkin.fragment.hh.report.HHStockAlarmFragment
import com.ixlevel.checkin.fragment.hh.report.HHXSDDBHFragment
import com.ixlevel.checkin.fragment.hh.report.ReceivableAndPayableReportFragment
import com.ixlevel.checkin.fragment.hh.report.SalesStatisticsFragment
import com.ixlevel.checkin.fragment.hh.report.TotalExpensesListFragment

/**
 * Seven of these sales entries go through a static newInstance(), while the cost-table entry calls
 * its constructor directly.
 */
val HHSalesReportDefaultPages = listOf(
    Page("销售统计", 104) { SalesStatisticsFragment.newInstance() },
    Page("经手人回款", 109) { EmployeeReceivableFragment.newInstance() },
    Page("商品销售订货", 115) { HHMerchandiseSaleOrderFragment.newInstance() },
    Page("销售订单补货", 113) { HHXSDDBHFragment.newInstance() },
    Page("商品赠送统计", 110) { HHGiftStatisticsFragment.newInstance() },
    Page("利润分析", 120) { HHProfitAnalysisFragment.newInstance() },
    Page("客户分析", 121) { HHCustomerAnalysisFragment.newInstance() },
    Page("单据销售成本表", 232) { HHGoodsSalesCostTableFragment() },
)

/**
 * Stock reports; both stock-library pages reuse HHCommodityLibFragment, so changing its newInstance2()
 * signature affects two entries.
 */
val HHStockReportDefaultPages = listOf(
    Page("库存信息", 200) {
        // In this file, only the two stock-library lambdas use their argument, forwarding it as
        // the third parameter of newInstance2(); every other lambda ignores it. This entry passes
        // 0 as the first argument.
        HHCommodityLibFragment.newInstance2(0, false, it)
    },
    Page("虚拟库存", 201) {
        // Same call as the entry above except that the first argument is 1, which is the only
        // difference between the two stock-library entries.
        HHCommodityLibFragment.newInstance2(1, false, it)
    },
    Page("库存报警", 108) { HHStockAlarmFragment.newInstance() },
    Page("序列号跟踪", 116) { HHSerialNumberTrackingFilterFragment.newInstance() },
)

/**
 * Three of these entries pass false to their factory, and two use differently named factories
 * (createInstance() and create()), so the method to call depends on each fragment class.
 */
val HHOtherReportDefaultPages = listOf(
    Page("老板一张表", 100) { BossOneReportFragment.newInstance(false) },
    Page("经营概况", 101) { HHBusinessOverviewFragment.newInstance() },
    Page("现金银行", 103) { HHBankFragment.newInstance(false) },
    Page("单位应收应付", 102) { ReceivableAndPayableReportFragment.newInstance() },
    Page("职员应收应付", 118) { EmployeeReceivableAndPayableFragment.createInstance() },
    Page("商品进货统计", 111) { HHPurchaseStatisticsFragment.newInstance() },
    Page("业务员日报表", 112) { HHRBBFragment.newInstance(false) },
    Page("费用统计", 119) { TotalExpensesListFragment.create() }
)
