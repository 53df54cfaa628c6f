/*
 * Lists the signed-in employee's own vacation requests, opens a request's detail screen on tap,
 * and starts the screen for creating a new request. It uses the same layout and list setup as the
 * approval list, but sends the cached employee ID as EmployeeID. The first load shows no separate
 * loading indicator. The parent LeaveFragment calls startCreateLeave from its create button. A
 * result code of 1 from either the detail or the create screen reloads the list.
 */
package com.ixlevel.checkin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.VacationSummaryAdapter;
import com.ixlevel.checkin.activity.CreateLeaveAskActivity;
import com.ixlevel.checkin.activity.LeaveAskDetailActivity;
import com.ixlevel.checkin.entity.AttendancePoint;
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
import com.ixlevel.checkin.vo.out.GetVacationAskIN;

public class LeaveAskFragment extends BaseFragment {

    private ApiClient requestService = ApiClient.getInstance();
    private XListView listView;
    private VacationSummaryAdapter<VacationRecord> adapter;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is not a record, so only positions from 1 upward are handled, each mapped
            // to adapter index position - 1.
            if (position <= 0) {
                return;
            }

            Intent intent = new Intent(getActivity(), LeaveAskDetailActivity.class);
            intent.putExtra("Tntent_Key_Vacation", adapter.getItem(position - 1));
            // Uses the same request code 0 as the create screen; the return path does not tell the
            // two apart.
            startActivityForResult(intent, 0);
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
        // The list fills only when the request completes; no loading view or refresh header is
        // shown first.
        loadVacations();
    }

    /**
     * 加载调休单
     */
    private void loadVacations() {
        GetVacationAskIN in = new GetVacationAskIN();
        // Expects an Employee cached under "EmployeeInfo"; the request fetches that employee's own
        // records.
        in.setEmployeeID(CacheUtils.getObject("EmployeeInfo", Employee.class).getID());
        in.MenuID = 109;
        requestService.getVacationAsks(in, new ErrorToastCallback() {
            @Override
            public void onFinish() {
                // Stops the pull-refresh header whether the request succeeded or not.
                listView.stopRefresh();
                closeActivity();
            }

            @Override
            public void onSuccess(Object obj) {
                GetVacationRV rv = ApiJson.parseJson((String) obj, GetVacationRV.class);
                // A missing response or a blank result is ignored and leaves the list unchanged.
                if (rv == null || StringUtils2.isBlank(rv.getResult()))
                    return;

                // Only an exact "ok" counts as success; any other non-blank result is shown to the
                // user as a toast.
                if ("ok".equals(rv.getResult())) {
                    adapter.refresh(rv.VacationRecords);
                } else {
                    ToastUtils2.showShortToast(rv.getResult());
                }
            }
        });
    }

    /**
     * initListView must run first, because loadVacations' callbacks use listView and adapter.
     */
    private void setup() {
        initListView();
        initData();
    }

    private void initListView() {
        listView = (XListView) findView(R.id.lvVacation);
        listView.setPullRefreshEnable(true);
        // Load-more is off because each response replaces the whole list.
        listView.setPullLoadEnable(false);

        adapter = new VacationSummaryAdapter<>(getActivity());
        listView.setAdapter(adapter);
        listView.setXListViewListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 1 from either the detail or the create screen reloads the list; the refresh
        // header is not shown during this reload.
        if (resultCode == 1) {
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

    /**
     * 新建调休单
     */
    public void startCreateLeave() {
        AttendancePoint point = CacheUtils.getObject("AttendancePoint", AttendancePoint.class);
        // The create screen's result comes back through onActivityResult with request code 0, like
        // the detail screen.
        startActivityForResult(new Intent(getActivity(), CreateLeaveAskActivity.class), 0);
    }
}
