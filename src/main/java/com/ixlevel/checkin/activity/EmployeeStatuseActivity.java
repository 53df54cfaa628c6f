/*
 * Lists the status posts of one employee, whose name and ID come from the intent, inside a
 * SwipyRefreshLayout that reloads from the top and pages from the bottom. Every resume and the
 * refresh button load page 0 again, while a bottom pull asks for the next page. loadStatuses sends
 * the stored company ID and status filter with the request. It then replaces or extends the
 * adapter and shows an empty or error panel, and on failure it lowers the shared page counter.
 */
package com.ixlevel.checkin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.StatusListAdapter;
import com.ixlevel.checkin.annotation.PageTitle;
import com.ixlevel.checkin.enmu.StatusFilterType;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.RefreshUtils;
import com.ixlevel.checkin.vo.in.GetStatusByEmployeeIDIn;
import com.ixlevel.checkin.vo.in.GetStatusesNewRV;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

@PageTitle(value = "员工动态页")
public class EmployeeStatuseActivity extends BaseActivity {

    private SwipyRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private LinearLayout emptyLayout;
    private TextView emptyText;
    private ImageView refreshButton;
    private TextView backButton;
    private TextView titleText;

    private StatusListAdapter adapter;

    private String employeeName;
    private int employeeId;
    private StatusFilterType filterType;

    /**
     * Zero-based page index: page 0 replaces the list and any higher page is appended.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_statuse);
        initViews();
        // The employee ID defaults to -1 when the intent has no "EMP_STATUE_ID" extra, and that
        // value is sent unchanged.
        employeeName = getIntent().getStringExtra("EMP_STATUE_NAME");
        employeeId = getIntent().getIntExtra("EMP_STATUE_ID", -1);
        // The filter is read once here. The first request only happens in onResume, which runs
        // after onCreate, so filterType is already set by then.
        filterType = StatusFilterType.fromValue(PreferenceUtils.getValue("EMP_STATUSTYPE"));
        titleText.setText(getString(R.string.employeeStatusTitle, employeeName));
    }

    private void loadStatuses() {
        GetStatusByEmployeeIDIn in = new GetStatusByEmployeeIDIn();
        in.Page = page;
        in.CompanyID = PreferenceUtils.getCompanyId();
        in.EmployeeID = employeeId;
        in.StatusFilterType = filterType.getValue();
        in.MenuID = 79;

        ApiClient.getInstance().request("GetStatusByEmployeeID", in, new ResponseCallback<GetStatusesNewRV>(GetStatusesNewRV.class) {
            @Override
            public void onSuccess(GetStatusesNewRV rv) {
                // A response whose Result is not "ok" is ignored here without touching the list,
                // the empty panel or the page counter.
                if (!rv.Result.equals("ok")) {
                    return;
                }
                // A top pull or resume has set page to 0, so the list is replaced. A bottom pull
                // has already raised page, so items are appended.
                if (page == 0) {
                    adapter.refresh(rv.ListData);
                } else {
                    adapter.add(rv.ListData);
                }
                // The panel reflects only this response. A null list shows the network error text,
                // an empty list shows the prompt text, and any items hide it.
                if (rv.ListData == null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.networkErr);
                } else if (rv.ListData.isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.checkSmallClickFirst);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                RefreshUtils.updateLoadMore(swipeRefreshLayout, rv.HasNext);
            }

            @Override
            public void onFailulreResult(GetStatusesNewRV rv) {
                // Undoes the increment from a bottom pull. Page 0 is left alone so a failed top
                // refresh cannot drive it negative.
                if (page > 0) {
                    page--;
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (page > 0) {
                    page--;
                }
                // Unlike a failed result, a transport failure also shows the empty panel with the
                // network error text.
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(R.string.networkErr);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the spinner started by onResume, the refresh button or either pull.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void initViews() {
        swipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.srf_statiuse_list);
        listView = (ListView) findViewById(R.id.listview_employe_statuse);
        adapter = new StatusListAdapter(this, this, false);
        // Employee details are hidden on each item because the list is requested for a single
        // employee ID.
        adapter.setShowEmployeeInfo(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_empty_checking);
        emptyText = (TextView) findViewById(R.id.textview_empty_checking);
        refreshButton = (ImageView) findViewById(R.id.imageview_refresh);

        backButton = (TextView) findViewById(R.id.button_back);
        titleText = (TextView) findViewById(R.id.textview_title_name);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // BOTH lets a top pull refresh and a bottom pull load the next page; refreshListener tells
        // them apart by direction.
        swipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeRefreshLayout.setRefreshing(true);
                // Calling the listener directly with TOP makes the button act like a top pull,
                // resetting page to 0 and reloading.
                refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 0 on every resume, including the first one after onCreate, so returning to
        // this screen fetches fresh data.
        swipeRefreshLayout.setRefreshing(true);
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
            if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
                page = 0;
            } else {
                // The page counter rises before the request and is lowered again if the request
                // fails, so the next bottom pull retries that page.
                page++;
            }
            loadStatuses();
        }
    };
}
