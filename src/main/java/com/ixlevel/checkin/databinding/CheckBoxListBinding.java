/*
 * Abstract data-binding holder whose constructor receives every view of the layout and stores each
 * in a public final field, so code reaches the views by name without lookups. The views fall into
 * four chart groups: Client, Employee, SalesHigh and SalesTrend. Each group has period CheckBoxes,
 * LinearLayouts named after the same periods, a NoData layout, a container layout and an
 * X5WebView. A sales-account row and a SwipyRefreshLayout complete the set. The only logic is the
 * positional constructor, so its parameter order is the contract with the subclass that calls it.
 */
package com.ixlevel.checkin.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.ixlevel.checkin.view.X5WebView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * Binding for the sales statistics page: four charts (sales trend, best sellers, customer and salesman rankings), each with its period choices and an empty state, under a pull-to-refresh root.
 */
public abstract class CheckBoxListBinding extends ViewDataBinding {
    /**
     * Period choices for the Client group: Month, Today, Week and Year.
     */
    @NonNull
    public final CheckBox cbClientMonth;
    @NonNull
    public final CheckBox cbClientToday;
    @NonNull
    public final CheckBox cbClientWeek;
    @NonNull
    public final CheckBox cbClientYear;
    /**
     * The same four periods for the Employee group.
     */
    @NonNull
    public final CheckBox cbEmployeeMonth;
    @NonNull
    public final CheckBox cbEmployeeToday;
    @NonNull
    public final CheckBox cbEmployeeWeek;
    @NonNull
    public final CheckBox cbEmployeeYear;
    /**
     * The same four periods for the SalesHigh group.
     */
    @NonNull
    public final CheckBox cbSalesHighMonth;
    @NonNull
    public final CheckBox cbSalesHighToday;
    @NonNull
    public final CheckBox cbSalesHighWeek;
    @NonNull
    public final CheckBox cbSalesHighYear;
    /**
     * The SalesTrend group has only three choices, SevenDays, Month and Year, with no Today or
     * Week, so code that walks the other groups' four periods cannot be reused for it unchanged.
     */
    @NonNull
    public final CheckBox cbSalesTrendMonth;
    @NonNull
    public final CheckBox cbSalesTrendSevenDays;
    @NonNull
    public final CheckBox cbSalesTrendYear;
    /**
     * Container layout of the Client group, declared ahead of its period layouts and its NoData
     * layout.
     */
    @NonNull
    public final LinearLayout llClient;
    @NonNull
    public final LinearLayout llClientMonth;
    /**
     * Each group has its own NoData layout, separate from its web view.
     */
    @NonNull
    public final LinearLayout llClientNoData;
    @NonNull
    public final LinearLayout llClientToday;
    @NonNull
    public final LinearLayout llClientWeek;
    @NonNull
    public final LinearLayout llClientYear;
    @NonNull
    public final LinearLayout llEmployee;
    /**
     * Only the Employee group has a TextView title among its fields; SalesHigh and SalesTrend have
     * title LinearLayouts instead, and Client has neither.
     */
    @NonNull
    public final TextView tvEmployeeTitle;
    @NonNull
    public final LinearLayout llEmployeeMonth;
    @NonNull
    public final LinearLayout llEmployeeNoData;
    @NonNull
    public final LinearLayout llEmployeeToday;
    @NonNull
    public final LinearLayout llEmployeeWeek;
    @NonNull
    public final LinearLayout llEmployeeYear;
    @NonNull
    public final LinearLayout llSalesHigh;
    @NonNull
    public final LinearLayout llSalesHighMonth;
    @NonNull
    public final LinearLayout llSalesHighNoData;
    @NonNull
    public final LinearLayout llSalesHighToday;
    @NonNull
    public final LinearLayout llSalesHighWeek;
    @NonNull
    public final LinearLayout llSalesHighYear;
    @NonNull
    public final LinearLayout llSalesTrend;
    @NonNull
    public final LinearLayout llSalesTrendMonth;
    @NonNull
    public final LinearLayout llSalesTrendNoData;
    @NonNull
    public final LinearLayout llSalesTrendSevenDays;
    @NonNull
    public final LinearLayout llSalesTrendYear;
    /**
     * llSalesAccount and tvSalesAccount, together with refreshLayout, are the only fields outside
     * the four chart groups.
     */
    @NonNull
    public final LinearLayout llSalesAccount;
    @NonNull
    public final LinearLayout llSalesHighTitle;
    @NonNull
    public final LinearLayout llSalesTrendTitle;
    /**
     * Besides X5WebView, the only view type here that does not come from the Android framework.
     */
    @NonNull
    public final SwipyRefreshLayout refreshLayout;
    @NonNull
    public final TextView tvSalesAccount;
    /**
     * One X5WebView per group, declared in the same Client, Employee, SalesHigh and SalesTrend
     * order used for the CheckBoxes.
     */
    @NonNull
    public final X5WebView wvClient;
    @NonNull
    public final X5WebView wvEmployee;
    @NonNull
    public final X5WebView wvSalesHigh;
    @NonNull
    public final X5WebView wvSalesTrend;

