/*
 * Hosts the home screen's calendar and record lists as child fragments, switching among them with
 * fragment transactions driven by tab buttons. A drop-down calendar popup lets the user tap a day;
 * dismissing it then sends that date to the child named by currentFragmentClassName, and children
 * report their own date changes through onDateChanged. Each record tab has a FilterManager;
 * loading its employee list posts a Handler message that builds and shows the columns, and one
 * shared dismiss listener passes the confirmed selection to the current child. bindViews must run
 * first, since it creates every child, filter and the loading dialog.
 */
package com.ixlevel.checkin.clander;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.filter.FilterSelection;
import com.ixlevel.checkin.entity.CustomValue;
import com.ixlevel.checkin.entity.GpsDataType;
import com.ixlevel.checkin.entity.PatrolStoreItem;
import com.ixlevel.checkin.entity.SaleOrderEmployees;
import com.ixlevel.checkin.filter.FilterManager;
import com.ixlevel.checkin.fragment.BaseFragment3;
import com.ixlevel.checkin.fragment.CalendarManagerFargment;
import com.ixlevel.checkin.fragment.fastquery.Fragment_Order_Manager;
import com.ixlevel.checkin.fragment.fastquery.Fragment_Plan_Manager;
import com.ixlevel.checkin.fragment.fastquery.Fragment_Shop_Manager;
import com.ixlevel.checkin.fragment.fastquery.Fragment_Sign_Manager;
import com.ixlevel.checkin.fragment.fastquery.HHSaleOrderManagerFragment;
import com.ixlevel.checkin.fragment.singlechoice.ChoiceEnum;
import com.ixlevel.checkin.fragment.singlechoice.ChoiceEnumHelper;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.view.CustomPopupWindow;
import com.ixlevel.checkin.view.HorizontalListView;
import com.ixlevel.checkin.view.clander.CalendarAdapter;
import com.ixlevel.checkin.view.clander.CalendarPageView;
import com.ixlevel.checkin.view.clander.ClanderView;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 主页日志Fragment
 */
public class IndexCalendarFragment extends BaseFragment3 implements View.OnClickListener, CalendarManagerFargment.DateChangeListener {

    /**
     * switchTab reads the year, month and day from here and hands them to whichever child becomes
     * visible. Nothing in this class writes it, so it keeps the time of class initialisation
     * unless other code changes it. Being static, it is shared by every instance.
     */
    public static Calendar sharedCalendar = Calendar.getInstance();

    // 日期弹窗相关的控件
    private CustomPopupWindow calendarPopup;
    /**
     * Root of the inflated popup layout. setupToolbar takes a non-null value here to mean the
     * popup views already exist.
     */
    private View popupBody;
    /**
     * Inner content panel. animatePopupIn starts the enter animation on it, and the popup's
     * dismiss listener starts the exit animation on it.
     */
    private View popupContentView;
    /**
     * Area of the popup outside the content panel. Tapping it closes the popup without selecting a
     * day.
     */
    private View popupMask;
    /**
     * Set true by showCalendarPopup and cleared by a mask tap or a day tap. While it is still
     * true, a click on calendarPopupLayout only clears it and returns, so that click does not open
     * the popup a second time.
     */
    boolean popupShowing = false;
    /**
     * Header area whose click opens the date popup through onClick.
     */
    private LinearLayout calendarPopupLayout;

    /**
     * Paged calendar inside the popup. onResume reads its today index, and onDateChanged turns its
     * pages.
     */
    public CalendarPageView calendarPageView;
    private TextView todayButton;
    /**
     * Header texts rewritten by onDateChanged: the year as a plain number, and the month plus one
     * followed by the day.
     */
    private TextView yearText, monthDayText;

    /**
     * Anchor for showAsDropDown, so the popup opens just below this bar.
     */
    private LinearLayout titleLayout;
    /**
     * The open and close buttons and scrollListener toggle filterPanel's visibility.
     * filterPanelContent is the part that slides in and out.
     */
    private View filterPanel;
    private View filterPanelContent;
    /**
     * Two-button toggle between the calendar view and the filterable record tabs. updateTabState
     * styles the pair.
     */
    private LinearLayout openFilterLayout;
    private LinearLayout closeFilterLayout;
    private TextView openFilterText;
    private TextView closeFilterText;
    /**
     * Tapping it loads or shows the filter for the current tab. The close button hides it.
     */
    private ImageView filterArrow;

    private HorizontalListView reportTypeList;   // 上报记录过滤器列表
    private HorizontalListView visitFilterList;  // 拜访记录过滤器列表
    private HorizontalListView orderFilterList;  // 订单记录过滤器列表
    private HorizontalListView planFilterList;   // 计划记录过滤器列表
    private HorizontalListView saleOrderFilterList; // 销售订单过滤栏
    /**
     * Tab buttons, hidden in bindViews when the user lacks the matching permission. onClick maps
     * them to switchTab indexes: sign 1, shop 2, order 3, plan 4, sale order 5.
     */
    private LinearLayout shopTab;
    private LinearLayout signTab;
    private LinearLayout orderTab;
    private LinearLayout planTab;
    private LinearLayout saleOrderTab;
    /**
     * Tab labels. switchTab resets all of them to defaultTextColor, then sets the selected tab's
     * label to highlightTextColor.
     */
    private TextView tabTextPlan;
    private TextView tabTextSign;
    private TextView tabTextOrder;
    private TextView tabTextSale;
    private TextView tabTextShop;

    private int selectedTextColor; // 标签页选中字体的颜色
    private int unselectedTextColor; // 标签页没有选中的字体颜色

    /**
     * Unselected backgrounds for the close and open buttons. updateTabState applies both first,
     * then swaps one for its selected version.
     */
    private Drawable leftTabDrawable;
    private Drawable rightTabDrawable;
    /**
     * Applied to the close button in bindViews when no tab is visible, at the same time as the
     * button is disabled.
     */
    private Drawable disabledDrawable;

    private Drawable leftTabSelectedDrawable; // 标签页选中相关的背景图片
    private Drawable rightTabSelectedDrawable;

    private int defaultTextColor; // 默认字体颜色
    private int highlightTextColor; // 高亮时的字体颜色
    private ArrayList<Integer> tabColors;
    private ArrayList<Drawable> tabIcons;

    // 用于标识当前选中的是哪个标签页
    private int currentTab = -1;

    /**
     * Modal progress dialog shown before any filter data load. Handler cases 1 to 4 and the
     * sale-order request callbacks dismiss it.
     */
    private LoadingDialog loadingDialog;

    // 已选择日期的索引
    private int selectedDayIndex = -1;

    /**
     * Child screens, created in bindViews. switchTab shows one at a time, and both the popup
     * dismiss listener and filterDismissListener route to the current one by comparing class
     * names.
     */
    private CalendarManagerFargment calendarManager;
    private Fragment_Sign_Manager signManager;
    private Fragment_Shop_Manager shopManager;
    private Fragment_Order_Manager orderManager;
    private Fragment_Plan_Manager planManager;
    private HHSaleOrderManagerFragment saleOrderManager;

    // 当前显示的界面
    private String currentFragmentClassName;

    // 判断日期是否发生了改变
    private boolean pendingDayChange;

    // 过滤器管理类
    private FilterManager reportTypeFilter; // 上报类型
    private FilterManager visitFilter; // 拜访类型
    private FilterManager orderFilter; // 订单类型
    private FilterManager planFilter; // 计划类型
    private FilterManager saleOrderFilter; // 销售订单过滤器

