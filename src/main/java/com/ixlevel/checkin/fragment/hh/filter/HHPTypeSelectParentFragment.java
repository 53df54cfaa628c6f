/*
 * Lets the user browse a tree of product categories one level at a time and return a chosen
 * category to the hosting activity. The fragment is the view half of a ParPTypeListPresenter.
 * initData builds the presenter with this fragment, sets its isStop from the "IsStop" argument and
 * asks it to load, and the presenter answers through the ParPTypeListView callbacks such as
 * showData. Tapping a row with children hands its PTypeID to pushParId, tapping the title calls
 * popParId, and search or pull-to-refresh reload through the presenter. A leaf row tap or the
 * adapter's own item click goes to selectType, which returns code 777 with the category's ID, name
 * and code.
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

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.PTypeSelectAdapter;
import com.ixlevel.checkin.callback2.ParPTypeListView;
import com.ixlevel.checkin.entity.hh.PTypeSelect;
import com.ixlevel.checkin.fragment.BaseFragment;
import com.ixlevel.checkin.presenter.handheld.ParPTypeListPresenter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.GetParPTypeListRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * The presenter is given this fragment as its view, so every screen update arrives through the
 * overridden interface methods below.
 */
public class HHPTypeSelectParentFragment extends BaseFragment implements ParPTypeListView<GetParPTypeListRv> {

    private ListView listView;//商品列表
    private SwipyRefreshLayout refreshLayout;//刷新控件
    private TextView titleText;//点击返回上一级
    private TextView backText;//后退按钮
    private AppCompatButton searchButton;//查询按钮
    private SearchBar searchBar;//查询框
    private RelativeLayout emptyLayout;//没有数据时显示的布局

    private PTypeSelectAdapter adapter;
    /**
     * Created in initData; onDestroy calls detachView on it, so it relies on onViewCreated having
     * run.
     */
    private ParPTypeListPresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_ptype_select_parent, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initData();
        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the presenter before the search bar is torn down.
        presenter.detachView();
        searchBar.onDestroy();
    }

    private void initData() {
        Bundle arguments = getArguments();
        // Bundle.getInt returns 0 when "IsStop" is absent; the value is set on the presenter
        // before its first loadParPTypeList call.
        int isStop = arguments.getInt("IsStop");
        adapter = new PTypeSelectAdapter();
        listView.setAdapter(adapter);
        presenter = new ParPTypeListPresenter(this);
        presenter.isStop = isStop;
        presenter.loadParPTypeList();
    }

    private void initEvent() {
        //返回按钮的点击事件
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backing out uses the same code 777 with no Intent, so the caller gets null
                // result data.
                getActivity().setResult(777);
                getActivity().finish();
            }
        });
        //商品列表的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PTypeSelect pType = (PTypeSelect) adapter.getItem(position);
                // Rows with PSonNum above 0 open the next level through the presenter instead of
                // being chosen: PSonNum 3 drills down, while PSonNum 0 goes to selectType.
                if (pType.PSonNum > 0) {
                    //有子节点
                    presenter.pushParId(pType.PTypeID);
                } else {
                    //没有子节点
                    selectType(pType, position);
                }
            }
        });
        //标题的点击事件，返回上一级
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.popParId();
            }
        });
        //商品列表刷新
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                presenter.loadParPTypeList();
            }
        });
        //adapter的点击事件
        adapter.setOnItemClickListener(new PTypeSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // This path skips the PSonNum check, so a category that has children can still be
                // chosen here; the view's tag must be its Integer row position.
                int position = (int) v.getTag();
                PTypeSelect pType = (PTypeSelect) adapter.getItem(position);
                //选择该类
                selectType(pType, position);
            }
        });
        //searchBar的键盘事件
        searchBar.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (adapter != null) {
                        // Old rows are dropped first, and the search text is stored on the
                        // presenter before loadParPTypeList runs.
                        adapter.clear();
                    }
                    presenter.filterName = searchBar.getText();//更新搜索的名称
                    //请求服务器
                    presenter.loadParPTypeList();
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
                // Same steps as the keyboard search action above.
                if (adapter != null) {
                    adapter.clear();
                }
                presenter.filterName = searchBar.getText();//更新搜索的名称
                //请求服务器
                presenter.loadParPTypeList();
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
        searchBar.setHint("编号和名称");
        searchBar.setImeOptionsSearch();
    }

    /**
     * 选择该类
     */
    private void selectType(PTypeSelect pType, int position) {
        //不允许选择
        if (pType.RState != 2) {
            // Only RState 2 may be chosen; any other value shows this toast and leaves the screen
            // open with no result set.
            ToastUtils2.showShortToast("不具有该类下所有权限，不能新增");
            return;
        }
        // The row is marked, then the ID, name and code go back under the keys PTypeID, PFullName
        // and PUserCode before the activity finishes.
        adapter.setSelectedPosition(position);
        Intent intent = new Intent();
        intent.putExtra("PTypeID", pType.PTypeID);//商品类别ID
        intent.putExtra("PFullName", pType.PFullName);//商品类别名称
        intent.putExtra("PUserCode", pType.PUserCode);//商品类别的编号
        getActivity().setResult(777, intent);
        getActivity().finish();
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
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
        // titleText is hidden from startRefresh until stopRefresh, so the tap that goes up a level
        // is unavailable in between.
        titleText.setVisibility(View.GONE);
    }

    @Override
    public void stopRefresh() {
        titleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadMoreEnabled(boolean isEnabled) {
        // The search field and its button are enabled or disabled together.
        searchBar.setEditEnabled(isEnabled);
        searchButton.setEnabled(isEnabled);
    }

    /**
     * Only empties the search box; it starts no load by itself.
     */
    @Override
    public void loadMore() {
        //清空搜索框的内容
        searchBar.clearText();
    }

    @Override
    public void showData(GetParPTypeListRv data) {
        // The adapter receives ParList as is; an empty ParList swaps the list area for
        // emptyLayout, and a non-empty one restores the list.
        adapter.setItems(data.ParList);
        if (ListUtils.isEmpty(data.ParList)) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }
}
