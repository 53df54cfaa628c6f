/*
 * Shows a paged list of leads from the GetLeadsList call, narrowed by a query-type menu, a sort
 * menu and a filter dialog with four groups: two employee groups, follow-up state and lead source.
 * setupListViews wires these controls. Each menu item or dialog dismissal updates queryType,
 * orderBy or the chips adapter and calls reload, after which buildRequest reads that state into a
 * GetLeadsListIN. Opening a lead records clickedPosition so the result from LeadsHomeFragment
 * (request code 3) can update or remove that row. Created leads (code 1) are inserted at the top,
 * and a new employee choice (code 2) is saved to preferences and rebuilds both employee groups.
 */
package com.ixlevel.checkin.fragment.leads;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.adapter.LeadsAdapter;
import com.ixlevel.checkin.adapter.filter.FilterItem;
import com.ixlevel.checkin.adapter.filter.FilterSelection;
import com.ixlevel.checkin.adapters.horizontal.HorizontalItem;
import com.ixlevel.checkin.data.EmployeeCache;
import com.ixlevel.checkin.enmu.LeadsOrderByEnum;
import com.ixlevel.checkin.enmu.LeadsQueryType;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.Leads;
import com.ixlevel.checkin.entity.LeadsStateType;
import com.ixlevel.checkin.entity.SourceType;
import com.ixlevel.checkin.fragment.BaseListFragment;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.view.HorizontalListView;
import com.ixlevel.checkin.view.RonateButton;
import com.ixlevel.checkin.view.dialog.customer.CommonFilterDialog;
import com.ixlevel.checkin.view.dialog.customer.CommonFilterItem;
import com.ixlevel.checkin.view.dialog.titleexpand.TitleExpandView;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.GetLeadsListIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 线索列表
 */

public class LeadsListFragment extends BaseListFragment {

    /**
     * Filter dialog whose left column is built in loadNextPage; closing it copies the choices into
     * filterAdapter and reloads the list.
     */
    private CommonFilterDialog filterDialog;
    private RonateButton filterButton;
    private HorizontalListView filterListView;
    private Button createButton;

    private TitleExpandView queryTypeExpand;
    private TitleExpandView orderByExpand;

    /**
     * Chips adapter for the selected filters; buildRequest reads selections from it by group index
     * 0 to 3, which follows the order of leftItems in loadNextPage.
     */
    private FilterSelection filterAdapter;

    private LeadsAdapter leadsAdapter;

    /**
     * One list given as the choices for both employee groups; loadEmployeeFilter clears and
     * refills it in place, and it stays empty when there are no common employees.
     */
    private ArrayList<Employee> employees = new ArrayList<>();

    /**
     * These defaults match item 0 of each menu, which changeItemColor(0) highlights at setup.
     */
    private LeadsQueryType queryType = LeadsQueryType.PRINCIPAL;
    private LeadsOrderByEnum orderBy = LeadsOrderByEnum.UPDATE_TIME;

    /**
     * The menus are built first, then the filter dialog and chips row; the create button gets its
     * listener and is then passed to PermissionChecker with menu 105 and CREATE.
     */
    @Override
    protected void setupListViews() {
        initQueryTypeExpand();
        initOrderByExpand();
        initListViews();
        createButton = (Button) findView(R.id.open_create);
        createButton.setOnClickListener(clickListener);
        PermissionChecker.check(105, MenuConstants.CREATE, createButton);
    }

    @Override
    protected String getMethodName() {
        return "GetLeadsList";
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<BaseListRV<Leads>>() {
        }.getType();
    }

    /**
     * Called for each load after reload. Groups 0 and 1 feed the principal and creator ID lists,
     * group 2 the state values and group 3 the source values; a group with nothing chosen yields
     * null, so only chosen filters are filled in.
     */
    @Override
    protected Object buildRequest() {
        GetLeadsListIN requestModel = new GetLeadsListIN();
        requestModel.LeadsQueryType = queryType.getValue();
        requestModel.OrderBy = orderBy.getValue();
        requestModel.PrincipalEmpIDs = getEmployeeIds(0);
        requestModel.CreateEmpIDs = getEmployeeIds(1);
        requestModel.StateTypes = getStateTypeIds();
        requestModel.SourceTypes = getSourceTypeIds();
        // The same 105 is used in the permission check and in the 105DataAuthority preference key.
        requestModel.MenuID = 105;
        return requestModel;
    }

    @Override
    protected BaseListAdapter<Leads> createAdapter() {
        leadsAdapter = new LeadsAdapter(getActivity());
        return leadsAdapter;
    }

    @Override
    protected int getToolbarType() {
        return R.layout.title_leads_list;
    }

