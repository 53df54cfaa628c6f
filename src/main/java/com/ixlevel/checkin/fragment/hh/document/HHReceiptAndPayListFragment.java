/*
 * Shows a paged list of vouchers of one type and lets the user filter it by document number, date
 * range and posting state, open a voucher, or create a new one. onViewCreated must run initViews,
 * initData and initEvent in that order: initData needs the views and today's date, and initEvent
 * needs the adapter and presenter that initData creates. Every filter change writes query fields
 * on the shared VchBillPresenter (page, number, dates, state) and calls loadBills. Results come
 * back through showData, which replaces the list when page is 0 and appends otherwise.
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
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.CommonOrdersAdapter;
import com.ixlevel.checkin.adapter.report.StringListAdapter;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.hh.CommonOrdersEntity;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateGeneralCostFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateOrderFragment;
import com.ixlevel.checkin.fragment.hh.hhunit.HHUnitListFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.presenter.handheld.VchBillPresenter;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.datepicker.CustomizeDatePickerDialog;
import com.ixlevel.checkin.view.dialog.titleexpand.TitleExpandView;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.in.GetCommonRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the presenter's LoadView, so the presenter drives the loading indicator, error toasts
 * and list contents through the overridden callbacks below.
 */
public class HHReceiptAndPayListFragment extends BasestFragment implements LoadView<GetCommonRv>, View.OnClickListener {
    private TitleExpandView titleExpandView;
    private RelativeLayout titleAnchorView;
    private RecyclerView recyclerView;
    private CommonOrdersAdapter adapter;
    private SwipyRefreshLayout refreshLayout;
    private SearchBar searchBar;
    private RelativeLayout emptyLayout;
    private TextView backButton;
    private TextView addButton;
    private RelativeLayout rangeLayout;
    private TextView startDateView;
    private TextView endDateView;
    private TextView rangeView;
    private PopupWindow rangePopup;
    private CustomizeDatePickerDialog startDatePicker;
    private CustomizeDatePickerDialog endDatePicker;

    /**
     * Set only when the debounced search stream is subscribed; afterTextChanged pushes each edit
     * into it.
     */
    private ObservableEmitter<String> searchEmiter;

    private VchBillPresenter presenter;

    private String currentDate;

    /**
     * Voucher type id read from the "VchType" argument; it picks the title text, the creation
     * screen and the presenter's vchType.
     */
    private int vchType;

    /**
     * Configures the initial query as today to today, state 1 and page 0, which matches the first,
     * preselected title item, then starts the first load.
     */
    private void initData() {
        int authAdd = getArguments().getInt("AddAuth");
        // Only an "AddAuth" value of exactly 1 shows the add button; a missing argument reads as 0
        // and hides it.
        if (authAdd == 1) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }

        adapter = new CommonOrdersAdapter();
        recyclerView.setAdapter(adapter);

