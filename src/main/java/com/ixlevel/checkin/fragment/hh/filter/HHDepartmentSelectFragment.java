/*
 * Lets the user pick a department (DTypeSelect) from a hierarchical list supplied by
 * DTypeSelectPresenter, with this fragment as its DTypeSelectView. Drill-down, go-back, refresh
 * and search are forwarded to the presenter. The presenter calls back showData with a level's
 * list, plus the loading, refresh and enable/disable hooks. Rows with DSonNum above zero open the
 * next level. Other rows, or a tap on a row's label, return DTypeID and DTypeName with result code
 * 777 and close the activity. A search stores its text in presenter.filterName and then reloads,
 * so the filter is held on the presenter rather than passed with each call.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.TypeSelectAdapter;
import com.ixlevel.checkin.entity.hh.DTypeSelect;
import com.ixlevel.checkin.callback2.DTypeSelectView;
import com.ixlevel.checkin.presenter.handheld.DTypeSelectPresenter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class HHDepartmentSelectFragment extends Fragment implements DTypeSelectView<BaseListRV<DTypeSelect>> {

    private TextView backButton;
    private ListView listView;
    private TextView footerView;
    private TypeSelectAdapter adapter;
    private DTypeSelectPresenter presenter;
    private SwipyRefreshLayout refreshLayout;
    private RelativeLayout emptyLayout;
    private SearchBar searchBar;
    private AppCompatButton searchButton;

    private void initData() {
        adapter = new TypeSelectAdapter();
        listView.setAdapter(adapter);
        presenter = new DTypeSelectPresenter(this);
        presenter.loadDTypeList();
    }

    private void initEvent() {
        /*
         * 返回按钮监听
         */
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets result 777 with no Intent, so the caller receives the code without any
                // selection extras.
                getActivity().setResult(777);
                getActivity().finish();
            }
        });
        /**
         * 列表监听
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                DTypeSelect clickItem = (DTypeSelect) adapter.getItem(i);
                // A positive DSonNum hands the id to the presenter to open that level. Zero or
                // less selects and returns the row.
                if (clickItem.DSonNum > 0) {
                    presenter.drillDown(clickItem.DTypeID);
                } else {
                    adapter.setSelectedPosition(i);
                    returnResult(clickItem);
                }
            }
        });
        /**
         * footerView 监听
         */
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tv_up_button serves as the go-back footer. Its visibility is toggled by
                // startRefresh and stopRefresh.
                presenter.goBack();
            }
        });
        /**
         * 刷新监听
         */
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Both pull directions do the same thing: reload through loadDTypeList. There is
                // no page counter here, and showData replaces the whole list.
                presenter.loadDTypeList();
            }
        });
        /**
         * 列表的字体监听
         */
        adapter.setListener(new TypeSelectAdapter.OnSelectListener() {
            @Override
            public void onSelect(View view) {
                // The tapped view's tag holds the row position. Unlike the row tap, this path
                // returns the item even when DSonNum is above zero.
                int position = (int) view.getTag();
                DTypeSelect clickItem = (DTypeSelect) adapter.getItem(position);
                adapter.setSelectedPosition(position);
                returnResult(clickItem);
            }
        });

        /**
         * 搜索框键盘监听
         */
        searchBar.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (adapter != null) {
                        adapter.clear();
                    }
                    // loadDTypeList takes no argument, so the query must be stored in filterName
                    // before the call. The adapter is cleared first so old rows disappear.
                    presenter.filterName = searchBar.getText();
                    presenter.loadDTypeList();
                }
                return false;
            }
        });
        //searchButton监听
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    adapter.clear();
                }
                presenter.filterName = searchBar.getText();
                presenter.loadDTypeList();
            }
        });
    }

    private void initView(View view) {
        searchButton = view.findViewById(R.id.button_search);
        backButton = view.findViewById(R.id.tv_back_button);
        listView = view.findViewById(R.id.list_view);
        footerView = view.findViewById(R.id.tv_up_button);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        emptyLayout = view.findViewById(R.id.layout_empty);
        searchBar = view.findViewById(R.id.search_bar);
        searchBar.setHint("编号和名称");
        searchBar.setImeOptionsSearch();
    }

    private void returnResult(DTypeSelect data) {
        Intent intent = new Intent();
        intent.putExtra("DTypeID", data.DTypeID);
        intent.putExtra("DTypeName", data.DFullName);
        getActivity().setResult(777, intent);
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_department_select, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        searchBar.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. initView binds the views used by initData and initEvent. initData creates
        // the adapter that initEvent attaches its select listener to.
        initView(view);
        initData();
        initEvent();
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    @Override
    public void showData(BaseListRV<DTypeSelect> obj) {
        // setItems replaces the rows. An empty result hides the refresh layout along with the list
        // and shows the empty layout in its place.
        adapter.setItems(obj.ListData);
        if (ListUtils.isEmpty(obj.ListData)) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void hideLoading() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void startRefresh() {
        // The go-back footer is hidden while a refresh is running and shown again by stopRefresh.
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void stopRefresh() {
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // Despite its name, this only enables or disables the search input and the search button
        // together.
        searchBar.setEditEnabled(enabled);
        searchButton.setEnabled(enabled);
    }

    @Override
    public void loadMore() {
        // Only clears the search text. No data request is made here.
        searchBar.clearText();
    }
}
