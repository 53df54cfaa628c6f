/*
 * Shows one employee's weekly reports for a single year in a pull-to-refresh list, and lets the
 * user switch years. On creation it reads the employee ID and the starting year text from the
 * intent. After a 1.5 second delay it fetches the report field settings. Only a successful
 * settings reply builds the adapter and triggers the first year query. The text on the year button
 * is the shared state: every report request parses it, and the year picker rewrites it before
 * reloading. Tapping a row opens the detail screen for that report.
 */
package com.ixlevel.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.WeeklyReportAdapter;
import com.ixlevel.checkin.entity.WeeklyReport;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.view.datepicker.DateYearPicker;
import com.ixlevel.checkin.view.xlistview.XListView;
import com.ixlevel.checkin.vo.DrMonthInfo;
import com.ixlevel.checkin.vo.in.GetWeeklyReportFieldSettingRv;
import com.ixlevel.checkin.vo.in.GetWeeklyReportListByEmployeeIDAndYearIn;
import com.ixlevel.checkin.vo.in.GetWeeklyReportListByEmployeeIDAndYearRv;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.Calendar;

/**
 * 周月报表状态的年份查看界面
 */

public class WeeklyReportYearActivity extends BaseActivity {
    private ApiClient apiClient;
    private DateYearPicker yearPicker;
    /**
     * Set once from the intent extra in initViews and sent with every year query.
     */
    private int employeeId;
    /**
     * Stays null until the field settings request succeeds; report results that arrive before then
     * are discarded.
     */
    private WeeklyReportAdapter adapter;
    /**
     * Its text is the only record of the selected year, so loadYearReports parses it on every
     * request.
     */
    private Button yearButton;
    private XListView listView;
    private Handler handler;

    public WeeklyReportYearActivity() {
        apiClient = ApiClient.getInstance();
        handler = new Handler();
    }

    private void loadYearReports() {
        GetWeeklyReportListByEmployeeIDAndYearIn in = new GetWeeklyReportListByEmployeeIDAndYearIn();
        in.setEmployeeID(employeeId);
        try {
            // The button text must be a plain integer such as a four-digit year; any parse failure
            // sends year 1 instead.
            in.Year = Integer.parseInt(yearButton.getText().toString().trim());
        } catch (Exception e) {
            in.Year = 1;
            System.out.print("======Calendar.YEAR=====1");
        }
        apiClient.postAttendance("GetWeeklyReportListByEmployeeIDAndYear", in, new ResponseCallback<GetWeeklyReportListByEmployeeIDAndYearRv>(false, GetWeeklyReportListByEmployeeIDAndYearRv.class) {

            @Override
            public void onSuccess(GetWeeklyReportListByEmployeeIDAndYearRv rv) {
                // Guards against a refresh that completes before loadFieldSettings has created the
                // adapter.
                if (adapter != null) {
                    adapter.refresh(rv.WeeklyReports);
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the pull-to-refresh indicator always stops.
                listView.stopRefresh();
            }
        });
    }

    private void loadFieldSettings() {
        ApiClient.getInstance().postAttendance("GetWeeklyReportFieldSetting", new BaseIN(),
                new ResponseCallback<GetWeeklyReportFieldSettingRv>(GetWeeklyReportFieldSettingRv.class) {
                    @Override
                    public void onSuccess(GetWeeklyReportFieldSettingRv Data) {
                        // Any result other than "ok" leaves the list without an adapter and loads
                        // no reports.
                        if (Data.Result.equals("ok")) {
                            // 显示Form表单
                            getHostActivity();
                            adapter = new WeeklyReportAdapter(WeeklyReportYearActivity.this, Data.FieldSetting);
                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(itemClickListener);
                            // The reports are requested only after the adapter exists, so this
                            // first result is not dropped.
                            loadYearReports();
                        }
                    }
                });
    }


    private void init() {
        initViews();
        // The layout is already set by initViews; after 1500 ms the refresh indicator is shown and
        // the settings load begins.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setRefreshing();
                loadFieldSettings();
            }
        }, 1500);
    }

    private void initViews() {
        setContentView(R.layout.activity_date_calendar_team);
        listView = (XListView) findViewById(R.id.lv);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);
        yearButton = (Button) findViewById(R.id.button_month);
        // The activity requires this extra: its employeeID is the query subject, and its dateMonth
        // text becomes the initial year text.
        DrMonthInfo drMonthInfo = (DrMonthInfo) getIntent().getSerializableExtra("extra_dr_monteh_query_info");
        employeeId = drMonthInfo.employeeID;
        yearButton.setText(drMonthInfo.dateMonth);
    }


    private void closeActivity() {
        finish();
    }

    private void openYearPicker() {
        showYearDialog();
    }

    private void showYearDialog() {
        // The picker is built once and reused, then released in onDestroy.
        if (yearPicker == null) {
            yearPicker = new DateYearPicker.Builder(this).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String lastYear = yearButton.getText().toString().trim();
                    int newYear = yearPicker.getSetCalendar().get(Calendar.YEAR);
                    // Reloads only on a change: with text "2022", picking 2023 sets "2023" and
                    // refreshes, while picking 2022 just closes the dialog.
                    if (!lastYear.equals(String.valueOf(newYear))) {
                        String newyear = newYear + "";
                        yearButton.setText(newyear);
                        listView.setRefreshing();
                        loadYearReports();
                    }
                    yearPicker.dismiss();

                }
            }).setTitle("请选择日期").setNegativeButton("取消", null).create();
        }
        yearPicker.show();

    }

    /**
     * The back button closes the screen; the year button opens the picker.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                closeActivity();
                break;
            case R.id.button_month:
                openYearPicker();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (yearPicker != null) {
            yearPicker.dismiss();
            yearPicker = null;
        }
    }

    /**
     * 关于item点击事件的监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is not a report row, so list positions are one ahead of adapter indices:
            // position 3 maps to adapter item 2.
            if (position == 0) return;
            WeeklyReport item = adapter.getItem(position - 1);
            Intent intent = new Intent(WeeklyReportYearActivity.this, WeeklyReportDetailActivity.class);
            intent.putExtra("Daily_Report_Detail", item);
            startActivity(intent);
        }
    };

    private XListView.IXListViewListener refreshListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh re-queries whatever year the button currently shows.
            loadYearReports();
        }

        @Override
        public void onLoadMore() {

        }
    };

}