        presenter = new VchBillPresenter(this);
        presenter.beginDate = currentDate;
        presenter.endDate = currentDate;
        presenter.vchType = vchType;
        presenter.state = 1;
        presenter.page = 0;
        presenter.loadBills();
    }

    private void initEvent() {
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        rangeLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        // Text edits are funnelled through a 1-second debounce so a burst of typing triggers one
        // load. For example, typing "AB12" quickly gives a single query for "AB12" once a second
        // passes with no edits.
        io.reactivex.Observable.<String>create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                searchEmiter = emitter;
            }
        }).debounce(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // A new search term always starts again from the first page and empties
                        // the list before the reply arrives.
                        presenter.page = 0;
                        presenter.number = s;
                        if (adapter != null) {
                            adapter.clear();
                        }
                        presenter.loadBills();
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
                // Edits made before the stream has subscribed and stored its emitter are dropped
                // rather than dereferencing null.
                if (searchEmiter != null) {
                    searchEmiter.onNext(s.toString());
                }
            }
        });
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Request code 1007 ties the edit screen's result to the reload in
                // onActivityResult.
                CommonOrdersEntity entity = (CommonOrdersEntity) adapter.getItem(position);
                startFragmentForResult(entity.VChType, entity.VChcode, false, false, 1007);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Pulling from the top reloads page 0 with the current search text, and pulling
                // from the bottom asks for the next page. Bottom pulls are only possible while
                // showData has enabled BOTH directions.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    presenter.page = 0;
                } else {
                    presenter.page += 1;
                }
                presenter.number = searchBar.getText();
                presenter.loadBills();
            }
        });
        searchBar.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME search key runs the search at once, bypassing the debounce. Returning
                // false leaves the editor's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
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
     * Binds views and fills both date labels with today's date. It also builds the two title
     * items, where the first sets state 1 and the second sets state 2.
     */
    private void initViews(View rootView) {
        vchType = getArguments().getInt("VchType");
        recyclerView = rootView.findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = rootView.findViewById(R.id.srl);
        emptyLayout = rootView.findViewById(R.id.mEmptyView);
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.shape_line);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), OrientationHelper.VERTICAL);
        itemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(itemDecoration);
        backButton = rootView.findViewById(R.id.btn_left);
        addButton = rootView.findViewById(R.id.btn_right);
        searchBar = rootView.findViewById(R.id.searchBar);
        searchBar.setHint("单据编号");
        searchBar.setImeOptionsSearch();
        startDateView = rootView.findViewById(R.id.tvStartTime);
        currentDate = DateUtils.getToday();
        startDateView.setText(currentDate);
        rangeLayout = rootView.findViewById(R.id.relative_pick_time_range);
        endDateView = rootView.findViewById(R.id.tvEndTime);
        endDateView.setText(currentDate);
        rangeView = rootView.findViewById(R.id.tvDate);
        titleAnchorView = rootView.findViewById(R.id.relative_title);
        titleExpandView = rootView.findViewById(R.id.titleExpandView);
        titleExpandView.setBelowView(titleAnchorView);
        // The first label means unposted and the second posted, each followed by the voucher
        // type's name.
        final String[] titles = new String[]{"未过账" + VChType2.getTypeNameById(vchType), "已过账" + VChType2.getTypeNameById(vchType)};
        titleExpandView.setTitleText(titles[0]);
        titleExpandView.addItem(titles[0], true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFilterType(1);
            }
        });
        titleExpandView.addItem(titles[1], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFilterType(2);
            }
        });

    }

    /**
     * Switching posting state resets paging to the first page so showData replaces the list
     * instead of appending to it.
     */
    private void setFilterType(int filterType) {
        presenter.state = filterType;
        presenter.page = 0;
        presenter.loadBills();
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    /**
     * Posting puts the indicator change on the view's message queue, so it runs on the main thread
     * after any pending layout, whichever thread the presenter calls from.
     */
    @Override
    public void hideLoading() {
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

    /**
     * Reloads from page 0 only for request 1007 and only when a result Intent came back, so
     * leaving the edit screen without a result keeps the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //1007修改收款单的请求code
        if (data != null && requestCode == 1007) {
            if (presenter != null) {
                presenter.page = 0;
                presenter.loadBills();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Picks the creation screen by voucher type. BSD and BYD open the order form, XJFY and
            // TXCXZZ open the general cost form, and every other type first opens the unit list in
            // selection mode. A successful result reloads page 0.
            case R.id.btn_right:
                Bundle bundle = new Bundle();
                bundle.putInt("VChType", vchType);
                String className = null;
                if (vchType == VChType2.BSD.id || vchType == VChType2.BYD.id) {
                    className = HHCreateOrderFragment.class.getName();
                } else if (vchType == VChType2.XJFY.id || vchType == VChType2.TXCXZZ.id) {
                    className = HHCreateGeneralCostFragment.class.getName();
                } else {
                    className = HHUnitListFragment.class.getName();
                    bundle.putBoolean("isSelect", true);
                }
                startFragmentForResult(bundle, className, new OnResultOKListener() {
                    @Override
                    public void onResultOK(Intent data) {
                        if (presenter != null) {
                            presenter.page = 0;
                            presenter.loadBills();
                        }
                    }
                });
                break;
            case R.id.btn_left:
                getActivity().finish();
                break;
            case R.id.relative_pick_time_range:
                // The range popup is built once and reused on later clicks. It is 120dp wide with
                // height wrapping its content, and it takes focus.
                if (rangePopup == null) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_date_range, null);
                    final ListView listView = view.findViewById(R.id.list);
                    final String[] range = new String[]{"今日", "昨日", "本周", "上周", "本月", "上月", "近三个月"};
                    listView.setAdapter(new StringListAdapter(Arrays.asList(range), getActivity()));
                    rangePopup = new PopupWindow(view, DensityUtils.dip2px(getActivity(), 120), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    // A fully transparent background drawable.
                    rangePopup.setBackgroundDrawable(new ColorDrawable(0));
                    rangePopup.setOutsideTouchable(false);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            rangeView.setText(range[position]);
                            // The helper returns the begin date at index 0 and the end date at
                            // index 1. Both labels and both presenter dates are set from them
                            // before the first page is reloaded.
                            String[] time = DateUtils.getPeriodRangeToMonthEnd(range[position]);
                            startDateView.setText(time[0]);
                            endDateView.setText(time[1]);
                            rangePopup.dismiss();
                            presenter.page = 0;
                            presenter.beginDate = time[0];
                            presenter.endDate = time[1];
                            presenter.loadBills();
                        }
                    });
                }
                PopupWindowCompat.showAsDropDown(rangePopup, rangeLayout, 0, 0, Gravity.RIGHT);
                break;
            case R.id.tvStartTime:
                // Each picker is created lazily from the presenter's current date. When reopened,
                // it is moved to that date again, so it reflects any change made through the range
                // popup.
                if (startDatePicker == null) {
                    startDatePicker = new CustomizeDatePickerDialog(getActivity(), presenter.beginDate);
                    startDatePicker.setOnDateSelectedListener(new CustomizeDatePickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            startDateView.setText(date);
                            // Picking a single date switches the range label to the custom-time
                            // text, since the dates no longer match a preset.
                            rangeView.setText("自定义时间");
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
            case R.id.tvEndTime:
                if (endDatePicker == null) {
                    endDatePicker = new CustomizeDatePickerDialog(getActivity(), presenter.endDate);
                    endDatePicker.setOnDateSelectedListener(new CustomizeDatePickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            endDateView.setText(date);
                            // Only the end of the range changes; the begin date kept by the
                            // presenter stays as it was.
                            rangeView.setText("自定义时间");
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
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_returned_order_list, container, false);
    }

    /**
     * Detaches the fragment from the presenter when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    /**
     * Reloads the first page each time the fragment returns to the foreground. On first display
     * this runs after the load started in initData, because onViewCreated precedes onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.page = 0;
            presenter.loadBills();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initEvent();
    }

    /**
     * Reuses the page number that produced this reply: page 0 replaces the adapter's items and
     * page 1 or more appends them. The PriceCheckAuth flag from each reply sets the adapter's view
     * mode.
     */
    @Override
    public void showData(GetCommonRv value) {
        adapter.setViewMode(value.PriceCheckAuth);
        // Bottom pulls for more pages are allowed only while the server reports another page.
        if (value.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        if (presenter.page == 0) {
            adapter.refresh(value.ListData);
            // An empty first page shows the empty view in place of the list. Empty later pages
            // just append nothing and leave the list visible.
            if (ListUtils.isEmpty(value.ListData)) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            adapter.addItems(value.ListData);
        }
    }
}
