/*
 * Shows a monthly report passed in through the intent and lets the user swipe between months in a
 * ViewPager whose pages are MonthlyReportDataFragment instances. The report's creation month sits
 * at position 500, and each other page takes its month from the nearest page already built, one
 * month earlier or later. The modes array records each position's fragment and date, and the pager
 * callbacks, the buttons and the refresh handoff all look up the current page there. The selected
 * page's fragment reports loading and reply events back through reportDataListener, which updates
 * the shared report reference, the loading view and the submit button. bindViews reads the report
 * before it attaches the adapter, because pageCount and calendar are computed from it.
 */
package com.ixlevel.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.entity.FragmentMode;
import com.ixlevel.checkin.entity.MonthlyReport;
import com.ixlevel.checkin.fragment.reportdata.MonthlyReportDataFragment;
import com.ixlevel.checkin.utils.InputUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.Calendar;

/**
 * 类的用途：报表详情页
 */

@PageTitle("月报详情页")
public class MonthlyReportDetailActivity extends BaseActivity {

    TextView titleView;
    private EditText commentInput;
    private View loadingView;
    private SwipyRefreshLayout refreshLayout;
    ViewPager viewPager;
    private Button submitButton;
    private View promptView;

    /**
     * Report currently shown: it starts as the intent extra, is replaced by the selected page's
     * fragment report, and is what the back button returns to the caller.
     */
    private MonthlyReport report;
    /**
     * Index of the comment being answered, or -1 when the next comment is not a reply; it is reset
     * after each send.
     */
    private int replyPosition = -1;
    private String replyToName;      // 回复给某人
    private int employeeId;
    /**
     * Working date for building new pages: set to day 15 of the report's creation month, then
     * moved one month at a time by getItem, so every derived page shares and changes it.
     */
    private Calendar calendar;