    /**
     * Any result other than RESULT_OK is ignored. The codes match their starters: 1 from
     * openCreate, 2 from selectEmps and 3 from onItemClick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                handleCreateResult(data);
                break;

            case 2:
                handleSelectEmpsResult(data);
                break;

            case 3:
                handleUpdateResult(data);
                break;
        }
    }

    /**
     * The row index is stored before the lead's home page opens with code 3, because
     * handleUpdateResult acts on clickedPosition rather than on the returned object.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        clickedPosition = position;
        Leads item = (Leads) parent.getItemAtPosition(position);
        startFragmentForResult("Leads", item, LeadsHomeFragment.class, 3);
    }

    /**
     * A missing lead, or one whose PrincipalEmployeeID is 0, is removed from its row; otherwise
     * the row is replaced with the returned copy. This relies on clickedPosition still pointing at
     * the opened row.
     */
    private void handleUpdateResult(Intent data) {
        Leads lead = (Leads) data.getSerializableExtra("Leads");
        if (lead == null || lead.PrincipalEmployeeID == 0) {
            leadsAdapter.delete(clickedPosition);
        } else {
            leadsAdapter.update(clickedPosition, lead);
        }
    }

    /**
     * New leads go to position 0, ahead of the rows already loaded, without a reload.
     */
    private void handleCreateResult(Intent data) {
        Leads result = (Leads) data.getSerializableExtra("RESULT_DATA");
        leadsAdapter.addAtPosition(0, result);
    }

    /**
     * Saves the chosen employees' IDs under COMMON_EMP_CONTACT, or removes that key when nothing
     * was chosen. It then rebuilds employees and pushes the list to both employee groups of the
     * dialog.
     */
    private void handleSelectEmpsResult(Intent data) {
        ArrayList<Employee> selecteds = getSelectedEmpsOnResult(data);
        if (CollectionUtils.isEmpty(selecteds)) {
            PreferenceUtils.remove("COMMON_EMP_CONTACT");
        } else {
            ArrayList<Integer> ids = new ArrayList<>();
            for (Employee emp : selecteds) {
                ids.add(emp.ID);
            }
            PreferenceUtils.put("COMMON_EMP_CONTACT", ids);
        }

        loadEmployeeFilter();
        filterDialog.refreshRightAdapter(0, employees);
        filterDialog.refreshRightAdapter(1, employees);
        // clearSelection is called on groups 0 and 1, the groups getEmployeeIds reads, after the
        // employee list behind them has been rebuilt.
        filterAdapter.clearSelection(0);
        filterAdapter.clearSelection(1);
    }

    /**
     * Row index set by onItemClick and read when request code 3 returns.
     */
    private int clickedPosition;

    /**
     * A single listener serves the filter button, the create button and the two employee-picker
     * views inside the filter dialog, dispatching by view ID.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.show_search:
                    showFilter();
                    break;

                case R.id.open_create:
                    openCreate();
                    break;

                case R.id.layout_select_emps:
                case R.id.btn_select_emps:
                    selectEmps();
                    break;
            }
        }

        private void openCreate() {
            startFragmentForResult(LeadsCreateFragment.class, 1);
        }

        private void showFilter() {
            filterDialog.show();
        }

        // Opens the employee picker with the current common employees and request code 2, which
        // onActivityResult routes to handleSelectEmpsResult.
        private void selectEmps() {
            ArrayList<Employee> commonEmps = EmployeeCache.getCommonEmployees();
            startSelectEmpsPage(commonEmps, 2, 106);
        }
    };

    /**
     * Runs on every close of the filter dialog, so each close reloads the list even when the
     * choices did not change.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // The chips row is hidden when no filter is selected, so it takes no space.
            // The dialog gives one chip per choice, labelled with its group title; as FilterItems
            // the group title is groupName and the choice's text the label.
            ArrayList<FilterItem> filteds = new ArrayList<>();
            // Each HorizontalItem from the dialog becomes a FilterItem carrying its group, label,
            // subtitle and value; when the dialog returns null, filteds stays empty.
            if (filterDialog.getCustomerFilters() != null) for (HorizontalItem h : filterDialog.getCustomerFilters()) filteds.add(new FilterItem(h.group, h.label, h.subtitle, h.value));
            // The chips adapter is refreshed before reload, so the buildRequest that follows reads
            // the new selections.
            filterAdapter.refresh(filteds);
            if (filteds == null || filteds.isEmpty()) {
                filterListView.setVisibility(View.GONE);
            } else {
                filterListView.setVisibility(View.VISIBLE);
            }
            filterButton.ronateArrowBack();
            reload();
        }
    };

    /**
     * Builds the filter UI: the chips row with its icon and red text, and the filter dialog
     * anchored below layout_filter. The four left items are added as principal, creator, state and
     * source, and that order fixes the group indexes used by buildRequest and
     * handleSelectEmpsResult. The employee-picker views are looked up only after createDialog has
     * built the dialog.
     */
    private void loadNextPage() {
        filterListView = (HorizontalListView) findView(R.id.filter_options_list_view);
        filterAdapter = new FilterSelection(getActivity(), filterListView);
        filterAdapter.setIconRes(R.drawable.icon_leads_filter);
        filterAdapter.setTextColorRes(R.color.red);
        filterListView.setAdapter(filterAdapter);

        filterDialog = new CommonFilterDialog(getActivity());
        filterDialog.setBelowView(findView(R.id.layout_filter));
        filterDialog.setOnDimissListener(dismissListener);

        // employees must be filled before the same list is handed to both employee groups.
        loadEmployeeFilter();

        ArrayList<CommonFilterItem> leftItems = new ArrayList<>();
        leftItems.add(new CommonFilterItem(false, true, true, "负责人", employees, R.layout_alias.filter_header_principal));
        leftItems.add(new CommonFilterItem(false, true, true, "创建人", employees, R.layout_alias.filter_header_creator));
        leftItems.add(new CommonFilterItem(false, true, true, "跟进状态", LeadsStateType.filterStateTypes));
        leftItems.add(new CommonFilterItem(false, true, true, "线索来源", SourceType.filterSourceTypes));
        filterDialog.setData(leftItems);
        filterDialog.createDialog();
        filterDialog.findViewById(R.id.btn_select_emps).setOnClickListener(clickListener);
        filterDialog.findViewById(R.id.layout_select_emps).setOnClickListener(clickListener);
    }

