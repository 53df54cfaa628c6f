/*
 * Lists one employee's daily reports for a chosen month and opens a report's detail page on tap.
 * Starting 1.5 seconds after creation, it fetches the report field settings, builds the list
 * adapter from them, and only then fetches the month's reports, so reports always arrive with a
 * template in place. Pull-to-refresh and choosing a different month repeat the same two-step
 * fetch. The request callbacks stop the list's refresh indicator when a request finishes or fails.
 */
package com.ixlevel.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.ReportListAdapter;
import com.ixlevel.checkin.entity.DailyReport;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.view.wheelview.DatePickWheelDialog;
import com.ixlevel.checkin.view.xlistview.XListView;
import com.ixlevel.checkin.vo.DrMonthInfo;
import com.ixlevel.checkin.vo.in.GetDailyReportFieldSettingRv;
import com.ixlevel.checkin.vo.in.GetDailyReportListByEmployeeIDAndDateIn;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.GetDailyReportListByEmployeeIDAndDateRv;

import java.util.ArrayList;

public class DailyReportMonthActivity extends BaseActivity {
    /**
     * 关闭页面
     */
    private void closeActivity() {
        finish();
    }

    //region 初始化数据
    private ApiClient apiClient = ApiClient.getInstance();
    private Handler handler = new Handler();
    private ReportListAdapter adapter;
    private int employeeId;

    /**
     * Sends the employee ID and the month text currently on dateButton. Results are shown only if
     * the adapter exists; loadFieldSettings creates it before calling this. onFinish always ends
     * the list refresh.
     */
    private void loadMonthReports() {

        GetDailyReportListByEmployeeIDAndDateIn in = new GetDailyReportListByEmployeeIDAndDateIn();
        in.setEmployeeID(employeeId);
        in.Date = dateButton.getText().toString();

        apiClient.postAttendance("GetDailyReportListByEmployeeIDAndDate", in, new ResponseCallback<GetDailyReportListByEmployeeIDAndDateRv>(GetDailyReportListByEmployeeIDAndDateRv.class) {
            @Override
            public void onSuccess(GetDailyReportListByEmployeeIDAndDateRv rv) {
                if (rv.Result.equals("ok") && adapter != null) {
                    adapter.refresh((ArrayList<DailyReport>) rv.DailyReports);
                }
            }

            @Override
            public void onFinish() {
                listView.stopRefresh();
            }
        });
    }

    /**
     * 获取模板
     */
    private void loadFieldSettings() {
        // A new adapter is built on each successful load, so the list takes the latest template
        // before the reports are fetched again.
        ApiClient.getInstance().postAttendance("GetDailyReportFieldSetting",
                new BaseIN(), new ResponseCallback<GetDailyReportFieldSettingRv>(GetDailyReportFieldSettingRv.class) {
                    @Override
                    public void onSuccess(GetDailyReportFieldSettingRv data) {
                        if (data.Result.equals("ok")) {
                            adapter = new ReportListAdapter(getHostActivity(), getHostActivity(), data.FieldSetting);
                            listView.setAdapter(adapter);
                            listView.setOnItemClickListener(itemClickListener);
                            //更新完模板后 再更新报告的数据
                            loadMonthReports();
                        }
                    }

                    @Override
                    public void onFailulreResult(GetDailyReportFieldSettingRv data) {
                        listView.stopRefresh();
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        listView.stopRefresh();
                    }
                });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        initViews();
        scheduleRefresh();
    }

    /**
     * 延时刷新列表
     */
    private void scheduleRefresh() {
        // Starts the list's refresh animation and the first load 1.5 seconds after creation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setRefreshing();
                loadFieldSettings();
            }
        }, 1500);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        setContentView(R.layout.activity_daily_report_month);

        listView = (XListView) findViewById(R.id.daily_list);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(listViewListener);
        listView.setOnItemClickListener(itemClickListener);

        dateButton = (Button) findViewById(R.id.daily_month_date);
        // The intent must carry a DrMonthInfo under this key. Only the first seven characters of
        // its month string are kept, and that text is later sent as the query date.
        DrMonthInfo drMonthInfo = (DrMonthInfo) getIntent().getSerializableExtra("extra_dr_monteh_query_info");
        employeeId = drMonthInfo.employeeID;
        dateButton.setText(drMonthInfo.dateMonth.substring(0, 7));
    }

    //endregion

    //region 监听列表项

    /**
     * 点击列表项的监听事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // Position 0 is not a report row, so report rows map to adapter index pos - 1.
            if (pos == 0) {
                return;
            }
            // The detail page receives a report with only its ID set.
            DailyReport drBase = new DailyReport();
            drBase.ID = adapter.getItem(pos - 1).ID;
            Intent intent = new Intent(DailyReportMonthActivity.this, DailyReportDetailActivity.class);
            intent.putExtra("Daily_Report_Detail", drBase);
            startActivity(intent);
        }
    };

    /**
     * 下拉刷新
     */
    private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            loadFieldSettings();
        }

        @Override
        public void onLoadMore() {
        }
    };
    //endregion

    // region 日期选择器
    private Button dateButton;
    private DatePickWheelDialog datePicker;
    private XListView listView;

    /**
     * 打开日期选择对话框
     */
    private void openDatePicker() {
        showDatePickDialog();
    }

    /**
     * 显示日期选择对话框
     */
    private void showDatePickDialog() {
        // The dialog is built once and reused. Confirming a date that differs from the button text
        // reloads the template and reports; confirming the same date just closes the dialog.
        if (datePicker == null) {
            datePicker = new DatePickWheelDialog.Builder(this).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String date = datePicker.getSelectDate();
                    if (!date.equals(dateButton.getText().toString().trim())) {
                        dateButton.setText(date);
                        listView.setRefreshing();
                        loadFieldSettings();
                    }
                    dateButton.setText(date);
                    datePicker.dismiss();
                }
            }).setTitle("请选择日期").setNegativeButton("取消", null).create();
        }
        datePicker.show();
    }
    //endregion


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.daily_month_back: //退出
                closeActivity();
                break;
            case R.id.daily_month_date:
                openDatePicker();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it is not left attached to the finished activity.
        if(datePicker!=null){
            datePicker.dismiss();
            datePicker = null;
        }
    }

}
