/*
 * Lets the user pick a product (PType) from a paged, hierarchical list loaded through
 * CommodityListPresenter, with this fragment acting as the presenter's HHPTypeByPageView. The
 * presenter owns the paging counter in its page field and handles navigation. The fragment asks it
 * to load, enter a child, go back or filter, and the presenter calls back showData,
 * showLoading/hideLoading and startRefresh/stopRefresh. Rows with PSonNum above zero open the next
 * level. Other rows, or a tap on a row's label, return PTypeID, PTypeName and PSonNum with result
 * code 777 and close the activity. Searches come from the keyboard search action, the search
 * button, or a barcode from ScanningActivity.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.ScanningActivity;
import com.ixlevel.checkin.adapter.handheld.PTypeAdapter;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.fragment.hh.createorder.PDAFragment;
import com.ixlevel.checkin.callback2.HHPTypeByPageView;
import com.ixlevel.checkin.presenter.handheld.CommodityListPresenter;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.GetHH_PTypeByPageRV;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class HHCommoditySelectFragment extends PDAFragment implements HHPTypeByPageView<GetHH_PTypeByPageRV> {

    private TextView confirmButton;
    private ListView listView;
    private TextView footerView;
    private PTypeAdapter adapter;
    private CommodityListPresenter presenter;
    private SwipyRefreshLayout refreshLayout;
    private RelativeLayout emptyLayout;
    private SearchBar searchBar;
    private ImageView scanButton;
    private AppCompatButton searchButton;

    private void initData() {
        adapter = new PTypeAdapter();
        listView.setAdapter(adapter);
        presenter = new CommodityListPresenter(this);
        presenter.loadPTypes();
    }

    private void initEvent() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets result 777 with no Intent, so the caller receives the code without any
                // selection extras.
                getActivity().setResult(777);
                getActivity().finish();
            }
        });
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1000 is the value onActivityResult matches. The "IsScan" extra is
                // passed along to the scanner.
                Intent intent = new Intent(getActivity(), ScanningActivity.class);
                intent.putExtra("IsScan", true);
                startActivityForResult(intent, 1000);
            }
        });

        /**
         * 列表监听
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PType clickItem = (PType) adapter.getItem(i);
                // A positive PSonNum makes the presenter load that item's level, whose rows arrive
                // through showData. Zero or less selects and returns the row.
                if (clickItem.PSonNum > 0) {
                    presenter.enterChild(clickItem.PTypeID);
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
                // A pull from the top clears the rows and resets page to 0, so showData replaces
                // the list. A pull from the bottom only increments page, so showData appends.
                // Example: after pages 0 and 1 are shown, a bottom pull sets page to 2 and its
                // rows are added after the existing ones.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    adapter.clear();
                    presenter.page = 0;
                } else {
                    presenter.page++;//页码+1
                }
                presenter.loadPTypes();
            }
        });
        /**
         * 列表的字体监听
         */
        adapter.setOnItemClickListener(new PTypeAdapter.PTypeClickListener() {
            @Override
            public void onClick3(View view) {
                // The tapped view's tag holds the row position. Unlike the row tap, this path
                // returns the item even when PSonNum is above zero.
                int position = (int) view.getTag();
                PType clickItem = (PType) adapter.getItem(position);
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
                // Only the search action starts a query. Returning false reports the action as not
                // consumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (adapter != null) {
                        // Rows are cleared before the request, so the old results are gone before
                        // filtered ones arrive.
                        adapter.clear();
                    }
                    presenter.filterByName(searchBar.getText());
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
                presenter.filterByName(searchBar.getText());
            }
        });
    }

    private void initView(View root) {
        searchButton = root.findViewById(R.id.button_search);
        confirmButton = root.findViewById(R.id.tv_back_button);
        listView = root.findViewById(R.id.list_view);
        footerView = root.findViewById(R.id.tv_up_button);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        scanButton = root.findViewById(R.id.iv_scan_button);
        emptyLayout = root.findViewById(R.id.layout_empty);

        searchBar = root.findViewById(R.id.search_bar);
        searchBar.setHint("名称，编号，型号，条码");
        searchBar.setImeOptionsSearch();
    }

    private void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }

    private void showRefresh() {
        refreshLayout.setRefreshing(true);
    }

    private void returnResult(PType data) {
        Intent intent = new Intent();
        intent.putExtra("PTypeID", data.PTypeID);
        intent.putExtra("PTypeName", data.PFullName);
        intent.putExtra("PSonNum", data.PSonNum);
        getActivity().setResult(777, intent);
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_commodity_select, container, false);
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
        initView(view);
        initData();
        initEvent();
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    @Override
    public void hideLoading() {
        // View.post runs the change on the UI thread through the view's message queue, whichever
        // thread the presenter calls back from.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                hideRefresh();
            }
        });
    }

    @Override
    public void showLoading() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                showRefresh();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's request is handled, and only when it returns data; a result with null
        // data is ignored. The text is cleared and then set to the scanned code before it is used
        // as the filter.
        if (requestCode == 1000 && data != null) {
            searchBar.clearText();
            String barCode = data.getStringExtra("BarCode");
            searchBar.setText(barCode);
            String condition = barCode;
            presenter.filterByName(condition);
        }
    }

    @Override
    public void showData(GetHH_PTypeByPageRV obj) {
        // When HasNext is set, a bottom pull is allowed for the next page. Otherwise only a top
        // pull (reload) is possible.
        if (obj.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        // Page 0 replaces the list, and an empty first page swaps the list for the empty layout.
        // Later pages are appended, even when they are empty.
        if (presenter.page == 0) {
            if (ListUtils.isEmpty(obj.ListData)) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                adapter.refresh(obj.ListData);
                // After a replace, the list scrolls back to its first row so the new results start
                // at the top.
                listView.smoothScrollToPosition(0);
            }
        } else {
            adapter.addTypes(obj.ListData);
        }
    }

    @Override
    public void scanResult(String result) {
        // Same flow as a scan returned through onActivityResult, except that the search text is
        // not cleared first.
        searchBar.setText(result);
        String condition = result;
        presenter.filterByName(condition);
    }
}
