/*
 * Shows a tree of HH_Stock entries one level at a time and hands the chosen entry back to the host
 * activity. initData copies the launch arguments into a StockTreeAdapter and a StockListPresenter
 * and starts the first load; the presenter then reports back through the HHStockView callbacks,
 * mainly showData, which fills the list. Tapping an entry that has children loads that level,
 * while tapping a leaf or an item's button finishes the activity with result code 777 and the
 * entry's fields. onViewCreated runs initViews, then initData, then initEvent, because initData
 * needs the views and initEvent needs the views, the adapter and the presenter.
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
import com.ixlevel.checkin.adapter.handheld.StockTreeAdapter;
import com.ixlevel.checkin.callback2.HHStockView;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.presenter.handheld.StockListPresenter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.HH_Stock;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

public class HHStockSelectFragment extends BasestFragment implements HHStockView<List<HH_Stock>> {

    /**
     * Holds the current level's entries; its positions are the ones both click handlers use to
     * look up the tapped HH_Stock.
     */
    private StockTreeAdapter adapter;
    /**
     * Created in initData and detached in onDestroy; its public fields hold the query settings
     * that each loadStocks call uses.
     */
    private StockListPresenter presenter;
    /** 不选择父节点 */
    private boolean notChoiceParent;

    private SearchBar searchBar;
    private AppCompatButton searchButton;
    private TextView closeView;
    private ListView stockList;
    private TextView retryView;
    private SwipyRefreshLayout refreshLayout;
    private RelativeLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_stock_select, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        initData();
        initEvent();
    }

    private void initData() {
        // The same flag goes to the adapter and to the presenter's hideNonZeroStock, so one
        // argument controls both the list display and the query; missing int arguments default to
        // 0.
        notChoiceParent = getArguments().getBoolean("notChoiceParent");
        int isStop = getArguments().getInt("IsStop", 0);
        int vchType = getArguments().getInt("VChType", 0);
        int isAuth = getArguments().getInt("IsAuth", 0);

        adapter = new StockTreeAdapter(notChoiceParent);
        stockList.setAdapter(adapter);

        // The filter fields below must be set before loadStocks, because loadStocks is the call
        // that starts the request.
        presenter = new StockListPresenter(this);
        presenter.isStop = isStop;
        presenter.hideNonZeroStock = notChoiceParent;
        presenter.vchType = vchType;
        presenter.isAuth = isAuth;

        presenter.loadStocks();
    }

    private void initEvent() {

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing sets result code 777 with no Intent, so the caller gets the same code as
                // a real selection but no KTypeID or other extras.
                getActivity().setResult(777);
                getActivity().finish();
            }
        });

        // 列表中ITEM点击事件
        stockList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HH_Stock stock = (HH_Stock) adapter.getItem(position);
                // KSonNum counts child nodes: for example, an entry with KSonNum 3 loads its three
                // children through enterChild, while an entry with 0 is taken as the final choice.
                if (stock.KSonNum > 0) {
                    // 当前项有子节点;  则进入下一层; 重新加载列表数据
                    presenter.enterChild(stock.KTypeID);
                } else {
                    // 选择当前项
                    adapter.setSelectedPosition(position);
                    returnSelectedStock(stock);
                }
            }
        });

        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry view is wired to goBack, so tapping it asks the presenter for the
                // previous level rather than reloading the current one.
                presenter.goBack();
            }
        });

        // 上下滑动事件
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A swipe only hides the spinner again; no data is reloaded from here.
                refreshLayout.setRefreshing(false);
            }
        });

        // 列表中按钮点击事件
        adapter.setListener(new StockTreeAdapter.StockClickListener() {
            @Override
            public void onItemClick(View view) {
                // The adapter stores each button's list position in its tag; the cast to int fails
                // if a button has no tag set.
                int position = (int) view.getTag();
                HH_Stock stock = (HH_Stock) adapter.getItem(position);
                adapter.setSelectedPosition(position);
                returnSelectedStock(stock);
            }
        });

        // 监听键盘中的搜索按钮
        searchBar.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; typing alone does not, and
                // returning false lets the editor go on with its own handling of the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (adapter != null) {
                        // The old rows are cleared first so they are not shown while the filtered
                        // load is running.
                        adapter.clearStocks();
                    }
                    // 设置关键字
                    presenter.filterNameOrCode = searchBar.getText();
                    presenter.loadStocks();
                }
                return false;
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.clearStocks();
                }
                // 设置关键字
                presenter.filterNameOrCode = searchBar.getText();
                presenter.loadStocks();
            }
        });
    }

    private void initViews(View view) {

        searchButton = view.findViewById(R.id.btn_search);
        closeView = view.findViewById(R.id.tv_close);
        stockList = view.findViewById(R.id.lv_list);
        retryView = view.findViewById(R.id.tv_retry);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        emptyLayout = view.findViewById(R.id.rl_empty);

        searchBar = view.findViewById(R.id.search_bar);
        searchBar.setHint("编号和名称");
        searchBar.setImeOptionsSearch();
    }

    /**
     * Both selection paths end here: the entry's id, full name, Date and UpdateTag go into the
     * result Intent under code 777, and the activity finishes.
     */
    private void returnSelectedStock(HH_Stock stock) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("KTypeID", stock.KTypeID);
        resultIntent.putExtra("KTypeName", stock.KFullName);
        resultIntent.putExtra("Date", stock.Date);
        resultIntent.putExtra("UpdateTag", stock.UpdateTag);
        requireActivity().setResult(777, resultIntent);
        requireActivity().finish();
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    @Override
    public void showData(List<HH_Stock> stocks) {
        // The adapter is updated before the empty check, so an empty result also clears the old
        // rows behind the empty layout.
        adapter.setStocks(stocks);
        if (ListUtils.isEmpty(stocks)) {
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
        this.retryView.setVisibility(View.GONE);
    }

    @Override
    public void stopRefresh() {
        this.retryView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        searchBar.setEditEnabled(enable);
        searchButton.setEnabled(enable);
    }

    @Override
    public void loadMore() {
        searchBar.clearText();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaching the presenter keeps a load that finishes later from calling back into this
        // destroyed fragment.
        presenter.detachView();
        searchBar.onDestroy();
    }

}
