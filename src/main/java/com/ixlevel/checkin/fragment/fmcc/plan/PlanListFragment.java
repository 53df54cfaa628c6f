/*
 * Shows patrol store plans for one calendar week, filtered to plans the user is in charge of,
 * plans the user created, or all plans, and lists those that cover the day picked in the calendar.
 * getData turns the calendar adapter's displayed week into BeginDate and EndDate strings and posts
 * the query. On success it stores the reply in allPlans, marks the grid cells each plan spans in
 * schDateTagFlag, and re-filters the selected day. showPlansForDay copies the plans covering one
 * day of the month into dayPlans, which feeds the list adapter and the count in the title.
 * Calendar page changes, filter and tab taps, and OK results from the detail and create screens
 * all re-run getData, and the static filterType is read by every request.
 */
package com.ixlevel.checkin.fragment.fmcc.plan;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.PatrolPlanAdapter;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.enmu.PlanFilterType;
import com.ixlevel.checkin.enmu.PlanStateQueryType;
import com.ixlevel.checkin.entity.PatrolStorePlan;
import com.ixlevel.checkin.entity.PatrolStorePlanRepeatAction;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.view.clander.CalendarAdapter;
import com.ixlevel.checkin.view.clander.CalendarPageView;
import com.ixlevel.checkin.view.clander.ClanderView;
import com.ixlevel.checkin.view.dialog.titleexpand.TitleExpandView;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.GetPatrolStorePlanListByWeek;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@ContentView
public class PlanListFragment extends BaseTitleFragment implements View.OnClickListener {
    /**
     * Static, so the chosen filter is shared by every instance and outlives this fragment;
     * initFilterTabs resets it to INCHARGE each time the tabs are built, and getData sends its
     * value with each request.
     */
    public static PlanFilterType filterType = PlanFilterType.INCHARGE;
    @ViewId(id = R.id.calendarPageView)
    private CalendarPageView calendarPage;
    private PatrolPlanAdapter adapter;
    private SwipyRefreshLayout refreshLayout;
    private ListView listView;
    private TextView todayText;
    private TextView dateText;
    /**
     * Set in onStop and cleared in onResume; while it is true, showPlansForDay takes its empty
     * branch and does not hand dayPlans to the adapter.
     */
    private boolean stopped;
    private LinearLayout emptyLayout;
    private Button createButton;
    private Resources resources;
    private TextView titleText = null;
    /**
     * title筛选
     */
    private TextView filterTitleText;
    @ViewId(id = R.id.filterTabLayout)
    private LinearLayout filterLayout;
    @ViewId(id = R.id.titleExpand)
    private TitleExpandView titleExpand;
    /**
     * Every plan returned for the displayed week, with beginDay, endDay and grid positions filled
     * in by getData; it is replaced by the response list on each non-empty success.
     */
    private ArrayList<PatrolStorePlan> allPlans;
    /**
     * The plans covering selectedDay, rebuilt by showPlansForDay and passed to the list adapter.
     */
    private ArrayList<PatrolStorePlan> dayPlans;
    /**
     * Day of the month last chosen in the calendar; it stays -1 until a day is picked, and getData
     * re-filters the list only when it is above zero.
     */
    private int selectedDay = -1;


