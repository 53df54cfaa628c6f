/*
 * Lists the current employee's business trip applications in an XListView that supports
 * pull-to-refresh only. loadList sends the cached employee's ID with menu ID 107 to
 * getBusinessTripApplys, replaces the adapter contents with the reply in onSuccess and stops the
 * pull spinner in onFinish. The list loads once at setup, again on each pull-down, and again when
 * a started activity returns result code 1. Row taps open the detail screen. openCreateApply,
 * called by the parent business trip fragment, opens the create screen.
 */
package com.ixlevel.checkin.fragment.businesstrip;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.BusinessTripApplyDetailActivity;
import com.ixlevel.checkin.activity.CreateBusinessTripApplyActivity;
import com.ixlevel.checkin.adapter.BusinessTripAdapter;
import com.ixlevel.checkin.entity.BusinessTrip;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.fragment.BaseFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.view.xlistview.XListView;
import com.ixlevel.checkin.vo.in.GetBusinessTripApplysRV;
import com.ixlevel.checkin.vo.out.GetVacationAskIN;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BusinessTripMyApplyListFragment extends BaseFragment {
    // view
    private XListView listView;

    // data source
    private BusinessTripAdapter adapter;

    // network
    private ApiClient apiClient = ApiClient.getInstance();

    private void initData() {
        loadList();
    }

    private void loadList() {
        GetVacationAskIN inData = new GetVacationAskIN();
        // Relies on an "EmployeeInfo" entry being in CacheUtils, because getID is called on it
        // directly.
        inData.setEmployeeID(CacheUtils.getObject("EmployeeInfo", Employee.class).getID());
        inData.MenuID = 107;
        apiClient.getBusinessTripApplys(inData, new BaseResultCallback<GetBusinessTripApplysRV>(GetBusinessTripApplysRV.class) {
            @Override
            public void onSuccess(GetBusinessTripApplysRV out) {
                // The adapter's rows are replaced by the reply's BusinessTrips list.
                adapter.refresh(out.BusinessTrips);
            }

            @Override
            public void onFinish() {
                // Stops the pull spinner in onFinish.
                listView.stopRefresh();
            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Position 0 is skipped and the rest are shifted by one: position 4 sends adapter item
            // 3.
            if (position > 0) {
                Intent intent = new Intent(getActivity(), BusinessTripApplyDetailActivity.class);
                // The detail activity must read the extra under exactly this key.
                intent.putExtra("Tntent_Key_Business_Trip", adapter.getItem(position - 1));
                // Both started activities use request code 0, and onActivityResult checks only the
                // result code, so either one can trigger a reload.
                startActivityForResult(intent, 0);
            }
        }
    };

    private XListView.IXListViewListener listListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            loadList();
        }

        // Left empty because bindViews turns off pull-to-load.
        @Override
        public void onLoadMore() {

        }
    };

    private void setUp() {
        bindViews();
        initData();
    }

    private void bindViews() {
        listView = (XListView) findView(R.id.mlvQuery);

        // Pull-down refresh is on and load-more is off, so only onRefresh is ever used.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);

        adapter = new BusinessTripAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setXListViewListener(listListener);
        listView.setOnItemClickListener(itemClickListener);
    }

    public void openCreateApply() {
        CacheUtils.getList("BusinessTripCheckUsers", new TypeToken<List<Employee>>() {}.getType());
        Intent intent = new Intent(getActivity(), CreateBusinessTripApplyActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of exactly 1 reloads. Activity.RESULT_OK is -1 and RESULT_CANCELED is
        // 0, so neither of these causes a refresh.
        if (resultCode == 1) {
            loadList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xlist, null);
        setRootView(view);
        setFragmentId(0);

        setUp();
        return view;
    }

}
