/*
 * Shows the vacation records waiting for approval by the signed-in employee, and lets the user
 * open one to act on it. onCreateView inflates the layout, then setup builds the list and starts
 * the first request. Pull-to-refresh, a result code of 1 from the approval screen, and being
 * re-shown while the application's ready flag is set all run the same loadVacations request. A
 * successful "ok" response hands the whole record list to the adapter; any other non-blank result
 * text is shown as a toast.
 */
package com.ixlevel.checkin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.VacationDetailAdapter;
import com.ixlevel.checkin.activity.LeaveApproveActivity;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.VacationRecord;
import com.ixlevel.checkin.net.ApiJson;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ErrorToastCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.xlistview.XListView;
import com.ixlevel.checkin.vo.in.GetVacationRV;
import com.ixlevel.checkin.vo.out.GetVacationApproveIN;

/**
 * 待审核假单列表
 */
public class LeaveApproveFragment extends BaseFragment {

    /**
     * Holds the ready flag that onHiddenChanged reads and then clears.
     */
    private CheckInApplication app = CheckInApplication.getInstance();
    private ApiClient requestService = ApiClient.getInstance();
    private XListView listView;
    private VacationDetailAdapter<VacationRecord> adapter;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The code treats position 0 as a non-record row, so record indexes are shifted by
            // one: a tap at position 1 opens adapter item 0.
            if (position > 0) {
                Intent intent = new Intent(getActivity(), LeaveApproveActivity.class);
                intent.putExtra("Tntent_Key_Vacation", adapter.getItem(position - 1));
                // Request code 0 is not checked on return; onActivityResult only looks at the
                // result code.
                startActivityForResult(intent, 0);
            }
        }
    };

    private XListView.IXListViewListener refreshListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            loadVacations();
        }

        @Override
        public void onLoadMore() {

        }
    };


    private void initData() {
        // The loading indicator is shown only for the first load; later reloads use the list's own
        // refresh header.
        showLoading2();
        loadVacations();
    }

    /**
     * 加载调休单
     */
    private void loadVacations() {
        GetVacationApproveIN in = new GetVacationApproveIN();
        // Expects an Employee cached under "EmployeeInfo"; its ID is sent as the approver.
        in.ApproverID = CacheUtils.getObject("EmployeeInfo", Employee.class).getID();
        in.MenuID = 109;
        requestService.getVacationApproves(in, new ErrorToastCallback() {
            @Override
            public void onFinish() {
                // Runs once the request ends, so the refresh header started by a pull,
                // setRefreshing or initData is stopped here.
                listView.stopRefresh();
                closeActivity();
            }

            @Override
            public void onSuccess(Object obj) {
                GetVacationRV rv = ApiJson.parseJson((String) obj, GetVacationRV.class);
                // A missing response or a blank result leaves the current list untouched and shows
                // nothing.
                if (rv == null || StringUtils2.isBlank(rv.getResult()))
                    return;

                // Only an exact, case-sensitive "ok" counts as success; any other text is treated
                // as an error message for the user.
                if ("ok".equals(rv.getResult())) {
                    // There is no paging here, so each response carries the full set of records
                    // for the adapter.
                    adapter.refresh(rv.VacationRecords);
                } else {
                    ToastUtils2.showShortToast(rv.getResult());
                }
            }
        });
    }

    /**
     * The list and adapter must exist before initData, because the request callbacks use both.
     */
    private void setup() {
        initListView();
        initData();
    }

    private void initListView() {
        listView = (XListView) findView(R.id.lvVacation);
        listView.setPullRefreshEnable(true);
        // Load-more stays off because the request always returns the complete list.
        listView.setPullLoadEnable(false);

        adapter = new VacationDetailAdapter<>(getActivity());
        listView.setAdapter(adapter);
        listView.setXListViewListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 reloads; backing out of the approval screen with any other code
        // leaves the list as it was.
        if (resultCode == 1) {
            listView.setRefreshing();
            loadVacations();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vacation, null);
        setRootView(view);
        setFragmentId(0);
        setup();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The ready flag is cleared after the reload, so one setting of it causes at most one
        // refresh when shown.
        if (!hidden && app.isReady()) {
            listView.setRefreshing();
            loadVacations();
            app.setReady(false);
        }
    }
}
