/*
 * Builds and runs the filter bar for a three-page sales report and passes each filter choice to
 * the page on screen. loadCustomValues starts one FilterManager load and three server requests
 * together. Each completion marks one loadFlags slot and posts to uiHandler, which dismisses the
 * loading dialog and calls buildFilterItems once all five slots are set. buildFilterItems lays out
 * a fixed list of columns, then one column per store custom field, then one per product custom
 * field. refreshPage later reads the selected IDs back by column index, so the column order, the
 * restricted flag and the custom-field lists must agree between the two methods.
 */
package com.ixlevel.checkin.fragment.report;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.checkin.adapter.filter.FilterSelection;
import com.ixlevel.checkin.enmu.CustomValueType;
import com.ixlevel.checkin.entity.CustomValue;
import com.ixlevel.checkin.entity.report.CustomItemCollection;
import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.entity.report.ProductCustomItem;
import com.ixlevel.checkin.entity.report.StoreCustomItem;
import com.ixlevel.checkin.filter.FilterManager;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.ChartUtils;
import com.ixlevel.checkin.view.HorizontalListView;
import com.ixlevel.checkin.vo.CustomValueMap;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.GetCustomItemCollectionRv;
import com.ixlevel.checkin.vo.out.GetCustomValuesIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SalesReportFragment extends ReportBaseTitleFragment {
    /**
     * True when the stored "88DataAuthority" preference is 0. It drops the first two filter
     * columns and shifts every later column index down by two.
     */
    private boolean restricted;
    /**
     * Filled by the GetCustomValues response. After a build, index 0 of each list holds the ID -1
     * "unlimited" entry, which the next response keeps.
     */
    private ArrayList<CustomValue> storeScaleValues = new ArrayList<>();
    private ArrayList<CustomValue> storeGroupValues = new ArrayList<>();
    /**
     * Parallel to storeFieldValues: entry i holds the selectable values of the field named at
     * storeFieldValues index i.
     */
    private ArrayList<ArrayList<CustomValue>> storeFieldItems = new ArrayList<>();
    private ArrayList<CustomValue> storeFieldValues = new ArrayList<>();
    /**
     * Parallel to productFieldValues in the same way that storeFieldItems pairs with
     * storeFieldValues.
     */
    private ArrayList<ArrayList<CustomValue>> productFieldItems = new ArrayList<>();
    private ArrayList<CustomValue> productFieldValues = new ArrayList<>();
    /**
     * Each slot is set by its own callback, on failure as well as on success, so one failed
     * request cannot hold the build back.
     */
    private boolean[] loadFlags = new boolean[5]; //0=人员,1=部门,2=门店规模/分组,3=门店自定义字段,4=商品自定义字段
    /**
     * Each of the five completions posts message 0. Only a message that arrives while every slot
     * is true closes the dialog and builds the bar, so the order in which the responses return
     * does not matter.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (ChartUtils.allTrue(loadFlags)) {
                getLoadingDialog().dismiss();
                buildFilterItems();

            }

        }
    };
    private HorizontalListView horizontalList;
    private ViewPager viewPager;
    private FilterManager filterManager;
    private SalesTrendFragment trendFragment;
    private EmployeeSalesFragment employeeFragment;
    private StoreSalesFragment storeFragment;
    /**
     * When the filter popup closes, the current page is refreshed with the new selection. The
     * manager is then given the selection's data so that it is restored the next time.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            FilterSelection selection = filterManager.getSelection();
            refreshPage(getCurrentPosition(), selection);
            if (selection != null) {
                filterManager.setItems(selection.getData());
            }
        }
    };

    @Override
    protected String getTitle() {
        return "\u9500\u552e\u62a5\u8868";
    }

    /**
     * Column order here is the index contract that refreshPage relies on. Unrestricted: person 0,
     * department 1, scale 2, group 3, area 4, store 5, product 6, category 7, then custom fields
     * from 8. Restricted: the same order without person and department, so scale is 0 and custom
     * fields start at 6.
     */
    private void buildFilterItems() {
        CustomValue customValue = new CustomValue();//不限
        customValue.setID(-1);
        customValue.setName("\u4e0d\u9650");

        ArrayList<ArrayList<CustomValue>> filterValues = new ArrayList<>();

        // Counts the fixed columns only (8 or 6); the custom-field columns are not included.
        int filterMount;
        if (!restricted) {
            filterMount = 8;
            filterManager.addTitle("\u9009\u62e9\u4eba\u5458", true);
            filterManager.addTitle("\u9009\u62e9\u90e8\u95e8", false);
            filterManager.addTitle("\u95e8\u5e97\u89c4\u6a21", false);
            filterValues.add(filterManager.principalValues);
            filterValues.add(filterManager.groupValues);
        } else {
            filterMount = 6;
            filterManager.addTitle("\u95e8\u5e97\u89c4\u6a21", true);
        }
        // Sized to the fixed columns just counted, before reset runs.
        filterManager.singleFlags = new boolean[filterMount];
        filterManager.reset();

        filterManager.addTitle("\u95e8\u5e97\u5206\u7ec4", false);
        filterManager.addAreaTitle("\u95e8\u5e97\u533a\u57df", false);
        filterManager.addStoreTitle("\u9009\u62e9\u95e8\u5e97", false);
        filterManager.addProductTitle("\u9009\u62e9\u5546\u54c1", false);
        filterManager.addCategoryTitle("\u5546\u54c1\u5206\u7c7b", false);
        //自定义字段名
        if (!CollectionUtils.isEmpty(storeFieldValues)) {
            for (int i = 0; i < storeFieldValues.size(); i++) {
                filterManager.addTitle(storeFieldValues.get(i).getName(), false);
            }
        }
        if (!CollectionUtils.isEmpty(productFieldValues)) {
            for (int i = 0; i < productFieldValues.size(); i++) {
                filterManager.addTitle(productFieldValues.get(i).getName(), false);
            }
        }

        // get(0) is read only when the scale and group lists are non-empty. An empty list just
        // receives the "unlimited" entry.
        if (CollectionUtils.isEmpty(storeScaleValues) || storeScaleValues.get(0).getID() != -1) {
            // Because of the index-0 check, a rebuild never adds the entry twice. A first build
            // turns [A, B] into [unlimited, A, B]; a later build finds ID -1 at index 0 and leaves
            // the list alone.
            storeScaleValues.add(0, customValue);
        }
        // The order of filterValues.add calls must match the title order above.
        filterValues.add(storeScaleValues);
        if (CollectionUtils.isEmpty(storeGroupValues) || storeGroupValues.get(0).getID() != -1) {
            storeGroupValues.add(0, customValue);
        }
        filterValues.add(storeGroupValues);
        // These four lists are created fresh on every call, so each of these columns holds just
        // the unlimited entry.
        ArrayList<CustomValue> a = new ArrayList<>();//门店区域
        if (CollectionUtils.isEmpty(a)) {
            a.add(customValue);
        }
        filterValues.add(a);
        ArrayList<CustomValue> b = new ArrayList<>();//选择门店
        if (CollectionUtils.isEmpty(b)) {
            b.add(customValue);
        }
        filterValues.add(b);
        ArrayList<CustomValue> c = new ArrayList<>();//选择商品
        if (CollectionUtils.isEmpty(c)) {
            c.add(customValue);
        }
        filterValues.add(c);
        ArrayList<CustomValue> d = new ArrayList<>();//商品分类
        if (CollectionUtils.isEmpty(d)) {
            d.add(customValue);
        }
        filterValues.add(d);
        //门店自定义字段
        if (!CollectionUtils.isEmpty(storeFieldItems)) {
            for (int i = 0; i < storeFieldItems.size(); i++) {
                ArrayList<CustomValue> values = storeFieldItems.get(i);
                // get(0) is read only when the custom field has items, because the server response
                // can yield an empty list.
                if (CollectionUtils.isEmpty(values) || values.get(0).getID() != -1) {
                    values.add(0, customValue);
                }
                filterValues.add(values);
            }
        }
        if (!CollectionUtils.isEmpty(productFieldItems)) {
            for (int i = 0; i < productFieldItems.size(); i++) {
                ArrayList<CustomValue> values = productFieldItems.get(i);
                if (CollectionUtils.isEmpty(values) || values.get(0).getID() != -1) {
                    values.add(0, customValue);
                }
                filterValues.add(values);
            }
        }
        // From here the value lists are shared with the manager, and later loads change these same
        // list objects.
        filterManager.setFilterValues(filterValues);

        // The horizontal list is attached only when the manager reports it needs one, so repeated
        // builds do not attach it again.
        if (filterManager.needsAttach()) {
            filterManager.setListView(horizontalList);
        }

        // Shows the bar only while this fragment is visible; a build that finishes in the
        // background leaves it hidden.
        if (isVisible() && !filterManager.isShowing()) {
            filterManager.show();
        }
    }

    /**
     * Starts all loads at once without waiting. Results reach the bar only through the loadFlags
     * slots and uiHandler, never by a direct call to buildFilterItems.
     */
    private void loadCustomValues() {
        // The listener is registered after load is called with the same menu id that the three
        // requests use. Its completion stands for the person and department slots.
        filterManager.load(86);
        filterManager.setOnLoadedListener(new FilterManager.OnLoadedListener() {
            @Override
            public void onLoaded() {
                // Slots 0 and 1 are set whenever the load finishes, even if a list came back
                // empty, so the filter bar is still built and the loading dialog closes.
                loadFlags[0] = true;
                loadFlags[1] = true;
                uiHandler.sendEmptyMessage(0);
            }
        });
        // Asks only for store scale and store group values, identified by enum ordinal.
        GetCustomValuesIN in = new GetCustomValuesIN();
        in.CustomValueTypes = new ArrayList<>();
        in.CustomValueTypes.add(CustomValueType.StoreScale.ordinal());
        in.CustomValueTypes.add(CustomValueType.StoreGroup.ordinal());
        in.MenuID = 86;
        Type type = new TypeToken<BaseListRV<CustomValueMap>>() {
        }.getType();
        // Parses the response as a list of CustomValueMap, one map for each requested type.
        ResponseCallback<BaseListRV<CustomValueMap>> callback = new ResponseCallback<BaseListRV<CustomValueMap>>(type) {
            @Override
            public void onFailure(Throwable e, String s) {
                // On failure the lists keep their previous contents. Setting the slot still lets
                // the build go ahead with those contents.
                super.onFailure(e, s);
                loadFlags[2] = true;
                uiHandler.sendEmptyMessage(0);
            }

            @Override
            public void onSuccess(BaseListRV<CustomValueMap> rv) {
                if (!CollectionUtils.isEmpty(rv.ListData)) {
                    for (CustomValueMap map : rv.ListData) {
                        if (map.CustomValues != null) {
                            CustomValue customValue = null;
                            // The returned type is turned back into the enum by ordinal, the same
                            // encoding used in the request. Types other than scale and group are
                            // ignored.
                            switch (CustomValueType.values()[map.CustomValueType]) {
                                case StoreGroup: {
                                    // Keeps whatever sits at index 0, which after a build is the
                                    // unlimited entry, then replaces the rest with the server
                                    // values.
                                    if (!CollectionUtils.isEmpty(storeGroupValues)) {
                                        customValue = storeGroupValues.get(0);
                                    }
                                    storeGroupValues.clear();
                                    if (customValue != null) {
                                        storeGroupValues.add(customValue);
                                    }
                                    storeGroupValues.addAll(map.CustomValues);
                                    break;
                                }

                                case StoreScale: {
                                    if (!CollectionUtils.isEmpty(storeScaleValues)) {
                                        customValue = storeScaleValues.get(0);
                                    }
                                    storeScaleValues.clear();
                                    if (customValue != null) {
                                        storeScaleValues.add(customValue);
                                    }
                                    storeScaleValues.addAll(map.CustomValues);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Set even when the response had no data, so the build still proceeds.
                // buildFilterItems then gives an empty list just the "unlimited" entry.
                loadFlags[2] = true;
                uiHandler.sendEmptyMessage(0);
            }
        };
        // The three requests run independently, and their callbacks may finish in any order.
        ApiClient.getInstance().postFmcg("GetCustomValues", in, callback);

        BaseIN baseIN = new BaseIN();
        baseIN.MenuID = 86;
        Type storeItemsType = new TypeToken<GetCustomItemCollectionRv<StoreCustomItem>>() {
        }.getType();
        // Example: Collections [{SettingID 5, Label L, Items [x, y]}] gives storeFieldValues [(ID
        // 5, L)] and storeFieldItems [[x, y]]. That column then reports SettingID 5 in
        // refreshPage.
        ResponseCallback<GetCustomItemCollectionRv<StoreCustomItem>> storeItemsCallback = new ResponseCallback<GetCustomItemCollectionRv<StoreCustomItem>>(storeItemsType) {
            @Override
            public void onSuccess(GetCustomItemCollectionRv<StoreCustomItem> storeRv) {

                CustomItemCollection collection;
                // Each collection adds one name to storeFieldValues and one value list to
                // storeFieldItems, at the same index. refreshPage maps a selection back to its
                // SettingID through that shared index. These lists are cleared first, so a
                // repeated load does not duplicate the fields.
                storeFieldValues.clear();
                storeFieldItems.clear();
                for (int i = 0; i < storeRv.Collections.size(); i++) {
                    CustomValue storeItem = new CustomValue();
                    collection = storeRv.Collections.get(i);
                    int settingId = collection.SettingID;
                    storeItem.setName(collection.Label);
                    // The field's ID is the SettingID, not an item ID, because refreshPage sends
                    // it as FilterCustomFieldItem.SettingID.
                    storeItem.setID(settingId);
                    storeFieldValues.add(storeItem);

                    List<StoreCustomItem> itemList = storeRv.Collections.get(i).Items;
                    ArrayList<CustomValue> values = new ArrayList<>();//该自定义字段对应的值
                    for (int j = 0; j < itemList.size(); j++) {
                        StoreCustomItem customItem = itemList.get(j);
                        CustomValue value = new CustomValue();
                        value.setID(customItem.ID);
                        value.setName(customItem.Name);
                        values.add(value);
                    }
                    storeFieldItems.add(values);
                }
                loadFlags[3] = true;
                uiHandler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(Throwable e, String s) {
                super.onFailure(e, s);
                // A failure leaves storeFieldValues and storeFieldItems as they were, whether
                // empty or from an earlier load.
                loadFlags[3] = true;
                uiHandler.sendEmptyMessage(0);
            }
        };
        ApiClient.getInstance().postFmcg("GetStoreCustomItems", baseIN, storeItemsCallback);

        BaseIN baseIN1 = new BaseIN();
        baseIN1.MenuID = 86;
        Type productItemsType = new TypeToken<GetCustomItemCollectionRv<ProductCustomItem>>() {
        }.getType();
        // Mirrors the store callback for product custom fields and fills slot 4.
        ResponseCallback<GetCustomItemCollectionRv<ProductCustomItem>> productItemsCallback = new ResponseCallback<GetCustomItemCollectionRv<ProductCustomItem>>(productItemsType) {
            @Override
            public void onSuccess(GetCustomItemCollectionRv<ProductCustomItem> rv) {

                CustomItemCollection collection;
                productFieldValues.clear();
                productFieldItems.clear();
                for (int i = 0; i < rv.Collections.size(); i++) {
                    CustomValue productItem = new CustomValue();
                    collection = rv.Collections.get(i);
                    int settingId = collection.SettingID;
                    productItem.setName(collection.Label);
                    productItem.setID(settingId);
                    productFieldValues.add(productItem);

                    List<ProductCustomItem> itemList = rv.Collections.get(i).Items;
                    ArrayList<CustomValue> values = new ArrayList<>();//该自定义字段对应的值
                    for (int j = 0; j < itemList.size(); j++) {
                        ProductCustomItem customItem = itemList.get(j);
                        CustomValue value = new CustomValue();
                        value.setID(customItem.ID);
                        value.setName(customItem.Name);
                        values.add(value);
                    }
                    productFieldItems.add(values);
                }
                loadFlags[4] = true;
                uiHandler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(Throwable e, String s) {
                super.onFailure(e, s);
                loadFlags[4] = true;
                uiHandler.sendEmptyMessage(0);
            }
        };
        ApiClient.getInstance().postFmcg("GetProductCustomItems", baseIN1, productItemsCallback);

    }

    /**
     * Called to open the filter bar. It does nothing while the bar is already showing.
     */
    @Override
    protected void loadFilterData() {
        if (filterManager.isShowing()) {
            return;
        }
        // Reloads everything if any cached list is empty, including when the server legitimately
        // has no custom fields. Otherwise it rebuilds from the cached lists without any network
        // call.
        if (CollectionUtils.isEmpty(storeScaleValues) || CollectionUtils.isEmpty(storeGroupValues) || CollectionUtils.isEmpty(storeFieldItems) ||
                CollectionUtils.isEmpty(storeFieldValues) || CollectionUtils.isEmpty(productFieldItems) || CollectionUtils.isEmpty(productFieldValues) || CollectionUtils.isEmpty(filterManager.principalValues)
                || CollectionUtils.isEmpty(filterManager.groupValues)) {
            getLoadingDialog().show();
            //无数据
            loadCustomValues();
        } else {
            buildFilterItems();
        }
    }

    /**
     * Runs restricted detection before anything else uses the flag. Page changes are wired to
     * rebuild the titles and refresh the new page.
     */
    @Override
    protected void setupViews() {
        if (PreferenceUtils.getInt("88DataAuthority") != 0) {
            restricted = false;
        } else {
            restricted = true;
        }
        horizontalList = getFilterListView();
        // Created only once, so the loaded lists and the selection survive when setupViews runs
        // again.
        if (filterManager == null) {
            filterManager = new FilterManager(getActivity(), getHeaderLayout(), dismissListener, true);
        }

        viewPager = getViewPager();
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {

                // Re-adds the titles in the same order as buildFilterItems, so the column indices
                // stay the same after a page switch.
                if (!restricted) {
                    filterManager.addTitle("\u9009\u62e9\u4eba\u5458", true);
                    filterManager.addTitle("\u9009\u62e9\u90e8\u95e8", false);
                    filterManager.addTitle("\u95e8\u5e97\u89c4\u6a21", false);
                } else {
                    filterManager.addTitle("\u95e8\u5e97\u89c4\u6a21", true);
                }

                filterManager.addTitle("\u95e8\u5e97\u5206\u7ec4", false);
                filterManager.addAreaTitle("\u95e8\u5e97\u533a\u57df", false);
                filterManager.addStoreTitle("\u9009\u62e9\u95e8\u5e97", false);
                filterManager.addProductTitle("\u9009\u62e9\u5546\u54c1", false);
                filterManager.addCategoryTitle("\u5546\u54c1\u5206\u7c7b", false);
                for (int i = 0; i < storeFieldValues.size(); i++) {
                    filterManager.addTitle(storeFieldValues.get(i).getName(), false);
                }
                for (int i = 0; i < productFieldValues.size(); i++) {
                    filterManager.addTitle(productFieldValues.get(i).getName(), false);
                }
                filterManager.reset();
                // Passing null makes refreshPage read the manager's current selection for the
                // newly selected page.
                refreshPage(pos, null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Page order here must match createFragments and the position checks in refreshPage.
     */
    @Override
    protected String[] getFilterTitles() {
        return new String[]{"\u9500\u552e\u8d8b\u52bf", "\u5458\u5de5\u9500\u552e", "\u95e8\u5e97\u9500\u552e"};
    }

    /**
     * List index is the pager position: 0 trend, 1 employee, 2 store.
     */
    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        trendFragment = new SalesTrendFragment();
        employeeFragment = new EmployeeSalesFragment();
        storeFragment = new StoreSalesFragment();
        fragments.add(trendFragment);
        fragments.add(employeeFragment);
        fragments.add(storeFragment);
        return fragments;
    }

    /**
     * Hands the returned data and request code to the filter manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        filterManager.handleActivityResult(data, requestCode);
    }

    /**
     * Reads the selected IDs by column index and passes them to the fragment at position. It
     * returns early when there is no selection, and it ignores positions other than 0 to 2.
     */
    public void refreshPage(int position, FilterSelection filterSelection) {
        if (filterSelection == null) {
            filterSelection = filterManager.getSelection();
        }
        if (filterSelection == null) {
            return;
        }
        if (!restricted) {
            ArrayList<Integer> empValues = filterSelection.getSelectedIds(0); //人员
            ArrayList<Integer> departmentValues = filterSelection.getSelectedIds(1); //部门
            ArrayList<Integer> storeScaleValues = filterSelection.getSelectedIds(2); //门店规模
            ArrayList<Integer> storeGroupValues = filterSelection.getSelectedIds(3); //门店分组
            ArrayList<Integer> storeRegionValues = filterSelection.getSelectedIds(4); //门店区域
            ArrayList<Integer> storeValues = filterSelection.getSelectedIds(5); //门店
            ArrayList<Integer> cooperateValues = filterSelection.getSelectedIds(6); //商品
            ArrayList<Integer> cooperatePriceTypeValues = filterSelection.getSelectedIds(7); //商品分类

            // Example with 2 store fields and 1 product field: store columns are 8 and 9, mapped
            // to storeFieldValues 0 and 1, and the product column is 10. A column with nothing
            // selected adds no item.
            int mount = storeFieldValues.size();
            int startFlag = 8;
            ArrayList<FilterCustomFieldItem> storeItems = new ArrayList<>();
            for (int i = startFlag; i < mount + startFlag; i++) {
                ArrayList<Integer> values = filterSelection.getSelectedIds(i);
                if (!CollectionUtils.isEmpty(values)) {
                    FilterCustomFieldItem item = new FilterCustomFieldItem();
                    item.Values = values;
                    item.SettingID = storeFieldValues.get(i - startFlag).getID();
                    storeItems.add(item);
                }
            }
            int mount1 = productFieldValues.size();
            ArrayList<FilterCustomFieldItem> productItems = new ArrayList<>();
            // The product range begins right after the store columns. Column 10 in the example
            // maps to productFieldValues.get(10 - 2 - 8) = 0.
            for (int i = mount + startFlag; i < mount1 + mount + startFlag; i++) {
                ArrayList<Integer> values = filterSelection.getSelectedIds(i);
                if (!CollectionUtils.isEmpty(values)) {
                    FilterCustomFieldItem item = new FilterCustomFieldItem();
                    item.Values = values;
                    item.SettingID = productFieldValues.get(i - mount - startFlag).getID();
                    productItems.add(item);
                }
            }

            // All three fragments take the same argument list; only the target changes.
            if (position == 0) {
                trendFragment.applyFilter(empValues, departmentValues, storeScaleValues, storeGroupValues, storeRegionValues, storeValues, cooperateValues,
                        cooperatePriceTypeValues, storeItems, productItems);
            } else if (position == 1) {
                employeeFragment.applyFilter(empValues, departmentValues, storeScaleValues, storeGroupValues, storeRegionValues, storeValues, cooperateValues,
                        cooperatePriceTypeValues, storeItems, productItems);
            } else if (position == 2) {
                storeFragment.applyFilter(empValues, departmentValues, storeScaleValues, storeGroupValues, storeRegionValues, storeValues, cooperateValues,
                        cooperatePriceTypeValues, storeItems, productItems);
            }
        } else {
            // Person and department are sent as null, and every fixed column index is two lower
            // than in the unrestricted branch.
            ArrayList<Integer> empValues = null; //人员
            ArrayList<Integer> departmentValues = null; //部门
            ArrayList<Integer> storeScaleValues = filterSelection.getSelectedIds(0); //门店规模
            ArrayList<Integer> storeGroupValues = filterSelection.getSelectedIds(1); //门店分组
            ArrayList<Integer> storeRegionValues = filterSelection.getSelectedIds(2); //门店区域
            ArrayList<Integer> storeValues = filterSelection.getSelectedIds(3); //门店
            ArrayList<Integer> cooperateValues = filterSelection.getSelectedIds(4); //商品
            ArrayList<Integer> cooperatePriceTypeValues = filterSelection.getSelectedIds(5); //商品分类

            int mount = storeFieldValues.size();
            // Custom fields start at 6 here, matching the six fixed columns built in restricted
            // mode.
            int startFlag = 6;
            ArrayList<FilterCustomFieldItem> storeItems = new ArrayList<>();
            for (int i = startFlag; i < mount + startFlag; i++) {
                ArrayList<Integer> values = filterSelection.getSelectedIds(i);
                if (!CollectionUtils.isEmpty(values)) {
                    FilterCustomFieldItem item = new FilterCustomFieldItem();
                    item.Values = values;
                    item.SettingID = storeFieldValues.get(i - startFlag).getID();
                    storeItems.add(item);
                }
            }
            int mount1 = productFieldValues.size();
            ArrayList<FilterCustomFieldItem> productItems = new ArrayList<>();
            for (int i = mount + startFlag; i < mount1 + mount + startFlag; i++) {
                ArrayList<Integer> values = filterSelection.getSelectedIds(i);
                if (!CollectionUtils.isEmpty(values)) {
                    FilterCustomFieldItem item = new FilterCustomFieldItem();
                    item.Values = values;
                    item.SettingID = productFieldValues.get(i - mount - startFlag).getID();
                    productItems.add(item);
                }
            }

            if (position == 0) {
                trendFragment.applyFilter(empValues, departmentValues, storeScaleValues, storeGroupValues, storeRegionValues, storeValues, cooperateValues,
                        cooperatePriceTypeValues, storeItems, productItems);
            } else if (position == 1) {
                employeeFragment.applyFilter(empValues, departmentValues, storeScaleValues, storeGroupValues, storeRegionValues, storeValues, cooperateValues,
                        cooperatePriceTypeValues, storeItems, productItems);
            } else if (position == 2) {
                storeFragment.applyFilter(empValues, departmentValues, storeScaleValues, storeGroupValues, storeRegionValues, storeValues, cooperateValues,
                        cooperatePriceTypeValues, storeItems, productItems);
            }
        }

    }

}
