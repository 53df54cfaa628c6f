/*
 * Shows the signed-in employee's daily-report messages in an XListView with pull-to-refresh and
 * pull-to-load-more. onCreate builds the views and starts a delayed refresh, and a new intent
 * triggers the same refresh. refreshData restarts at page 1 and loadMore fetches the next page.
 * Both share the page counter and switch load-more on or off by how full the returned page is. A
 * successful refresh also zeroes the stored daily-report unread count, and tapping a message opens
 * its report detail.
 */
package com.ixlevel.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.DailyReportMsgAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.entity.DailyReport;
import com.ixlevel.checkin.entity.DailyReportMsg;
import com.ixlevel.checkin.entity.MsgCount;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.view.xlistview.XListView;
import com.ixlevel.checkin.vo.in.GetDailyReportMsgsRV;
import com.ixlevel.checkin.vo.out.GetDailyReportMsgsIN;

@PageTitle(value = "日报消息页")
public class DailyReportMsgActivity extends BaseActivity {

    private XListView listView;
    private DailyReportMsgAdapter adapter;

    private ApiClient apiClient = ApiClient.getInstance();

    private Handler handler;

    /**
     * Number of the next page to request. refreshData sets it to 1 and each onSuccess advances it,
     * so after a refresh the next load-more asks for page 2. A request that never reaches
     * onSuccess leaves it unchanged, so the same page is requested again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created on the main thread that runs onCreate, so the delayed refresh
        // posted in initAndRefresh runs there too.
        handler = new Handler();
        initAndRefresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onNewIntent runs when this existing instance receives a new intent, so the list is
        // reloaded from page 1 with the refreshing indicator shown.
        listView.setRefreshing();
        refreshData();
    }

    private void loadMore() {
        GetDailyReportMsgsIN getDailyReportMsgsIN = new GetDailyReportMsgsIN();
        getDailyReportMsgsIN.EmployeeID = PreferenceUtils.getEmployeeId();
        getDailyReportMsgsIN.Page = page;

        apiClient.request(getDailyReportMsgsIN, new ResponseCallback<GetDailyReportMsgsRV>(GetDailyReportMsgsRV.class) {
            @Override
            public void onSuccess(GetDailyReportMsgsRV rv) {
                page++;
                adapter.add(rv.DailyReportMsgs);
                // Load-more stays enabled only when a full page came back. With PageSize 20, a
                // page of 20 items keeps it on, while 7 items or a null list turn it off.
                if (rv.DailyReportMsgs == null || rv.PageSize > rv.DailyReportMsgs.size()) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
            }

            @Override
            public void onFinish() {
                listView.stopLoadMore();
            }
        });
    }

    private XListView.IXListViewListener listViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            refreshData();
        }

        @Override
        public void onLoadMore() {
            loadMore();
        }
    };

    private void initAndRefresh() {
        initViews();

        // The first refresh runs on the handler 400 ms later rather than inline, so onCreate
        // returns before the first request is sent.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setRefreshing();
                refreshData();
            }
        }, 400);
    }

    private void initViews() {
        setContentView(R.layout.activity_daily_report_msg);

        listView = (XListView) findViewById(R.id.listview);
        // Load-more starts disabled and is switched on only after a response shows a full page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(listViewListener);

        adapter = new DailyReportMsgAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    private void goBack() {
        finish();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Only btn_back is handled; clicks from any other view do nothing.
            case R.id.btn_back:
                goBack();
                break;
        }
    }

    private void refreshData() {
        GetDailyReportMsgsIN in = new GetDailyReportMsgsIN();
        in.EmployeeID = PreferenceUtils.getEmployeeId();
        page = 1;
        in.Page = page;

        apiClient.request(in, new ResponseCallback<GetDailyReportMsgsRV>(GetDailyReportMsgsRV.class) {
            @Override
            public void onSuccess(GetDailyReportMsgsRV rv) {
                //请求成功清空未读消息
                clearUnreadCount();

                page++;
                adapter.refresh(rv.DailyReportMsgs);
                if (rv.DailyReportMsgs == null || rv.PageSize > rv.DailyReportMsgs.size()) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }
            }

            @Override
            public void onFinish() {
                listView.stopRefresh();
            }
        });
    }

    /**
     * Reads the counters stored under "MsgCount" and writes them back with the daily-report count
     * at zero. Nothing is written when no counters are stored or when the count is already zero or
     * less.
     */
    private void clearUnreadCount() {
        MsgCount msgCount = PreferenceUtils.getObject("MsgCount", MsgCount.class);

        if (msgCount != null && msgCount.DailyReportCount > 0) {
            msgCount.DailyReportCount = 0;
            PreferenceUtils.putObject("MsgCount", msgCount);
        }
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position 0 is the list header
            if (position == 0) {
                return;
            }

            // The adapter index is the list position minus one because of the header, so tapping
            // position 3 opens adapter item 2.
            DailyReportMsg dailyReportMsg = (DailyReportMsg) adapter.getItem(position - 1);
            Intent intent = new Intent(DailyReportMsgActivity.this, DailyReportDetailActivity.class);
            // The detail screen receives a DailyReport carrying only the ID of the report this
            // message refers to.
            DailyReport dailyReport = new DailyReport();
            dailyReport.ID = dailyReportMsg.DailyReportID;
            intent.putExtra("Daily_Report_Detail", dailyReport);
            startActivity(intent);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
