/*
 * Shows returned-money totals per handler for a date range, in a tree or a flat view chosen by a
 * two-tab switch. Arguments can preset the view (QueryType) and the date range (DateType) before
 * initData reads the picker's dates into the HandlerReturnedMoneyPresenter and starts the first
 * load. Date picks, tab switches, sort toggles and refresh pulls all update presenter state such
 * as page, formType or dates, then reload. showData clears the list on page 0, sorts the page by
 * cash plus bank and appends it. In tree mode, a row with subordinates opens that level through
 * the presenter, and a row without them opens HHETypePaybackDetailFragment.
 */
package com.ixlevel.checkin.fragment.hh.report;

import com.blankj.utilcode.util.SizeUtils;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.handheld.HHETypePaybackAdapter2;
import com.ixlevel.checkin.callback2.HandlerMoneyView;
import com.ixlevel.checkin.entity.hh.HandlerReturnMoney;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.presenter.handheld.HandlerReturnedMoneyPresenter;
import com.ixlevel.checkin.utils.MmkvUtils;
import com.ixlevel.checkin.utils.NumberFormatUtils;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.PickDateView;
import com.ixlevel.checkin.view.SwitchMultiButton;
import com.ixlevel.checkin.vo.in.GetHandlerReturnedMoneyRv;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormatter;

/**
 * 回款统计
 */
public class HHETypePaybackFragment extends BasestFragment implements HandlerMoneyView<GetHandlerReturnedMoneyRv> {
    private SwitchMultiButton tabSwitch;

    private SwipyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HHETypePaybackAdapter2 adapter;
    private PickDateView datePicker;
    private LinearLayout backLayout;
    private TextView cashTotalText;
    private TextView bankTotalText;
    private TextView totalText;
    private LinearLayout filterLayout;

    private ImageView emptyImage;

    private TextView sortText;

    private LinearLayout sortLayout;

