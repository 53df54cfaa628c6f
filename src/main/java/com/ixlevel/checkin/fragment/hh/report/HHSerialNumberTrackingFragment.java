/*
 * Shows a paged list of orders tied to the serial number passed in the "Number" argument, loaded
 * by SerialNumberPresenter for a date range that starts at today. The fragment is the presenter's
 * LoadView: every user action (start or end date picker, preset range popup, filter panel, pull to
 * refresh) writes fields on the one shared presenter, usually resets its page to 0, and calls
 * loadData, after which the presenter calls back into showLoading, hideLoading, showData or
 * showError. Filter choices come back from selector screens through onActivityResult into
 * FilterView, and FilterView's dismiss callback copies the chosen IDs into the presenter. Views
 * must be bound before the adapter and presenter are created, and both must exist before listeners
 * are attached.
 */
package com.ixlevel.checkin.fragment.hh.report;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.handheld.SerialOrderAdapter;
import com.ixlevel.checkin.adapter.report.StringListAdapter;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.entity.hh.SerialOrderInfo;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHBTypeSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHCommoditySelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHETypeSelectFragment;
import com.ixlevel.checkin.fragment.hh.filter.HHStockSelectFragment;
import com.ixlevel.checkin.adapter.handheld.ItemClickListener;
import com.ixlevel.checkin.presenter.handheld.SerialNumberPresenter;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.DensityUtils;
import com.ixlevel.checkin.utils.FilterDialog;
import com.ixlevel.checkin.utils.GoodsFormatUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.datepicker.CustomizeDatePickerDialog;
import com.ixlevel.checkin.view.filter.Child;
import com.ixlevel.checkin.view.filter.FilterView;
import com.ixlevel.checkin.view.filter.Header;
import com.ixlevel.checkin.view.filter.Parent;
import com.ixlevel.checkin.vo.in.SnManCodeTailRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HHSerialNumberTrackingFragment extends BasestFragment implements LoadView<SnManCodeTailRv>, View.OnClickListener {

    private RecyclerView recyclerView;
    private SwipyRefreshLayout refreshLayout;
    private SerialOrderAdapter adapter;
    private SerialNumberPresenter presenter;
    private RelativeLayout emptyLayout;
    //返回按钮
    private TextView backButton;
    private CustomizeDatePickerDialog startDatePicker;
    private CustomizeDatePickerDialog endDatePicker;
    private PopupWindow rangePopup;
    private TextView startDateText;
    private TextView endDateText;
    /**
     * Today's date from DateUtils, set in initViews and used by initData as both the first begin
     * date and the first end date.
     */
    private String currentDate;
    private TextView timeRangeText;
    private RelativeLayout timeRangeLayout;
    private FilterView filterView;
    /**
     * Created together with the filter groups on the first tap of the query button and passed to
     * every group built in startFilterSelectors.
     */
    private FilterDialog filterStore;
    /**
     * Filter groups handed to FilterView. An empty list means the groups have not been built yet,
     * which is how applyFilter decides to build them only once.
     */
    private List<Parent> filterParents = new ArrayList<>();
    private TextView queryButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_serial_number_tracking, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the presenter it has been acting as the view for.
        presenter.detachView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initViews binds recyclerView and sets currentDate, both read by
        // initData, and initEvent attaches listeners to the adapter and presenter that initData
        // creates.
        initViews(view);
        initData();
        initEvent();
    }


    private void initData() {
        // getArguments() must be non-null and should carry "Number"; a missing key leaves
        // presenter.snNo null.
        String number = getArguments().getString("Number");
        adapter = new SerialOrderAdapter();
        recyclerView.setAdapter(adapter);
        // The presenter is set up before the first load: page 0 and both dates equal to today, so
        // the first request covers a single day.
        presenter = new SerialNumberPresenter(this);
        presenter.beginDate = currentDate;
        presenter.endDate = currentDate;
        presenter.snNo = number;
        presenter.page = 0;
        presenter.loadData();
    }

    private void initEvent() {
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);

        timeRangeLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A tap opens the tapped order's detail screen through startFragment, keyed by the
                // item's VchType and VchCode.
                SerialOrderInfo serialOrderInfo = adapter.getItem(position);
                startFragment(serialOrderInfo.VchType, serialOrderInfo.VchCode, true, false);
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull from the top restarts at page 0, so showData replaces the list. A pull
                // from the bottom asks for the next page, which showData appends. Bottom pulls are
                // only possible while showData has set the direction to BOTH.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    presenter.page = 0;
                } else {
                    presenter.page++;
                }
                presenter.loadData();
            }
        });

        filterView.setOnWindowDismiss(new FilterView.onWindowDismiss() {
            @Override
            public void dismiss(List<Header> headers) {
                // Every dismiss clears all five filters before applying the headers, so a group
                // missing from the list falls back to "all". For example, headers ("1", "P5") and
                // ("4", "2") give pTypeId "P5" and state 2, with the other IDs left empty.
                presenter.page = 0;
                presenter.bTypeId = "";
                presenter.pTypeId = "";
                presenter.eTypeId = "";
                presenter.kTypeId = "";
                presenter.state = 0;
                // parentID matches the filter groups built in startFilterSelectors
                for (Header header : headers) {
                    switch (header.parentID) {
                        case "0":
                            presenter.bTypeId = header.childID;
                            break;
                        case "1":
                            presenter.pTypeId = header.childID;
                            break;
                        case "2":
                            presenter.eTypeId = header.childID;
                            break;
                        case "3":
                            presenter.kTypeId = header.childID;
                            break;
                        case "4":
                            // The state children built in startFilterSelectors carry the IDs "1",
                            // "2" and "3", so this parse receives a number. Any other text would
                            // make Integer.valueOf throw NumberFormatException.
                            presenter.state = Integer.valueOf(header.childID);
                            break;
                    }
                }
                // The old rows are cleared first so results from the previous filter are not shown
                // while page 0 of the new query loads.
                adapter.clear();
                presenter.loadData();
            }
        });
    }

    /**
     * Builds five filter groups with parent IDs "0" to "4", matching the switch in the dismiss
     * callback. Four of the groups pass an Intent that opens a selector fragment inside
     * FragmentContentActivity, each with a request code from 1000 to 1003 that onActivityResult
     * maps back to the right group. The state group passes no Intent and a code of 0, and offers
     * fixed children instead.
     */
    private void startFilterSelectors() {
        Intent etypeIntent = new Intent();
        etypeIntent.setClass(getActivity(), FragmentContentActivity.class);
        etypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHETypeSelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterStore, filterParents, "2", "经手人", "所有经手人", etypeIntent, 1003, null);

        Intent btypeIntent = new Intent();
        btypeIntent.setClass(getActivity(), FragmentContentActivity.class);
        btypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHBTypeSelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterStore, filterParents, "0", "往来单位", "所有往来单位", btypeIntent, 1000, null);

        Intent ktypeIntent = new Intent();
        ktypeIntent.setClass(getActivity(), FragmentContentActivity.class);
        ktypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHStockSelectFragment.class.getName());
        ktypeIntent.putExtra("notChoiceParent", false);
        ktypeIntent.putExtra("IsStop", 0);
        GoodsFormatUtils.addParentWithIntent(filterStore, filterParents, "3", "仓库", "所有仓库", ktypeIntent, 1002, null);

        Intent ptypeIntent = new Intent();
        ptypeIntent.setClass(getActivity(), FragmentContentActivity.class);
        ptypeIntent.putExtra("EXTRA_FRAGMENT_NAME", HHCommoditySelectFragment.class.getName());
        GoodsFormatUtils.addParentWithIntent(filterStore, filterParents, "1", "商品", "所有商品", ptypeIntent, 1001, null);

        // Child IDs "1", "2" and "3" under parent "4" become presenter.state when the filter panel
        // is dismissed.
        List<Child> stateChildren = new ArrayList<>();
        Child stockInChild = new Child("4", "1", "入库", false);
        Child stockOutChild = new Child("4", "2", "出库", false);
        Child reversalChild = new Child("4", "3", "红冲", false);
        stateChildren.add(stockInChild);
        stateChildren.add(stockOutChild);
        stateChildren.add(reversalChild);
        GoodsFormatUtils.addParentWithIntent(filterStore, filterParents, "4", "状态", "所有状态", null, 0, stateChildren);
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refreshLayout);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty);
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.gray_divider);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(itemDecoration);
        backButton = (TextView) view.findViewById(R.id.tv_back);
        queryButton = (TextView) view.findViewById(R.id.tv_query);
        startDateText = (TextView) view.findViewById(R.id.tv_date1);
        // currentDate is set here, not in initData, because initData runs afterwards and copies it
        // into the presenter.
        currentDate = DateUtils.getToday();
        startDateText.setText(currentDate);
        timeRangeLayout = (RelativeLayout) view.findViewById(R.id.rl_timeRange);
        endDateText = (TextView) view.findViewById(R.id.tv_date2);
        endDateText.setText(currentDate);
        timeRangeText = (TextView) view.findViewById(R.id.tv_timeRange);

        filterView = (FilterView) view.findViewById(R.id.filterView);
    }

    private void applyFilter() {
        // The groups and their FilterDialog are built on the first tap only. Later taps show the
        // same list again.
        if (ListUtils.isEmpty(filterParents)) {
            filterStore = new FilterDialog(getActivity(), "filter");
            startFilterSelectors();
        }
        filterView.setDataAndShow(filterParents);
    }

    @Override
    public void showError(String error) {
        ToastUtils2.showShortToast(error);
    }

    @Override
    public void showLoading() {
        // showLoading sets the spinner when a load starts and hideLoading clears it when the load
        // ends. The posted Runnable runs after any layout that is still pending.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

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
    public void showData(SnManCodeTailRv rv) {
        // HasNext controls the pull direction. With more pages, both top and bottom pulls work. On
        // the last page, only the top reload is left.
        if (rv.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        // Page 0 replaces the contents and switches between the empty layout and the list. Later
        // pages are appended with no empty-state check, so an empty extra page leaves the current
        // list as it is.
        if (presenter.page == 0) {
            adapter.refresh(rv.ListData);
            if (ListUtils.isEmpty(rv.ListData)) {
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            adapter.addItems(rv.ListData);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent data is ignored, so the matching filter group keeps its previous
        // value.
        if (data != null) {
            // The request codes are the ones registered in startFilterSelectors. Each case reads
            // the ID and name extras that its selector returns and forwards them to FilterView
            // with the same code and result code.
            switch (requestCode) {
                case 1000://往来单位
                    String btypeId = data.getStringExtra("BTypeID");
                    String btypeName = data.getStringExtra("BTypeName");
                    filterView.onActivityResult(1000, resultCode, btypeId, btypeName);
                    break;
                case 1001://商品
                    String ptypeId = data.getStringExtra("PTypeID");
                    String ptypeName = data.getStringExtra("PTypeName");
                    filterView.onActivityResult(1001, resultCode, ptypeId, ptypeName);
                    break;
                case 1002://仓库
                    String ktypeID = data.getStringExtra("KTypeID");
                    String ktypeClassName = data.getStringExtra("KTypeName");
                    filterView.onActivityResult(1002, resultCode, ktypeID, ktypeClassName);
                    break;
                case 1003://经手人
                    String etypeID = data.getStringExtra("ETypeID");
                    String etypeName = data.getStringExtra("EFullName");
                    filterView.onActivityResult(1003, resultCode, etypeID, etypeName);
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                getActivity().finish();
                break;
            case R.id.tv_date1:
                // Each date picker is created on its first tap, starting from the presenter's
                // date. Later taps call updateTime with the current presenter date, because a
                // preset range may have changed it since the picker was last shown.
                if (startDatePicker == null) {
                    startDatePicker = new CustomizeDatePickerDialog(getActivity(), presenter.beginDate);
                    startDatePicker.setOnDateSelectedListener(new CustomizeDatePickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            startDateText.setText(date);
                            // Picking a single date relabels the range as custom and reloads from
                            // page 0. The other end of the range keeps its existing value.
                            timeRangeText.setText("自定义时间");
                            presenter.page = 0;
                            presenter.beginDate = date;
                            presenter.loadData();
                        }
                    });
                } else {
                    startDatePicker.updateTime(presenter.beginDate);
                }
                startDatePicker.show();
                break;
            case R.id.tv_date2:
                if (endDatePicker == null) {
                    endDatePicker = new CustomizeDatePickerDialog(getActivity(), presenter.endDate);
                    endDatePicker.setOnDateSelectedListener(new CustomizeDatePickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String date) {
                            endDateText.setText(date);
                            timeRangeText.setText("自定义时间");
                            presenter.page = 0;
                            presenter.endDate = date;
                            presenter.loadData();
                        }
                    });
                } else {
                    endDatePicker.updateTime(presenter.endDate);
                }
                endDatePicker.show();
                break;
            case R.id.rl_timeRange:
                // The popup and its list are built once. The click listener captures the items
                // array, so the labels and the position-to-range mapping stay consistent.
                if (rangePopup == null) {
                    View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_time_range, null);
                    ListView listView = (ListView) contentView.findViewById(R.id.lv_menu);
                    String[] items = new String[]{"今日", "昨日", "本周", "上周", "本月", "上月", "近三个月"};
                    listView.setAdapter(new StringListAdapter(Arrays.asList(items), getActivity()));
                    // The popup is 120 dp wide, converted to pixels for the current screen
                    // density, and as tall as its content.
                    int width = DensityUtils.dip2px(getActivity(), 120.0F);
                    rangePopup = new PopupWindow(contentView,
                            width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    rangePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    rangePopup.setOutsideTouchable(false);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            timeRangeText.setText(items[position]);
                            // DateUtils turns the chosen label into a two-element array: index 0
                            // is the begin date and index 1 is the end date. Both are shown in the
                            // date fields and written to the presenter before a reload from page
                            // 0.
                            String[] time = DateUtils.getPeriodRangeToMonthEnd(items[position]);
                            startDateText.setText(time[0]);
                            endDateText.setText(time[1]);
                            rangePopup.dismiss();

                            presenter.page = 0;
                            presenter.beginDate = time[0];
                            presenter.endDate = time[1];
                            presenter.loadData();
                        }
                    });
                }
                // The popup drops down below the range layout, aligned to its right edge.
                PopupWindowCompat.showAsDropDown(rangePopup, timeRangeLayout, 0, 0, Gravity.RIGHT);
                break;
            case R.id.tv_query:
                // The query button only opens the filter panel. The reload happens in FilterView's
                // dismiss callback.
                applyFilter();
                break;
        }
    }
}
