/*
 * Shows a daily report and lets the user swipe to neighbouring work days of the same employee in a
 * ViewPager. loadReport reads the report from the intent and sets pageCount and the starting
 * Calendar. The adapter then builds pages lazily: position 0 loads by report ID, position 500
 * shows the report's own date, and other positions step day by day from the nearest page already
 * built, skipping non-work days. The modes array caches each position's fragment and date, and the
 * adapter, the page listener, the click handler and the state listener all act on the current page
 * through it. Fragments report back through stateListener, which updates the edit button, status
 * view and refresh direction.
 */
package com.ixlevel.checkin.activity;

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
import com.ixlevel.checkin.entity.DailyPoint;
import com.ixlevel.checkin.entity.DailyReport;
import com.ixlevel.checkin.entity.FragmentMode;
import com.ixlevel.checkin.fragment.reportdata.DailyReportDataFragment;
import com.ixlevel.checkin.utils.InputUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.view.UnScrollView;
import com.ixlevel.checkin.view.pulltorefresh.PullToRefreshView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日报页面
 */
@PageTitle("日报详情页")
public class DailyReportDetailActivity extends BaseActivity {

    ViewPager pager;
    TextView titleText;//标题
    private EditText commentInput;

    private DailyReport report;
    private int reportId;
    private int replyIndex;
    private String replyToName;
    private Button editButton;
    private SwipyRefreshLayout refreshLayout;
    /**
     * One slot per pager position, matching the default pageCount of 1000. A null slot means that
     * position has not been built yet, and filled slots are the anchors from which new dates are
     * counted.
     */
    private FragmentMode[] modes = new FragmentMode[1000];
    private Calendar calendar;
    /**
     * Date of the page last built at position 500 or last selected, with an unpadded one-based
     * month. stateListener drops callbacks whose date differs from it.
     */
    private String currentDate;
    /**
     * Last position handed out by getItem. A new position below it is built by stepping back in
     * time, and any other position by stepping forward.
     */
    private int currentPosition;
    private int employeeId;
    private View statusView;
    private UnScrollView scrollView;
    private View promptView;

    /**
     * Upper bound for the adapter. It is 1 when there is no usable report, 501 when the report is
     * today's so that position 500 is the last page, and 1000 otherwise. onPageSelected shrinks it
     * once today's page is reached.
     */
    private int pageCount = 1000;
    /**
     * Today's date, captured in onCreate; todayMonth is zero-based, as Calendar returns it.
     */
    private int todayYear;
    private int todayMonth;
    private int todayDay;

    PagerAdapter pagerAdapter;

