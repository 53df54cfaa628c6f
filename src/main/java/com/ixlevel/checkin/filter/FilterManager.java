/*
 * Keeps the filter columns in step: titles and addedSingles grow together, singleFlags is built
 * from them by ensureFlags or set by the screen, and options is indexed by the same column
 * numbers. The drop-down is built lazily by show and thrown away by setOptions or reset so the
 * next show rebuilds it. The FilterSelection outlives the dialog: onDismiss turns the dialog's
 * chosen items into chips and then tells the screen. The usual call order is titles, then options,
 * then show; load runs apart from it and fills the principal and department option lists.
 */
package com.ixlevel.checkin.filter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.ixlevel.checkin.adapter.filter.FilterItem;
import com.ixlevel.checkin.adapter.filter.FilterSelection;
import com.ixlevel.checkin.adapters.horizontal.HorizontalItem;
import com.ixlevel.checkin.entity.CustomValue;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.entity.StoreZone;
import com.ixlevel.checkin.entity.fmcg.Product;
import com.ixlevel.checkin.entity.fmcg.ProductCategory;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.view.HorizontalListView;
import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;
import com.ixlevel.checkin.view.dialog.customer.CommonFilterDialog;
import com.ixlevel.checkin.view.dialog.customer.CommonFilterItem;
import com.ixlevel.checkin.vo.in.GetEmployeesAndGroupsAuthorizedRv;
import com.ixlevel.checkin.vo.out.GetEmployeesAndGroupsAuthorizedIn;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter panel of a list screen: a drop-down (CommonFilterDialog) below an anchor view with
 * one column per filter title and its options, and the chosen conditions shown as chips in a
 * horizontal bar (a FilterSelection read per column by the request builder). Titles are set or
 * added with their single/multi choice; the area column picks regions through the region
 * selector, whose result comes back through handleActivityResult. load fetches the people the
 * user may filter by (principals and departments).
 */
public class FilterManager implements PopupWindow.OnDismissListener {

    /** Set when conditions were applied; list screens clear it once they have reloaded. */
    public static boolean needRefresh;

    /** Told when the people lists have been loaded. */
    public interface FilterCallback {
        /**
         * Called after a successful load, before OnLoadedListener.onLoaded.
         */
        void onChanged();
    }

    public interface OnLoadedListener {
        /**
         * Called last in the success path, after peopleLoaded is set and FilterCallback has run.
         */
        void onLoaded();
    }

    /**
     * Compared against the request code passed to handleActivityResult; the screen that starts a
     * selector must use the same number.
     */
    private static final int REQUEST_REGION = 15;
    private static final int REQUEST_PRODUCT = 16;
    private static final int REQUEST_CATEGORY = 17;

    private final Activity activity;
    /**
     * The drop-down is placed below this view.
     */
    private final View anchor;
    /**
     * Called at the end of onDismiss, once the chips have been refreshed.
     */
    private final PopupWindow.OnDismissListener dismissListener;
    /**
     * Passed to CommonFilterDialog, and used by ensureFlags as the default mode of a column with
     * no recorded mode.
     */
    private final boolean multiSelect;

    /**
     * Every add path appends to both titles and addedSingles, so index i in each means the same
     * column.
     */
    private final ArrayList<String> titles = new ArrayList<>();
    /** Per column: true for single choice. */
    public boolean[] singleFlags;
    /**
     * The mode recorded for each column when it was added; ensureFlags copies it into singleFlags.
     */
    private final ArrayList<Boolean> addedSingles = new ArrayList<>();
    /**
     * -1 means there is no such column; buildDialog marks only the column whose index matches.
     */
    private int areaIndex = -1;
    private int storeIndex = -1;
    private int productIndex = -1;
    private int categoryIndex = -1;
    /**
     * The outer list is indexed by column; a missing or null entry is shown as a column with no
     * options.
     */
    private ArrayList<ArrayList<CustomValue>> options;

    /**
     * Null until show builds it; setOptions and reset null it again.
     */
    private CommonFilterDialog dialog;
    private HorizontalListView listView;
    private FilterSelection selection;

