/*
 * Shows weekly reports in a ViewPager where each page is a WeeklyReportDataFragment for one week,
 * starting at middle page 500 with the report passed in the launching intent. The adapter builds
 * pages lazily and records each page's fragment and date in the modes array. A new page's week is
 * found by stepping seven days from the nearest page already built. Page selection and the
 * fragments' ReportStateListener callbacks keep the title, the current report, the loading overlay
 * and the edit button in step. The comment box sends text and reply targets to the current page's
 * fragment.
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
import com.ixlevel.checkin.entity.FragmentMode;
import com.ixlevel.checkin.entity.WeeklyReport;
import com.ixlevel.checkin.fragment.reportdata.WeeklyReportDataFragment;
import com.ixlevel.checkin.utils.InputUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.view.datepicker.DatePicker;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.Calendar;

@PageTitle("周报详情页")
public class WeeklyReportDetailActivity extends BaseActivity {
    private WeeklyReport weeklyReport;

    /**
     * Page count reported to the pager: 1000 puts page 500 in the middle. loadReportFromIntent
     * sets it to 1 for an empty report or an unsplittable date, and to 501 for a report from this
     * week, so the start page is also the last.
     */
    private int pageCount = 1000;//页面数量
    /**
     * Today's year and week index; bindViews sets them before loadReportFromIntent compares the
     * report's week against them.
     */
    private int currentYear, currentWeek;

    private SwipyRefreshLayout refreshLayout;
    private View loadingView;//loading的加载进度蒙层
    private View promptView;//提示界面蒙层
    private EditText commentInput;
    private Button actionButton;

    private int employeeId;
    /**
     * -1 means the next comment is not a reply; it is reset after every send.
     */
    private int replyPosition = -1;//回复的评论的位置
    private String replyTarget;//评论的目标信息
    /**
     * Position of the page built last; getItem compares a new position against it to decide
     * whether the page is to the left (an earlier week) or to the right (a later week).
     */
    private int lastPosition;//上一级的currentPosition
    /**
     * Built as the week index followed directly by the year, with no separator; onReportState
     * ignores callbacks whose key differs.
     */
    private String currentDateKey;//当前周的标识（周序号+年份）
    /**
     * Shared date cursor: it starts at the report's creation date, getItem moves it to each new
     * page's week, and getCalendarPosition reads it.
     */
    private Calendar calendar;
    private DatePicker datePicker;
    /**
     * Sized once from the initial 1000 and indexed by pager position, so later drops in pageCount
     * never shrink it.
     */
    private FragmentMode[] modes = new FragmentMode[pageCount];//每个页面位置对应一个 Fragment

    ViewPager viewPager;
    TextView titleText;
    PagerAdapter pagerAdapter;

    /**
     * check is the selected week same with the current week
     */
    private boolean isSameWeek() {
        // Takes the text before the first space of the formatted CreateDate, splits it on '-' as
        // year-month-day and makes the month zero-based; with any other shape the selected
        // calendar keeps the current time.
        Calendar selectedCalendar = Calendar.getInstance();
        String date;
        date = weeklyReport.CreateDate;
        date = StringUtils.formatDate(date);
        String day = date.split(" ")[0];
        String[] arrays = day.split("-");
        if (arrays.length == 3) {
            selectedCalendar.set(Integer.parseInt(arrays[0]), Integer.parseInt(arrays[1]) - 1, Integer.parseInt(arrays[2]));
        }
        Calendar currentCalendar = Calendar.getInstance();
        int year1 = currentCalendar.get(Calendar.YEAR);
        int month1 = currentCalendar.get(Calendar.MONTH);
        int date1 = currentCalendar.get(Calendar.DATE);
        int weekInMonth1 = currentCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);

        int year2 = selectedCalendar.get(Calendar.YEAR);
        int month2 = selectedCalendar.get(Calendar.MONTH);
        int date2 = selectedCalendar.get(Calendar.DATE);
        int weekInMonth2 = selectedCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);

        getHostActivity();
        DatePicker cupdatePicker = new DatePicker(this);
        getHostActivity();
        DatePicker selectupdatePicker = new DatePicker(this);
        cupdatePicker.setDate(currentCalendar);
        selectupdatePicker.setDate(selectedCalendar);
        // Two dates count as the same week when DatePicker.getWeek gives equal values for both
        // calendars.
        if (cupdatePicker.getWeek().equals(selectupdatePicker.getWeek())) {
            return true;
        } else {
            return false;
        }

    }

    private void setupViews() {
        bindViews();
        // Reads the intent report a second time, after the pager exists; the earlier call inside
        // bindViews is the one that sets pageCount before the adapter and setCurrentItem run.
        loadReportFromIntent();
    }

    private void bindViews() {
        titleText = (TextView) findViewById(R.id.title_text);
        commentInput = (EditText) findViewById(R.id.edittext_input);
        refreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipy_layout);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(refreshListener);
        // The pull gesture is disabled; refreshes are started from onResume instead.
        refreshLayout.setEnabled(false);
        actionButton = (Button) findViewById(R.id.edit_button);
        loadingView = findViewById(R.id.loading_layout);
        //提示
        promptView = findViewById(R.id.prompt_root);
        // The tip overlay shows once: tapping it hides it and stores the flag that stops it from
        // appearing again.
        promptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptView.setVisibility(View.GONE);
                PreferenceUtils.putBoolean("WEEKLYDETAIL_PROMPT", true);
            }
        });
        // If the flag is not yet stored, the overlay appears after a 1000 ms delay.
        if (!PreferenceUtils.getBoolean("WEEKLYDETAIL_PROMPT")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    promptView.setVisibility(View.VISIBLE);
                }
            }, 1000);
        }

        Calendar now = Calendar.getInstance();
        currentYear = now.get(Calendar.YEAR);
        currentWeek = getWeekIndex(now);

        loadReportFromIntent();
        viewPager = (ViewPager) findViewById(R.id.recyclerView);
        // getItem first reuses a fragment already stored in modes; otherwise it builds the
        // fragment for the position and records it there.
        pagerAdapter = new androidx.fragment.app.FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public Fragment getItem(int position) {
                WeeklyReportDataFragment fragment = null;
                if (modes[position] != null && modes[position].mFragment != null) {
                    fragment = (WeeklyReportDataFragment) modes[position].mFragment;
                }
                if (fragment == null) {
                    // Position 0 loads the report itself by its ID rather than by date; when
                    // pageCount is 1 the pager never moves off this page.
                    if (position == 0) {
                        fragment = WeeklyReportDataFragment.newInstanceByReportId(weeklyReport.ID);
                        FragmentMode fragmentMode = new FragmentMode();
                        fragment.setReportListener(dataListener);
                        fragmentMode.mFragment = fragment;
                        modes[position] = fragmentMode;
                    } else {
                        System.out.println("----------Deport-----position*" + position);
                        // Positions other than the start page take their date from the nearest
                        // page already built, then move it one week.
                        if (position != 500) {
                            boolean isLeft = position < lastPosition;
                            FragmentMode mode;
                            // 从当前位置向已加载的页面查找，取其日期作为基准
                            if (isLeft) {
                                System.out.println("----------Deport-----isLeft_beg");
                                for (int i = position; i < 1000; i++) {
                                    mode = modes[i];
                                    if (mode != null) {
                                        calendar.set(mode.year, mode.month, mode.day);
                                        break;
                                    }
                                }
                                System.out.println("----------Deport-----isLeft_end");
                            } else {
                                System.out.println("----------Deport-----_beg");
                                for (int i = position; i > 0; i--) {
                                    mode = modes[i];
                                    if (mode != null) {
                                        calendar.set(mode.year, mode.month, mode.day);
                                        break;
                                    }
                                }
                                System.out.println("----------Deport-----_end");
                            }
                            if (calendar != null) {
                                int nextDay = calendar.get(Calendar.DAY_OF_MONTH);
                                // The lenient Calendar rolls past month edges. Example: going left
                                // from day 3, when the previous month has 30 days, gives day -4,
                                // which becomes day 26 of the previous month.
                                nextDay = isLeft ? nextDay - 7 : nextDay + 7;
                                calendar.set(Calendar.DAY_OF_MONTH, nextDay);
                            }
                            FragmentMode fragmentMode = new FragmentMode();
                            // The new fragment gets the employee, the week position read from the
                            // moved cursor, and the cursor itself.
                            fragment = WeeklyReportDataFragment.newInstance(employeeId, getCalendarPosition(), calendar);

                            if (calendar != null) {
                                // Fields 1, 2 and 5 are Calendar.YEAR, MONTH (zero-based) and
                                // DAY_OF_MONTH; they are saved so later pages and onPageSelected
                                // can rebuild this page's date.
                                fragmentMode.year = calendar.get(1);
                                fragmentMode.month = calendar.get(2);
                                fragmentMode.day = calendar.get(5);
                            }
                            // For these pages mFragment is filled in below, at the shared
                            // assignment after the branch.
                            modes[position] = fragmentMode;
                        } else {
                            // The start page uses the cursor as loadReportFromIntent set it, that
                            // is the report's creation date.
                            fragment = WeeklyReportDataFragment.newInstance(employeeId, getCalendarPosition(), calendar);
                            FragmentMode fragmentMode = new FragmentMode();

                            fragmentMode.mFragment = fragment;
                            if (calendar != null) {
                                fragmentMode.year = calendar.get(1);
                                fragmentMode.month = calendar.get(2);
                                fragmentMode.day = calendar.get(5);
                            }
                            modes[position] = fragmentMode;
                            currentDateKey = getCalendarPosition() + "" + fragmentMode.year;

                            //获取title
                            WeeklyReportDataFragment weeklyReportDataFragment = (WeeklyReportDataFragment) fragmentMode.mFragment;
                            weeklyReportDataFragment.setReportListener(dataListener);
                            weeklyReportDataFragment.updateTitle();
                            // A local Calendar shadows the shared cursor, so working out the title
                            // leaves the cursor where getItem put it.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(fragmentMode.year, fragmentMode.month, fragmentMode.day);
                            titleText.setText(fragmentMode.year + "年第" + getWeekIndex(calendar) +"周-周报详情");//周
                        }
                        // Recorded so the next getItem call can tell which way the user is
                        // swiping.
                        lastPosition = position;
                        modes[position].mFragment = fragment;
                    }
                }
                return fragment;
            }
        };
        viewPager.setAdapter(pagerAdapter);

        //设置为最中间的页面
        if (pageCount != 1) {
            // Start in the middle so there are earlier weeks to the left; with a single page the
            // pager stays at 0.
            viewPager.setCurrentItem(500);
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 获取周的下标，例如日志在当前年中的第45周
     */
    private int getWeekIndex(Calendar c) {
        getHostActivity();
        datePicker = new DatePicker(this);
        datePicker.setDate(c);
        // Returns the DatePicker position for c plus 2, and also replaces the shared datePicker
        // field.
        return datePicker.getPosition() +2;
    }

    private void loadReportFromIntent() {
        // With no extra, the title and pageCount keep their defaults.
        weeklyReport = (WeeklyReport) getIntent().getSerializableExtra("Daily_Report_Detail");
        if (weeklyReport != null) {
            if (weeklyReport.isNull) {
                titleText.setText("周报详情");
                pageCount = 1;
            } else {
                String date = weeklyReport.CreateDate;
                date = StringUtils.formatDate(date);
                String day = date.split(" ")[0];
                titleText.setText("周报详情");
                employeeId = weeklyReport.EmployeeID;
                String[] arrays = day.split("-");
                if (arrays.length == 3) {
                    int dYear, dMonth, dDate;
                    dYear = Integer.parseInt(arrays[0]);
                    dMonth = Integer.parseInt(arrays[1]);
                    dDate = Integer.parseInt(arrays[2]);
                    calendar = Calendar.getInstance();
                    calendar.set(dYear, dMonth - 1, dDate);
                    // A report from the current week limits the pager to 501 pages, so page 500 is
                    // the last and no future week can be reached.
                    if (currentYear == dYear && currentWeek == getWeekIndex(calendar)) {
                        pageCount = 501;
                    }
                } else {
                    pageCount = 1;
                }
                updateButtonVisibility();
            }
        }
    }

    /**
     * 获取"yyyy-x"中的x
     */
    private int getCalendarPosition() {
        // Same sum as getWeekIndex, but taken on the shared calendar field, so the result depends
        // on where getItem last moved the cursor.
        getHostActivity();
        datePicker = new DatePicker(this);
        datePicker.setDate(calendar);
        return datePicker.getPosition() + 2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Returns the report now held, which onPageSelected and onReportState replace with the
        // shown page's report, not necessarily the one received.
        Intent intent = new Intent();
        intent.putExtra("Extra_Daily_Report", weeklyReport);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                // Leaves without setting a result, unlike the back key.
                finish();
                break;
            case R.id.edit_button:
                if (modes[viewPager.getCurrentItem()] != null && modes[viewPager.getCurrentItem()].mFragment != null) {
                    WeeklyReportDataFragment weeklyReportDataFragment = ((WeeklyReportDataFragment) modes[viewPager.getCurrentItem()].mFragment);
                    weeklyReportDataFragment.openModifyActivity();
                }
                break;
            case R.id.comment_send:
                if (modes[viewPager.getCurrentItem()] != null && modes[viewPager.getCurrentItem()].mFragment != null) {
                    WeeklyReportDataFragment weeklyReportDataFragment = ((WeeklyReportDataFragment) modes[viewPager.getCurrentItem()].mFragment);
                    weeklyReportDataFragment.addComment(commentInput, replyPosition, replyTarget);
                }
                // The reply state is cleared even when no fragment received the comment.
                replyPosition = -1;
                commentInput.setHint("评论");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_report_detial);
        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume shows the refresh spinner and passes the layout to the current page's
        // fragment.
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    /**
     * 判断当前周报是否是本人本周的，设置编辑按钮的可见性
     */
    private void updateButtonVisibility() {
        // The edit button shows only for the signed-in employee's own report created in the
        // current week.
        if (weeklyReport != null && weeklyReport.EmployeeID == PreferenceUtils.getEmployeeId()) {
            if (isSameWeek()) {
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setVisibility(View.GONE);
            }
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                // Only an already-built fragment on the current page receives the refresh layout.
                FragmentMode fragmentMode = modes[viewPager.getCurrentItem()];
                if (fragmentMode != null && fragmentMode.mFragment != null) {
                    ((WeeklyReportDataFragment) fragmentMode.mFragment).setRefreshLayout(refreshLayout);
                }
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Pages that are selected before their fragment is stored are ignored.
            FragmentMode fragmentMode = modes[position];
            if (fragmentMode != null && fragmentMode.mFragment != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(fragmentMode.year,fragmentMode.month,fragmentMode.day);
                // Must use the same key format as getItem so the selected page's callbacks pass
                // the filter in onReportState.
                currentDateKey = getWeekIndex(calendar) + "" + fragmentMode.year;
                int week = getWeekIndex(calendar);
                titleText.setText(fragmentMode.year + "年第" + week +"周-周报详情");//周

                WeeklyReportDataFragment weeklyReportDataFragment = (WeeklyReportDataFragment) fragmentMode.mFragment;
                weeklyReportDataFragment.setReportListener(dataListener);
                weeklyReportDataFragment.updateTitle();
                weeklyReportDataFragment.startHeightPolling();
                // The edit button and the back result now follow the selected page's report.
                weeklyReport = weeklyReportDataFragment.getWeeklyReport();

                updateButtonVisibility();

                //到达本周时，本页即为最后一页
                if(currentYear == fragmentMode.year && currentWeek == week){
                    // On reaching this week, the count is cut to end at the current page, so the
                    // pager offers nothing further right.
                    pageCount = viewPager.getCurrentItem() + 1;
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    ReportStateListener dataListener = new ReportStateListener() {
        @Override
        public void onReportState(boolean loading, String dateKey) {
            if (dateKey != null) {
                System.out.println(dateKey + "-----weekly---newDate-" + currentDateKey + loading);
            }
            // A null key always applies; otherwise only the selected page's callbacks update the
            // report, the button and the loading overlay.
            if (dateKey == null || dateKey.equals(currentDateKey)) {
                FragmentMode fragmentMode = modes[viewPager.getCurrentItem()];
                if (fragmentMode != null && fragmentMode.mFragment != null) {
                    WeeklyReportDataFragment dailyReportDataFragment = (WeeklyReportDataFragment) fragmentMode.mFragment;
                    weeklyReport = dailyReportDataFragment.getWeeklyReport();
                }
                updateButtonVisibility();

                if (loading) {
                    loadingView.setVisibility(View.VISIBLE);
                } else {
                    loadingView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onReplyTo(String target, int position) {
            // Stores the comment position and author being replied to; the comment_send click
            // passes them to the fragment's addComment.
            replyPosition = position;
            replyTarget = target;
            commentInput.requestFocus();
            InputUtils.openKeyboard(commentInput);
            commentInput.setHint(getString(R.string.hint_reply_to, target));
            InputUtils.prepareInput(commentInput);
        }
    };
}
