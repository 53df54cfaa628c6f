/*
 * Lists balance documents for one BTypeID and VchType in pages and lets the user tick several of
 * them before confirming. initData builds a BalanceAdapter and an SFBalanceListPresenter and loads
 * the first page; the presenter returns each page through showData, which either replaces the list
 * when page is 0 or appends to it. Search text passes through a one-second debounce before it
 * resets paging and reloads. Ticked items are kept in selectedItems, matched by Number, and the
 * confirm button returns that list as the result Data.
 */
package com.ixlevel.checkin.fragment.hh.filter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.BalanceAdapter;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.entity.hh.SFBalanceList;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.presenter.handheld.SFBalanceListPresenter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class HHUnsettledOrderFragment extends BasestFragment implements LoadView<BaseListRV<SFBalanceList>> {
    private TextView backButton;    // 返回按钮
    private TextView confirmButton; // 确定按钮

    private SearchBar searchBar;
    private SwipyRefreshLayout refreshLayout;   // 下拉组件
    private RecyclerView recyclerView;
    private RelativeLayout emptyLayout;

    private BalanceAdapter adapter;
    private SFBalanceListPresenter presenter;

    /**
     * Captured when the debounced Observable is subscribed in initEvent; the text watcher pushes
     * each edit through it and does nothing while it is still null.
     */
    private ObservableEmitter<String> keywordEmitter;

    /**
     * Survives paging and new searches because only taps change it, so items ticked under one
     * keyword stay selected after the list reloads.
     */
    private ArrayList<SFBalanceList> selectedItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_unsettled_order, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        initData();
        initEvent();
    }

    private void initData() {
        // The business id and document type are fixed for this screen; each later load changes
        // only page and number.
        String bTypeId = getArguments().getString("BTypeID");
        int vchType = getArguments().getInt("VchType");

        adapter = new BalanceAdapter();
        recyclerView.setAdapter(adapter);

        presenter = new SFBalanceListPresenter(this);
        presenter.bTypeId = bTypeId;
        presenter.vchType = vchType;

        presenter.loadSFBalance();
    }

    private void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // 点击确定按钮
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The whole ArrayList is returned as a Serializable under Data; with nothing
                // ticked, an empty list is returned.
                bundle.putSerializable("Data", selectedItems);
                setResult(bundle);
                getActivity().finish();
            }
        });

        // 防抖动,输入完1秒后再请求接口
        io.reactivex.Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                keywordEmitter = e;
            }
        }).debounce(1L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // A new keyword starts again from page 0, so showData replaces the list
                        // instead of appending to it.
                        presenter.page = 0;
                        presenter.number = s;
                        if (adapter != null) {
                            adapter.clear();
                        }
                        presenter.loadSFBalance();
                    }
                });
        searchBar.addOnTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (keywordEmitter != null) {
                    keywordEmitter.onNext(s.toString());
                }
            }
        });

        // 适配器事件
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SFBalanceList item = adapter.getItem(position);

                // Tapping toggles the item: if an entry with the same Number is already selected
                // it is removed, otherwise the tapped item is added. The loop breaks right after
                // the remove, so the list is not iterated again after it changes.
                boolean selected = false;
                for (SFBalanceList value : selectedItems) {
                    if (value.Number.equals(item.Number)) {
                        selectedItems.remove(value);
                        selected = true;
                        break;
                    }
                }
                if (!selected) {
                    selectedItems.add(item);
                }
                // The full selection is handed back to the adapter after every tap so it can
                // redraw which rows are ticked.
                adapter.setAllItems(selectedItems);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });


        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Pulling down reloads from page 0; pulling up asks for the next page, for example
                // page 2 becomes 3, and showData appends that page. The current search text is
                // reused so both directions keep the active filter.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    presenter.page = 0;
                } else {
                    presenter.page++;
                }
                presenter.number = searchBar.getText();
                presenter.loadSFBalance();
            }
        });
    }

    private void initViews(View v) {

        backButton = v.findViewById(R.id.tv_close);
        confirmButton = v.findViewById(R.id.tv_confirm);
        searchBar = v.findViewById(R.id.search_bar);
        refreshLayout = v.findViewById(R.id.refresh_layout);
        recyclerView = v.findViewById(R.id.recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.recycler_divider);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(drawable);
        recyclerView.addItemDecoration(divider);

        emptyLayout = v.findViewById(R.id.rl_empty);

        searchBar.setHint("单据编号");
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    @Override
    public void showData(BaseListRV<SFBalanceList> data) {

        // 是否还有下一页
        if (data.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        // page 0 means a fresh list, so the rows are replaced and the empty layout is checked;
        // later pages are only appended, and an empty later page leaves the current rows as they
        // are.
        if (presenter.page == 0) {
            adapter.refresh(data.ListData);
            if (ListUtils.isEmpty(data.ListData)) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            adapter.addItems(data.ListData);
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
    public void onDestroy() {
        super.onDestroy();

        // Stops the presenter from calling showData on this fragment after it is destroyed.
        presenter.detach();
        searchBar.onDestroy();
    }

}