    private int menuId;
    /**
     * True from the start of load until the request finishes, whether it succeeded or failed.
     */
    private boolean loading;
    /**
     * Set only on success and never cleared, so it stays true after the first successful load.
     */
    private boolean peopleLoaded;
    /** The employees the user may filter by, led by "不限" (ID -1). */
    public ArrayList<CustomValue> principalValues = new ArrayList<>();
    /** The departments the user may filter by, led by "不限" (ID -1). */
    public ArrayList<CustomValue> groupValues = new ArrayList<>();
    private FilterCallback filterCallback;
    private OnLoadedListener loadedListener;

    public FilterManager(Activity activity, View anchor, PopupWindow.OnDismissListener dismissListener) {
        // Columns default to allowing several choices.
        this(activity, anchor, dismissListener, true);
    }

    /**
     * @param multiSelect whether columns allow several choices unless marked single
     */
    public FilterManager(Activity activity, View anchor, PopupWindow.OnDismissListener dismissListener, boolean multiSelect) {
        this.activity = activity;
        this.anchor = anchor;
        this.dismissListener = dismissListener;
        this.multiSelect = multiSelect;
    }

    /**
     * @param fixedColumns the number of fixed columns the screen sets up before its custom ones
     */
    public FilterManager(Activity activity, View anchor, PopupWindow.OnDismissListener dismissListener, int fixedColumns) {
        this(activity, anchor, dismissListener, true);
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    /**
     * Starts the columns afresh with these titles (single choice each).
     */
    public void setTitles(List<String> newTitles) {
        // Clears both column lists together to keep their indexes aligned.
        titles.clear();
        addedSingles.clear();
        areaIndex = -1;
        if (newTitles != null) {
            for (String title : newTitles) {
                titles.add(title);
                addedSingles.add(true);
            }
        }
        // Nulled so the next ensureFlags rebuilds the flags from addedSingles, one per new title.
        singleFlags = null;
    }

    /**
     * Sets the column titles like setTitles, but keeps singleFlags as the screen has set it (the
     * report screens set the flags first).
     */
    public void setColumnTitles(List<String> newTitles) {
        // setTitles nulls singleFlags, so the screen's flags are saved first and put back after.
        boolean[] flags = singleFlags;
        setTitles(newTitles);
        singleFlags = flags;
        storeIndex = -1;
        productIndex = -1;
        categoryIndex = -1;
    }

    /**
     * Adds a column the way the report screens build their layouts: restart starts the columns
     * afresh (the first column of a layout). Its choice mode comes from singleFlags as the screen
     * sets it, fitted to the columns by setFilterValues.
     */
    public void addTitle(String title, boolean restart) {
        // Only the first column of a layout passes restart true; later calls append.
        if (restart) {
            titles.clear();
            addedSingles.clear();
            areaIndex = -1;
            storeIndex = -1;
            productIndex = -1;
            categoryIndex = -1;
        }
        titles.add(title);
        // Every column added this way is recorded as true, and singleFlags is left as the screen
        // set it.
        addedSingles.add(true);
    }

    /**
     * addTitle for the area column, whose regions are picked in the region selector.
     */
    public void addAreaTitle(String title, boolean restart) {
        addTitle(title, restart);
        // Read after the add, so the index is that of the column just appended.
        areaIndex = titles.size() - 1;
    }

    /**
     * addTitle for the store column.
     */
    public void addStoreTitle(String title, boolean restart) {
        addTitle(title, restart);
        storeIndex = titles.size() - 1;
    }

    /**
     * addTitle for the product column, whose products are picked in the product library.
     */
    public void addProductTitle(String title, boolean restart) {
        addTitle(title, restart);
        productIndex = titles.size() - 1;
    }

    /**
     * addTitle for the product category column, whose categories are picked in the category
     * selector.
     */
    public void addCategoryTitle(String title, boolean restart) {
        addTitle(title, restart);
        categoryIndex = titles.size() - 1;
    }

    /**
     * Adds a column; a title of the form label + separator + setting id is a custom field.
     */
    public void addFilter(String title, boolean singleChoice) {
        // Nulling the flags makes ensureFlags rebuild them at the next build, now including this
        // column.
        titles.add(title);
        addedSingles.add(singleChoice);
        singleFlags = null;
    }

    /**
     * Adds the area column, whose regions are picked in the region selector.
     */
    public void addAreaFilter(String title, boolean singleChoice) {
        // Taken before the add, which makes it equal to the new column's index.
        areaIndex = titles.size();
        addFilter(title, singleChoice);
    }

    /**
     * Columns that allow several choices: their singleFlags become true, as in
     * setMultiChoiceColumns.
     */
    public void setMultiChoicePositions(int... positions) {
        // Builds the flags first if they are missing or sized for other columns, so the positions
        // are always applied.
        ensureFlags();
        for (int position : positions) {
            if (position >= 0 && position < singleFlags.length) {
                singleFlags[position] = true;
            }
        }
    }

    /**
     * Columns that allow several choices: their singleFlags become true, as buildDialog gives a
     * column with a true flag CommonFilterItem.singleChoice false. Works on the flags as the
     * screen has set them; positions past their end are left out.
     */
    public void setMultiChoiceColumns(int... positions) {
        // Unlike setMultiChoicePositions, nothing is built here, so the call does nothing until
        // the screen has set singleFlags.
        if (singleFlags == null) {
            return;
        }
        for (int position : positions) {
            if (position >= 0 && position < singleFlags.length) {
                singleFlags[position] = true;
            }
        }
    }

    /**
     * Columns that allow one choice only.
     */
    public void setSingleItems(int... positions) {
        // Out-of-range positions are skipped silently.
        ensureFlags();
        for (int position : positions) {
            if (position >= 0 && position < singleFlags.length) {
                singleFlags[position] = true;
            }
        }
    }

    private void ensureFlags() {
        // Rebuilds only on a missing array or a length mismatch, so flags the screen set for the
        // current columns survive.
        if (singleFlags == null || singleFlags.length != titles.size()) {
            boolean[] flags = new boolean[titles.size()];
            for (int i = 0; i < flags.length; i++) {
                // Example: addedSingles [true, false, true] gives flags [true, false, true]; a
                // column beyond addedSingles would take !multiSelect.
                flags[i] = i < addedSingles.size() ? addedSingles.get(i) : !multiSelect;
            }
            singleFlags = flags;
        }
    }

    /**
     * The options of each column, in column order.
     */
    public void setOptions(ArrayList<ArrayList<CustomValue>> options) {
        this.options = options;
        // The old dialog is dropped so the next show rebuilds with these options.
        dialog = null;
    }

    /**
     * The options of each column, in column order, as setOptions; first singleFlags is fitted to
     * the columns: a flag the screen set stays, and the columns past the flags (custom fields) and
     * the area, store, product and category columns allow several choices.
     */
    public void setFilterValues(ArrayList<ArrayList<CustomValue>> options) {
        boolean[] flags = new boolean[titles.size()];
        for (int i = 0; i < flags.length; i++) {
            // A column keeps false only where the screen set false within the array and it is no
            // special column. Example: five titles, singleFlags [false, true, false], no special
            // columns, gives [false, true, false, true, true].
            flags[i] = singleFlags == null || i >= singleFlags.length || singleFlags[i]
                    || i == areaIndex || i == storeIndex || i == productIndex || i == categoryIndex;
        }
        singleFlags = flags;
        setOptions(options);
    }

    /**
     * Whether the chip bar is still to be given (setListView).
     */
    public boolean needsAttach() {
        // True until setListView has been called.
        return listView == null;
    }

    /**
     * The bar that shows the chosen conditions as chips.
     */
    public void setListView(HorizontalListView listView) {
        this.listView = listView;
        // The current chips are taken before the selection is replaced, so they carry over to the
        // new bar.
        ArrayList<FilterItem> chosen = selection == null ? null : selection.getData();
        selection = new FilterSelection(activity, listView);
        listView.setAdapter(selection);
        if (chosen != null) {
            selection.refresh(chosen);
        }
    }

    /**
     * Drops the built drop-down and the chosen conditions, e.g. when the columns change.
     */
    public void reset() {
        // Titles and options are kept; only the built dialog and the chips go.
        dialog = null;
        if (selection != null) {
            selection.clear();
        }
    }

    public FilterSelection getSelection() {
        // May be created before any bar is set, with a null listView; setListView later replaces
        // it and carries the chips over.
        if (selection == null) {
            selection = new FilterSelection(activity, listView);
        }
        return selection;
    }

    /**
     * Puts back previously chosen conditions.
     */
    public void setItems(ArrayList<FilterItem> items) {
        // Null gives an empty list; otherwise the selection gets a new list, not the caller's.
        getSelection().refresh(items == null ? new ArrayList<FilterItem>() : new ArrayList<>(items));
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show(HorizontalListView listView) {
        // Rebinds the chip bar on every call before opening.
        setListView(listView);
        show();
    }

    /**
     * Opens the drop-down, building it from the titles and options when needed.
     *
     * @return false when it is already open, true otherwise
     */
    public boolean show() {
        // An open drop-down is left as it is.
        if (isShowing()) {
            return false;
        }
        if (dialog == null) {
            // Building can leave dialog null when there are no options or titles, in which case
            // nothing opens but true is still returned.
            buildDialog();
        }
        if (dialog != null) {
            dialog.show();
        }
        return true;
    }

    private void buildDialog() {
        // Without options or titles nothing is built and dialog stays null.
        if (options == null || titles.isEmpty()) {
            return;
        }
        // Flags may be null after setTitles or addFilter, so they are built here before being read
        // per column.
        ensureFlags();
        ArrayList<CommonFilterItem> items = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            // A column past the end of options, or with a null entry, gets an empty list.
            ArrayList<CustomValue> values = i < options.size() && options.get(i) != null
                    ? options.get(i) : new ArrayList<CustomValue>();
            // The mode is passed inverted, so a column whose flag is true reaches CommonFilterItem
            // as false.
            CommonFilterItem item = new CommonFilterItem(!singleFlags[i], true, true, titles.get(i), values);
            item.isRegion = i == areaIndex;
            item.isStore = i == storeIndex;
            item.isProduct = i == productIndex;
            item.isProduct_Type = i == categoryIndex;
            items.add(item);
        }
        // The dialog is given the listener before its data so its dismissal reaches onDismiss.
        dialog = new CommonFilterDialog(activity, multiSelect);
        dialog.setBelowView(anchor);
        dialog.setOnDimissListener(this);
        dialog.setData(items);
        dialog.createDialog();
        // The current chips are handed in so the dialog opens with the conditions already chosen.
        dialog.refreshCustomerFilters(toHorizontalItems(getSelection().getData()));
    }

    private ArrayList<HorizontalItem> toHorizontalItems(ArrayList<FilterItem> items) {
        ArrayList<HorizontalItem> list = new ArrayList<>();
        if (items != null) {
            for (FilterItem item : items) {
                HorizontalItem h = new HorizontalItem();
                // group maps to group, groupName to label, label to subtitle and settingId to
                // extra; onDismiss maps them back the same way.
                h.group = item.group;
                h.label = item.groupName;
                h.subtitle = item.label;
                h.value = item.value;
                h.extra = item.settingId;
                list.add(h);
            }
        }
        return list;
    }

    @Override
    public void onDismiss() {
        ArrayList<FilterItem> chosen = new ArrayList<>();
        // Before any build there is no dialog, and the chips become an empty list.
        ArrayList<HorizontalItem> filters = dialog == null ? null : dialog.getCustomerFilters();
        if (filters != null) {
            for (HorizontalItem h : filters) {
                FilterItem item = new FilterItem(h.group, h.label, h.subtitle, h.value);
                // Only items with a setting id whose value is a ChoiceAdapterInterface become
                // custom-field conditions again.
                if (h.extra != null && h.value instanceof ChoiceAdapterInterface) {
                    item.setCustomField(h.extra, (ChoiceAdapterInterface) h.value);
                }
                chosen.add(item);
            }
        }
        // The selection is refreshed before the flag and the listener, so both see the new chips.
        getSelection().refresh(chosen);
        // Set on every dismissal, even when nothing was changed.
        needRefresh = true;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Regions picked in the region selector go into the area column, products picked in the
     * product library into the product column, categories into the category column.
     */
    @SuppressWarnings("unchecked")
    public void handleActivityResult(Intent data, int requestCode) {
        // Results are dropped when no data came back or the drop-down was never built.
        if (data == null || dialog == null) {
            return;
        }
        if (requestCode == REQUEST_REGION) {
            // The extra may be missing, in which case a null list is passed on to the dialog.
            ArrayList<StoreZone> zones = (ArrayList<StoreZone>) data.getSerializableExtra("REGION_LIST");
            dialog.referMulitySelect(zones);
        } else if (requestCode == REQUEST_PRODUCT) {
            dialog.referProductSelect((ArrayList<Product>) data.getSerializableExtra("PRODUCT_DATA"));
        } else if (requestCode == REQUEST_CATEGORY) {
            // Products and categories both arrive under the same extra key; only the request code
            // tells them apart.
            dialog.referProductTypeSelect((ArrayList<ProductCategory>) data.getSerializableExtra("PRODUCT_DATA"));
        }
    }

    public void setFilterCallback(FilterCallback callback) {
        this.filterCallback = callback;
    }

    public void setOnLoadedListener(OnLoadedListener listener) {
        this.loadedListener = listener;
    }

    public boolean isBusy() {
        return loading;
    }

    /**
     * @param what 1 asks whether the people lists are loaded; other values have nothing to wait for
     */
    public boolean isLoaded(int what) {
        // Example: isLoaded(0) is always true, while isLoaded(1) stays false until a load has
        // succeeded.
        return what != 1 || peopleLoaded;
    }

    /**
     * Loads the employees and departments the user may filter by under a menu.
     */
    public void load(int menuId) {
        this.menuId = menuId;
        // Set before the request, so isBusy is true at once; onFinish clears it.
        loading = true;
        GetEmployeesAndGroupsAuthorizedIn in = new GetEmployeesAndGroupsAuthorizedIn();
        in.MenuID = menuId;
        // The reply is asked to include the current user and administrators.
        in.IsIncludeSelf = true;
        in.IsIncludeAdmin = true;
        ApiClient.getInstance().postManagement("GetEmployeesAndGroupsAuthorized", in,
                new BaseResultCallback<GetEmployeesAndGroupsAuthorizedRv>(GetEmployeesAndGroupsAuthorizedRv.class) {
                    @Override
                    public void onFinish() {
                        loading = false;
                    }

                    @Override
                    public void onSuccess(GetEmployeesAndGroupsAuthorizedRv rv) {
                        // New lists replace the old ones rather than clearing them, so lists a
                        // caller took earlier keep their old content.
                        principalValues = new ArrayList<>();
                        // The "不限" entry always comes first, even when the reply has no employees.
                        principalValues.add(unlimited());
                        if (rv.Employees != null) {
                            for (Employee employee : rv.Employees) {
                                CustomValue value = new CustomValue();
                                value.ID = employee.ID;
                                value.Name = employee.Name;
                                principalValues.add(value);
                            }
                        }
                        groupValues = new ArrayList<>();
                        groupValues.add(unlimited());
                        if (rv.EmployeeGroups != null) {
                            for (EmployeeGroup group : rv.EmployeeGroups) {
                                CustomValue value = new CustomValue();
                                value.ID = group.ID;
                                value.Name = group.Name;
                                groupValues.add(value);
                            }
                        }
                        // Set before the callbacks run, so they already see isLoaded(1) as true.
                        peopleLoaded = true;
                        if (filterCallback != null) {
                            filterCallback.onChanged();
                        }
                        if (loadedListener != null) {
                            loadedListener.onLoaded();
                        }
                    }
                });
    }

    /**
     * A new object each call, so the two lists never share their "不限" entry.
     */
    private static CustomValue unlimited() {
        CustomValue value = new CustomValue();
        value.ID = -1;
        value.Name = "不限";
        return value;
    }
}