    /**
     * Rebuilds employees in place from EmployeeCache. With three cached employees, for example,
     * the list becomes four entries: a new Employee named 不限 at index 0, then the three. An empty
     * cache leaves the list empty, with no placeholder.
     */
    private void loadEmployeeFilter() {
        employees.clear();
        ArrayList<Employee> commonEmps = EmployeeCache.getCommonEmployees();
        if (!CollectionUtils.isEmpty(commonEmps)) {
            Employee emp = new Employee();
            emp.Name = "不限";
            employees.add(0, emp);
            employees.addAll(commonEmps);
        }
    }

    /**
     * Maps the employees selected in the given group to their IDs, keeping selection order; it
     * returns null rather than an empty list when nothing is selected.
     */
    private ArrayList<Integer> getEmployeeIds(int position) {
        ArrayList<Employee> selectedEmps = filterAdapter.getSelectedItems(position);
        if (CollectionUtils.isEmpty(selectedEmps)) {
            return null;
        }
        ArrayList<Integer> results = new ArrayList<>();
        for (Employee e : selectedEmps) {
            results.add(e.ID);
        }
        return results;
    }

    /**
     * Returns null when no state is selected; otherwise it returns each selected LeadsStateType's
     * value() cast to Integer.
     */
    private ArrayList<Integer> getStateTypeIds() {
        ArrayList<LeadsStateType> states = filterAdapter.getSelectedItems(2);
        ArrayList<Integer> results = null;
        if (!CollectionUtils.isEmpty(states)) {
            results = new ArrayList<>();
            for (LeadsStateType st : states) {
                results.add((Integer) st.value());
            }
        }
        return results;
    }

    /**
     * Same shape as getStateTypeIds, reading group 3 and SourceType values.
     */
    private ArrayList<Integer> getSourceTypeIds() {
        ArrayList<SourceType> sources = filterAdapter.getSelectedItems(3);
        ArrayList<Integer> results = null;
        if (!CollectionUtils.isEmpty(sources)) {
            results = new ArrayList<>();
            for (SourceType st : sources) {
                results.add((Integer) st.value());
            }
        }
        return results;
    }

    /**
     * Each item sets queryType and calls reload. The third item, for all leads, is added only when
     * the stored 105DataAuthority value is non-zero, so with that value at 0 the menu has two
     * items.
     */
    private void initQueryTypeExpand() {
        queryTypeExpand = (TitleExpandView) findView(R.id.title_expand_query_type);
        queryTypeExpand.addItem(R.string.response_team, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryType = LeadsQueryType.PRINCIPAL;
                reload();
            }
        });
        queryTypeExpand.addItem(R.string.my_create, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryType = LeadsQueryType.CREATE;
                reload();
            }
        });
        if (PreferenceUtils.getInt("105DataAuthority") != 0) {
            queryTypeExpand.addItem(R.string.all_leads, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    queryType = LeadsQueryType.ALL;
                    reload();
                }
            });
        }
        // Both menus drop below layout_filter, the same anchor the filter dialog uses.
        queryTypeExpand.setBelowView(findView(R.id.layout_filter));
        queryTypeExpand.changeItemColor(0);
    }

    /**
     * Follows the query-type menu's pattern: each item sets orderBy and reloads.
     */
    private void initOrderByExpand() {
        orderByExpand = (TitleExpandView) findView(R.id.title_expand_order_by);
        orderByExpand.addItem(R.string.last_follow_time, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderBy = LeadsOrderByEnum.UPDATE_TIME;
                reload();
            }
        });
        orderByExpand.addItem(R.string.create_time, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderBy = LeadsOrderByEnum.CREATE_TIME;
                reload();
            }
        });
        orderByExpand.setBelowView(findView(R.id.layout_filter));
        orderByExpand.changeItemColor(0);
    }

    /**
     * The filter UI is built before the filter button is looked up; that button's click opens the
     * dialog through showFilter.
     */
    private void initListViews() {
        loadNextPage();
        filterButton = (RonateButton) findView(R.id.show_search);
        filterButton.setOnClickListener(clickListener);
    }

}
