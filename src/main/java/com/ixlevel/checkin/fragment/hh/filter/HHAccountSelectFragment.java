/*
 * Lets the user browse an account tree and pick any number of leaf entries, which are handed back
 * to the host activity. The fragment builds an ATypeAdapter and an AccountTreePresenter and serves
 * as the presenter's view: loaded pages come back through showData, and setLoadEnabled shows or
 * hides the go-back view. A tap on an entry with children asks the presenter to enter that node,
 * while a tap on a leaf toggles it in a map that survives level changes and paging. Cancel and
 * confirm both finish the activity with result code 999, but only confirm attaches the picks.
 */
package com.ixlevel.checkin.fragment.hh.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.ATypeAdapter;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.ATypeEntity;
import com.ixlevel.checkin.fragment.BaseFragment;
import com.ixlevel.checkin.callback2.ATypeListView;
import com.ixlevel.checkin.presenter.handheld.AccountTreePresenter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class HHAccountSelectFragment extends BaseFragment implements ATypeListView<BaseListRV<ATypeEntity>> {
    private TextView backButton;
    private ListView listView;
    private TextView selectAllView;
    private TextView titleView;
    private SwipyRefreshLayout refreshLayout;
    private RelativeLayout emptyLayout;

    private ATypeAdapter adapter;
    private AccountTreePresenter presenter;
    /**
     * Leaf picks keyed by ATypeID; a key can appear only once, so a second tap on the same leaf
     * removes it, and the LinkedHashMap keeps the order of picking. The whole map is sent as the
     * AType extra on confirm.
     */
    private HashMap<String, ATypeEntity> selectedItems = new LinkedHashMap<>();
    private TextView confirmButton;

    public HHAccountSelectFragment() {
    }

    private TextView countText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_hh_account_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters: views must be bound before initData sets the title and adapter, and
        // initData must create the adapter and presenter before initEvent's listeners use them.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is assigned only in initData, so this relies on onViewCreated having run.
        presenter.detachView();
    }

    private void initViews(View view) {
        backButton = view.findViewById(R.id.button_cancel);
        listView = view.findViewById(R.id.listView);
        selectAllView = view.findViewById(R.id.textView_select);
        titleView = view.findViewById(R.id.textView_title);
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        emptyLayout = view.findViewById(R.id.include_empty);
        confirmButton = view.findViewById(R.id.button_selectFinish);
        countText = view.findViewById(R.id.selectCountView);
    }

    private void initData() {
        // getArguments() must be non-null here; a missing VchType key reads as 0.
        int vchType = getArguments().getInt("VchType");
        // Only these three document types get the "选择科目" title; any other value keeps the title
        // set in the layout.
        if (vchType == VChType2.YBFY.id || vchType == VChType2.XJFY.id || vchType == VChType2.TXCXZZ.id) {
            titleView.setText("选择科目");
        }
        adapter = new ATypeAdapter();
        listView.setAdapter(adapter);
        presenter = new AccountTreePresenter(this);
        // The type is set before the first load so that the very first request already uses it.
        presenter.vchType = vchType;
        presenter.loadAccounts();
    }

    private void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(999);
                getActivity().finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ATypeEntity entity = (ATypeEntity) adapter.getItem(position);
                // A positive SonNum marks a node with children, so the tap drills in instead of
                // selecting.
                if (entity.SonNum > 0) {
                    presenter.enterAccount(entity.ATypeID);
                } else {
                    String key = entity.ATypeID;
                    // Toggle example: tapping leaf "A" once gives size 1, tapping "A" again
                    // removes it and the counter drops back to 0.
                    if (selectedItems.containsKey(key)) {
                        selectedItems.remove(key);
                    } else {
                        selectedItems.put(key, entity);
                    }
                    adapter.setIdsWithChildren(selectedItems);
                    countText.setText(String.valueOf(selectedItems.size()));
                }
            }
        });
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.goBack();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull from the top resets to page 0, so showData replaces the list; a pull from
                // the bottom moves to the next page, so showData appends.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    presenter.page = 0;
                } else {
                    presenter.page++;
                }
                presenter.loadAccounts();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // A HashMap is Serializable, so the picks travel as a single extra.
                intent.putExtra("AType", selectedItems);
                getActivity().setResult(999, intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void showData(BaseListRV<ATypeEntity> aTypeEntityBaseListRV) {
        // When HasNext is false, only top pulls are allowed, so the user cannot page past the last
        // page.
        if (aTypeEntityBaseListRV.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        // Only a first-page result decides the empty state; for example, an empty page 0 hides the
        // list and shows the empty layout.
        if (presenter.page == 0) {
            adapter.setItems(aTypeEntityBaseListRV.ListData);
            if (ListUtils.isEmpty(aTypeEntityBaseListRV.ListData)) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Later pages are appended; an empty later page leaves the visible list unchanged.
            adapter.addItems(aTypeEntityBaseListRV.ListData);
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
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    @Override
    public void setLoadEnabled(boolean b) {
        // The presenter decides through this callback whether the go-back view is offered.
        if (b)
            selectAllView.setVisibility(View.VISIBLE);
        else
            selectAllView.setVisibility(View.GONE);

    }
}
