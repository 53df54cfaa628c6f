/*
 * Shows one employee's work reports for a chosen year as a pull-to-refresh list, and opens a
 * detail screen when a row is tapped. On creation it reads the employee ID and the starting year
 * from the launching intent. A delayed refresh then fetches the report field settings, builds a
 * new adapter from them, and only after that requests the year's reports, so the reports always
 * load into an adapter that matches the current settings. The year button's text is the shared
 * state: every request reads it, and the year picker updates it.
 */
package com.ixlevel.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.MonthlyReportAdapter;
import com.ixlevel.checkin.entity.MonthlyReport;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.view.datepicker.DateYearPicker;
import com.ixlevel.checkin.view.wheelview.DatePickWheelDialog;
import com.ixlevel.checkin.view.xlistview.XListView;
import com.ixlevel.checkin.vo.DrMonthInfo;
import com.ixlevel.checkin.vo.in.GetMonthlyReportFieldSettingRv;
import com.ixlevel.checkin.vo.in.GetMonthlyReportListByEmployeeIDAndYearIn;
import com.ixlevel.checkin.vo.in.GetMonthlyReportListByEmployeeIDAndYearRv;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.Calendar;

/**
 * 年度工作报告列表
 */
public class MonthlyReportsYearActivity extends BaseActivity {

    private XListView listView;

    /**
     * Its text is the year sent with every report request, so it must always hold a whole number.
     */
    private Button yearButton;

    // 员工ID
    private int employeeId;

    // 日期年份选择框
    private DateYearPicker yearPicker;

    /**
     * Null until the first field-settings request succeeds, then replaced with a new instance on
     * each later successful refresh.
     */
    private MonthlyReportAdapter adapter;

    private ApiClient apiClient = ApiClient.getInstance();

    /**
     * Created with the activity on the main thread, so the delayed first load also runs there.
     */
    private Handler handler = new Handler();

    private DatePickWheelDialog dialog;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is not a report row, and the other positions are shifted down by one, so
            // a tap at position 3 opens the report at adapter index 2.
            if (position == 0) {
                return;
            }
            MonthlyReport monteh = adapter.getItem(position - 1);
            Intent intent = new Intent(MonthlyReportsYearActivity.this, MonthlyReportDetailActivity.class);
            intent.putExtra("Daily_Report_Detail", monteh);
            startActivity(intent);
        }
    };

    private XListView.IXListViewListener refreshListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            // A pull refresh starts again from the field settings rather than from loadReports, so
            // the adapter is rebuilt before the reports reload.
            loadFieldSettings();
        }

        @Override
        public void onLoadMore() {

        }
    };

    /**
     * 获取年度工作报告
     */
    private void loadReports() {
        GetMonthlyReportListByEmployeeIDAndYearIn in = new GetMonthlyReportListByEmployeeIDAndYearIn();
        in.setEmployeeID(employeeId);
        // Throws NumberFormatException if the button text is not a whole number; the text comes
        // either from the intent's dateMonth prefix or from the picker.
        in.Year = Integer.parseInt(yearButton.getText().toString().trim());
        apiClient.post("GetMonthlyReportListByEmployeeIDAndYear", in,
                new ResponseCallback<GetMonthlyReportListByEmployeeIDAndYearRv>(false,
                        GetMonthlyReportListByEmployeeIDAndYearRv.class) {

                    @Override
                    public void onSuccess(GetMonthlyReportListByEmployeeIDAndYearRv rv) {
                        // Replaces the adapter's rows with the reports for this year.
                        adapter.refresh(rv.MonthlyReports);
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and failure, so the refresh indicator is cleared
                        // whenever the report request ends.
                        listView.stopRefresh();
                    }
                });
    }

    /**
     * 初始化操作：控件、数据
     */
    private void initialize() {
        initViews();
        scheduleRefresh();
    }

    private void scheduleRefresh() {
        // The first load waits 1500 ms, and the refresh header is shown before the request starts
        // so it stays visible while the request runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setRefreshing();
                loadFieldSettings();
            }
        }, 1500);

    }

    /**
     * 初始化控件方法
     */
    private void initViews() {
        setContentView(R.layout_alias.monthly_reports_year);
        listView = (XListView) findViewById(R.id_alias.monthly_year_list);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);
        yearButton = (Button) findViewById(R.id.daliyRepot_btn_date);
        // The intent must carry this extra; without it drMonthInfo is null and the next line
        // throws.
        DrMonthInfo drMonthInfo = (DrMonthInfo) getIntent().getSerializableExtra("extra_dr_monteh_query_info");
        employeeId = drMonthInfo.employeeID;
        // Only the first four characters of dateMonth are kept as the year, so dateMonth must be
        // at least four characters long and start with the year.
        String year = drMonthInfo.dateMonth.substring(0, 4);
        yearButton.setText(year);
    }

    // 关闭Activity
    private void closeActivity() {
        this.finish();
    }

    /**
     * 打开年份选择框
     */
    private void openYearPicker() {
        showYearPicker();
    }

    private void showYearPicker() {
        // The picker is built on first use and reused on later taps.
        if (yearPicker == null) {
            yearPicker = new DateYearPicker.Builder(this)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String curText = yearButton.getText().toString().trim();
                            int curYear = yearPicker.getSetCalendar().get(Calendar.YEAR);
                            // Picking the year already shown only closes the picker; a different
                            // year updates the button and reloads through the field settings.
                            if (!curText.equals(String.valueOf(curYear))) {
                                yearButton.setText(curYear + "");
                                listView.setRefreshing();
                                loadFieldSettings();
                            }
                            yearPicker.dismiss();
                        }
                    }).setTitle("请选择日期").setNegativeButton("取消", null).create();
        }
        yearPicker.show();
    }

    // 先获取字段设置，再加载报告列表
    public void loadFieldSettings() {
        ApiClient.getInstance().post("GetMonthlyReportFieldSetting", new BaseIN(), new ResponseCallback<GetMonthlyReportFieldSettingRv>(
                GetMonthlyReportFieldSettingRv.class) {
            @Override
            public void onFailulreResult(GetMonthlyReportFieldSettingRv rv) {
                listView.stopRefresh();
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                listView.stopRefresh();
            }

            @Override
            public void onSuccess(GetMonthlyReportFieldSettingRv rv) {
                // Only an "ok" result creates the adapter and calls loadReports; the adapter is
                // built from the returned field settings, so its rows follow them.
                if (rv.Result.equals("ok")) {
                    getHostActivity();
                    adapter = new MonthlyReportAdapter(MonthlyReportsYearActivity.this, rv.FieldSetting);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(itemClickListener);
                    loadReports();
                }
            }
        });
    }


    /**
     * Dispatches clicks by view ID: the back control closes the screen, and the year button opens
     * the year picker.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id_alias.monthly_year_back:
                closeActivity();
                break;
            case R.id.daliyRepot_btn_date:
                openYearPicker();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if one is held, then drops the reference as the activity goes away.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
