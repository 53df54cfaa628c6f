/*
 * Lets the user browse a tree of partner entries, optionally narrowed by a name search, and return
 * a single entry to the host activity. The IsStop and IsAll arguments configure a
 * BTypeSelectPresenter, whose results arrive in showData as one complete list that replaces the
 * adapter's contents, with no paging. When presenter.isAll is 1, an entry can be returned only if
 * its RState is 2. A pick finishes the activity with result code 777, carrying BTypeID, BTypeName
 * and BUserCode; cancel finishes with 777 and no data.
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
import com.ixlevel.checkin.adapter.handheld.PartnerSelectAdapter;
import com.ixlevel.checkin.entity.hh.BTypeSelect;
import com.ixlevel.checkin.fragment.BaseFragment;
import com.ixlevel.checkin.callback2.BTypeSelectView;
import com.ixlevel.checkin.presenter.handheld.BTypeSelectPresenter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

public class HHBTypeSelectFragment extends BaseFragment implements BTypeSelectView<BaseObjRV<List<BTypeSelect>>> {
    private TextView backButton;
    private ListView listView;
    private TextView loadingView;
    private SwipyRefreshLayout refreshLayout;
    private RelativeLayout emptyLayout;

    private PartnerSelectAdapter adapter;
    private BTypeSelectPresenter presenter;
    private SearchBar searchBar;
    private AppCompatButton confirmButton;

    public HHBTypeSelectFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_btype_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views must be bound before initData, and the adapter must exist before initEvent sets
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
        // Both flags read as 0 when their keys are absent.
        int isStop = getArguments().getInt("IsStop");
        int isAll = getArguments().getInt("IsAll");
        adapter = new PartnerSelectAdapter();
        listView.setAdapter(adapter);
        // isAll is given to the constructor, while isStop is set afterwards but before the first
        // load so that load uses it.
        presenter = new BTypeSelectPresenter(this, isAll);
        presenter.isStop = isStop;
        presenter.loadBTypes();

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
                BTypeSelect item = (BTypeSelect) adapter.getItem(position);
                // A positive BSonNum means the entry has children, so a row tap drills in;
                // otherwise the tap tries to return the entry.
                if (item.BSonNum > 0) {
                    presenter.enterChild(item.BTypeID);
                } else {
                    returnSelection(item, position);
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
                // The pull direction is ignored: with no page counter, every pull reloads the
                // whole current list, and showData replaces it.
                presenter.loadBTypes();
            }
        });
        // Click path from inside the adapter's rows, which relies on an Integer position tag. It
        // skips the BSonNum check, so an entry with children can be picked here, though it still
        // has to pass returnSelection's check.
        adapter.setClickListener(new PartnerSelectAdapter.PartnerSelectClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = (int) view.getTag();
                BTypeSelect item = (BTypeSelect) adapter.getItem(position);
                returnSelection(item, position);
            }
        });
        searchBar.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search clears the list, stores the text as filterName and reloads; returning
                // false leaves the editor action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (adapter != null) {
                        adapter.clearPartners();
                    }
                    presenter.filterName = searchBar.getText();
                    presenter.loadBTypes();
                }
                return false;
            }
        });
        // Runs the same search sequence as the keyboard search action.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.clearPartners();
                }
                presenter.filterName = searchBar.getText();
                presenter.loadBTypes();
            }
        });
    }

    private void returnSelection(BTypeSelect item, int position) {
        // Example: with isAll 1 and RState 0, a toast appears and the activity stays open; with
        // isAll 0, any RState may be returned.
        if (presenter.isAll == 1 && item.RState != 2) {
            ToastUtils2.showShortToast("不具有该类下所有权限，不能新增");
            return;
        }
        // The row is highlighted only after the check passes, just before the activity finishes.
        adapter.setSelectedPosition(position);
        Intent intent = new Intent();
        intent.putExtra("BTypeID", item.BTypeID);
        intent.putExtra("BTypeName", item.BTypeName);
        intent.putExtra("BUserCode", item.BUserCode);
        getActivity().setResult(777, intent);
        getActivity().finish();
    }

    @Override
    public void showData(BaseObjRV<List<BTypeSelect>> listBaseObjRV) {
        // Each result replaces the whole list, and an empty Obj swaps the list for the empty
        // layout.
        adapter.setPartners(listBaseObjRV.Obj);
        if (ListUtils.isEmpty(listBaseObjRV.Obj)) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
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

    @Override
    public void setLoadMoreEnabled(boolean b) {
        searchBar.setEditEnabled(b);
        confirmButton.setEnabled(b);
    }

    @Override
    public void loadMore() {
        searchBar.clearText();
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
}