    /**
     * Created with the field, so the presenter exists before onViewCreated and is always present
     * for onDestroy's detachView.
     */
    private final HandlerReturnedMoneyPresenter presenter = new HandlerReturnedMoneyPresenter(this);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hh_etype_payback, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // initEvent runs before initData so the date type chosen from the arguments is already
        // applied when initData reads the picker's begin and end dates.
        initEvent();
        initData();
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.index_recycler_view);
        tabSwitch = view.findViewById(R.id.switchButton);
        refreshLayout = view.findViewById(R.id.kz_swipe_layout);
        datePicker = view.findViewById(R.id.date_picker);
        backLayout = view.findViewById(R.id.kz_back_layout);
        filterLayout = view.findViewById(R.id.kz_filter_layout);
        cashTotalText = view.findViewById(R.id.kz_cash_total_tv);
        bankTotalText = view.findViewById(R.id.kz_bank_total_tv);
        totalText = view.findViewById(R.id.kz_total_tv);
        emptyImage = view.findViewById(R.id.kz_empty_img);
        sortLayout = view.findViewById(R.id.kz_sort_layout);
        sortText = view.findViewById(R.id.kz_sort_text);
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void initData() {
        presenter.beginDate = datePicker.getBeginDate();
        presenter.endDate = datePicker.getEndDate();
        presenter.loadReturnedMoney();
    }

    private void initEvent() {
        Bundle arguments = getArguments();
        // The tabs are labelled in this order, so tab position 0 and 1 map straight to
        // presenter.formType 0 and 1; this is why QueryType is accepted only in that range.
        tabSwitch.setText(Arrays.asList("树形", "线性"));
        if (arguments != null) {
            // 统计类型
            int formType = arguments.getInt("QueryType", 0);
            // A value outside 0..1 leaves both the tab and formType at their defaults.
            if (formType >= 0 && formType <= 1) {
                tabSwitch.setSelectedTab(formType);
                presenter.formType = formType;
            }

            int dateType = arguments.getInt("DateType", 0);
            // DateType 0, 1 and 2 select today, this week and this month, and 3 selects a custom
            // range; any other value keeps the picker's own default.
            if (dateType >= 0 && dateType <= 3) {
                switch (dateType) {
                    case 0:
                        datePicker.setDateType(PickDateView.DateType.TODAY);
                        break;
                    case 1:
                        datePicker.setDateType(PickDateView.DateType.THIS_WEEK);
                        break;
                    case 2:
                        datePicker.setDateType(PickDateView.DateType.THIS_MONTH);
                        break;
                    case 3:
                        LocalDate now = LocalDate.now();
                        DateTimeFormatter formatter = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd");
                        datePicker.setDateType(PickDateView.DateType.CUSTOM_DATE);
                        // The custom range spans the current year: dayOfYear().withMinimumValue()
                        // and withMaximumValue() give its first and last day, printed as
                        // yyyy-MM-dd.
                        datePicker.setBeginDate(formatter.print((now.dayOfYear().withMinimumValue())));
                        datePicker.setEndDate(formatter.print(now.dayOfYear().withMaximumValue()));
                        break;
                }
            }
        }

        // Hidden at start; setLoadEnabled(true) shows it when the presenter reports tree mode.
        filterLayout.setVisibility(View.GONE);

        datePicker.setOnPickDate(this::onDatePicked);

        backLayout.setOnClickListener(this::onBackClick);

        filterLayout.setOnClickListener(this::onToggleClick);

        tabSwitch.setOnSwitchListener(this::onTabSwitched);

        refreshLayout.setOnRefreshListener(this::onRefresh);

        adapter = new HHETypePaybackAdapter2();
        adapter.setItemClickListener(this::onItemClick);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 10 dp gap below every card, including the last.
                outRect.bottom = SizeUtils.dp2px(10.0F);
            }
        });

        // Starting label; showData reads this text to choose the sort direction.
        sortText.setText("正序");
        sortLayout.setOnClickListener(this::onSortClick);
    }

    /**
     * A new range restarts from page 0 and clears the list at once, so rows from the old range do
     * not stay on screen while the new request runs. Returns null to satisfy the Kotlin callback's
     * Unit result.
     */
    Unit onDatePicked(String beginDate, String endDate) {
        presenter.beginDate = beginDate;
        presenter.endDate = endDate;
        presenter.page = 0;

        adapter.clear();
        presenter.loadReturnedMoney();

        return null;
    }

    private void onBackClick(View view) {
        requireActivity().finish();
    }

    private void onToggleClick(View view) {
        // Delegates to presenter.goBack; the layout is only visible while setLoadEnabled reports
        // tree mode.
        presenter.goBack();
    }

    /**
     * Switching tabs reloads from page 0; showData clears only when page is 0.
     */
    private void onTabSwitched(int position, String text) {
        // The tab position is used directly as formType, matching the 0..1 mapping set in
        // initEvent.
        presenter.formType = position;
        presenter.page = 0;
        presenter.loadReturnedMoney();
    }

    private void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            presenter.page = 0;
        } else {
            // A bottom pull is only possible while showData has set BOTH, that is while HasNext is
            // true.
            presenter.page++;
        }
        presenter.loadReturnedMoney();
    }

    // 没有下级的业务员进入详情，否则展开下级
    Unit onItemClick(HandlerReturnMoney money) {
        // ESonNum 0 means the handler has no subordinates, so its detail opens; the bundle keys
        // match what HHETypePaybackDetailFragment.initData reads.
        if (money.ESonNum == 0) {
            Bundle bundle = new Bundle();
            bundle.putString("Name", money.EFullName);
            bundle.putString("ETypeID", money.ETypeID);
            bundle.putString("BeginDate", presenter.beginDate);
            bundle.putString("EndDate", presenter.endDate);
            startFragment(bundle, HHETypePaybackDetailFragment.class);
        } else {
            // A handler with subordinates is opened through the presenter by its ETypeID instead
            // of leaving this screen.
            presenter.enterFolder(money.ETypeID);
        }
        return null;
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.showShortToast(msg);
    }

    @Override
    public void showLoading() {
        refreshLayout.post(this::stopRefreshing);
    }

    @Override
    public void hideLoading() {
        refreshLayout.post(this::startRefreshing);
    }

    private void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void setLoadEnabled(boolean isTree) {
        if (isTree) {
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            filterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showData(GetHandlerReturnedMoneyRv result) {
        if (result.HasNext) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        // Clearing on page 0 makes a reload replace the rows; later pages are added after the
        // existing ones.
        if (presenter.page == 0) {
            adapter.clear();
        }

        // The empty image shows only when, after any clear, no rows remain and this page brought
        // none; on later pages the existing rows keep it hidden.
        if (adapter.getItemCount() == 0 && result.ListData.isEmpty()) {
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
        }

        ArrayList<HandlerReturnMoney> list = result.ListData;
        if (list != null && !list.isEmpty()) {
            // Rows are ordered by cash plus bank, within this page only. With the label 倒序 the
            // order is ascending, otherwise descending: totals 3, 8, 5 become 3, 5, 8 or 8, 5, 3.
            // Each page is sorted and then appended, so in descending mode a page 0 of [8, 5]
            // followed by a page 1 of [9, 2] is shown as 8, 5, 9, 2.
            if ("倒序".equals(sortText.getText().toString())) {
                result.ListData.sort((o1, o2) -> Double.compare(o1.BankTotal + o1.CashTotal, o2.BankTotal + o2.CashTotal));
            } else {
                result.ListData.sort((o1, o2) -> Double.compare(o2.BankTotal + o2.CashTotal, o1.BankTotal + o1.CashTotal));
            }
        }

        adapter.add(result.ListData);

        // All three totals use the decimal places stored under "DitTotal"; the overall total is
        // cash plus bank, so cash 120.5 and bank 30 show 150.5 at that scale.
        int digit = MmkvUtils.getInt("DitTotal");
        cashTotalText.setText(NumberFormatUtils.formatScale(result.CashTotal, digit));
        bankTotalText.setText(NumberFormatUtils.formatScale(result.BankTotal, digit));
        totalText.setText(NumberFormatUtils.formatScale(result.CashTotal + result.BankTotal, digit));
    }

    private void onSortClick(View view) {
        // Flips the label and reloads from page 0; showData then clears the list and sorts with
        // the new label.
        if ("倒序".equals(sortText.getText().toString())) {
            sortText.setText("正序");
        } else {
            sortText.setText("倒序");
        }
        presenter.page = 0;
        presenter.loadReturnedMoney();
    }
}
