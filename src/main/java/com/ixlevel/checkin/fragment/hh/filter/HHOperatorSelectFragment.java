/*
 * Loads the operator list from the server, lets the user tick any number of operators, and posts
 * the ticked IDs back in a CreateHomeAuth request. onViewCreated binds the views, creates the
 * adapter and starts the GetUserList request, then wires the listeners. The loaded list is kept in
 * operators, and the adapter and any filtered view of it hold the same GraspEmployees objects. Row
 * taps and the adapter's check callback both flip IsCheck on those shared objects, so ticks
 * survive a local name search, and saveAuth collects them from the full list. Backing out finishes
 * with code 777 and sends nothing; a successful save finishes the activity without setting a
 * result.
 */
package com.ixlevel.checkin.fragment.hh.filter;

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
import com.ixlevel.checkin.adapter.handheld.EmployeeAdapter;
import com.ixlevel.checkin.adapter.handheld.TypeSelectAdapter;
import com.ixlevel.checkin.entity.hh.GraspEmployees;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.CreateHomeAuthIn;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HHOperatorSelectFragment extends Fragment {
    private TextView titleText;
    private TextView backText;
    private ListView listView;
    private EmployeeAdapter adapter;
    /**
     * Full list from the last successful load; toggles change these objects, and both
     * filterOperators and getCheckedIds read from here, not from the adapter's current rows.
     */
    private List<GraspEmployees> operators;//所有的操作员
    private SearchBar searchBar;//查询框
    private AppCompatButton searchButton;//查询按钮
    private TextView saveText;
    private SwipyRefreshLayout refreshLayout;//刷新控件
    private RelativeLayout emptyLayout;//没有数据时显示的布局
    /**
     * Built in bindViews from the host activity and shown only while the save request is in
     * flight.
     */
    private LoadingDialog loadingDialog;

    private void initData() {
        adapter = new EmployeeAdapter();
        listView.setAdapter(adapter);

        loadOperators();
    }

    private void initEvent() {
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving; checks toggled on this screen are not sent.
                getActivity().setResult(777);
                getActivity().finish();
            }
        });

        //listView的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //取出相应的员工
                GraspEmployees operator = (GraspEmployees) adapter.getItem(position);
                // A tap anywhere on the row toggles the check instead of closing the screen.
                toggleCheck(operator);
            }
        });
        //adapter的点击事件
        adapter.setCheckListener(new TypeSelectAdapter.OnSelectListener() {
            @Override
            public void onSelect(View v) {
                // The adapter must tag each check view with its Integer row position; this cast
                // fails on any other tag type.
                int position = (int) v.getTag();
                //取出相应的员工
                GraspEmployees operator = (GraspEmployees) adapter.getItem(position);
                toggleCheck(operator);
            }
        });
        //searchBar的键盘事件
        searchBar.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    filterOperators();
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
                filterOperators();
            }
        });

        //保存的点击事件
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAuth();
            }
        });
    }

    /**
     * 加载操作员
     */
    private void loadOperators() {
        showRefresh();
        // The TypeToken subclass keeps the nested generic type so Gson can build the List inside
        // BaseObjRV.
        Type type = new TypeToken<BaseObjRV<List<GraspEmployees>>>() {
        }.getType();
        // GetUserList is sent with a plain BaseIN that carries no filter fields.
        BaseIN in = new BaseIN();
        ApiClient.getInstance().postFmcg("GetUserList", in, new BaseResultCallback<BaseObjRV<List<GraspEmployees>>>(type) {
            @Override
            public void onFailulreResult(BaseObjRV<List<GraspEmployees>> rv) {
                // On failure the spinner stops and the server's Result text is toasted; operators
                // keeps its previous value, so it stays null if no load has succeeded.
                super.onFailulreResult(rv);
                hideRefresh();
                showMessage(rv.Result);
            }

            @Override
            public void onSuccess(BaseObjRV<List<GraspEmployees>> rv) {
                // The spinner stops first, then rv.Obj becomes the full operator list.
                hideRefresh();
                showOperators(rv.Obj);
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
        saveText = (TextView) view.findViewById(R.id.tv_hh_save);
        searchBar = (SearchBar) view.findViewById(R.id.searchBar);
        searchBar.setHint("名称");
        searchBar.setImeOptionsSearch();
        loadingDialog = new LoadingDialog(getActivity());
    }

    /**
     * 本地查询，根据名称
     */
    private void filterOperators() {
        // Case-sensitive substring match on EFullName: key "an" keeps "Dan" but drops "Ann". A
        // blank key puts the full list back, and filtering never changes IsCheck.
        String filterKey = searchBar.getText();
        if (StringUtils2.isBlank(filterKey)) {
            adapter.setEmployees(operators);
        } else {
            // With a non-blank key and nothing loaded, the adapter keeps its current rows.
            if (ListUtils.isEmpty(operators)) {
                return;
            }
            List<GraspEmployees> list = new ArrayList<>();
            for (GraspEmployees employee : operators
                    ) {
                if (employee.EFullName.contains(filterKey)) {
                    list.add(employee);
                }
            }

            adapter.setEmployees(list);
        }
    }

    /**
     * Flips between 0 and 1, and any non-zero value becomes 0. The object is shared with
     * operators, so getCheckedIds sees the change without any copy.
     */
    private void toggleCheck(GraspEmployees operator) {
        if (operator.IsCheck == 0) {
            operator.IsCheck = 1;
        } else {
            operator.IsCheck = 0;
        }

        // The adapter holds the same objects, so a redraw is enough to show the new state.
        adapter.notifyDataSetChanged();
    }

    private void saveAuth() {
        // Before the list has loaded nothing is sent, as an empty list would clear every saved
        // operator.
        if (operators == null) {
            return;
        }
        // Dismissed again in both the failure and the success callback below.
        loadingDialog.show();
        CreateHomeAuthIn in = new CreateHomeAuthIn();
        // Includes ticks on operators hidden by the current search, since getCheckedIds walks the
        // full list.
        in.ETypeIDList = getCheckedIds();

        Type type = new TypeToken<BaseObjRV<List<GraspEmployees>>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("CreateHomeAuth", in, new BaseResultCallback<BaseObjRV<List<GraspEmployees>>>(type) {
            @Override
            public void onFailulreResult(BaseObjRV<List<GraspEmployees>> rv) {
                // On failure the dialog closes and the screen stays open with the ticks intact, so
                // the user can press save again.
                super.onFailulreResult(rv);
                loadingDialog.dismiss();
                showMessage(rv.Result);
            }

            @Override
            public void onSuccess(BaseObjRV<List<GraspEmployees>> rv) {
                loadingDialog.dismiss();
                // The response body is not read; success only shows a toast and closes the
                // activity.
                ToastUtils2.showShortToast("保存成功");
                getActivity().finish();
            }
        });
    }

    public void showMessage(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    /**
     * 显示员工列表
     */
    public void showOperators(List<GraspEmployees> operators) {
        // Kept so later searches and saves work on the complete list.
        this.operators = operators;
        adapter.setEmployees(operators);
        // An empty result shows emptyLayout in place of the list; a non-empty one restores the
        // list.
        if (ListUtils.isEmpty(operators)) {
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
     * Requires operators to be non-null, which saveAuth checks before calling. Collects the
     * ETypeID of every operator whose IsCheck is exactly 1, in list order: with IsCheck values 1,
     * 0, 1 the result holds the first and third IDs.
     */
    public List<String> getCheckedIds() {
        List<String> checkedIds = new ArrayList<>();
        for (GraspEmployees operator : operators
                ) {
            if (operator.IsCheck == 1) {
                checkedIds.add(operator.ETypeID);
            }
        }

        return checkedIds;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_filter_operator, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData needs listView from bindViews, and initEvent registers the check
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
