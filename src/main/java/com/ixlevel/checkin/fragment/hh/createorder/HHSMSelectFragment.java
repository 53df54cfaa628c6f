/*
 * Lists MType entries, lets the user narrow them with a search box, and returns the full name of
 * the entry the user taps. MTypePresenter does the loading and filtering and reports back through
 * the LoadView methods here, which update the adapter, show errors as toasts or change the refresh
 * spinner. Choosing an entry puts its MFullName into a bundle under "Content", passes it to
 * setResult and finishes the activity. The back button finishes without setting a result.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.MTypeAdapter;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.entity.hh.MType;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.presenter.handheld.MTypePresenter;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.search.SearchBar;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

/**
 * 选择MType，返回其全称
 */
public class HHSMSelectFragment extends BasestFragment implements LoadView<List<MType>> {

    private TextView backButton;

    private RecyclerView recyclerView;

    private MTypePresenter presenter;

    private MTypeAdapter adapter;

    private SearchBar searchBar;

    private SwipyRefreshLayout refreshLayout;

    private void initData() {
        // The presenter gets this fragment as its view, so results come back through showData and
        // showError.
        presenter = new MTypePresenter(this);

        // 加载数据
        presenter.loadMTypes();

        adapter = new MTypeAdapter();

        recyclerView.setAdapter(adapter);
    }

    private void initEvent() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull on the refresh layout reloads the whole list through the presenter.
                presenter.loadMTypes();
            }
        });

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onItemPicked(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        searchBar.addOnTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The presenter filters again after every text change, using the full current
                // text.
                presenter.filterMTypes(s.toString());
            }
        });

    }

    private void bindViews(View view) {
        backButton = view.findViewById(R.id.tv_hh_smselect_back);

        searchBar = view.findViewById(R.id.sb_hh_buy_details_select_c_type_search);

        searchBar.setHint("编号,内容");

        refreshLayout = view.findViewById(R.id.srl_hh_smselect_refresh);

        recyclerView = view.findViewById(R.id.rv_hh_smselect);

        // A vertical list with a divider between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

    }

    private void onItemPicked(int position) {
        // Marks the row as selected in the adapter before the screen closes.
        adapter.setSelectedPosition(position);

        MType mType = adapter.getItem(position);

        Bundle bundle = new Bundle();
        // The caller reads the chosen entry's full name from the "Content" key.
        bundle.putString("Content", mType.MFullName);

        setResult(bundle);

        getActivity().finish();
    }


    // region 实现 LoadView 接口

    @Override
    public void showError(String error) {
        ToastUtils2.showShortToast(error);
    }

    @Override
    public void showData(List<MType> data) {

        adapter.refresh(data);
    }

    @Override
    public void showLoading() {

        // The spinner change is posted to the refresh layout's message queue, so it runs on the UI
        // thread after any pending layout work.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hh_activity_s_m_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews must run first because initData attaches the adapter to the bound
        // RecyclerView, and initEvent needs that adapter to register the item click listener.
        bindViews(view);
        initData();
        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaching the presenter keeps late results from reaching this destroyed fragment's
        // views. The search bar gets its own cleanup call here as well.
        presenter.detachView();

        searchBar.onDestroy();
    }
}