    /**
     * Per-position page records indexed by pager position; the 1000 slots match the largest
     * pageCount.
     */
    private FragmentMode[] modes = new FragmentMode[1000];
    /**
     * Today's year and 0-based month, read in bindViews and compared with page months to find the
     * last allowed page.
     */
    private int currentYear;
    private int currentMonth;
    /**
     * Year and 1-based month of the shown page, such as "2024-3" for March 2024; dated report
     * events that don't match it are ignored.
     */
    private String monthLabel;
    PagerAdapter pagerAdapter;
    /**
     * Position of the last page built by getItem; a newly requested position below it is treated
     * as a swipe to an earlier month.
     */
    private int lastPosition;
    /**
     * Pager size: 1000 by default, 501 when the report was created this month so page 500 is the
     * last, and 1 for an empty report or an unparseable date; it shrinks once today's month is
     * selected.
     */
    private int pageCount = 1000;

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // Only top pulls are handled: the layout is handed to the current page's fragment, and
            // nothing happens while that page has no fragment recorded.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                // 下拉刷新
                FragmentMode mode = modes[viewPager.getCurrentItem()];
                if (mode != null && mode.mFragment != null) {
                    MonthlyReportDataFragment fragment = (MonthlyReportDataFragment) mode.mFragment;
                    fragment.setRefreshLayout(refreshLayout);
                }
            }
        }
    };

    /**
     * Compares the year and month of report.CreateDate with today's, using the date part before
     * the first space after StringUtils conversion. Day 15 exists in every month, so set() never
     * rolls into another month. If the date part doesn't split into three pieces, createCalendar
     * keeps the current time and the result is true; non-numeric pieces make parseInt throw.
     */
    private boolean isCreatedThisMonth() {
        Calendar createCalendar = Calendar.getInstance();
        String createDateString = report.CreateDate;
        createDateString = StringUtils.toDateTimeString(createDateString).split(" ")[0];
        String[] createDateStringArray = createDateString.split("-");
        if (createDateStringArray.length == 3) {
            int year = Integer.parseInt(createDateStringArray[0]);
            int month = Integer.parseInt(createDateStringArray[1]) - 1;
            int day = 15;
            createCalendar.set(year, month, day);
        }
        Calendar nowCalendar = Calendar.getInstance();
        int currentYear = nowCalendar.get(Calendar.YEAR);
        int currentMonth = nowCalendar.get(Calendar.MONTH);
        int createYear = createCalendar.get(Calendar.YEAR);
        int createMonth = createCalendar.get(Calendar.MONTH);
        System.out.println("---" + currentYear + "---" + currentMonth + "---" + createYear + "---" + createMonth + "-----------------monthly---" + report.CreateDate);
        return currentYear == createYear && currentMonth == createMonth;
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // A page whose fragment isn't recorded yet is skipped, which leaves the title, report
            // and button unchanged.
            FragmentMode mode = modes[position];

            if (mode != null && mode.mFragment != null) {
                monthLabel = mode.year + "-" + (mode.month + 1);
                titleView.setText(monthLabel + "月报详情");
                MonthlyReportDataFragment fragment = (MonthlyReportDataFragment) mode.mFragment;
                fragment.setReportStateListener(reportDataListener);
                fragment.updateActivityTitle();
                fragment.startLoaderIfReady();
                // 更新引用
                report = fragment.getReport();
                // 是否显示提交按钮
                updateSubmitVisibility();

                // 若为当前页，则需修改 pageCount
                if (currentYear == mode.year && currentMonth == mode.month) {
                    // Selecting today's month makes it the last page. For example, with a January
                    // report at 500 and today in March, selecting page 502 sets pageCount to 503,
                    // so no later month can be reached.
                    pageCount = viewPager.getCurrentItem() + 1;
                    pagerAdapter.notifyDataSetChanged();
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    // 更新“提交”按钮的可见性
    private void updateSubmitVisibility() {
        System.out.println("--------monthly---checkUpdate");
        // The button shows only for a loaded report that belongs to the signed-in employee and was
        // created in the current month; otherwise it is removed from the layout.
        if (report != null && report.EmployeeID == PreferenceUtils.getEmployeeId() && isCreatedThisMonth()) {
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }
    }

    // “数据加载完毕”事件响应
    BaseActivity.ReportStateListener reportDataListener = new BaseActivity.ReportStateListener() {

        @Override
        public void onReportState(boolean isLoading, String date) {
            System.out.println("--------monthly---onReportDataLoadListener");
            if (date != null){
                System.out.println(date+"-----month---newDate-"+monthLabel+isLoading);
            }
            // A null date applies to whichever page is current. A dated event counts only when it
            // matches monthLabel, so another page finishing its load doesn't toggle the loading
            // view.
            if (date == null || date.equals(monthLabel)) {
                FragmentMode mode = modes[viewPager.getCurrentItem()];
                if (mode != null && mode.mFragment != null) {
                    MonthlyReportDataFragment fragment = (MonthlyReportDataFragment) mode.mFragment;

                    // 更新引用
                    report = fragment.getReport();
                }
                // 是否显示提交按钮
                updateSubmitVisibility();

                if (isLoading) {
                    loadingView.setVisibility(View.VISIBLE);
                } else {
                    loadingView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onReplyTo(String name, int pos) {
            // Stores the comment and author being answered so the next send passes them to the
            // fragment, then focuses the input with the name shown in its hint.
            replyPosition = pos;
            replyToName = name;
            commentInput.requestFocus();
            InputUtils.openKeyboard(commentInput);
            commentInput.setHint(getString(R.string.input_comment_hint, name));
            InputUtils.moveCursorToEnd(commentInput);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailyrecord);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // 将更新后的信息返回给上一级页面
        Intent intent = new Intent();
        // Hands the selected page's possibly updated report back with RESULT_OK; finish() is
        // called directly instead of the default back handling.
        intent.putExtra("Extra_Daily_Report", report);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initViews() {
        // bindViews has already read the report once; this call reads the intent extra again and
        // recomputes employeeId, calendar and pageCount after the pager exists.
        bindViews();
        loadReport();
    }

    private void bindViews() {
        // 初始化标题
        titleView = (TextView) findViewById(R.id.title);

        // 初始化评论输入框
        commentInput = (EditText) findViewById(R.id.et_comment);
        loadingView = findViewById(R.id.fragment_loadingView);

        // 设置下拉框属性
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(refreshListener);
        // The swipe gesture starts disabled; onResume still starts a refresh by calling the
        // listener directly.
        refreshLayout.setEnabled(false);

        submitButton = (Button) findViewById(R.id.btn_submit);

        promptView = findViewById(R.id.prompt_view);
        promptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptView.setVisibility(View.GONE);
                PreferenceUtils.putBoolean("MONTHDETAIL_PROMPT", true);
            }
        });

        // One-time hint: it appears a second after creation until the user taps it, which stores
        // MONTHDETAIL_PROMPT so it stays hidden from then on.
        if (!PreferenceUtils.getBoolean("MONTHDETAIL_PROMPT")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    promptView.setVisibility(View.VISIBLE);
                }
            }, 1000);
        }

        // Today's year and month must be set before loadReport, which compares the creation month
        // against them to choose pageCount.
        Calendar nowCalendar = Calendar.getInstance();
        currentYear = nowCalendar.get(Calendar.YEAR);
        currentMonth = nowCalendar.get(Calendar.MONTH);

        loadReport();
        viewPager = (ViewPager) findViewById(R.id.vp_comment);

        pagerAdapter = new androidx.fragment.app.FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public Fragment getItem(int position) {

                MonthlyReportDataFragment fragment = null;

                // Fragments are kept in modes, so a position the state adapter asks for again gets
                // the same instance back.
                FragmentMode mode = modes[position];
                if (mode != null && mode.mFragment != null) {
                    fragment = (MonthlyReportDataFragment) mode.mFragment;
                }

                if (fragment == null) {
                    // Position 0 is built from the report's ID; when pageCount is 1 it is the only
                    // page.
                    if (position == 0) {
                        fragment = MonthlyReportDataFragment.newInstanceByMonthlyId(report.ID);
                        fragment.setReportStateListener(reportDataListener);
                        mode = new FragmentMode();
                        mode.mFragment = fragment;
                        modes[position] = mode;
                        return fragment;
                    } else {
                        System.out.println("----------Deport-----position*" + position);
                        // Positions other than 0 and 500 are derived from a neighbour. Below
                        // lastPosition, the code scans upward for the first recorded month and
                        // steps back one month; otherwise it scans downward and steps forward one
                        // month.
                        if (position != 500) {
                            boolean isLeft;
                            if (position < lastPosition) {
                                isLeft = true;
                            } else {
                                isLeft = false;
                            }

                            // 从最近一个已创建的页面取得日期
                            if (isLeft) {
                                System.out.println("----------Deport-----isLeft_beg");
                                // Example: lastPosition is 500, modes[500] holds 2024-03-15, and
                                // 499 is requested. The scan finds slot 500 and calendar becomes
                                // March, the step below moves it to February, and February is
                                // stored in modes[499].
                                for (int i = position; i < 1000; i++) {

                                    FragmentMode fragmentMode = modes[i];
                                    if (fragmentMode != null) {
                                        calendar.set(fragmentMode.year, fragmentMode.month, fragmentMode.day);
                                        break;
                                    }
                                }

                                System.out.println("----------Deport-----isLeft_end");
                            } else {
                                System.out.println("----------Deport-----_beg");
                                // The downward scan stops before slot 0, so page 0's record is
                                // never used as a base.
                                for (int i = position; i > 0; i--) {

                                    FragmentMode fragmentMode = modes[i];
                                    if (fragmentMode != null) {
                                        calendar.set(fragmentMode.year, fragmentMode.month, fragmentMode.day);
                                        break;
                                    }
                                }
                                System.out.println("----------Deport-----_end");
                            }

                            // Calendar is lenient, so month -1 or 12 rolls into the neighbouring
                            // year; for example, January 2024 minus one month reads back as
                            // December 2023.
                            if (calendar != null) {
                                int month = calendar.get(Calendar.MONTH);
                                if (isLeft) {
                                    month--;
                                } else {
                                    month++;
                                }
                                calendar.set(Calendar.MONTH, month);
                            }
                            mode = new FragmentMode();
                            // The fragment gets the shared calendar after the shift, and the
                            // resulting year, month and day are copied into the page record.
                            fragment = MonthlyReportDataFragment.newInstance(employeeId, calendar);
                            if (calendar != null) {
                                mode.year = calendar.get(Calendar.YEAR);
                                mode.month = calendar.get(Calendar.MONTH);
                                mode.day = calendar.get(Calendar.DAY_OF_MONTH);
                            }
                            modes[position] = mode;
                        } else {
                            // Page 500 shows the report's own creation month. It sets monthLabel
                            // and the title itself because pageChangeListener is added only after
                            // the initial setCurrentItem, so that listener never sees this first
                            // selection.
                            fragment = MonthlyReportDataFragment.newInstance(employeeId, calendar);
                            mode = new FragmentMode();
                            mode.mFragment = fragment;
                            if (calendar != null) {
                                mode.year = calendar.get(Calendar.YEAR);
                                mode.month = calendar.get(Calendar.MONTH);
                                mode.day = calendar.get(Calendar.DAY_OF_MONTH);
                            }

                            modes[position] = mode;
                            monthLabel = mode.year + "-" + (mode.month + 1);
                            MonthlyReportDataFragment mFragment = (MonthlyReportDataFragment) mode.mFragment;
                            mFragment.setReportStateListener(reportDataListener);
                            mFragment.updateActivityTitle();
                            Calendar instance = Calendar.getInstance();
                            instance.set(mode.year, mode.month, mode.day);
                            titleView.setText(mode.year + "-" + (mode.month + 1) + "月报详情");
                        }

                    }
                    // Recording the position and the fragment after either branch lets later
                    // requests use this month as their base.
                    lastPosition = position;
                    modes[position].mFragment = fragment;
                }

                return fragment;

            }


        };
        viewPager.setAdapter(pagerAdapter);

        // With more than one page, the pager opens on 500, the creation month; a single-page pager
        // stays on 0.
        if (pageCount != 1) {
            viewPager.setCurrentItem(500);
        }

        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Reads the report from the "Daily_Report_Detail" extra. A null extra leaves pageCount and
     * calendar as they were, and an isNull report gets one page built from its ID.
     */
    private void loadReport() {
        Intent intent = getIntent();
        report = (MonthlyReport) intent.getSerializableExtra(
                "Daily_Report_Detail");

        if (report != null) {

            if (report.isNull) {
                titleView.setText("月报详情");
                pageCount = 1;
                return;
            }

            String createDateString = report.CreateDate;
            // Same date parsing as isCreatedThisMonth: the date part is split into year, 1-based
            // month and day, and day 15 is used.
            createDateString = StringUtils.toDateTimeString(createDateString).split(" ")[0];

            titleView.setText("月报详情");
            employeeId = report.EmployeeID;
            String[] createDateStringArray = createDateString.split("-");
            if (createDateStringArray.length == 3) {
                int year = Integer.parseInt(createDateStringArray[0]);
                int month = Integer.parseInt(createDateStringArray[1]) - 1;
                int day = 15;
                calendar = Calendar.getInstance();
                calendar.set(year, month, day);

                // A report created this month gets 501 pages with its month last at 500, so only
                // earlier months can be reached; otherwise the default 1000 pages allow months on
                // both sides.
                if (currentYear == year && currentMonth == month) {
                    pageCount = 501;
                }
            } else {
                // An unparseable date leaves calendar unset and keeps only page 0.
                pageCount = 1;
            }
            updateSubmitVisibility();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the spinner and hands the layout to the current page's fragment, as a pull would;
        // if that page isn't recorded yet, the handoff does nothing.
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    /**
     * Dispatches by view id. The exit button finishes without setting a result, unlike the back
     * button.
     */
    public void onClick(View v) {
        FragmentMode mode;
        MonthlyReportDataFragment fragment;
        switch (v.getId()) {
            case R.id.tv_exit:
                finish();
                break;
            case R.id.btn_submit:
                mode = modes[viewPager.getCurrentItem()];
                if (mode != null && mode.mFragment != null) {
                    fragment = (MonthlyReportDataFragment) mode.mFragment;
                    fragment.openModifyActivity();
                }
                break;
            case R.id.btn_send_comment:
                mode = modes[viewPager.getCurrentItem()];
                if (mode != null && mode.mFragment != null) {
                    fragment = (MonthlyReportDataFragment) mode.mFragment;
                    // Sends the input with the stored reply target, then clears the position and
                    // restores the plain hint; replyToName stays until the next reply overwrites
                    // it.
                    fragment.addComment(commentInput, replyPosition, replyToName);
                }
                replyPosition = -1;
                commentInput.setHint("评论");

                break;
        }
    }

}
