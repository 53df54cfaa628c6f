/*
 * Lets the user browse a tree of areas, optionally narrowed by a name search, and return a single
 * area to the host activity. The arguments set whether parent areas are selectable, a flag passed
 * to both AreaAdapter and AreaTypePresenter, and the stop filter. Pages from the presenter arrive
 * in showData, while the view callbacks toggle the go-back view (startRefresh/stopRefresh), enable
 * the search controls (setLoadMoreEnabled) and clear the search text (loadMore). A pick finishes
 * the activity with result code 777, carrying AreaTypeID and RFullName; cancel finishes with 777
 * and no data.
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

import androidx.appcompat.widget.AppCompatButton;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.AreaAdapter;
import com.ixlevel.checkin.entity.hh.AreaType;
import com.ixlevel.checkin.fragment.BaseFragment;
import com.ixlevel.checkin.callback2.AreaListView;
import com.ixlevel.checkin.presenter.handheld.AreaTypePresenter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.GetAreaListRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class HHAreaSelectFragment extends BaseFragment implements AreaListView<GetAreaListRv> {
    private TextView backButton;
    private ListView listView;
    private TextView loadingView;
    private SwipyRefreshLayout refreshLayout;
    private RelativeLayout emptyLayout;
    private SearchBar searchBar;

    private AreaAdapter adapter;
    private AreaTypePresenter presenter;
    /**
     * Read once from notChoiceParent (a missing key gives false) and handed to both the adapter
     * and the presenter, so they share the same rule.
     */
    private boolean excludeParent;
    private AppCompatButton confirmButton;

    public HHAreaSelectFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_area_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views must exist before initData, and the adapter must exist before initEvent registers
        // its click listener.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // The search bar also needs its own teardown besides detaching the presenter.
        searchBar.onDestroy();
    }

    private void initViews(View view) {
        confirmButton = view.findViewById(R.id.btn_ok);
        backButton = view.findViewById(R.id.button_cancel);
        listView = view.findViewById(R.id.listView);
        loadingView = view.findViewById(R.id.textView_select);
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        emptyLayout = view.findViewById(R.id.include_empty);
        searchBar = view.findViewById(R.id.searchBar);
        searchBar.setHint("编号和名称");
        searchBar.setImeOptionsSearch();
    }

    private void initData() {
        excludeParent = getArguments().getBoolean("notChoiceParent");
        // IsStop defaults explicitly to 0 when absent; it is set on the presenter before the first
        // load.
        int isStop = getArguments().getInt("IsStop", 0);
        adapter = new AreaAdapter(excludeParent);
        listView.setAdapter(adapter);
        presenter = new AreaTypePresenter(this, excludeParent);
        presenter.stopped = isStop;
        presenter.loadAreaTypes();
    }

    private void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(777);
                getActivity().finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AreaType item = (AreaType) adapter.getItem(position);
                // A positive RSonNum means the area has children, so a row tap drills in; only
                // childless areas are returned from this path.
                if (item.RSonNum > 0) {
                    presenter.enterArea(item.AreaTypeID);
                } else {
                    // The row is highlighted first, then the activity finishes with the pick.
                    adapter.setSelectedPosition(position);
                    returnSelection(item);
                }
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.goBack();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // From the top, page returns to 0 so showData replaces the items; from the bottom,
                // page advances so the new items are appended.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    presenter.page = 0;

                } else {
                    presenter.page++;
                }
                presenter.loadAreaTypes();
            }
        });
        // Click path from inside the adapter's rows. The view tag must hold the Integer position.
        // Unlike a row tap, this path does not check RSonNum, so an area with children can be
        // returned from here.
        adapter.setOnAreaClickListener(new AreaAdapter.OnAreaClickListener() {

            @Override
            public void onClick2(View view) {
                int position = (int) view.getTag();
                AreaType item = (AreaType) adapter.getItem(position);
                adapter.setSelectedPosition(position);
                returnSelection(item);
            }
        });
        searchBar.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search clears the current items, stores the text as filterName and restarts at
                // page 0, so showData treats the result as a fresh list. Returning false leaves
                // the editor action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (adapter!=null){
                        adapter.clearItems();
                    }
                    presenter.filterName = searchBar.getText();
                    presenter.page = 0;
                    presenter.loadAreaTypes();
                }
                return false;
            }
        });
        // Runs the same search sequence as the keyboard search action.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter!=null){
                    adapter.clearItems();
                }
                presenter.filterName = searchBar.getText();
                presenter.page = 0;
                presenter.loadAreaTypes();
            }
        });
    }

    private void returnSelection(AreaType areaType) {
        Intent intent = new Intent();
        // Only the id and full name are returned; the caller reads them under these two keys.
        intent.putExtra("AreaTypeID", areaType.AreaTypeID);
        intent.putExtra("RFullName", areaType.RFullName);
        getActivity().setResult(777, intent);
        getActivity().finish();
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    @Override
    public void showData(GetAreaListRv areaTypeBaseObjListRV) {
        // With HasNext false only top pulls stay enabled, which stops paging past the end.
        if (areaTypeBaseObjListRV.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        // The empty layout is decided only on page 0; for example, a search that matches nothing
        // at page 0 hides the list and shows the empty layout.
        if (presenter.page == 0) {
            adapter.setItems(areaTypeBaseObjListRV.ListData);
            if (ListUtils.isEmpty(areaTypeBaseObjListRV.ListData)) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Later pages are appended; an empty later page leaves the visible list as it was.
            adapter.addItems(areaTypeBaseObjListRV.ListData);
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
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void stopRefresh() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the search field and the search button on or off together.
     */
    @Override
    public void setLoadMoreEnabled(boolean b) {
        searchBar.setEditEnabled(b);
        confirmButton.setEnabled(b);
    }

    /**
     * Clears the search field's text.
     */
    @Override
    public void loadMore() {
        searchBar.clearText();
    }
}