    /**
     * Parameters are positional and many share a type, so swapping two LinearLayout or CheckBox
     * arguments still compiles but binds the wrong view; the caller's super call must follow this
     * order exactly, and tvEmployeeTitle sits between llEmployee and llEmployeeMonth rather than
     * with the other TextView.
     */
    protected CheckBoxListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CheckBox cbClientMonth
        , CheckBox cbClientToday
        , CheckBox cbClientWeek
        , CheckBox cbClientYear
        , CheckBox cbEmployeeMonth
        , CheckBox cbEmployeeToday
        , CheckBox cbEmployeeWeek
        , CheckBox cbEmployeeYear
        , CheckBox cbSalesHighMonth
        , CheckBox cbSalesHighToday
        , CheckBox cbSalesHighWeek
        , CheckBox cbSalesHighYear
        , CheckBox cbSalesTrendMonth
        , CheckBox cbSalesTrendSevenDays
        , CheckBox cbSalesTrendYear
        , LinearLayout llClient
        , LinearLayout llClientMonth
        , LinearLayout llClientNoData
        , LinearLayout llClientToday
        , LinearLayout llClientWeek
        , LinearLayout llClientYear
        , LinearLayout llEmployee
        , TextView tvEmployeeTitle
        , LinearLayout llEmployeeMonth
        , LinearLayout llEmployeeNoData
        , LinearLayout llEmployeeToday
        , LinearLayout llEmployeeWeek
        , LinearLayout llEmployeeYear
        , LinearLayout llSalesHigh
        , LinearLayout llSalesHighMonth
        , LinearLayout llSalesHighNoData
        , LinearLayout llSalesHighToday
        , LinearLayout llSalesHighWeek
        , LinearLayout llSalesHighYear
        , LinearLayout llSalesTrend
        , LinearLayout llSalesTrendMonth
        , LinearLayout llSalesTrendNoData
        , LinearLayout llSalesTrendSevenDays
        , LinearLayout llSalesTrendYear
        , LinearLayout llSalesAccount
        , LinearLayout llSalesHighTitle
        , LinearLayout llSalesTrendTitle
        , SwipyRefreshLayout refreshLayout
        , TextView tvSalesAccount
        , X5WebView wvClient
        , X5WebView wvEmployee
        , X5WebView wvSalesHigh
        , X5WebView wvSalesTrend
    ) {
        // _bindingComponent, _root and _localFieldCount are handed unchanged to ViewDataBinding
        // before any field is set.
        super(_bindingComponent, _root, _localFieldCount);
        // Each field is assigned once from its parameter; @NonNull is only an annotation, so
        // nothing here checks for null, and a null argument would be stored as is.
        this.cbClientMonth = cbClientMonth;
        this.cbClientToday = cbClientToday;
        this.cbClientWeek = cbClientWeek;
        this.cbClientYear = cbClientYear;
        this.cbEmployeeMonth = cbEmployeeMonth;
        this.cbEmployeeToday = cbEmployeeToday;
        this.cbEmployeeWeek = cbEmployeeWeek;
        this.cbEmployeeYear = cbEmployeeYear;
        this.cbSalesHighMonth = cbSalesHighMonth;
        this.cbSalesHighToday = cbSalesHighToday;
        this.cbSalesHighWeek = cbSalesHighWeek;
        this.cbSalesHighYear = cbSalesHighYear;
        this.cbSalesTrendMonth = cbSalesTrendMonth;
        this.cbSalesTrendSevenDays = cbSalesTrendSevenDays;
        this.cbSalesTrendYear = cbSalesTrendYear;
        // Layout fields follow the same group order as the CheckBoxes (Client, Employee,
        // SalesHigh, then SalesTrend), followed by the account and title rows.
        this.llClient = llClient;
        this.llClientMonth = llClientMonth;
        this.llClientNoData = llClientNoData;
        this.llClientToday = llClientToday;
        this.llClientWeek = llClientWeek;
        this.llClientYear = llClientYear;
        this.llEmployee = llEmployee;
        this.tvEmployeeTitle = tvEmployeeTitle;
        this.llEmployeeMonth = llEmployeeMonth;
        this.llEmployeeNoData = llEmployeeNoData;
        this.llEmployeeToday = llEmployeeToday;
        this.llEmployeeWeek = llEmployeeWeek;
        this.llEmployeeYear = llEmployeeYear;
        this.llSalesHigh = llSalesHigh;
        this.llSalesHighMonth = llSalesHighMonth;
        this.llSalesHighNoData = llSalesHighNoData;
        this.llSalesHighToday = llSalesHighToday;
        this.llSalesHighWeek = llSalesHighWeek;
        this.llSalesHighYear = llSalesHighYear;
        this.llSalesTrend = llSalesTrend;
        this.llSalesTrendMonth = llSalesTrendMonth;
        this.llSalesTrendNoData = llSalesTrendNoData;
        this.llSalesTrendSevenDays = llSalesTrendSevenDays;
        this.llSalesTrendYear = llSalesTrendYear;
        this.llSalesAccount = llSalesAccount;
        this.llSalesHighTitle = llSalesHighTitle;
        this.llSalesTrendTitle = llSalesTrendTitle;
        this.refreshLayout = refreshLayout;
        this.tvSalesAccount = tvSalesAccount;
        // The web views are assigned last, matching their place at the end of the parameter list.
        this.wvClient = wvClient;
        this.wvEmployee = wvEmployee;
        this.wvSalesHigh = wvSalesHigh;
        this.wvSalesTrend = wvSalesTrend;
    }
}
