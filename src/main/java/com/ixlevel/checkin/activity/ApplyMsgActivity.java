/*
 * Lists the current employee's application messages in a paged XListView with pull-to-refresh and
 * load-more, and opens the matching detail screen when a row is tapped. `page` holds the next page
 * to request: refreshData resets it to 1, loadMore sends its current value, and each successful
 * reply moves it on by one. Load-more is enabled only while the last reply filled a whole page. A
 * successful refresh also zeroes the stored unread ApplyCount, and a new intent delivered to the
 * running activity starts another refresh.
 */
package com.ixlevel.checkin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.ApplyMsgAdapter;
import com.ixlevel.checkin.enmu.ApplyType;
import com.ixlevel.checkin.entity.ApplyMsg;
import com.ixlevel.checkin.entity.BusinessTrip;
import com.ixlevel.checkin.entity.Cost;
import com.ixlevel.checkin.entity.MsgCount;
import com.ixlevel.checkin.entity.VacationRecord;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.view.xlistview.XListView;
import com.ixlevel.checkin.vo.in.GetApplyMsgsRV;
import com.ixlevel.checkin.vo.out.GetApplyMsgsIN;

public class ApplyMsgActivity extends BaseActivity {
    private XListView listView;
    private ApplyMsgAdapter adapter;
    private Handler handler = new Handler();
    private ApiClient api = ApiClient.getInstance();
    /**
     * The next page number to request; it only advances after a successful reply.
     */
    private int page = 1;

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

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row 0 is the list header, so data rows are shifted by one: tapping position 3 reads
            // adapter item 2.
            if (position == 0) {
                // Dead click for heading
                return;
            }

            ApplyMsg msg = (ApplyMsg) adapter.getItem(position - 1);
            // Only these three types open a screen; any other type is ignored.
            switch (ApplyType.fromType(msg.Type)) {
            case VACATION_APPLY: // 请假详情
                openVacation(msg.ApplyID);
                break;
            case COST_APPLY: // 费用报销
                openCost(msg.ApplyID);
                break;
            case BUSINESS_TRIP_APPLY: // 出差申请
                openBusinessTrip(msg.ApplyID);
                break;
            }

        }

        // Each opener passes a new entity with only its ID set, under that screen's own
        // "Tntent_Key_..." extra; every other field keeps its default.
        private void openBusinessTrip(int ID) {
            Intent intent = new Intent(ApplyMsgActivity.this, BusinessTripApproveActivity.class);
            BusinessTrip businessTrip = new BusinessTrip();
            businessTrip.ID = ID;
            intent.putExtra("Tntent_Key_Business_Trip", businessTrip);
            startActivity(intent);
        }

        private void openCost(int ID) {
            Intent intent = new Intent(ApplyMsgActivity.this, CostApproveActivity.class);
            Cost cost = new Cost();
            cost.ID = ID;
            intent.putExtra("Tntent_Key_Cost", cost);
            startActivity(intent);
        }

        private void openVacation(int ID) {
            Intent intent = new Intent(ApplyMsgActivity.this, LeaveAskDetailActivity.class);
            VacationRecord vacation = new VacationRecord();
            vacation.ID = ID;
            intent.putExtra("Tntent_Key_Vacation", vacation);
            startActivity(intent);
        }
    };

    private void loadMore() {
        GetApplyMsgsIN in = new GetApplyMsgsIN();
        in.EmployeeID = PreferenceUtils.getEmployeeID();
        in.Page = page;
        api.request(in, new ResponseCallback<GetApplyMsgsRV>(GetApplyMsgsRV.class) {

            @Override
            public void onSuccess(GetApplyMsgsRV rv) {
                // A failed request leaves `page` unchanged, so the next load-more asks for the
                // same page again.
                page++;
                adapter.add(rv.ApplyMsgs);
                // A full page suggests more may follow: with PageSize 20, a reply of 20 items
                // enables load-more, while 12 items or a null list disables it.
                if (rv.ApplyMsgs != null && rv.PageSize <= rv.ApplyMsgs.size()) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onFinish() {
                listView.stopLoadMore();
            }
        });
    }

    private void setupAndRefresh() {
        initViews();
        // The first refresh is posted 400 ms after the views are built; it shows the refresh
        // header and then requests page 1.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setRefreshing();
                refreshData();
            }
        }, 400);
    }

    private void initViews() {
        setContentView(R.layout.activity_apply_msg);
        listView = (XListView) findViewById(R.id.list_view_apply_msgs);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(listViewListener);
        adapter = new ApplyMsgAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    private void closeActivity() {
        finish();
    }

    private void refreshData() {
        GetApplyMsgsIN in = new GetApplyMsgsIN();
        in.EmployeeID = PreferenceUtils.getEmployeeID();
        // The chained assignment resets the field and sends page 1; on success the field becomes
        // 2, so the next loadMore asks for page 2.
        in.Page = page = 1;
        api.request(in, new ResponseCallback<GetApplyMsgsRV>(GetApplyMsgsRV.class) {

            @Override
            public void onSuccess(GetApplyMsgsRV rv) {
                // The unread count is cleared only when a refresh succeeds, not when more pages
                // load.
                clearApplyCount();
                page++;
                adapter.refresh(rv.ApplyMsgs);
                if (rv.ApplyMsgs != null && rv.PageSize <= rv.ApplyMsgs.size()) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onFinish() {
                listView.stopRefresh();
            }
        });

    }

    /**
     * The count is written back only when it was above zero; if no "MsgCount" object is stored,
     * nothing happens.
     */
    private void clearApplyCount() {
        MsgCount msgCount = PreferenceUtils.getObject("MsgCount", MsgCount.class);
        if (msgCount != null) {
            if (msgCount.ApplyCount > 0) {
                msgCount.ApplyCount = 0;
                PreferenceUtils.putObject("MsgCount", msgCount);
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            closeActivity();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupAndRefresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        listView.setRefreshing();
        refreshData();
    }

}