    /**
     * The position indexes the adapter's current data, which is dayPlans; an OK result from the
     * detail screen reloads the week so edits show up in the list and the calendar.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            startFragmentForResult("PatrolStorePlan",
                    (Serializable) adapter.getData().get(position),
                    PlanDetailFragment.class, new ResultCallback() {
                        @Override
                        public void onResultOK(Intent intent) {
                            getData();
                        }
                    });
        }
    };


    /**
     * Wires the calendar page so that day taps go to showPlansForDay and page changes go to
     * getData.
     */
    private void initCalendar() {
        // 初始化日历
        calendarPage = (CalendarPageView) findView(R.id.calendarPageView);
        // Kept on the page so the polling thread below can attach the same listener once the inner
        // calendar view exists.
        calendarPage.onTodayScheduleListener = new ClanderView.OnTodayScheduleListener() {
            @Override
            public void onTodayData(int selectDay, int SchCount) {
                showPlansForDay(selectDay, SchCount);
            }
        };
        calendarPage.init(getActivity(), titleText, dateText, true);
        calendarPage.setOnGetDataListener(new CalendarPageView.OnGetDataListener() {
            @Override
            public void onGetData(boolean isMonthTag) {
                getData();
            }
        });
        // 等待日历视图创建后再设置监听
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loops with no limit and no other exit than finding the view; an
                // InterruptedException is printed and polling continues.
                while (true) {
                    ClanderView calanderView = calendarPage.getCalendarView();
                    if (calanderView != null) {
                        calanderView.setOnTodayScheduleListener(calendarPage.onTodayScheduleListener);
                        break;
                    } else {
                        try {
                            Thread.sleep(60);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 初始化 titleExpand
     */
    private void initFilterTabs() {
        // Each tab sets the shared filterType and reloads; the items are added in the order in
        // charge, created, then all.
        titleExpand.addItem(R.string.incharge, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterType = PlanFilterType.INCHARGE;
                getData();
            }
        });

        titleExpand.addItem(R.string.create, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterType = PlanFilterType.CREATE;
                getData();
            }
        });

        // The all filter is offered only when the stored data-authority value for menu 87 is
        // nonzero, the same menu number used for the create-button permission and the request's
        // MenuID.
        boolean permission87 = PreferenceUtils.getInt("87DataAuthority") != 0;
        if (permission87) {
            titleExpand.addItem(R.string.all, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterType = PlanFilterType.ALL;
                    getData();
                }
            });
        }

        // 默认筛选负责的
        filterType = PlanFilterType.INCHARGE;
        titleExpand.setBelowView(findView(R.id.linearLayout_title));
        // Highlights item 0, the in-charge tab, to match the default filter set just above.
        titleExpand.changeItemColor(0);
    }

    /**
     * 打开创建计划的页面
     */
    private void openCreatePlan() {
        // Only an OK result reloads, so backing out of the create screen leaves the list as it is.
        startFragmentForResult(PlanCreateFragment.class, new ResultCallback() {
            @Override
            public void onResultOK(Intent data) {
                // 刷新列表
                getData();
            }
        });
    }

    /**
     * Builds the week query from the calendar's displayed week and, on success, rebuilds allPlans
     * and the calendar's plan markers.
     */
    private void getData() {
        GetPatrolStorePlanListByWeek rv = new GetPatrolStorePlanListByWeek();
        rv.EmployeeID = PreferenceUtils.getEmployeeId();
        rv.CompanyID = PreferenceUtils.getCompanyId();
        rv.PlanFilterType = filterType.getValue();
        ClanderView cv = calendarPage.getCalendarView();
        // Nothing is requested until the inner calendar view exists; the calendar's data listener
        // and the tap handlers call this method again later.
        if (cv == null) {
            return;
        }
        final int startDateCalendar;
        // The calendar grid has 42 cells, seven per week row, so week_Position * 7 is the first
        // cell of the shown week and that value plus 6 is its last.
        int temDateStart = cv.cal_Adapter.week_Position * 7;
        // Cells before getStartPositon hold trailing days of the previous month, so the month
        // number is reduced by one; the day is the text before the first dot of that cell's label.
        if (temDateStart < cv.cal_Adapter.getStartPositon()) {
            int JumpMonth = Integer.parseInt(cv.cal_Adapter.getShowMonth());
            startDateCalendar = JumpMonth - 1;
            rv.BeginDate = cv.cal_Adapter.getShowYear() + "-" + startDateCalendar + "-" + cv.cal_Adapter.getDateByClickItem(temDateStart).split("\\.")[0];
        } else {
            rv.BeginDate = cv.cal_Adapter.getShowYear() + "-" + cv.cal_Adapter.getShowMonth() + "-" + cv.cal_Adapter.getDateByClickItem(temDateStart).split("\\.")[0];
        }
        // Stepping back from month 1 gives month 0: for shown year Y and a first cell labelled 29,
        // Y-0-29 is rebuilt as (Y-1)-12-29.
        if (rv.BeginDate.contains("-0-")) {
            int lastYear = Integer.parseInt(cv.cal_Adapter.getShowYear());
            lastYear = lastYear - 1;
            rv.BeginDate = lastYear + "-" + 12 + "-" + cv.cal_Adapter.getDateByClickItem(temDateStart).split("\\.")[0];
        }
        final int endDateCalendar;
        int temDateEnd = cv.cal_Adapter.week_Position * 7 + 6;
        // Cells after getEndPosition hold leading days of the next month, so the month number is
        // raised by one.
        if (temDateEnd > cv.cal_Adapter.getEndPosition()) {
            int JumpMonth = Integer.parseInt(cv.cal_Adapter.getShowMonth());
            endDateCalendar = JumpMonth + 1;
            rv.EndDate = cv.cal_Adapter.getShowYear() + "-" + endDateCalendar + "-" + cv.cal_Adapter.getDateByClickItem(temDateEnd).split("\\.")[0];

        } else {
            rv.EndDate = cv.cal_Adapter.getShowYear() + "-" + cv.cal_Adapter.getShowMonth() + "-" + cv.cal_Adapter.getDateByClickItem(temDateEnd).split("\\.")[0];
        }
        // Month 12 plus one gives 13, so an end date of Y-13-3 becomes (Y+1)-1-3.
        if (rv.EndDate.contains("-13-")) {
            int nextYear = Integer.parseInt(cv.cal_Adapter.getShowYear());
            nextYear = nextYear + 1;
            rv.EndDate = nextYear + "-" + 1 + "-" + cv.cal_Adapter.getDateByClickItem(temDateEnd).split("\\.")[0];

        }

        rv.MenuID = 87;
        // A TypeToken keeps the generic BaseListRV<PatrolStorePlan> type, which erasure would
        // otherwise lose, so the callback can parse the list.
        Type type = new TypeToken<BaseListRV<PatrolStorePlan>>() {
        }.getType();

        ApiClient.getInstance().postFmcg("GetPatrolStorePlanListByWeek", rv, new ResponseCallback<BaseListRV<PatrolStorePlan>>(type) {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFailure(Throwable e, String strMsg) {
                // Only the loading indicator is cleared; allPlans, dayPlans and the calendar
                // markers keep their previous contents.
                hideLoading();
            }

            @Override
            public void onSuccess(BaseListRV<PatrolStorePlan> data) {
                hideLoading();
                // Both lists and the 42 marker flags are reset before the result is checked, so an
                // empty or non-ok reply clears the list and every calendar marker.
                allPlans.clear();
                dayPlans.clear();
                ClanderView cv = calendarPage.getCalendarView();
                cv.cal_Adapter.schDateTagFlag = new boolean[42];
                if (data.Result.equals("ok") && data.ListData.size() > 0) {
                    // The response list becomes allPlans; the pull-to-refresh spinner started in
                    // initViews is stopped only on this path.
                    allPlans = data.ListData;
                    refreshLayout.setRefreshing(false);

                    SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");

                    cv.cal_Adapter.schDateTagFlag = new boolean[42];

                    for (int j = 0; j < allPlans.size(); j++) {
                        String beginDay = "";
                        String endDay = "";
                        // Characters 8 to 10 of a yyyy-MM-dd string are the day of the month, so
                        // "05" parses to 5; showPlansForDay compares these values with the tapped
                        // day.
                        beginDay = allPlans.get(j).BeginDate.substring(8, 10);
                        endDay = allPlans.get(j).EndDate.substring(8, 10);
                        System.out.println("---onSuccess---beginDay--------" + beginDay);
                        System.out.println("---onSuccess---endDay--------" + endDay);
                        /*开始和结束日*/
                        allPlans.get(j).beginDay = Integer.parseInt(beginDay);
                        allPlans.get(j).endDay = Integer.parseInt(endDay);

                        int posetion = 0;
                        int montValue = 0;
                        int begindd = 0;
                        int yearValue = 0;
                        int endddValue = 0;
                        boolean endsBeforeShown = false;
                        try {
                            Date beginDay2 = dft.parse(allPlans.get(j).BeginDate);
                            Date endDate = dft.parse(allPlans.get(j).EndDate);
                            Calendar begin = Calendar.getInstance();
                            begin.setTime(beginDay2);
                            Calendar end = Calendar.getInstance();
                            end.setTime(endDate);
                            int showYear = Integer.parseInt(cv.cal_Adapter.getShowYear());
                            // True when the plan ends in a month before the shown year and month;
                            // such plans get no markers.
                            endsBeforeShown = end.get(Calendar.YEAR) < showYear || (end.get(Calendar.YEAR) == showYear && end.get(Calendar.MONTH) + 1 < Integer.parseInt(cv.cal_Adapter.getShowMonth()));
                            begindd = begin.get(Calendar.DAY_OF_MONTH);
                            montValue = begin.get(Calendar.MONTH) + 1;//如果是1月份，得到的是0
                            yearValue = begin.get(Calendar.YEAR);
                            // From here posetion becomes the number of extra cells to mark after
                            // the start cell, and begindd becomes the day of the shown month where
                            // marking starts.
                            if (yearValue == end.get(Calendar.YEAR) && montValue == end.get(Calendar.MONTH) + 1) {
                                /*同一月*/
                                posetion = end.get(Calendar.DAY_OF_MONTH) - begindd;
                            } else {
                                // The plan crosses a month boundary. If it began in an earlier
                                // year, or earlier in the shown year, marking runs from day 1 to
                                // the end day. If it began in the shown month or later, it runs
                                // from the begin day for getEndPosition - getStartPositon extra
                                // cells.
                                endddValue = end.get(Calendar.DAY_OF_MONTH);
                                if (yearValue < Integer.parseInt(cv.cal_Adapter.getShowYear())) {
                                    posetion = endddValue - 1;
                                    begindd = 1;
                                } else if (montValue >= Integer.parseInt(cv.cal_Adapter.getShowMonth())) {
                                    posetion = cv.cal_Adapter.getEndPosition() - cv.cal_Adapter.getStartPositon();
                                } else {
                                    begindd = 1;
                                    posetion = endddValue - 1;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                        // Marks only plans that have not ended before the shown month and that
                        // began in or before it; a plan beginning in a later month of the shown
                        // year leaves no marker.
                        if (!endsBeforeShown && (yearValue < Integer.parseInt(cv.cal_Adapter.getShowYear()) ||
                                (yearValue == Integer.parseInt(cv.cal_Adapter.getShowYear()) && montValue <= Integer.parseInt(cv.cal_Adapter.getShowMonth()) && begindd > 0))) {
                            int temStart = cv.cal_Adapter.getStartPositon();
                            int temEnd = cv.cal_Adapter.getEndPosition();

                            // Grid cell of the first marked day: with the month starting at cell 3
                            // and a plan from the 5th to the 8th, Posetion is 3 + 5 - 1 = 7 and
                            // posetion is 3, so cells 7 to 10 are flagged.
                            allPlans.get(j).Posetion = temStart + begindd - 1;
                            allPlans.get(j).endPosetion = posetion;
                            for (int t = allPlans.get(j).Posetion; t < allPlans.get(j).Posetion + posetion + 1; t++) {
                                // Cells past the month's last day are not flagged, which keeps a
                                // plan that runs into the next month inside the shown month.
                                if (t < temEnd + 1) {
                                    cv.cal_Adapter.schDateTagFlag[t] = true;
                                }

                            }

                        }
                    }
                }
                // A stored tap index below 7 is taken as a column in the shown week and is turned
                // into a grid index by adding that week's first cell.
                if (cv.onclick_Index != -1) {
                    if (cv.onclick_Index < 7) {
                        cv.onclick_Index = cv.onclick_Index + cv.cal_Adapter.week_Position * 7;
                    }
                } else if (cv.cal_Adapter.JumpMonth == CalendarAdapter.week_Select_Month) {
                    int weekSelectDay = CalendarAdapter.week_Select_Day;
                }
                // Re-filters the list for the previously selected day with SchCount 0, which also
                // redraws the calendar.
                if (selectedDay > 0) {
                    showPlansForDay(selectedDay, 0);
                }
                // Redraws the calendar so the new schDateTagFlag markers appear.
                cv.cal_Adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Pulling in either direction only stops the spinner and does not reload.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            refreshLayout.setRefreshing(false);
        }
    };

    @Override
    protected int getTitleLayoutId() {
        return R.layout.activity_title_home_layout;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_patrol_plan_list;
    }

    /**
     * initFilterTabs runs first so the shared filterType is back to INCHARGE before any request;
     * the views are then looked up, and the calendar is set up and moved to today last.
     */
    @Override
    protected void initViews() {
        initFilterTabs();
        allPlans = new ArrayList<>();
        dayPlans = new ArrayList<>();
        resources = getActivity().getResources();
        adapter = new PatrolPlanAdapter(getActivity());
        dateText = (TextView) findView(R.id.text_date);

        filterTitleText = (TextView) findView(R.id.text_title);
        filterTitleText.setText(resources.getString(R.string.incharge));
        refreshLayout = (SwipyRefreshLayout) findView(R.id.refreshLayout);
        listView = (ListView) findView(R.id.listView);
        todayText = (TextView) findView(R.id.text_today);
        titleText = (TextView) findView(R.id.text_year_month);
        createButton = (Button) findView(R.id.button);
        // Applies the add permission for menu 87 to the create button.
        PermissionChecker.applyPermission(87,
                MenuConstants.ADD, createButton);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // Starts the spinner, which getData stops after a non-empty successful load.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(refreshListener);
        emptyLayout = (LinearLayout) findView(R.id.emptyLayout);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        todayText.setOnClickListener(this);

        initCalendar();

        calendarPage.setToGoday();
    }

    /**
     * Loads the week once the views are set up; getData returns without a request if the calendar
     * view is not ready yet.
     */
    @Override
    protected void initData() {
        //初始化数据
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before calling super.onCreateView, which builds the view.
        useSecondaryLayout = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The state tabs update the selection and reload, while the today text and the left title area
     * both jump the calendar to today.
     */
    @ClickIds(ids = R.id.button)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_all:
                selectStateTab(v, PlanStateQueryType.ALL);
                break;
            case R.id.tab_uncompleted:
                selectStateTab(v, PlanStateQueryType.INCOMPLETE);
                break;
            case R.id.tab_completed:
                selectStateTab(v, PlanStateQueryType.COMPLETED);
                break;
            case R.id.text_today:
                calendarPage.setToGoday();
                break;
            case R.id.linear_ll_title_left:
                calendarPage.setToGoday();
                break;
            case R.id.button:
                openCreatePlan();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after an earlier load returned plans, so returning from another screen
        // refreshes the week; when allPlans is empty, resuming sends no request.
        if (!CollectionUtils.isEmpty(allPlans)) {
            getData();
        }
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the fragment as stopped, so showPlansForDay shows the empty layout instead of
        // filling the list.
        stopped = true;
    }

    /**
     * Rebuilds dayPlans with each non-deleted plan in allPlans that covers selectDay, once per ID,
     * then updates the list, the empty view and the title count; a SchCount of 0 also redraws the
     * calendar.
     */
    public void showPlansForDay(int selectDay, int SchCount) {
        System.out.println("-------onTodayData-------" + selectDay);
        selectedDay = selectDay;
        if (dayPlans != null) {
            dayPlans.clear();
        } else {
            dayPlans = new ArrayList<>();
        }
        for (int j = 0; j < allPlans.size(); j++) {
            PatrolStorePlan plan = allPlans.get(j);
            if (plan.IsDeleted) {
                continue;
            }
            int beginDay = plan.beginDay;
            int endDay = plan.endDay;
            // When beginDay is above endDay the plan runs into the next month, and it is kept when
            // selectDay is on or after beginDay or on or before endDay. For a plan from the 28th
            // to the 3rd, days 30 and 2 keep it and day 10 skips it.
            if (beginDay > endDay) {//是跨月的
                if (!(beginDay == selectDay || beginDay <= selectDay || (beginDay >= selectDay && endDay >= selectDay))) {
                    continue;
                }

                // The plan is appended only if no entry in dayPlans has the same ID, so a plan
                // repeated in the reply is listed once.
                if (dayPlans.size() > 0) {
                    boolean isContinue = false;
                    for (int i = 0; i < dayPlans.size(); i++) {
                        if (dayPlans.get(i).ID == plan.ID) {
                            isContinue = true;
                            break;
                        }
                        if (i == dayPlans.size() - 1) {
                            dayPlans.add(plan);
                            ArrayList<PatrolStorePlanRepeatAction> temp = plan.PatrolStorePlanRepeatActionList;
                            if (temp != null && temp.size() > 0) {
                                System.out.println("--------action---" + plan.PatrolStorePlanRepeatActionList.get(0).ID);
                                System.out.println("--------action-Type--" + plan.PatrolStorePlanRepeatActionList.get(0).Type);
                            }
                        }
                    }
                    if (isContinue) {
                        continue;
                    }
                } else {
                    dayPlans.add(plan);
                    ArrayList<PatrolStorePlanRepeatAction> temp = plan.PatrolStorePlanRepeatActionList;
                    if (temp != null && temp.size() > 0) {
                        System.out.println("--------action---" + plan.PatrolStorePlanRepeatActionList.get(0).ID);
                        System.out.println("--------action-Type--" + plan.PatrolStorePlanRepeatActionList.get(0).Type);
                    }
                }
            } else {
                // Within one month the plan is kept when beginDay <= selectDay <= endDay; for a
                // plan from the 5th to the 9th, day 7 keeps it and day 10 skips it.
                if (beginDay != selectDay && (beginDay > selectDay || endDay < selectDay)) {
                    continue;
                }

                // Same ID check as in the cross-month branch.
                if (dayPlans.size() > 0) {
                    boolean isContinue = false;
                    for (int i = 0; i < dayPlans.size(); i++) {
                        if (dayPlans.get(i).ID == plan.ID) {
                            isContinue = true; // 已存在的为 true
                            break;
                        }
                        if (i == dayPlans.size() - 1) {
                            dayPlans.add(plan);
                            ArrayList<PatrolStorePlanRepeatAction> temp = plan.PatrolStorePlanRepeatActionList;
                            if (temp != null && temp.size() > 0) {
                                System.out.println("--------action---" + plan.PatrolStorePlanRepeatActionList.get(0).ID);
                                System.out.println("--------action-Type--" + plan.PatrolStorePlanRepeatActionList.get(0).Type);
                            }
                        }
                    }
                    if (isContinue) {
                        continue;
                    }
                } else {
                    dayPlans.add(plan);
                    ArrayList<PatrolStorePlanRepeatAction> temp = plan.PatrolStorePlanRepeatActionList;
                    if (temp != null && temp.size() > 0) {
                        System.out.println("--------action---" + plan.PatrolStorePlanRepeatActionList.get(0).ID);
                        System.out.println("--------action-Type--" + plan.PatrolStorePlanRepeatActionList.get(0).Type);
                    }
                }
            }
        }
        // While the fragment is stopped this branch is skipped even when plans match, so the empty
        // layout shows.
        if (dayPlans.size() > 0 && !stopped) {
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            adapter.refresh(dayPlans);
            // filterType values 0, 1 and 2 map to all, in charge and created, and the title shows
            // that label with the day's plan count.
            switch (filterType.getValue()) {
                case 0:
                    filterTitleText.setText(resources.getString(R.string.all) + "(" + dayPlans.size() + ")");
                    break;
                case 1:
                    filterTitleText.setText(resources.getString(R.string.incharge) + "(" + dayPlans.size() + ")");
                    break;
                case 2:
                    filterTitleText.setText(resources.getString(R.string.create) + "(" + dayPlans.size() + ")");
                    break;
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            // With no matches the title shows the filter label alone.
            switch (filterType.getValue()) {
                case 0:
                    filterTitleText.setText(resources.getString(R.string.all));
                    break;
                case 1:
                    filterTitleText.setText(resources.getString(R.string.incharge));
                    break;
                case 2:
                    filterTitleText.setText(resources.getString(R.string.create));
                    break;
            }
        }
        // getData passes 0, so every reload also redraws the calendar.
        if (SchCount == 0) {
            System.out.println("----刷新----");
            calendarPage.getCalendarView().cal_Adapter.notifyDataSetChanged();
        }
    }

    /**
     * Deselects every other child of filterLayout, selects the tapped tab and reloads the week.
     */
    private void selectStateTab(View v, PlanStateQueryType filterBy) {
        int count = filterLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = filterLayout.getChildAt(i);
            if (view.getId() != v.getId()) {
                view.setSelected(false);
            }
        }
        v.setSelected(true);
        getData();
    }
}
