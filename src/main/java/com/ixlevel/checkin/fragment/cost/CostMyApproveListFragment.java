/*
 * Shows the cost applications waiting for the current employee's approval, in a pull-to-refresh
 * list built like the application list. loadData sends the cached employee's ID with menu 108 and
 * fills the adapter with CostApproves on success. A pull from the top, or a result code of 1 from
 * the approval screen, loads the list again. Tapping a row opens the approval screen for that cost
 * with request code 0. The list view and adapter are set up before the first load, because both
 * request callbacks use them.
 */
package com.ixlevel.checkin.fragment.cost;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.CostApproveActivity;
import com.ixlevel.checkin.adapter.CostAdapter;
import com.ixlevel.checkin.entity.Cost;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.fragment.BaseFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.view.xlistview.XListView;
import com.ixlevel.checkin.vo.in.GetCostApprovesRV;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.GetVacationAskIN;

/**
 * 类名称: 费用申请-我的审核Fragment
 */
public class CostMyApproveListFragment extends BaseFragment {

    private ApiClient apiClient = ApiClient.getInstance();

    private XListView listView;
    private CostAdapter adapter;

    private void initData() {
        loadData();
    }

    private void loadData() {
        // Typed as BaseIN, so only EmployeeID and MenuID are set below.
        BaseIN in = new GetVacationAskIN();
        Employee employee = CacheUtils.getObject("EmployeeInfo", Employee.class);
        in.setEmployeeID(employee.getID());
        in.MenuID = 108;

        apiClient.getCostApproves(in, new BaseResultCallback<GetCostApprovesRV>(GetCostApprovesRV.class) {
            @Override
            public void onSuccess(GetCostApprovesRV result) {
                // Replaces all shown rows with the returned CostApproves.
                adapter.refresh(result.CostApproves);
            }

            @Override
            public void onFinish() {
                // Ends the refresh indicator shown after a pull.
                listView.stopRefresh();
            }
        });
    }

    private void initLayout() {
        initListView();
        initData();
    }

    private void initListView() {
        // Uses the same list view id as the application list, inside the same container layout.
        listView = (XListView) findView(R.id.xlv_cost_my_apply);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        adapter = new CostAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setXListViewListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);
    }

    private XListView.IXListViewListener refreshListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            loadData();
        }

        @Override
        public void onLoadMore() {

        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is ignored and every other row maps to the adapter item one below it. For
            // example, position 1 opens item 0.
            if (position > 0) {
                Intent intent = new Intent(getActivity(), CostApproveActivity.class);
                intent.putExtra("Tntent_Key_Cost", adapter.getItem(position - 1));
                startActivityForResult(intent, 0);
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a result code of 1 reloads; any other result keeps the current rows.
        if (resultCode == 1) {
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_listview_container, null);
        setRootView(view);
        setFragmentId(0);
        initLayout();
        return view;
    }

}
