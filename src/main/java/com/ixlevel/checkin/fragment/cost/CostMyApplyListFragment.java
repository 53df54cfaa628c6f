/*
 * Shows the current employee's cost applications in a pull-to-refresh list. loadData reads the
 * cached employee, asks the server for the applications under menu 108, and replaces the adapter
 * contents on success. Pull-to-refresh and a result code of 1 from an opened activity both call
 * loadData again. Tapping a row opens the detail screen for that cost, and openCreateCost opens
 * the create screen; both use request code 0. The list view and adapter must exist before loadData
 * runs, because its callbacks use them.
 */
package com.ixlevel.checkin.fragment.cost;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.CostApplyDetailActivity;
import com.ixlevel.checkin.activity.CreateCostApplyActivity;
import com.ixlevel.checkin.adapter.CostAdapter;
import com.ixlevel.checkin.entity.Cost;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.fragment.BaseFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.view.xlistview.XListView;
import com.ixlevel.checkin.vo.in.GetCostApplysRV;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 类名称: 费用申请-我的申请Fragment
 */
public class CostMyApplyListFragment extends BaseFragment {

    /**
     * Shared client from getInstance, used for every request in this fragment.
     */
    private ApiClient apiClient = ApiClient.getInstance();

    private XListView listView;
    private CostAdapter adapter;

    private void initData() {
        loadData();
    }

    private void loadData() {
        BaseIN in = new BaseIN();
        // getID is called on the cached object directly, so an employee must already be cached
        // under EmployeeInfo before the list loads.
        Employee employee = CacheUtils.getObject("EmployeeInfo", Employee.class);
        in.setEmployeeID(employee.getID());
        in.MenuID = 108;

        apiClient.getCostApplys(in, new BaseResultCallback<GetCostApplysRV>(GetCostApplysRV.class) {
            @Override
            public void onSuccess(GetCostApplysRV result) {
                // Replaces all shown rows with the returned Costs.
                adapter.refresh(result.Costs);
            }

            @Override
            public void onFinish() {
                // Ends the refresh indicator shown after a pull.
                listView.stopRefresh();
            }
        });
    }

    private void initLayout() {
        // The list and adapter are set up before the first load, because both request callbacks
        // touch them.
        initListView();
        initData();
    }

    private void initListView() {
        listView = (XListView) findView(R.id.xlv_cost_my_apply);
        listView.setPullRefreshEnable(true);
        // Only pull-to-refresh is enabled; onLoadMore below does nothing.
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
            // Row positions run one ahead of adapter items, and position 0 is ignored. For
            // example, a tap at position 3 opens adapter item 2.
            if (position > 0) {
                Intent intent = new Intent(getActivity(), CostApplyDetailActivity.class);
                intent.putExtra("Tntent_Key_Cost", adapter.getItem(position - 1));
                startActivityForResult(intent, 0);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a result code of 1 reloads the list; any other result, including a cancel (0),
        // leaves the rows as they are.
        if (resultCode == 1) {
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, then set as the root before initLayout looks up the list view.
        View view = inflater.inflate(R.layout.layout_listview_container, null);
        setRootView(view);
        setFragmentId(0);
        initLayout();
        return view;
    }

    /**
     * Called by CostFragment's add button. It opens the create screen with request code 0, so a
     * result code of 1 from that screen reloads this list through onActivityResult.
     */
    public void openCreateCost() {
        Type creator = new TypeToken<List<Employee>>() {}.getType();
        CacheUtils.getList("CostCheckUsers", creator);
        Intent intent = new Intent(getActivity(), CreateCostApplyActivity.class);
        startActivityForResult(intent, 0);
    }

}
