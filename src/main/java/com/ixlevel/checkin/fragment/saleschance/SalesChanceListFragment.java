/*
 * Lists sales chances fetched with the "GetSalesChanceList" call, filtered by query type, sort
 * order and the chips chosen in a filter dialog. buildRequest turns these settings into a
 * GetSalesChanceListIN, and each menu pick or dialog close updates a field and calls reload. When
 * sorted by stage, the list shows per-stage amount sums through amountSumAdapter and a tap opens
 * that stage's chances. Otherwise it shows chances through chanceAdapter and a tap opens one
 * chance. Results from the create and edit pages patch the adapters and the running totalAmount
 * shown at the foot.
 */
package com.ixlevel.checkin.fragment.saleschance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.AmountSumListAdapter;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.adapter.ChanceListAdapter;
import com.ixlevel.checkin.adapter.filter.FilterItem;
import com.ixlevel.checkin.adapter.filter.FilterSelection;
import com.ixlevel.checkin.adapters.horizontal.HorizontalItem;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.data.EmployeeCache;
import com.ixlevel.checkin.enmu.SalesChanceOrderByEnum;
import com.ixlevel.checkin.enmu.SalesChanceQueryType;
import com.ixlevel.checkin.entity.AmountRange;
import com.ixlevel.checkin.entity.DateRange;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.SalesChance;
import com.ixlevel.checkin.entity.SalesChanceAmountSum;
import com.ixlevel.checkin.entity.SalesChanceType;
import com.ixlevel.checkin.entity.SalesStageType;
import com.ixlevel.checkin.entity.SourceType;
import com.ixlevel.checkin.fragment.BaseListFragment;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.view.HorizontalListView;
import com.ixlevel.checkin.view.RonateButton;
import com.ixlevel.checkin.view.dialog.customer.CommonFilterDialog;
import com.ixlevel.checkin.view.dialog.customer.CommonFilterItem;
import com.ixlevel.checkin.view.dialog.titleexpand.TitleExpandView;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.GetSalesChanceListRV;
import com.ixlevel.checkin.vo.out.GetSalesChanceListIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SalesChanceListFragment extends BaseListFragment implements BaseListFragment.ListDataCallback {
    private TitleExpandView orderTitle;
    private TitleExpandView queryTitle;
    private CommonFilterDialog filterDialog;

    private ChanceListAdapter chanceAdapter;
    private AmountSumListAdapter amountSumAdapter;
    private FilterSelection filterAdapter;
    private RonateButton filterButton;
    private Button addButton;
    private HorizontalListView filterListView;

    private TextView totalAmountLabel;
    private TextView totalAmountText;

    /**
     * Employee choices shared by the principal and creator filter groups; reloadEmployees rebuilds
     * this list in place.
     */
    private ArrayList<Employee> selectedEmployees = new ArrayList<>();
    /**
     * Both defaults match the item at index 0 highlighted in each title menu.
     */
    private SalesChanceQueryType queryType = SalesChanceQueryType.PRINCIPAL;
    private SalesChanceOrderByEnum orderByType = SalesChanceOrderByEnum.STAGE;
    /**
     * Running total shown by showTotalAmount; it is set from the server in onListLoaded and
     * adjusted locally when chances are created or edited.
     */
    private double totalAmount;
    /**
     * Row tapped last; onChanceEdited uses it to find the row to update or delete in
     * chanceAdapter.
     */
    private int selectedPosition;

    @Override
    protected int getToolbarType() {
        return R.layout.toolbar_list_salechance;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_saleschance_list;
    }

    @Override
    protected String getMethodName() {
        return "GetSalesChanceList";
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<GetSalesChanceListRV>() {
        }.getType();
    }

    @Override
    protected Object buildRequest() {
        GetSalesChanceListIN in = new GetSalesChanceListIN();
        in.SalesChanceQueryType = queryType.getValue();
        in.OrderBy = orderByType.getValue();
        // Group indexes 0 to 6 follow the order the groups are added in loadNextPage: principal,
        // creator, stage, chance type, source, amount range, deadline range. The first five send
        // selected ids; the last two send one range type through getSelectedType.
        in.PrincipalEmpIDs = filterAdapter.getSelectedIds(0);
        in.CreateEmpIDs = filterAdapter.getSelectedIds(1);
        in.SalesStageTypes = filterAdapter.getSelectedIds(2);
        in.SalseChanceTypes = filterAdapter.getSelectedIds(3);
        in.SourceTypes = filterAdapter.getSelectedIds(4);
        in.AmountRangeType = filterAdapter.getSelectedType(5);
        in.DeadLineRangeType = filterAdapter.getSelectedType(6);
        // onItemClick overwrites this with the tapped stage when a stage row opens its own list.
        in.SalesStageType = -1;
        // 106 is the same menu id used for the permission checks in this class.
        in.MenuID = 106;
        return in;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // Both adapters are built once. The stage-sum adapter is returned first because
        // orderByType starts as STAGE, and onListLoaded switches between the two after each load.
        chanceAdapter = new ChanceListAdapter(getActivity());
        amountSumAdapter = new AmountSumListAdapter(getActivity());
        return amountSumAdapter;
    }

    @Override
    protected void setupListViews() {
        initQueryTitle();
        initOrderTitle();
        // initFilterArea creates filterAdapter, which buildRequest reads, so it has to run before
        // any request is built.
        initFilterArea();
        addButton = (Button) findView(R.id.btn_add);
        addButton.setOnClickListener(toolbarClickListener);
        // The add button is governed by the ADD permission on menu 106.
        PermissionChecker.applyPermission(106, MenuConstants.ADD, addButton);
        // Registers this fragment so onListLoaded runs after each load.
        setDataListener(this);
        totalAmountLabel = (TextView) findView(R.id.textView15);
        totalAmountText = (TextView) findView(R.id.text_chanceamount);
    }

    private void initQueryTitle() {
        queryTitle = (TitleExpandView) findView(R.id.queryTitle);
        queryTitle.setTitleText(R.string.saleschance_query_principal);
        queryTitle.addItem(R.string.saleschance_query_principal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryType = SalesChanceQueryType.PRINCIPAL;
                reload();
            }
        });
        queryTitle.addItem(R.string.saleschance_query_create, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryType = SalesChanceQueryType.CREATE;
                reload();
            }
        });
        // The "all" query is offered only when the stored "106DataAuthority" value is non-zero;
        // otherwise the menu has just the principal and creator items.
        if (PreferenceUtils.getInt("106DataAuthority") != 0) {
            queryTitle.addItem(R.string.saleschance_query_all, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    queryType = SalesChanceQueryType.ALL;
                    reload();
                }
            });
        }
        queryTitle.setBelowView(findView(R.id.ll_toolbar_query));
        // Index 0 is the principal item, matching the default queryType.
        queryTitle.changeItemColor(0);
    }

    private void initOrderTitle() {
        orderTitle = (TitleExpandView) findView(R.id.orderTitle);
        orderTitle.setTitleText(R.string.saleschance_order_stage);
        orderTitle.addItem(R.string.saleschance_order_stage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderByType = SalesChanceOrderByEnum.STAGE;
                reload();
            }
        });
        orderTitle.addItem(R.string.saleschance_order_update, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderByType = SalesChanceOrderByEnum.UPDATE_TIME;
                reload();
            }
        });
        orderTitle.addItem(R.string.saleschance_order_create, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderByType = SalesChanceOrderByEnum.CREATE_TIME;
                reload();
            }
        });
        orderTitle.addItem(R.string.saleschance_order_amount, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderByType = SalesChanceOrderByEnum.AMOUNT;
                reload();
            }
        });
        orderTitle.setBelowView(findView(R.id.ll_toolbar_query));
        // Index 0 is the stage item, matching the default orderByType.
        orderTitle.changeItemColor(0);
    }

    private void initFilterArea() {
        // loadNextPage builds the filter chip bar and the filter dialog here; it does not fetch a
        // page.
        loadNextPage();
        filterButton = (RonateButton) findView(R.id.btn_filter);
        filterButton.setOnClickListener(toolbarClickListener);
    }

    private void loadNextPage() {
        // 关联list view到filter adapter，并设置图标及文字颜色
        filterListView = (HorizontalListView) findView(R.id.filter_list);
        filterAdapter = new FilterSelection(getActivity(), filterListView);
        filterAdapter.setIconRes(R.drawable.icon_clear_light);
        filterAdapter.setTextColorRes(R.color.text_color_hint_light);
        filterListView.setAdapter(filterAdapter);

        // 创建筛选dialog
        filterDialog = new CommonFilterDialog(getActivity());
        filterDialog.setBelowView(findView(R.id.ll_toolbar_query));
        filterDialog.setOnDimissListener(dismissListener);
        reloadEmployees();
        ArrayList<CommonFilterItem> filterList = new ArrayList<>();
        // Both employee groups hold the same selectedEmployees list, so one rebuild in
        // reloadEmployees serves both.
        filterList.add(new CommonFilterItem(false, true, true, "负责人", selectedEmployees, R.layout.filter_left_item_employee));
        filterList.add(new CommonFilterItem(false, true, true, "创建人", selectedEmployees, R.layout.filter_left_item_creator));
        filterList.add(new CommonFilterItem(false, true, true, "销售阶段", SalesStageType.filterStageTypes));
        filterList.add(new CommonFilterItem(false, true, true, "机会类型", SalesChanceType.filterChanceTypes));
        filterList.add(new CommonFilterItem(false, true, true, "机会来源", SourceType.filterSourceTypes));
        // Only the amount and deadline groups pass true as the first flag; buildRequest reads
        // these two with getSelectedType instead of getSelectedIds.
        filterList.add(new CommonFilterItem(true, true, true, "销售金额", AmountRange.filterAmountRanges));
        filterList.add(new CommonFilterItem(true, true, true, "结单日期", DateRange.filterDateRanges));
        filterDialog.setData(filterList);
        filterDialog.createDialog();
        // The dialog's two buttons both open the employee picker through selectEmployees.
        filterDialog.findViewById(R.id.btn_first).setOnClickListener(toolbarClickListener);
        filterDialog.findViewById(R.id.btn_second).setOnClickListener(toolbarClickListener);
    }

    private void reloadEmployees() {
        // The list is cleared in place, not replaced, because the dialog items hold this same
        // list.
        selectedEmployees.clear();
        // 取常用联系人信息
        ArrayList<Employee> commonData = EmployeeCache.getCommonContacts();
        // With no common contacts the list stays empty and gets no "不限" entry. Otherwise a
        // placeholder Employee with only Name set sits at index 0, ahead of the contacts.
        if (!CollectionUtils.isEmpty(commonData)) {
            Employee dummy = new Employee();
            dummy.Name = "不限";
            selectedEmployees.add(0, dummy);
            selectedEmployees.addAll(commonData);
        }
    }

    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add:
                    openCreatePage();
                    break;
                case R.id.btn_filter:
                    showFilterDialog();
                    break;
                case R.id.btn_first:
                case R.id.btn_second:
                    selectEmployees();
                    break;
            }
        }

        private void openCreatePage() {
            startFragmentForResult(SalesChanceCreateFragment.class, 1);
        }

        private void showFilterDialog() {
            filterDialog.show();
        }

        private void selectEmployees() {
            ArrayList<Employee> commonContacts = EmployeeCache.getCommonContacts();
            // Request code 2 returns to onEmployeesSelected.
            startSelectEmpsPage(commonContacts, 2, 106);
        }
    };

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Closing the filter dialog applies the filters: the chip bar is refreshed, hidden
            // when nothing is selected, and the list reloads.
            // The dialog gives one chip per choice, labelled with its group title; as FilterItems
            // the group title is groupName and the choice's text the label.
            ArrayList<FilterItem> filters = new ArrayList<>();
            // Each dialog HorizontalItem is copied field by field into a FilterItem; a null filter
            // list yields no chips.
            if (filterDialog.getCustomerFilters() != null) for (HorizontalItem h : filterDialog.getCustomerFilters()) filters.add(new FilterItem(h.group, h.label, h.subtitle, h.value));
            filterAdapter.refresh(filters);
            if (filters == null || filters.isEmpty()) {
                filterListView.setVisibility(View.GONE);
            } else {
                filterListView.setVisibility(View.VISIBLE);
            }
            filterButton.ronateArrowBack();
            // reload builds a new request, so the new chip selections take effect through
            // buildRequest.
            reload();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result code other than RESULT_OK is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request codes: 1 is the create page, 2 the employee picker, 3 the single chance page and
        // 4 the stage list page.
        switch (requestCode) {
            case 1:
                onChanceCreated(intent);
                break;
            case 2:
                onEmployeesSelected(intent);
                break;
            case 3:
                onChanceEdited(intent);
                break;
            case 4:
                refreshAfterResult(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        // In stage order the rows are SalesChanceAmountSum items, otherwise SalesChance items, so
        // the cast in each branch depends on orderByType.
        if (orderByType == SalesChanceOrderByEnum.STAGE) {
            // The stage list gets a fresh request built from the current filters, sorted by update
            // time and narrowed to the tapped stage.
            GetSalesChanceListIN in = (GetSalesChanceListIN) buildRequest();
            in.OrderBy = SalesChanceOrderByEnum.UPDATE_TIME.getValue();
            SalesChanceAmountSum sum = (SalesChanceAmountSum) parent.getItemAtPosition(position);
            // The chosen stage is carried into the request.
            in.SalesStageType = sum.SalesStageType;
            Bundle bundle = new Bundle();
            bundle.putSerializable("SalesChanceAmountSum", sum);
            bundle.putSerializable("GetSalesChanceListIN", in);
            // Request code 4 returns to refreshAfterResult, which reloads the whole list instead
            // of patching a row.
            startFragmentForResult(bundle, StageSalesChanceListFragment.class, 4);
        } else {
            SalesChance salesChance = (SalesChance) parent.getItemAtPosition(position);
            startFragmentForResult("SalesChance", salesChance, SalesChanceHomeFragment.class, 3);
        }
    }

    private void refreshAfterResult(Intent intent) {
        // The intent is not read; any RESULT_OK from the stage list triggers a full reload.
        reload();
    }

    private void onChanceEdited(Intent intent) {
        SalesChance edited = (SalesChance) intent.getSerializableExtra("SalesChance");
        // The old amount is taken out first and the new one added back. For example, a total of
        // 500 with a 200 row edited to 300 gives 500 - 200 + 300 = 600. A null result deletes the
        // row and leaves 300.
        SalesChance raw = chanceAdapter.getItem(selectedPosition);
        totalAmount -= raw.Amount;
        if (edited == null) {
            chanceAdapter.delete(selectedPosition);
        } else {
            chanceAdapter.update(selectedPosition, edited);
            totalAmount += edited.Amount;
        }
        showTotalAmount(totalAmount);
    }

    private void onChanceCreated(Intent intent) {
        SalesChance salesChance = (SalesChance) intent.getSerializableExtra("SalesChance");
        // A new chance goes to the top of chanceAdapter and is also added to amountSumAdapter, so
        // both views match until the next reload.
        chanceAdapter.addAtPosition(0, salesChance);
        amountSumAdapter.addSalesChance(salesChance);
        totalAmount += salesChance.Amount;
        showTotalAmount(totalAmount);
    }

    private void onEmployeesSelected(Intent intent) {
        // This local list shadows the field; this.selectedEmployees below is the field that
        // reloadEmployees rebuilds.
        ArrayList<Employee> selectedEmployees = getSelectedEmpsOnResult(intent);
        if (CollectionUtils.isEmpty(selectedEmployees)) {
            // An empty pick removes the stored "COMMON_EMP_CONTACT" list; otherwise only the
            // employee IDs are saved under that key.
            PreferenceUtils.remove("COMMON_EMP_CONTACT");
        } else {
            ArrayList<Integer> selectedIds = new ArrayList<>();
            for (Employee employee : selectedEmployees) {
                selectedIds.add(employee.ID);
            }
            PreferenceUtils.putList("COMMON_EMP_CONTACT", selectedIds);
        }
        reloadEmployees();
        filterDialog.refreshRightAdapter(0, this.selectedEmployees);
        filterDialog.refreshRightAdapter(1, this.selectedEmployees);
        // Chip selections for the principal and creator groups are cleared once their choices have
        // been rebuilt.
        filterAdapter.clearSelection(0);
        filterAdapter.clearSelection(1);
    }

    @Override
    public void onListLoaded(BaseListRV rv) {
        GetSalesChanceListRV returnValue = (GetSalesChanceListRV) rv;
        // In stage order rv.ListData is replaced with the per-stage sums, so the rest of the load
        // works on those sums.
        if (orderByType == SalesChanceOrderByEnum.STAGE) {
            setAdapter(amountSumAdapter);
            rv.ListData = returnValue.SalesChanceAmountSumList;
        } else {
            setAdapter(chanceAdapter);
        }
        // The server total is taken on every load and overrides any local adjustments.
        totalAmount = returnValue.TotalAmount;
        showTotalAmount(totalAmount);
    }

    private void showTotalAmount(double amount) {
        String amountLabel = CheckInApplication.getInstance().getString(R.string.global_total_amount);
        TextViewUtils.setText(totalAmountLabel, amountLabel);
        String amountInfo = TextViewUtils.formatAmount(amount) + "元";
        TextViewUtils.setText(totalAmountText, amountInfo);
    }
}
