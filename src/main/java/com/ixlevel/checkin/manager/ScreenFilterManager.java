/*
 * Builds a CommonFilterDialog from caller-supplied column titles and value lists, and mirrors the
 * chosen filters into a HorizontalListView strip. Callers set titles and items, then call
 * showFilter() to build the dialog and show() to display it. On dismissal, onDismiss() copies the
 * dialog's chosen filters into the strip adapter, hides the strip when nothing is chosen and
 * forwards to the caller's listener. Employee and group lists can be fetched from the server, and
 * LoadedListener reports when they arrive. A static flag shared by all instances keeps a second
 * dialog from opening while one is up.
 */
package com.ixlevel.checkin.manager;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.ixlevel.checkin.adapters.horizontal.HorizontalChoiceAdapter;
import com.ixlevel.checkin.adapters.horizontal.HorizontalItem;
import com.ixlevel.checkin.entity.CustomValue;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.view.HorizontalListView;
import com.ixlevel.checkin.view.dialog.customer.CommonFilterDialog;
import com.ixlevel.checkin.view.dialog.customer.CommonFilterItem;
import com.ixlevel.checkin.view.dialog.customer.FilterChoiceDialogAdapter;
import com.ixlevel.checkin.vo.in.GetEmployeeAuthorizedRv;
import com.ixlevel.checkin.vo.in.GetEmployeesAndGroupsAuthorizedRv;
import com.ixlevel.checkin.vo.out.GetEmployeeAuthorizedIn;
import com.ixlevel.checkin.vo.out.GetEmployeesAndGroupsAuthorizedIn;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenFilterManager implements PopupWindow.OnDismissListener {
    private View view;
    private Activity activity;

    /**
     * Copy of the titles that were in place before the latest setTitles() call, taken only when
     * they were non-empty.
     */
    private ArrayList<String> previousTitles;
    private ArrayList<String> titles;
    /**
     * One list of choices per column, matched to titles by index.
     */
    private ArrayList<ArrayList<CustomValue>> itemsData;

    private boolean multiSelect;

    private CommonFilterDialog dialog;
    private HorizontalListView listView;
    private HorizontalChoiceAdapter adapter;

    private LoadedListener loadedListener;

    /**
     * Index of a column whose values come from a cached list instead of itemsData. -1 means no
     * such column, and setTitles() resets all four indices to -1.
     */
    private int regionIndex = -1;
    private int productIndex = -1;
    private int productTypeIndex = -1;
    private int storeIndex = -1;

    public ArrayList<CustomValue> employees;
    public ArrayList<CustomValue> employeeGroups;
    /**
     * Adapters keyed by column title. buildFilterDialog() reattaches each one to its column and
     * marks the column checked, which restores earlier selections. The reset listener empties this
     * map.
     */
    Map<String, FilterChoiceDialogAdapter> adapters = new HashMap<String, FilterChoiceDialogAdapter>();

    /**
     * Per-column single-choice flags for generic columns. A null array or an index past its end
     * counts as single.
     */
    public boolean[] singleFlags;

    private boolean employeesLoaded;
    private boolean groupsLoaded;

    private PopupWindow.OnDismissListener dismissListener;

    /**
     * Static, so it is shared by every instance. show() sets it and onDismiss() clears it.
     */
    public static boolean showing;

    public ScreenFilterManager(Activity context, View view,
                               PopupWindow.OnDismissListener dismissListener, boolean multiSelect) {
        this.view = view;
        this.activity = context;
        this.multiSelect = multiSelect;
        this.dismissListener = dismissListener;
        // Each new manager removes the cached SCREEN_LISTDATA entry.
        CacheUtils.remove("SCREEN_LISTDATA");
    }

    /**
     * Rebuilds the dialog on each call, while the strip adapter is created once and reused.
     * Callers must have set titles and itemsData; showFilter() checks both.
     */
    private void buildFilterDialog(HorizontalListView lv) {
        if (activity == null)
            return;
        this.listView = lv;
        if (adapter == null)
            adapter = new HorizontalChoiceAdapter(activity, listView,
                    multiSelect);
        adapter.setSelectedGroup(2131166914);
        adapter.setSelectedPosition(2131034202);
        listView.setAdapter(adapter);

        dialog = new CommonFilterDialog(activity, multiSelect);
        dialog.setOnDataRestListener(resetListener);
        dialog.setBelowView(view);
        dialog.setOnDimissListener(this);
        ArrayList<CommonFilterItem> commonFilterItems = new ArrayList<CommonFilterItem>();

        // Item lists with no matching title are skipped by continue, so only trailing columns are
        // ever dropped and dialog column i stays paired with titles[i].
        for (int i = 0; i < itemsData.size(); ++i) {
            ArrayList<CustomValue> values = itemsData.get(i);
            if (i == regionIndex) {
                // When the cache has a region list it replaces the supplied values, copied into a
                // new list. Otherwise the caller's own list is used and edited in place.
                List<CustomValue> region = CacheUtils.getList("REGION_LISTDATA",
                        new TypeToken<List<CustomValue>>() {
                        }.getType());
                if (region != null) {
                    values = new ArrayList<CustomValue>(region);
                }
                if (titles.size() - 1 < i)
                    continue;
                // Puts an ID -1 "不限" entry at the head of the list. For example, [A(5), B(7)]
                // becomes [不限(-1), A, B], while [不限(-1), A] is left as is, so a rebuild on an
                // edited list does not add a second entry. An empty list gets just that one entry.
                if (values.size() >= 1) {
                    if (values.get(0).getID() != -1) {
                        CustomValue v = new CustomValue();
                        v.ID = -1;
                        v.Name = "不限";
                        values.add(0, v);
                    }
                } else {
                    CustomValue v = new CustomValue();
                    v.ID = -1;
                    v.Name = "不限";
                    values.add(v);
                }
                CommonFilterItem item;
                // Cached columns pass false as the first argument, the same value a generic column
                // gets when it is marked single.
                commonFilterItems.add((item = new CommonFilterItem(false, true,
                        true, titles.get(i), values)));
                item.isRegion = true;
            } else if (i == productIndex) {
                List<CustomValue> product = CacheUtils.getList(
                        "PRODUCT_LISTDATA",
                        new TypeToken<List<CustomValue>>() {
                        }.getType());
                if (product != null) {
                    values = new ArrayList<CustomValue>(product);
                }
                if (titles.size() - 1 < i)
                    continue;
                if (values.size() >= 1) {
                    if (values.get(0).getID() != -1) {
                        CustomValue v = new CustomValue();
                        v.ID = -1;
                        v.Name = "不限";
                        values.add(0, v);
                    }
                } else {
                    CustomValue v = new CustomValue();
                    v.ID = -1;
                    v.Name = "不限";
                    values.add(v);
                }
                CommonFilterItem item;
                commonFilterItems.add((item = new CommonFilterItem(false, true,
                        true, titles.get(i), values)));
                item.isProduct = true;
            } else if (i == productTypeIndex) {
                List<CustomValue> productTypes = CacheUtils.getList(
                        "PRODUCT_TYPE_LISTDATA",
                        new TypeToken<List<CustomValue>>() {
                        }.getType());
                if (productTypes != null) {
                    values = new ArrayList<CustomValue>(productTypes);
                }
                if (titles.size() - 1 < i)
                    continue;
                if (values.size() >= 1) {
                    if (values.get(0).getID() != -1) {
                        CustomValue v = new CustomValue();
                        v.ID = -1;
                        v.Name = "不限";
                        values.add(0, v);
                    }
                } else {
                    CustomValue v = new CustomValue();
                    v.ID = -1;
                    v.Name = "不限";
                    values.add(v);
                }
                CommonFilterItem item;
                commonFilterItems.add((item = new CommonFilterItem(false, true,
                        true, titles.get(i), values)));
                item.isProduct_Type = true;
            } else if (i == storeIndex) {
                List<CustomValue> store = CacheUtils.getList("STORE_LISTDATA",
                        new TypeToken<List<CustomValue>>() {
                        }.getType());
                if (store != null) {
                    values = new ArrayList<CustomValue>(store);
                }
                if (titles.size() - 1 < i)
                    continue;
                if (values.size() >= 1) {
                    if (values.get(0).getID() != -1) {
                        CustomValue v = new CustomValue();
                        v.ID = -1;
                        v.Name = "不限";
                        values.add(0, v);
                    }
                } else {
                    CustomValue v = new CustomValue();
                    v.ID = -1;
                    v.Name = "不限";
                    values.add(v);
                }
                CommonFilterItem item;
                commonFilterItems.add((item = new CommonFilterItem(false, true,
                        true, titles.get(i), values)));
                item.isStore = true;
            } else {
                // Generic columns use the supplied values unchanged, with no "不限" entry added.
                // They are single-choice unless singleFlags says otherwise.
                boolean isSingle = true;
                if (singleFlags != null && i < singleFlags.length) {
                    isSingle = singleFlags[i];
                }
                System.out.println("-----screen--isSingle---" + isSingle);
                if (titles.size() - 1 < i)
                    continue;
                commonFilterItems.add(new CommonFilterItem(!isSingle, true, true, titles
                        .get(i), values));
            }
        }

        System.out.println("-----filter--commonFilterItems---"
                + commonFilterItems.size());

        // The columns are created first, and the loop below then addresses them by title index.
        dialog.setData(commonFilterItems);
        dialog.createDialog();
        // For each title that still has a stored adapter, the column is marked checked and reuses
        // that adapter, so its earlier choices reappear.
        for (int size = 0; size < titles.size(); ++size) {
            if (adapters == null) {
                break;
            }
            FilterChoiceDialogAdapter adapter = adapters.get(titles.get(size));
            if (adapter != null) {
                System.out.println("-----filter--size---" + size);
                dialog.setLeftItemCheckState(size, true);
                dialog.setRightAdapter(size, adapter);
            }
        }

        // Loads the strip's current items into the dialog so its summary of chosen filters matches
        // the strip.
        dialog.refreshCustomerFilters(adapter.getData());
    }

    /**
     * On an "ok" result, replaces employees with the server's list headed by a "不限" (ID -1) entry,
     * sets the loaded flag and notifies the listener. A failure or any other result leaves
     * everything unchanged and sends no notification.
     */
    public void loadEmployees(int menuId) {
        GetEmployeeAuthorizedIn param = new GetEmployeeAuthorizedIn();
        param.MenuID = menuId;
        param.IsIncludeSelf = true;
        param.IsIncludeAdmin = true;
        ApiClient.getInstance().postManagement("GetEmployeeAuthorized",
                param,
                new BaseResultCallback<GetEmployeeAuthorizedRv>(
                        GetEmployeeAuthorizedRv.class) {

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(GetEmployeeAuthorizedRv value) {
                        // Calling equals on the constant keeps a null result from throwing.
                        if ("ok".equals(value.getResult())) {
                            employees = new ArrayList<CustomValue>();
                            if (value.Employees != null)
                                for (Employee emp : value.Employees) {
                                    CustomValue val = new CustomValue();
                                    val.ID = emp.ID;
                                    val.Name = emp.Name;
                                    employees.add(val);
                                }
                            CustomValue val = new CustomValue();
                            val.ID = -1;
                            val.Name = "不限";
                            employees.add(0, val);
                            employeesLoaded = true;
                            if (loadedListener != null) {
                                loadedListener.onLoaded();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {

                    }
                });

    }

    /**
     * Fetches employees and groups in one request and fills both lists on an "ok" result, then
     * sets both loaded flags and notifies the listener once.
     */
    public void loadEmployeesAndGroups(int menuId) {
        GetEmployeesAndGroupsAuthorizedIn param = new GetEmployeesAndGroupsAuthorizedIn();
        param.MenuID = menuId;
        param.IsIncludeSelf = true;
        param.IsIncludeAdmin = true;
        ApiClient.getInstance().postManagement(
                "GetEmployeesAndGroupsAuthorized",
                param,
                new BaseResultCallback<GetEmployeesAndGroupsAuthorizedRv>(
                        GetEmployeesAndGroupsAuthorizedRv.class) {

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(GetEmployeesAndGroupsAuthorizedRv value) {
                        if (value.Result.equals("ok")) {
                            employees = new ArrayList<CustomValue>();
                            if (value.Employees != null)
                                for (Employee emp : value.Employees) {
                                    CustomValue val = new CustomValue();
                                    val.ID = emp.ID;
                                    val.Name = emp.Name;
                                    employees.add(val);
                                }
                            CustomValue val = new CustomValue();
                            val.ID = -1;
                            val.Name = "不限";
                            employees.add(0, val);

                            employeeGroups = new ArrayList<CustomValue>();
                            if (value.EmployeeGroups != null)
                                for (EmployeeGroup group : value.EmployeeGroups) {
                                    CustomValue groupVal = new CustomValue();
                                    groupVal.ID = group.ID;
                                    groupVal.Name = group.Name;
                                    employeeGroups.add(groupVal);
                                }
                            // The same "不限" object that heads employees is also placed at the head
                            // of employeeGroups.
                            employeeGroups.add(0, val);
                            employeesLoaded = true;
                            groupsLoaded = true;
                            if (loadedListener != null) {
                                loadedListener.onLoaded();
                            }
                        }
                    }
                });
    }

    public HorizontalChoiceAdapter getAdapter() {
        return adapter;
    }

    /**
     * Does nothing until both titles and items are set. Any earlier dialog then stays in place.
     */
    public void showFilter(HorizontalListView lv) {
        if (titles != null && itemsData != null) {
            buildFilterDialog(lv);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setLoadedListener(LoadedListener loadedListener) {
        this.loadedListener = loadedListener;
    }

    public void setItems(ArrayList<ArrayList<CustomValue>> items) {
        this.itemsData = items;
    }

    /**
     * Takes effect only once singleFlags has been allocated. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setSingleItems(int... indexes) {
        if (indexes != null && indexes.length > 0 && singleFlags != null) {
            for (int index : indexes) {
                singleFlags[index] = true;
            }
        }
    }

    /**
     * Clears all four cached-column indices, so the new titles get no cached columns until those
     * indices are set again.
     */
    public void setTitles(ArrayList<String> titles) {
        if (!ListUtils.isEmpty(this.titles)) {
            previousTitles = new ArrayList<String>();
            previousTitles.addAll(this.titles);
        }
        regionIndex = -1;
        productIndex = -1;
        productTypeIndex = -1;
        storeIndex = -1;
        this.titles = titles;
    }

    /**
     * Emptying the adapter map means the next build restores no earlier selections.
     */
    ResetListener resetListener = new ResetListener() {

        @Override
        public void onReset() {
            if (adapters != null) {
                adapters.clear();
            }
        }
    };

    /**
     * Needs a prior showFilter() to have built the dialog. The static flag blocks a second dialog
     * from any instance until onDismiss() clears it.
     */
    public void show() {
        if (!isShowing() && !showing) {
            showing = true;
            dialog.show();
        }
    }

    /**
     * Copies the dialog's chosen filters into the strip, shows the strip only when at least one
     * filter is chosen, and then calls the caller's listener.
     */
    @Override
    public void onDismiss() {
        if (dialog == null) {
            return;
        }
        showing = false;
        ArrayList<HorizontalItem> list = dialog.getCustomerFilters();
        adapter.refresh(list);
        if (list == null || list.isEmpty()) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public interface ResetListener {
        void onReset();
    }

    public interface LoadedListener {
        void onLoaded();
    }
}