    {
        new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
            }
        };
    }

    /**
     * Only a pull from the top is handled. It passes the layout to the current page's fragment so
     * that fragment can drive and end the refresh itself, and does nothing if that page is not
     * cached yet.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                FragmentMode mode = modes[pager.getCurrentItem()];
                if (mode != null) {
                    Fragment mFragment = mode.mFragment;
                    if (mFragment != null) {
                        DailyReportDataFragment fragment = (DailyReportDataFragment) mFragment;
                        fragment.setRefreshLayout(refreshLayout);
                    }
                }
            }
        }
    };

    /**
     * Must run after titleText, editButton and the today fields are set in onCreate, and before
     * the adapter is created, because getCount reads pageCount. reportId takes the passed report's
     * ID, or else the separate ID extra, or -1 when neither is present.
     */
    private void loadReport() {
        report = (DailyReport) getIntent().getSerializableExtra("Daily_Report_Detail");
        int id = getIntent().getIntExtra("Daily_Report_Detail_ID", -1);
        reportId = report != null ? report.ID : id;
        if (report != null) {
            // A placeholder report gets a generic title and a single page, and no start Calendar
            // is set.
            if (report.isNull) {
                titleText.setText("日报详情");
                pageCount = 1;
                return;
            }
            id = report.ID;
            employeeId = report.EmployeeID;
            // Keeps the part of the formatted time before the first space and expects it to split
            // on dashes into year, month and day. Any other shape leaves calendar unset.
            String date = StringUtils.formatTime(report.Time).split(" ")[0];
            titleText.setText(date + "日报详情");
            String[] split = date.split("-");
            if (split.length == 3) {
                int year = Integer.parseInt(split[0]);
                int month = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);
                calendar = Calendar.getInstance();
                // Calendar months are zero-based, so a month part of 3 is stored as 2 here and
                // compared as 2 with todayMonth below.
                calendar.set(year, month - 1, day);
                if (todayYear == year && todayMonth == month - 1 && todayDay == day) {
                    // Positions 0 to 500 only: the report sits at 500, so nothing after today can
                    // be paged to.
                    pageCount = 501;
                }
            }
            updateEditButton();
        } else {
            // With no report in the intent, only the page loaded by ID is offered.
            pageCount = 1;
        }
    }

    /**
     * 判断当前日期是否是考勤日
     */
    private boolean isWorkDay() {
        DailyPoint dailyPoint = PreferenceUtils.getObject("DailyPoint", DailyPoint.class);
        if (dailyPoint != null) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus one gives 0 to 6. The day counts as
            // a work day when that digit appears in the stored WorkDay string; a Wednesday (4) is
            // checked as "3".
            int i = calendar.get(Calendar.DAY_OF_WEEK);
            i = i - 1;

            int time_Difference = calendar.get(Calendar.DATE);
            System.out.println("------Deport----time_Difference---" + time_Difference);

            System.out.println("------Deport----week---" + i);

            if (dailyPoint.WorkDay.contains("" + i)) {
                return true;
            } else {
                return false;
            }
        } else {
            // Without stored work-day settings, every day counts as a work day.
            return true;
        }
    }

    /**
     * 更新编辑按钮
     */
    private void updateEditButton() {
        // The button shows only for the logged-in employee's own report, and only if it was
        // modified today. A null report hides it.
        if (report == null || report.EmployeeID != PreferenceUtils.getEmployeeId()) {
            editButton.setVisibility(View.GONE);
        } else {
            if (isModifiedToday())
                editButton.setVisibility(View.VISIBLE);
            else
                editButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Edit and send both act on the fragment cached for the current pager position, and do nothing
     * if that page has not been built.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_detail_edit:
                FragmentMode mode = modes[pager.getCurrentItem()];
                if (mode != null) {
                    Fragment mFragment = mode.mFragment;
                    if (mFragment != null) {
                        DailyReportDataFragment fragment = (DailyReportDataFragment) mFragment;
                        fragment.openEditReport();
                    }
                }
                break;
            case R.id.report_detail_back:
                finish();
                break;
            case R.id.report_detail_send:
                mode = modes[pager.getCurrentItem()];
                if (mode != null) {
                    Fragment mFragment = mode.mFragment;
                    if (mFragment != null) {
                        DailyReportDataFragment fragment = (DailyReportDataFragment) mFragment;
                        fragment.submitComment(commentInput, replyIndex, replyToName);
                    }
                }
                // Clears the reply target after sending so the next comment is not sent as a
                // reply, and restores the plain hint that onReplyTo replaced.
                replyIndex = -1;
                commentInput.setHint("评论");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_detail);
        System.out.println("------report_Detail-----onCreate--");

        titleText = (TextView) findViewById(R.id.report_detail_title);

        commentInput = (EditText) findViewById(R.id.report_detail_input);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.daily_detail_refresh);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(refreshListener);
        // Starts disabled; onResume sets it refreshing and calls the listener directly.
        refreshLayout.setEnabled(false);
        editButton = (Button) findViewById(R.id.report_detail_edit);
        statusView = findViewById(R.id.report_detail_status);
        scrollView = (UnScrollView) findViewById(R.id.daily_detail_scroll);
        promptView = findViewById(R.id.daily_detail_prompt);

        promptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptView.setVisibility(View.GONE);
                PreferenceUtils.putBoolean("DAILYDETAIL_PROMPT", true);
            }
        });

        // The flag is written only when the prompt is tapped, so the prompt reappears one second
        // after each opening until the user taps it once.
        boolean isFirst = PreferenceUtils.getBoolean("DAILYDETAIL_PROMPT");
        if (!isFirst) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    promptView.setVisibility(View.VISIBLE);
                }
            }, 1000);

        }

        // Today's date must be known before loadReport, which compares the report's date with it.
        Calendar now = Calendar.getInstance();
        todayYear = now.get(Calendar.YEAR);
        todayMonth = now.get(Calendar.MONTH);
        todayDay = now.get(Calendar.DATE);


        loadReport();
        pager = (ViewPager) findViewById(R.id.daily_detail_pager);

        pagerAdapter = new androidx.fragment.app.FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return pageCount;
            }

            // Builds each position at most once through modes; a later call for a cached position
            // returns the stored fragment, except position 0, which is rebuilt each time.
            @Override
            public Fragment getItem(int pos) {
                // Position 0 always holds the report passed in by ID; it uses the ID kept by
                // loadReport.
                if (pos == 0) {
                    FragmentMode mode = new FragmentMode();
                    DailyReportDataFragment fragment = DailyReportDataFragment.newInstanceByRepeatId(reportId);
                    fragment.setStateListener(stateListener);
                    mode.mFragment = fragment;
                    modes[pos] = mode;
                    return fragment;
                } else {
                    Fragment fragment = null;
                    System.out.println("----------Deport-----position*" + pos);
                    FragmentMode mode = modes[pos];
                    if (mode != null) {
                        fragment = mode.mFragment;
                    }
                    // Uncached positions other than 500 get a date derived from a neighbour.
                    // Position 500 falls to the else branch and uses the report's date set by
                    // loadReport.
                    if (fragment == null && pos != 500) {

                        // Paging left means an earlier day, so the anchor is the nearest cached
                        // position at or above pos and the walk goes backwards. Paging right
                        // anchors on the nearest cached position at or below pos, down to 1, and
                        // walks forwards.
                        boolean isLeft = pos < currentPosition;
                        if (isLeft) {
                            System.out.println("----------Deport-----isLeft_beg");
                            for (int i = pos; i < 1000; i++) {  //获取后一个页面的日期
                                FragmentMode mode1 = modes[i];
                                if (mode1 != null) {
                                    calendar.set(mode1.year, mode1.month, mode1.day);
                                    break;
                                }
                            }
                            System.out.println("----------Deport-----isLeft_end");
                        } else {
                            System.out.println("----------Deport-----_beg");
                            for (int i = pos; i > 0; i--) {  //获取前一个页面的日期
                                FragmentMode mode1 = modes[i];
                                if (mode1 != null) {
                                    calendar.set(mode1.year, mode1.month, mode1.day);
                                    break;
                                }
                            }
                            System.out.println("----------Deport-----_end");
                        }

                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);

                        // Calendar is lenient, so setting the anchor's month with a day of 0 or 32
                        // rolls into the neighbouring month. For example, stepping left from day 1
                        // sets day 0, which becomes the last day of the previous month. The loop
                        // stops at the first work day, or at the first date whose year differs
                        // from the anchor's year.
                        while (calendar != null) {
                            if (isLeft) {
                                day--;
                            } else {
                                day++;
                            }
                            calendar.set(Calendar.MONTH, month);
                            calendar.set(Calendar.DAY_OF_MONTH, day);
                            //判断获取的是否是一个考勤日,不是的话就再是加或减

                            if (isWorkDay() || year != calendar.get(Calendar.YEAR)) {
                                // Stores the chosen date with the fragment so later pages can
                                // anchor on it and onPageSelected can show it.
                                FragmentMode mode1 = new FragmentMode();
                                DailyReportDataFragment fragment1 = DailyReportDataFragment.newInstance(employeeId, calendar);
                                mode1.mFragment = fragment1;
                                if (calendar != null) {
                                    mode1.year = calendar.get(Calendar.YEAR);
                                    mode1.month = calendar.get(Calendar.MONTH);
                                    mode1.day = calendar.get(Calendar.DAY_OF_MONTH);
                                }
                                modes[pos] = mode1;
                                fragment = fragment1;
                                break;
                            }
                        }

                    } else if (fragment == null) {
                        // Position 500 starts at the report's own date from loadReport.
                        fragment = DailyReportDataFragment.newInstance(employeeId, calendar);
                        FragmentMode mode2 = new FragmentMode();
                        mode2.mFragment = fragment;
                        if (calendar != null) {
                            mode2.year = calendar.get(Calendar.YEAR);
                            mode2.month = calendar.get(Calendar.MONTH);
                            mode2.day = calendar.get(Calendar.DAY_OF_MONTH);
                        }
                        modes[pos] = mode2;
                        // Uses the same format as onPageSelected so that stateListener's date
                        // comparison matches this page.
                        currentDate = mode2.year + "-" + (mode2.month + 1) + "-" + mode2.day;
                        DailyReportDataFragment mFragment2 = (DailyReportDataFragment) mode2.mFragment;
                        mFragment2.setStateListener(stateListener);
                        mFragment2.updateLoadingState();

                    }
                    // Records the last built position for the next left-or-right decision.
                    // ViewPager also builds pages beside the visible one, so this is not
                    // necessarily the page on screen.
                    currentPosition = pos;
                    return fragment;
                }
            }
        };

        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(pageChangeListener);

        // Real reports open on position 500 so that both earlier and later days can be reached;
        // otherwise the pager stays on position 0.
        if (report != null && !report.isNull) {
            pager.setCurrentItem(500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the spinner and runs the top-refresh path at once, so the current fragment
        // receives the layout on every resume. If modes holds nothing for the current page yet,
        // nothing receives it.
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int pos) {
            FragmentMode mode = modes[pos];
            if (mode != null) {
                currentDate = mode.year + "-" + (mode.month + 1) + "-" + mode.day;
                titleText.setText(currentDate + "日报详情");
                Fragment mFragment = mode.mFragment;
                if (mFragment != null) {
                    DailyReportDataFragment fragment = (DailyReportDataFragment) mFragment;
                    fragment.setStateListener(stateListener);
                    fragment.updateLoadingState();
                    updateEditButton();
                }
                // Reaching today's page cuts the page count so it ends there, and no later day can
                // be swiped to.
                if (todayYear == mode.year && todayMonth == mode.month && todayDay == mode.day) {
                    pageCount = pager.getCurrentItem() + 1;
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int pos) {

        }
    };

    ReportStateListener stateListener = new ReportStateListener() {

        @Override
        public void onReportState(boolean exist, String date) {
            // A null date is accepted; otherwise callbacks from fragments other than the last
            // shown page are ignored. The report is re-read from the current page so the edit
            // button matches the report actually displayed.
            if (date == null || date.equals(currentDate)) {
                FragmentMode mode = modes[pager.getCurrentItem()];
                if (mode != null) {
                    Fragment mFragment = mode.mFragment;
                    if (mFragment != null) {
                        DailyReportDataFragment fragment = (DailyReportDataFragment) mFragment;
                        report = fragment.getReport();
                    }
                }
                updateEditButton();

                if (exist) {
                    statusView.setVisibility(View.VISIBLE);
                    scrollView.setEnabled(true);
                } else {
                    //下拉刷新设置为可用
                    refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    statusView.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void onReplyTo(String name, int index) {
            // Stores the reply target for the next send and shows the name in the hint through the
            // hint_reply_template string.
            replyIndex = index;
            replyToName = name;
            commentInput.requestFocus();
            InputUtils.openKeyboard(commentInput);
            commentInput.setHint(getString(R.string.hint_reply_template, name));
            InputUtils.openKeyboard(commentInput);

        }
    };

    /**
     * 判断报告是否在今天修改过
     */
    private boolean isModifiedToday() {
        // Compares only the date part of ModifyTime with today's date. Dashes are first replaced
        // with slashes so both strings split the same way, and each part is compared as an
        // integer, so "05" and "5" match. It returns true only when year, month and day are all
        // equal.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
        String mTime = report.ModifyTime.replace("-", "/");

        String current = sdf.format(new Date());
        String[] currents = current.split(" ")[0].split("/");
        String[] times = mTime.split(" ")[0].split("/");

        System.out.println();

        for (int i = 0; i < currents.length; i++) {
            if (Integer.parseInt(currents[i]) != Integer.parseInt(times[i])) {
                return false;
            } else if (i == currents.length - 1)
                return true;
        }
        return false;
    }
}
