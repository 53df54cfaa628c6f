/*
 * Shows a searchable list of employees fetched from the server and returns the one the user picks
 * to the hosting activity. onViewCreated binds the views first. initData then reads the "Stop"
 * argument and starts the GetGraspEmployees request, and initEvent wires the listeners. The
 * success callback stores the full list in employees and hands it to the adapter. Name searches
 * filter that stored list locally without another request, and a row tap or the adapter's own
 * select callback both end in returnEmployee, which sets result code 777 with the employee's
 * fields and finishes the activity.
 */
package com.ixlevel.checkin.fragment.hh.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.GraspEmployeesAdapter;
import com.ixlevel.checkin.adapter.handheld.TypeSelectAdapter;
import com.ixlevel.checkin.entity.hh.GraspEmployees;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetGraspEmployeesIn;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HHETypeSelectFragment extends Fragment {
    private TextView titleText;
    private TextView backText;
    private ListView listView;
    private GraspEmployeesAdapter adapter;
    /**
     * Full list from the last successful load; filterEmployees always searches this, never the
     * narrowed rows the adapter is showing, and it stays null until a request succeeds.
     */
    private List<GraspEmployees> employees;//所有的职员
    private SearchBar searchBar;//查询框
    private AppCompatButton searchButton;//查询按钮
    private SwipyRefreshLayout refreshLayout;//刷新控件
    private RelativeLayout emptyLayout;//没有数据时显示的布局
    /**
     * Copied from the "Stop" argument and sent as IsStop; Bundle.getInt yields 0 when the key is
     * absent.
     */
    private int stopFlag = 0;//请求参数IsStop


    private void initData() {
        Bundle arguments = getArguments();
        stopFlag = arguments.getInt("Stop");
        adapter = new GraspEmployeesAdapter();
        listView.setAdapter(adapter);

        // The adapter is attached before the request starts, so showEmployees can fill it whenever
        // the callback arrives.
        loadEmployees();
    }

    private void initEvent() {
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same result code as a selection but with no Intent, so the caller receives null
                // result data when the user backs out.
                getActivity().setResult(777);
                getActivity().finish();
            }
        });

        //listView的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //取出相应的员工
                GraspEmployees employee = (GraspEmployees) adapter.getItem(position);
                // Marks the row as selected in the adapter just before returnEmployee finishes the
                // activity.
                adapter.setSelectedPosition(position);
                returnEmployee(employee);
            }
        });
        //adapter的点击事件
        adapter.setListener(new TypeSelectAdapter.OnSelectListener() {
            @Override
            public void onSelect(View v) {
                // The adapter must tag each clickable view with its Integer row position; any
                // other tag type fails this cast.
                int position = (int) v.getTag();
                //取出相应的员工
                GraspEmployees employee = (GraspEmployees) adapter.getItem(position);
                adapter.setSelectedPosition(position);
                returnEmployee(employee);
            }
        });
        //searchBar的键盘事件
        searchBar.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    filterEmployees();
                }
                // Returning false leaves the editor's default handling of the search action in
                // place.
                return false;
            }
        });
        //searchButton的点击事件
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterEmployees();
            }
        });
    }

    /**
     * 加载员工
     */
    private void loadEmployees() {
        showRefresh();
        // The anonymous TypeToken subclass keeps the nested generic type, so Gson can build a List
        // of GraspEmployees inside BaseObjRV.
        Type type = new TypeToken<BaseObjRV<List<GraspEmployees>>>() {
        }.getType();
        GetGraspEmployeesIn in = new GetGraspEmployeesIn();
        in.IsStop = stopFlag;
        ApiClient.getInstance().postFmcg("GetGraspEmployees", in, new BaseResultCallback<BaseObjRV<List<GraspEmployees>>>(type) {
            @Override
            public void onFailulreResult(BaseObjRV<List<GraspEmployees>> rv) {
                // super runs first; then the spinner stops and the server's Result text is
                // toasted, while the list and employees keep their previous contents.
                super.onFailulreResult(rv);
                hideRefresh();
                showMessage(rv.Result);
            }

            @Override
            public void onSuccess(BaseObjRV<List<GraspEmployees>> rv) {
                // The spinner is stopped before the list is shown; rv.Obj becomes the new full
                // list.
                hideRefresh();
                showEmployees(rv.Obj);
            }
        });
    }

    private void bindViews(View view) {
        searchButton = (AppCompatButton) view.findViewById(R.id.btn_search);
        backText = (TextView) view.findViewById(R.id.tv_hh_back);
        listView = (ListView) view.findViewById(R.id.listview_fragment_hh_etype_select);
        titleText = (TextView) view.findViewById(R.id.tv_hh_title);
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.rl_refresh_layout_fragment_hh_etype_select);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.relativelayout_hh_empty);
        searchBar = (SearchBar) view.findViewById(R.id.searchBar);
        searchBar.setHint("名称");
        searchBar.setImeOptionsSearch();
    }

    /**
     * 本地查询，根据名称
     */
    private void filterEmployees() {
        // Case-sensitive substring match on EFullName: with key "an", "Dan" is kept and "Ann"
        // dropped. A blank key puts the whole list back.
        String filterKey = searchBar.getText();
        if (StringUtils2.isBlank(filterKey)) {
            adapter.setEmployees(employees);
        } else {
            // With a non-blank key and nothing loaded yet, the adapter keeps its current rows.
            if (ListUtils.isEmpty(employees)) {
                return;
            }
            List<GraspEmployees> list = new ArrayList<>();
            for (GraspEmployees employee : employees
                    ) {
                if (employee.EFullName.contains(filterKey)) {
                    list.add(employee);
                }
            }

            // Only the adapter changes here; emptyLayout is not shown even when no name matches,
            // so a search with zero hits leaves an empty list in view.
            adapter.setEmployees(list);
        }
    }



    public void showMessage(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    /**
     * 显示员工列表
     */
    public void showEmployees(List<GraspEmployees> employees) {
        // Kept so later searches start from the complete list.
        this.employees = employees;
        adapter.setEmployees(employees);
        // An empty result swaps the list area for emptyLayout; a non-empty one swaps it back.
        if (ListUtils.isEmpty(employees)) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideRefresh() {
        // View.post queues the spinner change on the UI thread behind work already queued there,
        // so show and hide calls take effect in call order.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void showRefresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * 选择人员
     */
    private void returnEmployee(GraspEmployees employee) {
        Intent intent = new Intent();
        // Extras use the GraspEmployees field names as keys; the setResult and finish below return
        // them to the caller with code 777 at once.
        intent.putExtra("EFullName", employee.EFullName);
        intent.putExtra("ETypeID", employee.ETypeID);
        intent.putExtra("DTypeID", employee.DTypeID);
        intent.putExtra("DFullName", employee.DFullName);
        getActivity().setResult(777, intent);
        getActivity().finish();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData needs listView from bindViews, and initEvent registers a
        // listener on the adapter that initData creates.
        bindViews(view);
        initData();
        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the search bar run its own teardown together with the fragment.
        searchBar.onDestroy();
    }
}
