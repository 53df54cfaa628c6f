/*
 * Shows a paged list of same-price transfer documents on the handheld and lets the user filter it
 * by posting state, date range and document number. All filters live as fields on the
 * VchBillPresenter: most user actions set one of them, reset page to 0 and call loadBills. The
 * presenter answers through the LoadView methods showLoading, showData, hideLoading and showError.
 * showData replaces the adapter's rows when page is 0 and appends them otherwise. onViewCreated
 * must run initViews, initData and initEvent in that order, since each uses fields the one before
 * it sets.
 */
package com.ixlevel.checkin.fragment.hh.document;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.CommonOrdersAdapter3;
import com.ixlevel.checkin.adapter.report.StringListAdapter;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.entity.hh.CommonOrdersEntity;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHSamePriceTransFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.presenter.handheld.VchBillPresenter;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.datepicker.CustomizeDatePickerDialog;
import com.ixlevel.checkin.view.dialog.titleexpand.TitleExpandView;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * 手持pda 同价调拨单列表
 */

public class HHSamePriceTransListFragment extends BasestFragment implements LoadView<BaseListRV<CommonOrdersEntity>>, View.OnClickListener {

    //region 声明变量
    private RecyclerView recyclerView;//表单列表
    /**
     * Created in initData; initEvent and showData call it without a null check, so they depend on
     * initData having run.
     */
    private CommonOrdersAdapter3 adapter;
    private SwipyRefreshLayout refreshLayout;//下拉刷新控件
    private TextView backButton, addDocButton, startDateText, endDateText, dateRangeText;//返回按钮、添加单据按钮、开始时间、截止时间、筛选文字
    private RelativeLayout emptyLayout, filterLayout, belowLayout; //空白部分、筛选布局、标题下方布局
    /**
     * Built on the first tap of the filter layout and reused after that, so its date-range list
     * and item listener are set up only once.
     */
    private PopupWindow filterPopup;
    private VchBillPresenter presenter; //加载单据列表
    /**
     * Each picker is created on first use and resynced to the presenter's current date before
     * every later showing.
     */
    private CustomizeDatePickerDialog startDatePicker, endDatePicker;//选择时间的控件
    private SearchBar searchBar;//搜索框
    private TitleExpandView titleExpandView;//标题
    //endregion