    /**
     * Employee column for the sale-order filter. loadSaleOrderFilter fills it once, with an
     * unrestricted entry of ID -1 first. Once it is non-empty, later calls show the filter without
     * another request. Case 5 of messageHandler hands this same list object to the filter.
     */
    private ArrayList<CustomValue> employeeOptions = new ArrayList<>(); // 员工列表

    // 用于判断是否拥有上报数据权限，true 表示没有权限
    private boolean hasNoReportDataAuth;
    // 用于判断是否拥有拜访数据权限
    private boolean hasNoVisitDataAuth;
    // 用于判断是否拥有订单数据权限
    private boolean hasNoOrderDataAuth;
    // 用于判断是否拥有计划数据权限
    private boolean hasNoPlanDataAuth;

    // 是否已经隐藏过滤器面板
    private boolean isPanelHidden;

    /**
     * Public no-argument constructor, which the platform needs in order to recreate a fragment.
     */
    public IndexCalendarFragment() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.getDefault());
    }

    /**
     * Builds the date popup lazily. Each block runs only while its field is null, so the first
     * call, from bindViews, creates the views and the window, and later calls from
     * showCalendarPopup and onResume keep them. The first block must run before the second because
     * the window wraps popupBody.
     */
    @SuppressLint("InflateParams")
    private void setupToolbar() {
        // 初始化日期选择弹窗
        if (popupBody == null) {
            // Inflated with a null parent because the view becomes a popup window's content rather
            // than part of this fragment's view hierarchy.
            popupBody = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_calander_main, null);
            popupContentView = popupBody.findViewById(R.id.content);
            popupMask = popupBody.findViewById(R.id.emptyLayout);
            // Clears popupShowing before dismissing, so the next click on calendarPopupLayout
            // opens the popup instead of being swallowed.
            popupMask.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupShowing = false;
                    calendarPopup.dismiss();
                }
            });

            System.out.println("----popu_Calendar--wtf-" + System.currentTimeMillis());

            todayButton = (TextView) popupBody.findViewById(R.id.buttonTextView);
            // Handled in onClick under buttonTextView, which moves the page view to today.
            todayButton.setOnClickListener(this);

            calendarPageView = (CalendarPageView) popupBody.findViewById(R.id.calendarPage);
            calendarPageView.init(getActivity(), yearText, monthDayText, false);
            calendarPageView.setOnGetDataListener(new CalendarPageView.OnGetDataListener() {
                @Override
                public void onGetData(boolean isChange) {
                }
            });


            // Runs when a day cell is tapped. It stores the first argument as the clicked item
            // index, marks a pending change for the dismiss listener and clears popupShowing.
            // Dismissal is posted 100 ms later on a new Handler for the current thread instead of
            // happening inside the tap callback.
            calendarPageView.onTodayScheduleListener = new ClanderView.OnTodayScheduleListener() {

                @Override
                public void onTodayData(int month, int data) {
                    pendingDayChange = true;
                    selectedDayIndex = month;
                    popupShowing = false;
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            calendarPopup.dismiss();
                        }
                    }, 100);
                }
            };
            // The same listener is stored on the page view and set on its current calendar view.
            // That view's onclick_Index is then seeded from the static Select_Day, which
            // getContentLayoutId reset to -1.
            calendarPageView.getCalendarView().setOnTodayScheduleListener(calendarPageView.onTodayScheduleListener);
            calendarPageView.getCalendarView().onclick_Index = CalendarAdapter.Select_Day;
        }

        if (calendarPopup == null) {
            // Full-screen window. A non-null background plus outside touch lets a touch outside
            // the window dismiss it, and because the window is not focusable, key events such as
            // Back stay with the activity.
            calendarPopup = new CustomPopupWindow(popupBody, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            calendarPopup.setBackgroundDrawable(new BitmapDrawable());
            calendarPopup.setOutsideTouchable(true);
            calendarPopup.setFocusable(false);

            calendarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                // Runs however the popup closes: a mask tap, the delayed day-tap dismissal or an
                // outside touch. Only a day tap sets pendingDayChange, so only then is the date
                // read and forwarded. The flag is cleared in every case, and the exit animation is
                // started on the content.
                @Override
                public void onDismiss() {
                    Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.pop_calendar_exit);
                    if (pendingDayChange) {

                        System.out.println("---changeDay-----------setOnDismissListener--1111---" + CalendarAdapter.Select_Day);
                        ClanderView calendarView = calendarPageView.getCalendarView();
                        // Year and month come from the page the adapter currently shows. The month
                        // is shifted to Calendar's zero-based form, so a shown month of 3 becomes
                        // 2.
                        int year = Integer.parseInt(calendarView.cal_Adapter.getShowYear());
                        int month = Integer.parseInt(calendarView.cal_Adapter.getShowMonth()) - 1;
                        // The clicked item's text is cut at the first '.', and the leading part is
                        // parsed as the day, so "12.x" gives 12. A non-numeric leading part throws
                        // NumberFormatException.
                        int day = Integer.parseInt(calendarView.cal_Adapter.getDateByClickItem(selectedDayIndex).split("\\.")[0]);

                        // Routed by the current child's class name. The visit child takes
                        // showDate, while the others take setDate.
                        if (currentFragmentClassName.equals(CalendarManagerFargment.class.getName())) {
                            calendarManager.setDate(year, month, day);
                        } else if (currentFragmentClassName.equals(Fragment_Plan_Manager.class.getName())) {
                            planManager.setDate(year, month, day);
                        } else if (currentFragmentClassName.equals(Fragment_Sign_Manager.class.getName())) {
                            signManager.setDate(year, month, day);
                        } else if (currentFragmentClassName.equals(Fragment_Shop_Manager.class.getName())) {
                            shopManager.showDate(year, month, day);
                        } else if (currentFragmentClassName.equals(Fragment_Order_Manager.class.getName())) {
                            orderManager.setDate(year, month, day);
                        } else if (currentFragmentClassName.equals(HHSaleOrderManagerFragment.class.getName())) {
                            saleOrderManager.setDate(year, month, day);
                        }
                        System.out.println("---changeDay-----------setOnDismissListener--2222---" + CalendarAdapter.Select_Day);
                    }
                    pendingDayChange = false;
                    popupContentView.startAnimation(anim);

                }
            });
        }
    }

    /**
     * 初始化订单的过滤选项
     */
    private void setupBackButton() {
        // Three cases. A filter that is already showing is left alone. A filter with no loaded
        // principal values shows the loading dialog and starts a load with 86. Otherwise the
        // cached filter is shown directly. The plan, sign and shop methods below follow the same
        // pattern, each with its own filter, number and message.
        if (orderFilter.isShowing()) {
        } else if ((orderFilter.principalValues == null || orderFilter.principalValues.isEmpty())) {

            loadingDialog.show();
            // 按菜单加载人员列表
            orderFilter.load(86);
            // The callback posts message 3 only when the load produced a non-empty list;
            // messageHandler case 3 then dismisses the dialog and builds the columns. The callback
            // is registered again on each load attempt.
            orderFilter.setFilterCallback(new FilterManager.FilterCallback() {

                @Override
                public void onChanged() {
                    if (orderFilter.principalValues != null && !orderFilter.principalValues.isEmpty()) {
                        messageHandler.sendEmptyMessage(3);
                    }
                }
            });
        } else {
            orderFilter.show();
        }
    }

    /**
     * 初始化计划的过滤选项
     */
    private void loadPlanFilter() {
        // Same flow as the order filter, loading with 86 and posting message 4 for the plan
        // columns.
        if (planFilter.isShowing()) {
        } else if ((planFilter.principalValues == null || planFilter.principalValues.isEmpty())) {

            loadingDialog.show();
            // 按菜单加载人员列表
            planFilter.load(86);
            planFilter.setFilterCallback(new FilterManager.FilterCallback() {

                @Override
                public void onChanged() {
                    if (planFilter.principalValues != null && !planFilter.principalValues.isEmpty()) {
                        messageHandler.sendEmptyMessage(4);
                    }
                }
            });
        } else {
            planFilter.show();
        }
    }

    /**
     * 初始化签到的过滤选项
     */
    private void loadSignFilter() {
        // Same flow, loading with 75 and posting message 1. The "75DataAuthority" flag decides
        // whether this filter gets a personnel column.
        if (reportTypeFilter.isShowing()) {
        } else if ((reportTypeFilter.principalValues == null || reportTypeFilter.principalValues.isEmpty())) {

            loadingDialog.show();
            // 按签到菜单加载人员列表
            reportTypeFilter.load(75);

            reportTypeFilter.setFilterCallback(new FilterManager.FilterCallback() {

                @Override
                public void onChanged() {
                    if (reportTypeFilter.principalValues != null && !reportTypeFilter.principalValues.isEmpty()) {
                        messageHandler.sendEmptyMessage(1);
                    }
                }
            });
        } else {
            reportTypeFilter.show();
        }
    }

    /**
     * 初始化拜访的过滤选项
     */
    private void loadShopFilter() {
        // Same flow, loading with 86 and posting message 2 for the visit columns.
        if (visitFilter.isShowing()) {
        } else if ((visitFilter.principalValues == null || visitFilter.principalValues.isEmpty())) {

            loadingDialog.show();
            // 按拜访菜单加载人员列表
            visitFilter.load(86);

            visitFilter.setFilterCallback(new FilterManager.FilterCallback() {

                @Override
                public void onChanged() {
                    if (visitFilter.principalValues != null && !visitFilter.principalValues.isEmpty()) {
                        messageHandler.sendEmptyMessage(2);
                    }
                }
            });
        } else {
            visitFilter.show();
        }
    }

    // 显示日期选择弹窗
    private void showCalendarPopup() {

        System.out.println("----popu_Calendar--old--" + System.currentTimeMillis());

        // 初始化弹窗控件
        setupToolbar();
        // The flag is set before the window shows, so a header click while the popup is up counts
        // as a close. The mask is made visible again, and the window drops below titleLayout
        // before the enter animation starts.
        popupShowing = true;
        popupMask.setVisibility(View.VISIBLE);
        calendarPopup.showAsDropDown(titleLayout);
        animatePopupIn();

        System.out.println("----popu_Calendar--centent--" + System.currentTimeMillis());
    }


    /**
     * 加载当前界面的过滤器数据
     */
    private void loadCurrentFilterData() {
        // Chooses the filter by the current child's class name. A null or empty name is skipped,
        // and the calendar child has no filter, so nothing happens for it.
        if (!StringUtils.isEmpty(currentFragmentClassName)) {
            if (currentFragmentClassName.equals(Fragment_Sign_Manager.class.getName())) {

                // 签到类型
                loadSignFilter();

            } else if (currentFragmentClassName.equals(Fragment_Shop_Manager.class.getName())) {

                // 拜访类型
                loadShopFilter();

            } else if (currentFragmentClassName.equals(Fragment_Order_Manager.class.getName())) {

                // 订单类型
                setupBackButton();

            } else if (currentFragmentClassName.equals(Fragment_Plan_Manager.class.getName())) {

                // 计划过滤器
                loadPlanFilter();

            } else if (currentFragmentClassName.equals(HHSaleOrderManagerFragment.class.getName())) {
                // 销售订单
                loadSaleOrderFilter();
            }
        }
    }

    /**
     * Plays the enter animation on the content panel. Its listener only logs timestamps.
     */
    private void animatePopupIn() {

        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.pop_calendar_enter);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                System.out.println("----popu_Calendar--start--" + System.currentTimeMillis());

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                System.out.println("----popu_Calendar--new--" + System.currentTimeMillis());

            }
        });

        popupContentView.startAnimation(anim);
    }


    @Override
    protected void bindViews() {

        // Order matters here. The children and their listeners are set up before switchTab(-1)
        // adds them, the tab views are found before the permission checks hide them, and the
        // filters are built before any later click can reach loadCurrentFilterData.
        Resources r = getResources();

        // A fresh set of children is made on every call. Each record child receives the shared
        // scrollListener, so scrolling in any of them hides or restores the one filter panel.
        // Every child also reports date moves back to onDateChanged.
        calendarManager = new CalendarManagerFargment();
        signManager = new Fragment_Sign_Manager();
        shopManager = new Fragment_Shop_Manager();
        orderManager = new Fragment_Order_Manager();
        planManager = new Fragment_Plan_Manager();
        saleOrderManager = new HHSaleOrderManagerFragment();

        // 设置监听器
        planManager.setScrollCallback(scrollListener);  // 计划
        signManager.setScrollListener(scrollListener);// 签到
        shopManager.setCalendarListener(scrollListener);// 拜访
        orderManager.setCalendarScrollListener(scrollListener);// 订单
        saleOrderManager.setScrollListener(scrollListener);// 销售订单

        // 日期改变的回调
        calendarManager.setDateChangeListener(this);
        signManager.setDateChangeListener(this);
        planManager.setDateChangeListener(this);
        shopManager.setDateChangeListener(this);
        orderManager.setDateChangeListener(this);
        saleOrderManager.setCalendarListener(this);

        // 标签页颜色
        tabColors = new ArrayList<>();
        tabColors.add(r.getColor(R.color.index_value_bg));
        tabColors.add(r.getColor(R.color.index_type_bg));
        tabColors.add(r.getColor(R.color.index_shop_bg));
        tabColors.add(r.getColor(R.color.index_plan_bg));

        // 标签页图标
        tabIcons = new ArrayList<>();
        tabIcons.add(r.getDrawable(R.drawable.index_tab_value_icon));
        tabIcons.add(r.getDrawable(R.drawable.index_tab_type_icon));

        // 文字样式
        selectedTextColor = r.getColor(R.color.index_left_tab_selected_text);
        unselectedTextColor = r.getColor(R.color.index_left_tab_normal_text);

        // 切换到指定标签页时的按钮背景
        leftTabDrawable = r.getDrawable(R.drawable.index_value_tab_bg);
        rightTabDrawable = r.getDrawable(R.drawable.index_type_tab_bg);
        leftTabSelectedDrawable = r.getDrawable(R.drawable.index_value_tab_bg_selected);

        // 标签页状态改变的背景
        rightTabSelectedDrawable = r.getDrawable(R.drawable.index_type_tab_bg_selected);

        // 禁用按钮的背景
        disabledDrawable = r.getDrawable(R.drawable.index_tab_disabled_selected_bg);

        // 默认的文字颜色
        defaultTextColor = r.getColor(R.color.index_value_bg);

        // 选中按钮之后默认的文字颜色
        highlightTextColor = r.getColor(R.color.index_left_tab_normal_text);

        // 标签页按钮
        signTab = (LinearLayout) findView(R.id.signTab);
        shopTab = (LinearLayout) findView(R.id.shopTab);
        orderTab = (LinearLayout) findView(R.id.orderTab);
        planTab = (LinearLayout) findView(R.id.planTab);
        saleOrderTab = (LinearLayout) findView(R.id.saleOrderTab);

        // 顶部标题栏
        titleLayout = (LinearLayout) findView(R.id.titleLayout);
        yearText = (TextView) findView(R.id.yearText);
        monthDayText = (TextView) findView(R.id.monthDayText);

        // 打开和关闭过滤器面板的按钮
        closeFilterLayout = (LinearLayout) findView(R.id.closeFilterLayout);
        openFilterLayout = (LinearLayout) findView(R.id.openFilterLayout);
        closeFilterText = (TextView) findView(R.id.closeFilterText);
        openFilterText = (TextView) findView(R.id.openFilterText);

        // 过滤器面板
        filterPanel = findView(R.id.filterPanel);
        filterPanelContent = findView(R.id.filterPanelContent);

        reportTypeList = (HorizontalListView) findView(R.id.reportTypeList);
        visitFilterList = (HorizontalListView) findView(R.id.visitFilterList);
        orderFilterList = (HorizontalListView) findView(R.id.orderFilterList);
        planFilterList = (HorizontalListView) findView(R.id.planFilterList);
        saleOrderFilterList = (HorizontalListView) findView(R.id.saleOrderFilterList);

        tabTextSign = (TextView) findView(R.id.tabTextSign);
        tabTextShop = (TextView) findView(R.id.tabTextShop);
        tabTextOrder = (TextView) findView(R.id.tabTextOrder);
        tabTextPlan = (TextView) findView(R.id.tabTextPlan);
        tabTextSale = (TextView) findView(R.id.tabTextSale);

        // A stored value of 0 makes the flag true, and that tab's filter then drops its personnel
        // column. Visit and order both read the 86 key, so a 0 there removes the column from both
        // filters.
        hasNoReportDataAuth = PreferenceUtils.getInt("75DataAuthority") == 0;
        hasNoVisitDataAuth = PreferenceUtils.getInt("86DataAuthority") == 0;
        hasNoOrderDataAuth = PreferenceUtils.getInt("86DataAuthority") == 0;
        hasNoPlanDataAuth = PreferenceUtils.getInt("87DataAuthority") == 0;

        filterArrow = (ImageView) findView(R.id.filterArrow);

        filterArrow.setOnClickListener(this);

        calendarPopupLayout = (LinearLayout) findView(R.id.calendarPopupLayout);
        calendarPopupLayout.setOnClickListener(this);

        closeFilterLayout.setOnClickListener(this);
        openFilterLayout.setOnClickListener(this);

        // Tab visibility depends on permission and edition. Plan needs menu 167 and a non-zero
        // Edition; sign needs the default right on 75; shop needs 76 and a non-zero Edition; order
        // needs 77 and Edition exactly 1. The sale-order tab is always hidden here. For example,
        // Edition 2 with all menus leaves plan, sign and shop visible and order hidden.
        if (!PermissionChecker.hasMenu(167) || PreferenceUtils.getInt("Edition") == 0) {
            planTab.setVisibility(View.GONE);
        }
        if (!PermissionChecker.hasMenuRight(75, MenuConstants.DEFAULT_RIGHT)) {
            signTab.setVisibility(View.GONE);
        }
        if (!PermissionChecker.hasMenu(76) || PreferenceUtils.getInt("Edition") == 0) {
            shopTab.setVisibility(View.GONE);
        }
        if (!PermissionChecker.hasMenu(77) || PreferenceUtils.getInt("Edition") != 1) {
            orderTab.setVisibility(View.GONE);
        }
        saleOrderTab.setVisibility(View.GONE);

        // 没有可显示的标签页时，禁用过滤面板切换
        if (planTab.getVisibility() == View.GONE && shopTab.getVisibility() == View.GONE &&
                orderTab.getVisibility() == View.GONE && signTab.getVisibility() == View.GONE &&
                saleOrderTab.getVisibility() == View.GONE) {
            // With all five tabs gone, the open button is removed and the close button is greyed
            // and disabled, leaving the calendar as the only screen.
            openFilterLayout.setVisibility(View.GONE);
            setBackgroundCompat(closeFilterLayout, disabledDrawable);
            closeFilterLayout.setEnabled(false);
        }

        signTab.setOnClickListener(this);
        planTab.setOnClickListener(this);
        shopTab.setOnClickListener(this);
        orderTab.setOnClickListener(this);
        saleOrderTab.setOnClickListener(this);

        // Tapping outside does not cancel the dialog, so it stays up until a load path dismisses
        // it.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);

        View filterView = findView(R.id.filterLayout);
        // All five filters share the same anchor view and the same dismiss listener, which tells
        // them apart only by currentFragmentClassName.
        reportTypeFilter = new FilterManager(getActivity(), filterView, filterDismissListener);
        visitFilter = new FilterManager(getActivity(), filterView, filterDismissListener);
        orderFilter = new FilterManager(getActivity(), filterView, filterDismissListener);
        planFilter = new FilterManager(getActivity(), filterView, filterDismissListener);
        saleOrderFilter = new FilterManager(getActivity(), filterView, filterDismissListener);

        // -1 adds the children and shows the calendar without pushing sharedCalendar into it.
        // setupToolbar runs after yearText and monthDayText are found because the page view's init
        // is given them.
        switchTab(-1); // 默认显示日历界面
        setupToolbar(); // 初始化日期选择器
    }

    @Override
    protected int getContentLayoutId() {
        // Resets the static selected-day index held on CalendarAdapter to -1 whenever the layout
        // id is requested. The popup's calendar copies this index in setupToolbar.
        CalendarAdapter.Select_Day = -1;
        return R.layout.fragment_calendar_index;
    }

    @Override
    protected int getToolbarType() {
        return R.layout.toolbar_index;
    }

    @Override
    protected void initData() {

    }


    /**
     * 加载销售订单的过滤条件
     */
    public void loadSaleOrderFilter() {
        // Unlike the other filters, this one fetches its employee list directly. A filter that is
        // already showing is left alone, and a filled employeeOptions shows the filter at once.
        // Otherwise menu ID 78 is posted to GetSaleOrderEmployees on FmcgService behind the
        // loading dialog.
        if (saleOrderFilter.isShowing()) {
        } else if (!CollectionUtils.isEmpty(employeeOptions)) {
            saleOrderFilter.show();
        } else {
            loadingDialog.show();

            BaseIN baseIn = new BaseIN();
            baseIn.MenuID = 78;
            // The anonymous TypeToken subclass keeps the generic type, so the response can be
            // parsed into BaseListRV<SaleOrderEmployees>.
            Type type = new TypeToken<BaseListRV<SaleOrderEmployees>>() {
            }.getType();
            ApiClient.getInstance().postToService("GetSaleOrderEmployees", "FmcgService", baseIn, new ResponseCallback<BaseListRV<SaleOrderEmployees>>(type) {
                @Override
                public void onFailulreResult(BaseListRV<SaleOrderEmployees> baseOUT) {
                    // On failure only the dialog is closed. employeeOptions stays empty, so the
                    // next call requests again.
                    super.onFailulreResult(baseOUT);
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(BaseListRV<SaleOrderEmployees> baseOUT) {
                    loadingDialog.dismiss();

                    // 不限
                    CustomValue customValue = new CustomValue();
                    // The unrestricted entry with ID -1 always comes first. Two employees in
                    // ListData give three options: -1, then each EmployeeID with its name. An
                    // empty or null ListData still leaves this entry, which stops further
                    // requests.
                    customValue.setID(-1);
                    customValue.setName("不限");
                    employeeOptions.add(customValue);

                    if (!CollectionUtils.isEmpty(baseOUT.ListData)) {
                        for (int i = 0; i < baseOUT.ListData.size(); i++) {
                            CustomValue customValue2 = new CustomValue();
                            customValue2.setID(baseOUT.ListData.get(i).EmployeeID);
                            customValue2.setName(baseOUT.ListData.get(i).EmployeeName);
                            employeeOptions.add(customValue2);
                        }
                    }

                    // Message 5 builds the columns. The dialog was already dismissed above, so
                    // case 5 does not dismiss it.
                    messageHandler.sendEmptyMessage(5);

                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the calendar child only; the other children get none from
        // here.
        super.onActivityResult(requestCode, resultCode, data);
        // 传递日期回调的分发
        calendarManager.dispatchActivityResult(requestCode, resultCode, data);
    }

    /**
     * The children call this with upward true or false. An upward scroll while hidden shows the
     * panel and slides its content in; an upward scroll while shown does nothing. A downward
     * scroll marks the panel hidden and slides the content out, setting the panel GONE only when
     * the animation ends so the slide stays visible.
     */
    OnPanelScrollListener scrollListener = new OnPanelScrollListener() {

        @Override
        public void onScroll(boolean upward) {
            System.out.println("----onScroll----444---" + upward);
            if (upward && isPanelHidden) {
                isPanelHidden = false;
                filterPanel.setVisibility(View.VISIBLE);

                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_up);
                filterPanelContent.startAnimation(anim);
            } else if (!upward) {
                isPanelHidden = true;

                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_down);
                filterPanelContent.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        filterPanel.setVisibility(View.GONE);
                    }
                });
            }
        }
    };

    /**
     * Bound to the looper of the thread that created this fragment. Messages 1 to 4 come from the
     * FilterManager callbacks, and 5 comes from the sale-order request. Each case builds titles
     * and value groups in the same order, so the title at index i labels group i. It then marks
     * multi-choice columns, attaches the list view and shows the filter.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:// 签到
                    loadingDialog.dismiss();

                    if (!hasNoReportDataAuth) {
                        // singleFlags is sized 3 when the personnel column is included and 2 when
                        // it is not.
                        reportTypeFilter.singleFlags = new boolean[3];
                    } else {
                        reportTypeFilter.singleFlags = new boolean[2];
                    }

                    ArrayList<String> reportTypeOptionGroupNames = new ArrayList<>();
                    if (!hasNoReportDataAuth) {
                        reportTypeOptionGroupNames.add("选择人员");
                    }
                    // With data authority the columns are personnel, then report type. Without it,
                    // report type is the only column, at index 0, which is how
                    // filterDismissListener reads it.
                    reportTypeOptionGroupNames.add("上报类型");
                    reportTypeFilter.setColumnTitles(reportTypeOptionGroupNames);

                    ArrayList<ArrayList<CustomValue>> reportTypeOptionGroups = new ArrayList<>();

                    // 如果用户拥有上报数据权限
                    if (!hasNoReportDataAuth) {
                        reportTypeOptionGroups.add(reportTypeFilter.principalValues);
                    }

                    // Report type options come in this order: the unrestricted entry -1, the
                    // "离线上报" entry with ID 2, then each GPS type from ChoiceEnumHelper with its
                    // own ID and name.
                    ArrayList<? extends Serializable> gpsDataTypes = ChoiceEnumHelper.getChoices(ChoiceEnum.GPS_TYPE);

                    ArrayList<CustomValue> oso2 = new ArrayList<>();

                    CustomValue cv2 = new CustomValue();
                    cv2.setID(-1);
                    cv2.setName("不限");
                    oso2.add(0, cv2);

                    CustomValue cv3 = new CustomValue();
                    cv3.setID(2);
                    cv3.setName("离线上报");
                    oso2.add(1, cv3);

                    for (int i = 0; i < gpsDataTypes.size(); i++) {

                        CustomValue customValue = new CustomValue();
                        customValue.setID(((GpsDataType) gpsDataTypes.get(i)).ID);
                        customValue.setName(((GpsDataType) gpsDataTypes.get(i)).Name);
                        oso2.add(customValue);
                    }

                    reportTypeOptionGroups.add(oso2);
                    reportTypeFilter.setFilterValues(reportTypeOptionGroups);

                    // 设置分组的选择方式
                    if (!hasNoReportDataAuth) {
                        // Only the personnel column takes several choices. Without that column, no
                        // column is set to multi-choice.
                        reportTypeFilter.setMultiChoiceColumns(new int[]{0});
                    }

                    reportTypeFilter.setListView(reportTypeList);
                    reportTypeFilter.show();
                    break;

                case 2:// 拜访
                    loadingDialog.dismiss();

                    // The visit filter mirrors case 1, with a column of visit items instead of
                    // report types.
                    if (!hasNoVisitDataAuth) {
                        visitFilter.singleFlags = new boolean[3];
                    } else {
                        visitFilter.singleFlags = new boolean[2];
                    }

                    ArrayList<String> visitOptionGroupNames = new ArrayList<>();
                    if (!hasNoVisitDataAuth) {
                        visitOptionGroupNames.add("选择人员");
                    }
                    visitOptionGroupNames.add("拜访项目");
                    visitFilter.setColumnTitles(visitOptionGroupNames);

                    ArrayList<ArrayList<CustomValue>> visitFilterOptionGroups = new ArrayList<>();

                    // 如果用户拥有拜访数据权限
                    if (!hasNoVisitDataAuth) {
                        visitFilterOptionGroups.add(visitFilter.principalValues);
                    }

                    ArrayList<CustomValue> oso4 = new ArrayList<>();
                    // Visit items come from the PatrolStoreItems object saved in preferences. A
                    // missing or empty list leaves only the unrestricted -1 entry.
                    List<PatrolStoreItem> mPList = PreferenceUtils.getObject("PatrolStoreItems", new TypeToken<List<PatrolStoreItem>>() {
                    }.getType());

                    CustomValue cv5 = new CustomValue();
                    cv5.setID(-1);
                    cv5.setName("不限");
                    oso4.add(0, cv5);


                    if (!CollectionUtils.isEmpty(mPList)) {
                        for (int i = 0; i < mPList.size(); i++) {
                            PatrolStoreItem patrolStoreItem = mPList.get(i);
                            // The item named 销售开单 is left out only when isSaleOrderRestricted
                            // holds and ETypeID is empty. Every other item keeps its stored ID and
                            // name.
                            if (PreferenceUtils.isSaleOrderRestricted() &&
                                    StringUtils.isEmpty(PreferenceUtils.getString("ETypeID")) &&
                                    patrolStoreItem.Name.equals("销售开单")) {

                            } else {
                                CustomValue cv4 = new CustomValue();
                                cv4.setID(patrolStoreItem.ID);
                                Log.i("TAG", patrolStoreItem.Name + "-------patrolStoreItem.ID" + patrolStoreItem.ID);
                                cv4.setName(patrolStoreItem.Name);
                                oso4.add(cv4);
                            }
                        }
                    }

                    visitFilterOptionGroups.add(oso4);
                    visitFilter.setFilterValues(visitFilterOptionGroups);

                    // 设置分组的选择方式
                    if (!hasNoVisitDataAuth) {
                        visitFilter.setMultiChoiceColumns(new int[]{0});
                    }

                    visitFilter.setListView(visitFilterList);
                    visitFilter.show();
                    break;

                case 3:// 订单

                    loadingDialog.dismiss();

                    // The order filter mirrors case 1, with the personnel column titled 制单人.
                    if (!hasNoOrderDataAuth) {
                        orderFilter.singleFlags = new boolean[3];
                    } else {
                        orderFilter.singleFlags = new boolean[2];
                    }
                    ArrayList<String> orderOptionGroupNames = new ArrayList<>();

                    if (!hasNoOrderDataAuth) {
                        orderOptionGroupNames.add("制单人");
                    }
                    orderOptionGroupNames.add("订单状态");
                    orderFilter.setColumnTitles(orderOptionGroupNames);

                    ArrayList<ArrayList<CustomValue>> orderFilterOptionGroups = new ArrayList<>();

                    if (!hasNoOrderDataAuth) {
                        orderFilterOptionGroups.add(orderFilter.principalValues);
                    }

                    ArrayList<CustomValue> orderStatusOptions = new ArrayList<>();
                    // Status IDs are the array positions, so 所有状态 is 0 and 不需审核 is 4. The selected
                    // position goes straight to orderManager.applyFilter.
                    String[] orderStatusList = new String[]{"所有状态", "已同意", "已否决", "待审核", "不需审核"};
                    for (int i = 0; i < orderStatusList.length; i++) {
                        CustomValue cv6 = new CustomValue();
                        cv6.setID(i);
                        cv6.setName(orderStatusList[i]);
                        orderStatusOptions.add(cv6);
                    }
                    orderFilterOptionGroups.add(orderStatusOptions);
                    orderFilter.setFilterValues(orderFilterOptionGroups);

                    // 设置分组的选择方式
                    if (!hasNoOrderDataAuth) {
                        orderFilter.setMultiChoiceColumns(new int[]{0});
                    }

                    orderFilter.setListView(orderFilterList);
                    orderFilter.show();
                    break;
                case 4: // 计划

                    loadingDialog.dismiss();

                    // Here singleFlags is sized 2 with the personnel column and 1 without it, one
                    // smaller than in cases 1 to 3.
                    if (!hasNoPlanDataAuth) {
                        planFilter.singleFlags = new boolean[2];
                    } else {
                        planFilter.singleFlags = new boolean[1];
                    }
                    ArrayList<String> optionGroupNames4 = new ArrayList<>();
                    if (!hasNoPlanDataAuth) {
                        optionGroupNames4.add("负责人");
                    }
                    optionGroupNames4.add("完成状态");
                    planFilter.setColumnTitles(optionGroupNames4);

                    ArrayList<ArrayList<CustomValue>> planFilterOptionGroups4 = new ArrayList<>();

                    if (!hasNoPlanDataAuth) {
                        planFilterOptionGroups4.add(planFilter.principalValues);
                    }

                    ArrayList<CustomValue> oso4_ = new ArrayList<>();
                    // Completion IDs are positions 0 to 2, running from 全部 to the completed entry.
                    String[] planList4 = new String[]{"全部", "未完成", "完成 "};
                    for (int i = 0; i < planList4.length; i++) {
                        CustomValue cv7 = new CustomValue();
                        cv7.setID(i);
                        cv7.setName(planList4[i]);
                        oso4_.add(cv7);
                    }
                    planFilterOptionGroups4.add(oso4_);
                    planFilter.setFilterValues(planFilterOptionGroups4);

                    // 设置分组的选择方式
                    if (!hasNoPlanDataAuth) {
                        planFilter.setMultiChoiceColumns(new int[]{0});
                    }

                    planFilter.setListView(planFilterList);
                    planFilter.show();

                    break;

                case 5:  // 销售订单

                    // The columns are reversed compared with the other cases: posting status is
                    // index 0 and employees are index 1, and only index 1 is multi-choice.
                    saleOrderFilter.singleFlags = new boolean[2];

                    ArrayList<String> SaleOptionGroupNames = new ArrayList<>();
                    SaleOptionGroupNames.add("过账状态");
                    SaleOptionGroupNames.add("选择人员");
                    saleOrderFilter.setColumnTitles(SaleOptionGroupNames);

                    ArrayList<ArrayList<CustomValue>> saleOrderFilterOptionGroups = new ArrayList<>();

                    ArrayList<CustomValue> item5 = new ArrayList<>();
                    CustomValue unlimitedOption = new CustomValue();
                    // Posting status IDs are 0 for 不限, 1 for 未过账 and 2 for 已过账.
                    unlimitedOption.setID(0);
                    unlimitedOption.setName("不限");
                    item5.add(unlimitedOption);

                    CustomValue unpostedOption = new CustomValue();
                    unpostedOption.setID(1);
                    unpostedOption.setName("未过账");
                    item5.add(unpostedOption);

                    CustomValue postedOption = new CustomValue();
                    postedOption.setID(2);
                    postedOption.setName("已过账");
                    item5.add(postedOption);

                    saleOrderFilterOptionGroups.add(item5);
                    saleOrderFilterOptionGroups.add(employeeOptions);

                    saleOrderFilter.setFilterValues(saleOrderFilterOptionGroups);

                    // 设置分组的选择方式
                    saleOrderFilter.setMultiChoiceColumns(new int[]{1});

                    saleOrderFilter.setListView(saleOrderFilterList);

                    // The filter opens only while this fragment is visible and not already
                    // showing, so a response arriving while the fragment is hidden only prepares
                    // the filter.
                    if (isVisible()) {
                        if (!saleOrderFilter.isShowing()) {
                            saleOrderFilter.show();
                        }
                    }

                    break;
            }
        }
    };

    // 过滤器点击确定之后的回调
    private PopupWindow.OnDismissListener filterDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

            // Runs whenever any of the five filters closes, and reads the selection of the current
            // tab's filter. Column indices follow the layout built in messageHandler. With data
            // authority, column 0 gives the personnel ID list and column 1 the single chosen ID.
            // Without it, column 0 is the single ID and null is passed for personnel.
            if (!StringUtils.isEmpty(currentFragmentClassName)) {
                if (currentFragmentClassName.equals(Fragment_Sign_Manager.class.getName())) {

                    FilterSelection confirmedSelection = reportTypeFilter.getSelection();
                    ArrayList<Integer> signTypeFilterIds = null;

                    if (!hasNoReportDataAuth) {
                        signTypeFilterIds = confirmedSelection.getSelectedIds(0); // 选中的人员
                        int groupIndex = confirmedSelection.getSelectedId(1); // 选中的过滤条件
                        // The third argument is 0 for every tab that takes applyFilter.
                        signManager.applyFilter(signTypeFilterIds, groupIndex, 0);
                    } else {
                        int groupIndex = confirmedSelection.getSelectedId(0);
                        signManager.applyFilter(null, groupIndex, 0);
                    }

                } else if (currentFragmentClassName.equals(Fragment_Shop_Manager.class.getName())) {

                    FilterSelection confirmedSelection = visitFilter.getSelection();
                    ArrayList<Integer> visitFilterIds = null;
                    if (!hasNoVisitDataAuth) {
                        visitFilterIds = confirmedSelection.getSelectedIds(0);
                        int position = confirmedSelection.getSelectedId(1);
                        Log.i("TAG", "" + position);
                        shopManager.applyFilter(visitFilterIds, position, 0);

                    } else {
                        int groupIndex = confirmedSelection.getSelectedId(0);
                        Log.i("TAG", "" + groupIndex);
                        shopManager.applyFilter(null, groupIndex, 0);
                    }

                } else if (currentFragmentClassName.equals(Fragment_Order_Manager.class.getName())) {

                    FilterSelection confirmedSelection = orderFilter.getSelection();
                    ArrayList<Integer> orderFilterIds = null;
                    if (!hasNoOrderDataAuth) {
                        orderFilterIds = confirmedSelection.getSelectedIds(0);
                        int position = confirmedSelection.getSelectedId(1);
                        orderManager.applyFilter(orderFilterIds, position, 0);

                    } else {
                        int groupIndex = confirmedSelection.getSelectedId(0);
                        orderManager.applyFilter(null, groupIndex, 0);
                    }

                } else if (currentFragmentClassName.equals(Fragment_Plan_Manager.class.getName())) {

                    FilterSelection confirmedSelection = planFilter.getSelection();
                    ArrayList<Integer> planFilterIds = null;
                    if (!hasNoPlanDataAuth) {
                        planFilterIds = confirmedSelection.getSelectedIds(0);
                        int position = confirmedSelection.getSelectedId(1);
                        planManager.applyFilter(planFilterIds, position, 0);

                    } else {
                        int groupIndex = confirmedSelection.getSelectedId(0);
                        planManager.applyFilter(null, groupIndex, 0);
                    }

                } else if (currentFragmentClassName.equals(HHSaleOrderManagerFragment.class.getName())) {
                    FilterSelection confirmedSelection = saleOrderFilter.getSelection();
                    // Sale order reads status from column 0 and employees from column 1, turning
                    // each ID into a string, so selections 7 and 12 become "7" and "12". With
                    // nothing selected, the list passed on is empty.
                    int typeID = confirmedSelection.getSelectedId(0);
                    ArrayList<Integer> typeFilterIds = confirmedSelection.getSelectedIds(1);
                    ArrayList<String> employeeIds = new ArrayList<>();

                    if (!CollectionUtils.isEmpty(typeFilterIds)) {
                        for (int i = 0; i < typeFilterIds.size(); i++) {
                            employeeIds.add("" + typeFilterIds.get(i).intValue());
                        }
                    }

                    saleOrderManager.refreshPages(typeID, employeeIds);

                }
            }

        }
    };

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
    }

    @Override
    public void onClick(View v) {
        // One listener for every clickable view, dispatched by view id.
        switch (v.getId()) {
            case R.id.calendarPopupLayout:
                // A click while the popup is up only resets the flag; see popupShowing.
                if (popupShowing) {
                    popupShowing = false;
                    return;
                }
                // 显示日历
                showCalendarPopup();
                break;

            case R.id.buttonTextView:
                calendarPageView.setToGoday();
                break;
            case R.id.filterArrow:
                // 点击选择过滤器
                loadCurrentFilterData();
                break;

            case R.id.shopTab:
                switchTab(2);
                break;

            case R.id.signTab:
                switchTab(1);
                break;
            case R.id.orderTab:
                switchTab(3);
                break;
            case R.id.planTab:
                switchTab(4);
                break;
            case R.id.saleOrderTab:
                switchTab(5);
                break;

            case R.id.closeFilterLayout: // 点击关闭过滤面板
                // Closing hides the panel and the arrow, styles the toggle as closed and shows the
                // calendar with sharedCalendar's date. currentTab is not changed, so reopening
                // returns to the last record tab.
                filterPanel.setVisibility(View.GONE);
                filterArrow.setVisibility(View.GONE);

                updateTabState(0);
                switchTab(0);
                // 显示日历界面
                break;
            case R.id.openFilterLayout: // 点击打开过滤面板
                filterPanel.setVisibility(View.VISIBLE);
                filterArrow.setVisibility(View.VISIBLE); // 显示过滤器

                updateTabState(1);

                if (currentTab == -1) // 如果用户没有点击过标签页
                {
                    // Before any tab has been chosen, the first visible tab in the order plan,
                    // sign, shop, order is opened. If none is visible nothing is switched, and the
                    // sale-order tab is never picked here.
                    if (planTab.getVisibility() == View.VISIBLE) {
                        switchTab(4);
                    } else {
                        if (signTab.getVisibility() == View.VISIBLE) {
                            switchTab(1);
                        } else {
                            if (shopTab.getVisibility() == View.VISIBLE) {
                                switchTab(2);
                            } else {
                                if (orderTab.getVisibility() == View.VISIBLE) {
                                    switchTab(3);
                                }
                            }
                        }
                    }

                } else {
                    switchTab(currentTab);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the BACK_LONGIN preference is true, the check below is skipped.
        if (PreferenceUtils.getBoolean("BACK_LONGIN")) {
            return;
        }

        // Compares the popup's today index with today's day of month. On a mismatch setupToolbar
        // is called, which builds only whichever popup parts are still null.
        int day = calendarPageView.gettodayIndex();
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.DAY_OF_MONTH) == day) {

        } else {
            setupToolbar();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 更新标签页的显示状态
     *
     * @param state 0表示关闭，1表示打开
     */
    private void updateTabState(int state) {

        // 关闭标签页成为默认状态的按钮样式，另外一个调整为待点击状态的样式
        setBackgroundCompat(closeFilterLayout, leftTabDrawable);
        // Both buttons are first reset to the unselected style, then the one matching state gets
        // its selected background and text color. State 0 also hides the report, visit, order and
        // plan filter lists. Any other value counts as open.
        setBackgroundCompat(openFilterLayout, rightTabDrawable);

        // 关闭按钮和打开按钮默认样式的文字颜色
        closeFilterText.setTextColor(unselectedTextColor);
        openFilterText.setTextColor(unselectedTextColor);

        if (state == 0) {
            setBackgroundCompat(closeFilterLayout, leftTabSelectedDrawable); // 关闭面板按钮选中
            closeFilterText.setTextColor(selectedTextColor);

            // 隐藏过滤列表
            reportTypeList.setVisibility(View.GONE);
            visitFilterList.setVisibility(View.GONE);
            orderFilterList.setVisibility(View.GONE);
            planFilterList.setVisibility(View.GONE);

        } else {
            setBackgroundCompat(openFilterLayout, rightTabSelectedDrawable); // 打开面板按钮选中
            openFilterText.setTextColor(selectedTextColor);
        }
    }

    /**
     * 切换标签页
     *
     * @param index 0是日历，-1 是首次添加界面并显示日历，1是上报，2是拜访，3是订单，4是计划，5是销售订单
     */
    private void switchTab(int index) {
        // Uses the activity's fragment manager with one transaction. On -1 the children are added
        // first; then five children are hidden, every tab label and background is reset, and the
        // child for the index is shown and given sharedCalendar's date before commit. Indexes 1 to
        // 5 also store currentTab and show only that tab's filter list, while 0 leaves currentTab
        // alone. An index above 5 leaves only the hides. For example, 3 shows orderManager,
        // orderFilterList and the highlighted order tab.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        boolean changeDate = true;

        // 首次调用时把各个界面添加进来
        if (index < 0) {
            // First-call case: treated as index 0, but without setDate, so the calendar is shown
            // without receiving sharedCalendar's date.
            changeDate = false;
            index = 0;

            transaction.add(R.id.framelayout, calendarManager, calendarManager.getClass().getSimpleName());
            transaction.add(R.id.framelayout, planManager, planManager.getClass().getSimpleName());
            transaction.add(R.id.framelayout, signManager, signManager.getClass().getSimpleName());
            transaction.add(R.id.framelayout, shopManager, shopManager.getClass().getSimpleName());
            transaction.add(R.id.framelayout, orderManager, orderManager.getClass().getSimpleName());

        }
        transaction.hide(planManager); // 隐藏计划日志界面
        transaction.hide(signManager); // 隐藏签到日志界面
        transaction.hide(shopManager); // 隐藏拜访记录日志界面
        transaction.hide(orderManager);// 隐藏订单记录界面
        transaction.hide(this.calendarManager);

        tabTextPlan.setTextColor(defaultTextColor);
        tabTextSign.setTextColor(defaultTextColor);
        tabTextShop.setTextColor(defaultTextColor);
        tabTextOrder.setTextColor(defaultTextColor);
        tabTextSale.setTextColor(defaultTextColor);

        planTab.setBackgroundResource(R.drawable.index_tab_item_default);
        signTab.setBackgroundResource(R.drawable.index_tab_item_default);
        shopTab.setBackgroundResource(R.drawable.index_tab_item_default);
        orderTab.setBackgroundResource(R.drawable.index_tab_item_default);
        saleOrderTab.setBackgroundResource(R.drawable.index_tab_item_default);

        if (index == 0) {

            // 日历
            transaction.show(this.calendarManager);
            this.calendarManager.onUserVisibleChanged(false);
            if (changeDate)
                calendarManager.setDate(sharedCalendar.get(Calendar.YEAR), sharedCalendar.get(Calendar.MONTH),
                        sharedCalendar.get(Calendar.DATE));

            currentFragmentClassName = CalendarManagerFargment.class.getName();

        } else if (index == 1) {

            // 签到
            this.currentTab = index;
            transaction.show(this.signManager);
            this.signManager.setDate(sharedCalendar.get(Calendar.YEAR), sharedCalendar.get(Calendar.MONTH),
                    sharedCalendar.get(Calendar.DATE));

            currentFragmentClassName = Fragment_Sign_Manager.class.getName();

            reportTypeList.setVisibility(View.VISIBLE);
            visitFilterList.setVisibility(View.GONE);
            orderFilterList.setVisibility(View.GONE);
            planFilterList.setVisibility(View.GONE);
            saleOrderFilterList.setVisibility(View.GONE);

            tabTextSign.setTextColor(highlightTextColor);
            signTab.setBackgroundResource(R.drawable.index_tab_item_selected);

        } else if (index == 2) {

            // 拜访
            this.currentTab = index;
            transaction.show(this.shopManager);
            this.shopManager.showDate(sharedCalendar.get(Calendar.YEAR), sharedCalendar.get(Calendar.MONTH),
                    sharedCalendar.get(Calendar.DATE));

            currentFragmentClassName = Fragment_Shop_Manager.class.getName();

            reportTypeList.setVisibility(View.GONE);
            visitFilterList.setVisibility(View.VISIBLE);
            orderFilterList.setVisibility(View.GONE);
            planFilterList.setVisibility(View.GONE);
            saleOrderFilterList.setVisibility(View.GONE);

            tabTextShop.setTextColor(highlightTextColor);
            shopTab.setBackgroundResource(R.drawable.index_tab_item_selected);

        } else if (index == 3) {

            // 订单
            this.currentTab = index;
            transaction.show(this.orderManager);
            this.orderManager.setDate(sharedCalendar.get(Calendar.YEAR), sharedCalendar.get(Calendar.MONTH),
                    sharedCalendar.get(Calendar.DATE));

            currentFragmentClassName = Fragment_Order_Manager.class.getName();

            reportTypeList.setVisibility(View.GONE);
            visitFilterList.setVisibility(View.GONE);
            orderFilterList.setVisibility(View.VISIBLE);
            planFilterList.setVisibility(View.GONE);
            saleOrderFilterList.setVisibility(View.GONE);

            tabTextOrder.setTextColor(highlightTextColor);
            orderTab.setBackgroundResource(R.drawable.index_tab_item_selected);

        } else if (index == 4) {
            // 计划
            this.currentTab = index;
            transaction.show(this.planManager);
            this.planManager.setDate(sharedCalendar.get(Calendar.YEAR), sharedCalendar.get(Calendar.MONTH),
                    sharedCalendar.get(Calendar.DATE));

            currentFragmentClassName = Fragment_Plan_Manager.class.getName();

            reportTypeList.setVisibility(View.GONE);
            visitFilterList.setVisibility(View.GONE);
            orderFilterList.setVisibility(View.GONE);
            planFilterList.setVisibility(View.VISIBLE);
            saleOrderFilterList.setVisibility(View.GONE);

            tabTextPlan.setTextColor(highlightTextColor);
            planTab.setBackgroundResource(R.drawable.index_tab_item_selected);

        } else if (index == 5) {
            // 销售订单
            this.currentTab = index;
            transaction.show(this.saleOrderManager);
            this.saleOrderManager.setDate(sharedCalendar.get(Calendar.YEAR), sharedCalendar.get(Calendar.MONTH),
                    sharedCalendar.get(Calendar.DATE));

            currentFragmentClassName = HHSaleOrderManagerFragment.class.getName();

            reportTypeList.setVisibility(View.GONE);
            visitFilterList.setVisibility(View.GONE);
            orderFilterList.setVisibility(View.GONE);
            planFilterList.setVisibility(View.GONE);
            saleOrderFilterList.setVisibility(View.VISIBLE);

            tabTextSale.setTextColor(highlightTextColor);
            saleOrderTab.setBackgroundResource(R.drawable.index_tab_item_selected);
        }
        // commit schedules the transaction rather than running it at once. It throws
        // IllegalStateException if called after the activity has saved its state.
        transaction.commit();
    }

    /**
     * 设置背景图片
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void setBackgroundCompat(View tabLayout, Drawable drawable) {
        // setBackground exists from API 16. Older versions fall back to the deprecated
        // setBackgroundDrawable, which the suppress annotations cover.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tabLayout.setBackground(drawable);
        } else {
            tabLayout.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Called by the children. When isEdit is true: currentTabIndex 1 turns the popup calendar
     * forward one page and raises the static Select_Month; -1 turns it back and lowers it; other
     * values keep the page. When isEdit is false, change_Day is reset to -1 instead. The header is
     * always rewritten with the month shown plus one, so month 4 and day 9 read 5月9日.
     */
    @Override
    public void onDateChanged(int year, int month, int day, boolean isEdit, int currentTabIndex) {

        if (isEdit) {
            ClanderView calendarView = calendarPageView.getCalendarView();
            if (currentTabIndex == 1) // 日历切换到下个月
            {
                int page = calendarPageView.getCurrentItem();
                calendarPageView.setCurrentItem(page + 1);
                CalendarAdapter.Select_Month++;
            } else if (currentTabIndex == -1) {
                int page = calendarPageView.getCurrentItem();
                calendarPageView.setCurrentItem(page - 1);
                CalendarAdapter.Select_Month--;

            }
            // Select_Day is updated only when the calendar view and its adapter exist. It becomes
            // the adapter's start position plus day minus one, so a start of 3 and a day of 10
            // give 12.
            if (calendarView != null && calendarView.cal_Adapter != null) {
                CalendarAdapter.Select_Day = calendarView.cal_Adapter.getStartPositon() + day - 1;
            }
        } else {
            CalendarAdapter.change_Day = -1;
        }

        System.out.println(isEdit + "---Calendar------onChangedDate--change_Day-" + year + "-----" + month + "------" + CalendarAdapter.change_Day);
        yearText.setText(year + "");
        monthDayText.setText((month + 1) + "月" + day + "日");
    }

    /**
     * Implemented by scrollListener. Children call onScroll with true for an upward scroll and
     * false for a downward one.
     */
    public interface OnPanelScrollListener {
        void onScroll(boolean upward);
    }
}