    private int docType = 17;//单据类型
    /**
     * Captured when the debounced search Observable is subscribed, and null until then.
     * afterTextChanged pushes each new search text into it.
     */
    private ObservableEmitter<String> searchEmitter;
    /**
     * Today's date from DateUtils.getToday, set in initViews. initData uses it for both ends of
     * the first query's date range, so initViews must run first.
     */
    private String currentDate;//当天日期

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_doc_list, container, false);
    }

    /**
     * Reads AddAuth from the arguments, which must be present, and shows the add button only when
     * it equals 1. It then creates the adapter and presenter and loads page 0 of unposted
     * documents (state 1) for today.
     */
    private void initData() {
        if (getArguments().getInt("AddAuth") == 1) {
            addDocButton.setVisibility(View.VISIBLE);
        } else {
            addDocButton.setVisibility(View.GONE);
        }

        adapter = new CommonOrdersAdapter3();
        recyclerView.setAdapter(adapter);

        presenter = new VchBillPresenter(this);
        // Both dates start as today, which matches the start and end date texts set in initViews.
        presenter.endDate = presenter.beginDate = currentDate; //开始时间和截止时间都是当天的
        presenter.vchType = docType;
        // State 1 matches titles[0], the title shown when the screen opens.
        presenter.state = 1;
        presenter.page = 0;
        presenter.loadBills();

    }

    /**
     * Wires every input to the presenter. It uses adapter and presenter, so it must run after
     * initData.
     */
    private void initEvent() {
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addDocButton.setOnClickListener(this);//加入点击事件

        //搜索输入停顿1秒后按单据编号重新查询
        io.reactivex.Observable.<String>create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                searchEmitter = emitter;
            }
        }).debounce(1L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String text) {
                        // A new search always starts at page 0 and clears the shown rows first, so
                        // results for the old number disappear before the reply arrives.
                        presenter.page = 0;
                        presenter.number = text;
                        if (adapter != null) {
                            adapter.clear();
                        }
                        presenter.loadBills();
                    }
                });

        searchBar.addOnTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Subscription is scheduled on the main thread, so the emitter can still be null
                // for text typed before it runs; that text is dropped.
                if (searchEmitter != null) {
                    searchEmitter.onNext(editable.toString());
                }
            }
        });

        // Opens the tapped document with request code 1007. onActivityResult reloads page 0 when
        // that request comes back with data.
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CommonOrdersEntity commonOrdersEntity = (CommonOrdersEntity) adapter.getItem(position);
                startFragmentForResult(commonOrdersEntity.VChType, commonOrdersEntity.VChcode, false, false, 1007
                );
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull reloads page 0. A bottom pull asks for the next page, and
                // showData appends it.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    presenter.page = 0;
                } else {
                    presenter.page += 1;
                }
                // Reusing the search bar text keeps the current number filter when paging or
                // reloading.
                presenter.number = searchBar.getText();
                presenter.loadBills();
            }
        });

        searchBar.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // Only the keyboard search action runs a query at once, without waiting for the
                // 1-second debounce. Returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //进行搜索显示
                    if (adapter != null) {
                        adapter.clear();
                    }
                    presenter.page = 0;
                    presenter.number = searchBar.getText();
                    presenter.loadBills();
                }
                return false;
            }
        });
    }

    /**
     * Finds and sets up the views, seeds both date texts with today's date, and registers the two
     * posting-state items on the title view.
     */
    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView_FragmentSearchDocList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = view.findViewById(R.id.refreshLayout_FragmentSearchDocList);
        emptyLayout = view.findViewById(R.id.layout_empty);
        // The divider uses this drawable instead of the default one from DividerItemDecoration.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.recycleview_divider_backroundcolor);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(itemDecoration);
        backButton = view.findViewById(R.id.back_btn);
        addDocButton = view.findViewById(R.id.buttonAddDoc);
        searchBar = view.findViewById(R.id.doc_search_bar);
        searchBar.setHint("单据编号");
        searchBar.setImeOptionsSearch();
        startDateText = view.findViewById(R.id.startDateText);
        currentDate = DateUtils.getToday();
        startDateText.setText(currentDate);
        filterLayout = view.findViewById(R.id.filterLayout);
        endDateText = view.findViewById(R.id.textViewEndDate);
        endDateText.setText(currentDate);
        dateRangeText = view.findViewById(R.id.filterText);
        belowLayout = view.findViewById(R.id.layout_below_title);//选择单据的布局
        titleExpandView = view.findViewById(R.id.title_expand_view);
        titleExpandView.setBelowView(belowLayout);

        // Each title's index is its state minus one: titles[0] selects state 1 and titles[1]
        // selects state 2.
        String[] titles = new String[]{
                "未过账同价调拨单",
                "已过账同价调拨单"};
        titleExpandView.setTitleText(titles[0]);
        titleExpandView.addItem(titles[0], true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示未过账单据
                setDocType(1);
            }
        });

        titleExpandView.addItem(titles[1], new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示已过账单据
                setDocType(2);
            }
        });
    }

    /**
     * 选择单据类型
     *
     * @param state 1未过账 2已过账
     */
    private void setDocType(int state) {
        presenter.state = state;
        // Only the state changes; the dates and the number filter stay as they are. Because page
        // is reset to 0, showData replaces the rows instead of appending them.
        presenter.page = 0;
        presenter.loadBills();
    }

    @Override
    public void showError(String error) {
        ToastUtils2.showShortToast(error);
    }

    @Override
    public void showData(BaseListRV<CommonOrdersEntity> basePageEntity) {
        // With HasNext true both pull directions are enabled, so a bottom pull can fetch the next
        // page; otherwise only the top pull is left. Example: page 0 arrives with HasNext true,
        // the user pulls up, page becomes 1 and that reply is appended.
        if (basePageEntity.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        // The empty view is only toggled on page 0. An empty later page simply appends nothing and
        // leaves the list visible.
        if (presenter.page == 0) {
            adapter.refresh(basePageEntity.ListData);

            if (ListUtils.isEmpty(basePageEntity.ListData)) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            adapter.addOrders(basePageEntity.ListData);
        }
    }

    @Override
    public void hideLoading() {
        // Posted through the layout's message queue, so the spinner change runs on the UI thread
        // whatever thread calls this.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void showLoading() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries data reloads the list; 1007 is the request code used when a
        // document row is opened.
        if (null != data) {
            switch (requestCode) {
                case 1007:
                    if (null != presenter) {
                        presenter.page = 0;
                        presenter.loadBills();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filterLayout: //日期范围的筛选
                if (null == filterPopup) {
                    View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.widget_select, null);
                    ListView filterList = (ListView) popupView.findViewById(R.id.listView_WidgetSelect);
                    String[] days = new String[]{"今日", "昨日", "本周", "上周", "本月", "上月", "近三个月"};
                    filterList.setAdapter(new StringListAdapter(Arrays.asList(days), getActivity()));
                    // The popup is 120 dp wide after dip2px conversion and focusable (last
                    // argument true). ColorDrawable(0) gives it a fully transparent background.
                    filterPopup = new PopupWindow(popupView, DensityUtils.dip2px(getActivity(), 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    filterPopup.setBackgroundDrawable(new ColorDrawable(0));
                    filterPopup.setOutsideTouchable(false);
                    filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            dateRangeText.setText(days[i]);
                            // getPeriodRange gives the start date at index 0 and the end date at
                            // index 1 for the chosen label. Both go to the date texts and the
                            // presenter, and the list restarts at page 0.
                            String[] dates = DateUtils.getPeriodRange(days[i]);
                            startDateText.setText(dates[0]);
                            endDateText.setText(dates[1]);
                            filterPopup.dismiss();
                            presenter.page = 0;
                            presenter.beginDate = dates[0];
                            presenter.endDate = dates[1];
                            presenter.loadBills();
                        }
                    });
                }
                // Drops the popup below the filter layout, aligned to its right edge, with no
                // offset.
                PopupWindowCompat.showAsDropDown(filterPopup, filterLayout, 0, 0, Gravity.RIGHT);
                break;
            case R.id.startDateText://确定开始时间
                // The picker is created once with the current begin date. On later taps updateTime
                // resyncs it, because a range chosen in the filter popup may have changed
                // presenter.beginDate since then.
                if (null == startDatePicker) {
                    startDatePicker = new CustomizeDatePickerDialog(getActivity(), presenter.beginDate);
                    startDatePicker.setOnDateSelectedListener(new CustomizeDatePickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            startDateText.setText(date);
                            // Picking one end by hand labels the range as custom; the other end
                            // keeps its earlier value.
                            dateRangeText.setText("自定义时间");
                            presenter.page = 0;
                            presenter.beginDate = date;
                            presenter.loadBills();
                        }
                    });
                } else {
                    startDatePicker.updateTime(presenter.beginDate);
                }
                startDatePicker.show();
                break;

            case R.id.textViewEndDate: //确定结束时间
                if (null == endDatePicker) {
                    // Works the same way as the start picker, but tracks presenter.endDate.
                    endDatePicker = new CustomizeDatePickerDialog(getActivity(), presenter.endDate);
                    endDatePicker.setOnDateSelectedListener(new CustomizeDatePickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            endDateText.setText(date);
                            dateRangeText.setText("自定义时间");
                            presenter.page = 0;
                            presenter.endDate = date;
                            presenter.loadBills();
                        }
                    });
                } else {
                    endDatePicker.updateTime(presenter.endDate);
                }
                endDatePicker.show();
                break;

            case R.id.back_btn:
                getActivity().finish();
                break;

            case R.id.buttonAddDoc:
                // When the create screen returns OK, the list reloads from page 0 so the new
                // document can appear.
                startFragmentForResult(HHSamePriceTransFragment.class, new OnResultOKListener() {
                    @Override
                    public void onResultOK(Intent data) {
                        if (presenter != null) {
                            presenter.page = 0;
                            presenter.loadBills();
                        }
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This order is required: initData reads currentDate and views set here, and initEvent
        // needs the adapter and presenter from initData.
        initViews(view);
        initData();
        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 0 each time the fragment returns to the foreground, so changes made on
        // other screens show up in the list.
        if (presenter != null) {
            presenter.page = 0;
            presenter.loadBills();
        }
    }
}
