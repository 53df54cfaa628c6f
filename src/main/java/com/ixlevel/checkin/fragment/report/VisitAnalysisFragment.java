/*
 * Hosts three visit report pages in a ViewPager (visit count ranking, plan completion rate, visit
 * coverage) and drives them from one shared FilterManager popup. Switching pages rebuilds the
 * filter titles, resets the selection and refreshes the new page. loadFilterData fetches the
 * options the current page needs, through FilterManager or two API calls whose results meet in
 * dataHandler, and then builds one of three filter layouts. When the popup closes, refreshPageData
 * reads the selected IDs by column index and passes them to that page's fragment. The
 * data-authority preference decides whether staff or principal columns exist, so it shifts every
 * later column index.
 */
package com.ixlevel.checkin.fragment.report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.checkin.adapter.filter.FilterSelection;
import com.ixlevel.checkin.enmu.CustomValueType;
import com.ixlevel.checkin.entity.CustomValue;
import com.ixlevel.checkin.entity.PatrolStoreItem;
import com.ixlevel.checkin.entity.report.CustomItemCollection;
import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.entity.report.StoreCustomItem;
import com.ixlevel.checkin.filter.FilterManager;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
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

/**
 * 拜访分析
 */
public class VisitAnalysisFragment extends ReportBaseTitleFragment {
    /**
     * The three child pages, created in createFragments. refreshPageData calls refreshData on
     * them, so createFragments must have run before any selection is applied.
     */
    private PatrolStoreCountRankFragment countRankFragment;
    private PlanCompletionRateFragment completionRateFragment;
    private VisitCoverageFragment coverageFragment;
    /**
     * One FilterManager shared by all three pages. Its titles, option lists and selection are
     * rebuilt whenever the page changes or filter data is loaded.
     */
    private FilterManager screenManager;
    List<Fragment> fragments = new ArrayList<>();
    private HorizontalListView filterBar;
    private ViewPager viewPager;
    /**
     * Set in setupViews from the "87DataAuthority" preference: 0 gives true. When true, the
     * staff/department or principal columns are left out, and every later filter column moves down
     * by their count.
     */
    private boolean limitedAuthority;//true表示没数据权限
    /**
     * Store scale options from GetCustomValues. Once refreshStoreFilter has run, index 0 holds a
     * "不限" entry with ID -1, and reloads keep that first element.
     */
    private ArrayList<CustomValue> storeScales = new ArrayList<>();
    private ArrayList<CustomValue> storeGroups = new ArrayList<>();
    /**
     * Parallel to customFields: entry i holds the option list for custom field i, and both are
     * filled together from GetStoreCustomItems.
     */
    private ArrayList<ArrayList<CustomValue>> customItemValues = new ArrayList<>();
    private ArrayList<CustomValue> customFields = new ArrayList<>();


    @Override
    protected String[] getFilterTitles() {
        // Tab titles in page order; positions 0, 1 and 2 throughout this class refer to these
        // pages.
        return new String[]{"次数排行", "计划完成率", "拜访覆盖率"};
    }

    @Override
    protected String getTitle() {
        return "拜访分析";
    }


    @Override
    protected void setupViews() {
        Bundle bundle = getArguments();
        boolean showBack = bundle.getBoolean("showBack");
        if (showBack) {
            getBackButton().setVisibility(View.VISIBLE);
            getBackButton().setOnClickListener(v -> getActivity().finish());
        }
        // Any non-zero stored value grants full data authority; a stored 0 limits it.
        if (PreferenceUtils.getInt("87DataAuthority") != 0) {
            limitedAuthority = false;
        } else {
            limitedAuthority = true;
        }


        System.out.println("------------screen-----newManager--");
        filterBar = getFilterListView();

        // Built only once, so running setupViews again keeps the loaded option lists and the
        // dismiss listener.
        if (screenManager == null)
            screenManager = new FilterManager(getActivity(), getHeaderLayout(), screenDismissListener, true);

        viewPager = getViewPager();
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //刷新筛选栏的内容
                ArrayList<String> filterBarData = new ArrayList<>();
                // The ranking page has three columns with full authority (staff, department, visit
                // item) and only the visit item column when limited.
                if (position == 0) {
                    getFilterButtonView().setVisibility(View.VISIBLE);
                    if (!limitedAuthority) {
                        filterBarData.add("选择人员");
                        filterBarData.add("选择部门");
                    }
                    filterBarData.add("拜访项目");
                    screenManager.setTitles(filterBarData);
                } else if (position == 1) {
                    filterBarData.add("选择人员");
                    filterBarData.add("选择部门");
                    if (limitedAuthority) {
                        getFilterButtonView().setVisibility(View.INVISIBLE);
                    }
                    screenManager.setTitles(filterBarData);
                } else if (position == 2) {
                    getFilterButtonView().setVisibility(View.VISIBLE);
                    if (!limitedAuthority) {
                        screenManager.addTitle("门店负责人", true);
                        screenManager.addTitle("门店规模", false);
                    } else {
                        screenManager.addTitle("门店规模", true);
                    }
                    screenManager.addTitle("门店分组", false);
                    screenManager.addAreaTitle("门店区域", false);
                    for (int i = 0; i < customFields.size(); i++) {
                        screenManager.addTitle(customFields.get(i).getName(), false);
                    }
                }


                screenManager.reset();
                refreshPageData(position, null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected List<Fragment> createFragments() {

        countRankFragment = new PatrolStoreCountRankFragment();
        completionRateFragment = new PlanCompletionRateFragment();
        coverageFragment = new VisitCoverageFragment();
        fragments.add(countRankFragment);
        fragments.add(completionRateFragment);
        fragments.add(coverageFragment);
        return fragments;
    }

    /**
     * Refreshes the current page before caching the selection. A null selection is passed on as
     * is, and refreshPageData then tries getSelection itself.
     */
    private PopupWindow.OnDismissListener screenDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            FilterSelection filterSelection = screenManager.getSelection();

            System.out.println("----------Screen------" + (filterSelection == null));
            refreshPageData(getCurrentPosition(), filterSelection);
            //缓存筛选项
            if (filterSelection != null) {
                screenManager.setItems(filterSelection.getData());
            }

        }
    };


    /**
     * 带选择员工和部门的筛选器
     */
    private void refreshStaffAndDeptFilter() {
        ArrayList<String> filterBarData = new ArrayList<>();
        ArrayList<ArrayList<CustomValue>> optionsData = new ArrayList<>();
        if (!limitedAuthority) {
            screenManager.singleFlags = new boolean[3];
            filterBarData.add("选择人员");
            filterBarData.add("选择部门");
            optionsData.add(screenManager.principalValues);
            optionsData.add(screenManager.groupValues);
            screenManager.setMultiChoiceColumns(0, 1, 2);
        } else {
            screenManager.singleFlags = new boolean[1];
            screenManager.setMultiChoiceColumns(0);
        }

        filterBarData.add("拜访项目");
        //拜访项目列表
        ArrayList<CustomValue> items = new ArrayList<>();
        // The visit item list comes from the cached "PatrolStoreItems" preference. A "不限" entry
        // with ID -1 always comes first, so with no cached items the column still has one option.
        List<PatrolStoreItem> itemList = PreferenceUtils.getObject("PatrolStoreItems", new TypeToken<List<PatrolStoreItem>>() {
        }.getType());
        CustomValue pro = new CustomValue();
        pro.setID(-1);
        pro.setName("不限");
        items.add(0, pro);
        if (!CollectionUtils.isEmpty(itemList)) {
            for (int i = 0; i < itemList.size(); i++) {
                PatrolStoreItem storeItem = itemList.get(i);
                //满足条件时不显示“销售开单”
                if (!(PreferenceUtils.isSalesLinked() && StringUtils.isEmpty(PreferenceUtils.getString("ETypeID")) && storeItem.Name.equals("销售开单"))) {
                    CustomValue item = new CustomValue();
                    item.setID(storeItem.ID);
                    item.setName(storeItem.Name);
                    items.add(item);
                }
            }
        }


        optionsData.add(items);

        screenManager.setTitles(filterBarData);
        // Reset comes after the titles are set and before the option lists are supplied for them.
        screenManager.reset();
        screenManager.setFilterValues(optionsData);
        screenManager.setListView(filterBar);
        // Shows the popup only if this fragment is visible and the popup is not already open, so a
        // late load callback does not reopen it.
        if (isVisible() && !screenManager.isShowing()) screenManager.show();
    }

    /**
     * 只有选择员工和部门的筛选器
     */
    private void refreshStaffDeptOnlyFilter() {
        screenManager.singleFlags = new boolean[2];
        ArrayList<String> filterBarData = new ArrayList<>();
        filterBarData.add("选择人员");
        filterBarData.add("选择部门");
        screenManager.setTitles(filterBarData);

        ArrayList<ArrayList<CustomValue>> optionsData = new ArrayList<>();
        optionsData.add(screenManager.principalValues);
        optionsData.add(screenManager.groupValues);
        screenManager.setFilterValues(optionsData);
        screenManager.setMultiChoiceColumns(new int[]{0, 1});
        screenManager.setListView(filterBar);
        if (isVisible() && !screenManager.isShowing()) screenManager.show();
    }

    /**
     * 门店筛选器
     */
    private void refreshStoreFilter() {
        // One shared "不限" object with ID -1 is put at the head of every option list that lacks it.
        CustomValue all = new CustomValue();
        all.setID(-1);
        all.setName("不限");
        ArrayList<ArrayList<CustomValue>> optionsData = new ArrayList<>();
        if (!CollectionUtils.isEmpty(customItemValues)) {
            customFields.size();
        }


        if (!limitedAuthority) {
            screenManager.addTitle("门店负责人", true);
            screenManager.addTitle("门店规模", false);
            optionsData.add(screenManager.principalValues);
            screenManager.singleFlags = new boolean[4];
        } else {
            screenManager.addTitle("门店规模", true);
            screenManager.singleFlags = new boolean[3];
        }

        screenManager.addTitle("门店分组", false);
        screenManager.addAreaTitle("门店区域", false);

        if (!CollectionUtils.isEmpty(customFields)) {


            for (int i = 0; i < customFields.size(); i++) {
                screenManager.addTitle(customFields.get(i).getName(), false);
            }
        }

        // The ID check adds "不限" only once, so repeated rebuilds do not stack placeholder entries.
        if (storeScales.get(0).getID() != -1) {
            storeScales.add(0, all);
        }
        optionsData.add(storeScales);
        if (storeGroups.get(0).getID() != -1) {
            storeGroups.add(0, all);
        }
        optionsData.add(storeGroups);
        // No area options are loaded here, so the area column holds only the "不限" entry.
        ArrayList<CustomValue> areas = new ArrayList<>();
        if (CollectionUtils.isEmpty(areas)) {
            areas.add(all);
        }
        optionsData.add(areas);
        if (!CollectionUtils.isEmpty(customItemValues)) {

            for (int i = 0; i < customItemValues.size(); i++) {
                ArrayList<CustomValue> cusValues = customItemValues.get(i);
                // An empty custom value list also gets "不限", so every custom column has at least
                // one option.
                if (cusValues.isEmpty() || cusValues.get(0).getID() != -1) {
                    cusValues.add(0, all);
                }
                optionsData.add(cusValues);
            }
        }


        // The option lists are added in the same order as the titles above, because FilterManager
        // pairs them by position.
        screenManager.setFilterValues(optionsData);
        if (screenManager.needsAttach()) {
            screenManager.setListView(filterBar);
        }

        if (isVisible() && !screenManager.isShowing())
            screenManager.show();
    }

    /**
     * Collects the finishes of three loads: the FilterManager staff load, GetCustomValues and
     * GetStoreCustomItems. Each message closes the loading dialog and counts up, but the store
     * filter is built only when scales, groups and principals are all present. For the first two
     * messages, custom fields and values are also required. From the third message on they may be
     * empty, for example when the server returns no custom collections. messageCount is never
     * reset, so later loads skip the custom check at once.
     */
    private Handler dataHandler = new Handler() {
        int messageCount = 0;

        @Override
        public void handleMessage(Message msg) {
            getLoadingDialog().dismiss();
            messageCount++;
            if (CollectionUtils.isEmpty(storeScales)) return;
            if (CollectionUtils.isEmpty(storeGroups)) return;
            if (CollectionUtils.isEmpty(screenManager.principalValues)) return;
            if (messageCount < 3) {
                if (CollectionUtils.isEmpty(customItemValues)) return;
                if (CollectionUtils.isEmpty(customFields)) return;
            }
            refreshStoreFilter();
        }
    };

    /**
     * 加载门店筛选器的数据
     */
    private void loadStoreFilterData() {
        // Replaces any earlier callback. Its message is posted only once principals exist, so an
        // empty staff load does not count toward messageCount.
        screenManager.load(86);
        screenManager.setFilterCallback(new FilterManager.FilterCallback() {
            @Override
            public void onChanged() {
                if (!CollectionUtils.isEmpty(screenManager.principalValues)) {
                    dataHandler.sendEmptyMessage(0);
                }
            }
        });
        //门店规模和分组
        GetCustomValuesIN params = new GetCustomValuesIN();
        params.CustomValueTypes = new ArrayList<>();
        // Enum ordinals are sent as type codes, and the reply is decoded with values()[code]. The
        // CustomValueType order must therefore match the server's codes.
        params.CustomValueTypes.add(CustomValueType.StoreScale.ordinal());
        params.CustomValueTypes.add(CustomValueType.StoreGroup.ordinal());
        params.MenuID = 86;

        Type type = new TypeToken<BaseListRV<CustomValueMap>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetCustomValues", params, new ResponseCallback<BaseListRV<CustomValueMap>>(type) {
                    @Override
                    public void onFailure(Throwable throwable, String s) {
                        super.onFailure(throwable, s);
                    }

                    @Override
                    public void onSuccess(BaseListRV<CustomValueMap> result) {
                        // For each type, the first element of the old list is kept, normally the
                        // "不限" entry added by refreshStoreFilter, and everything after it is
                        // replaced with the new values.
                        if (!CollectionUtils.isEmpty(result.ListData)) {
                            CustomValue ca;

                            for (CustomValueMap cu : result.ListData) {
                                // Maps with null values are skipped, and types other than group
                                // and scale fall through the switch unchanged.
                                if (cu.CustomValues == null) continue;
                                switch (CustomValueType.values()[cu.CustomValueType]) {

                                    case StoreGroup:
                                        ca = null;
                                        if (!CollectionUtils.isEmpty(storeGroups))
                                            ca = storeGroups.get(0);
                                        storeGroups.clear();
                                        if (ca != null) storeGroups.add(ca);
                                        storeGroups.addAll(cu.CustomValues);
                                        break;
                                    case StoreScale:
                                        ca = null;
                                        if (!CollectionUtils.isEmpty(storeScales))
                                            ca = storeScales.get(0);
                                        storeScales.clear();
                                        if (ca != null) storeScales.add(ca);
                                        storeScales.addAll(cu.CustomValues);
                                        break;
                                }

                            }
                        }

                        // Posted on success even when ListData is empty. onFailure posts nothing,
                        // so a failed call never increases messageCount.
                        dataHandler.sendEmptyMessage(0);
                    }
                }
        );


        BaseIN baseIN = new BaseIN();
        params.MenuID = 86;

        Type customItemsType = new TypeToken<GetCustomItemCollectionRv<StoreCustomItem>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetStoreCustomItems", baseIN, new ResponseCallback<GetCustomItemCollectionRv<StoreCustomItem>>(customItemsType) {
            @Override
            public void onSuccess(GetCustomItemCollectionRv<StoreCustomItem> result) {

                // Each collection adds one field to customFields and one value list to
                // customItemValues at the same index. Both lists are cleared first, so a
                // second load does not duplicate fields.
                customFields.clear();
                customItemValues.clear();
                // Each collection's SettingID becomes its field's ID, and refreshPageData later
                // sends it back as FilterCustomFieldItem.SettingID.
                for (int i = 0; i < result.Collections.size(); i++) {
                    CustomValue fieldType = new CustomValue();
                    CustomItemCollection itemCollection = result.Collections.get(i);
                    //筛选字段ID
                    int did = itemCollection.SettingID;
                    fieldType.setName(itemCollection.Label);
                    fieldType.setID(did);
                    customFields.add(fieldType);


                    List<StoreCustomItem> items = itemCollection.Items;
                    ArrayList<CustomValue> vals = new ArrayList<>();
                    for (int j = 0; j < items.size(); j++) {
                        StoreCustomItem si = items.get(j);
                        CustomValue ca = new CustomValue();
                        ca.setID(si.ID);
                        ca.setName(si.Name);
                        vals.add(ca);
                    }
                    customItemValues.add(vals);
                }
                // Counts as one of the three completions that dataHandler waits for.
                dataHandler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
            }
        });
    }

    @Override
    protected void loadFilterData() {

        // Skipped while the popup is open, so its contents are not replaced under the user.
        if (screenManager.isShowing()) return;
        if (getCurrentPosition() == 0) {
            // Staff and departments come in one load. The callback rebuilds the filter only when
            // both lists are filled.

            if (CollectionUtils.isEmpty(screenManager.principalValues) || CollectionUtils.isEmpty(screenManager.groupValues)) {
                getLoadingDialog().show();
                screenManager.load(86);
                screenManager.setMenuId(86);
                screenManager.setFilterCallback(new FilterManager.FilterCallback() {
                    @Override
                    public void onChanged() {
                        getLoadingDialog().dismiss();
                        if (!CollectionUtils.isEmpty(screenManager.principalValues) && !CollectionUtils.isEmpty(screenManager.groupValues))
                            refreshStaffAndDeptFilter();
                    }
                });
            } else {
                refreshStaffAndDeptFilter();
            }
        } else if (getCurrentPosition() == 1) {
            if (CollectionUtils.isEmpty(screenManager.principalValues) || CollectionUtils.isEmpty(screenManager.groupValues)) {
                getLoadingDialog().show();
                screenManager.load(86);
                screenManager.setMenuId(86);
                screenManager.setFilterCallback(new FilterManager.FilterCallback() {
                    @Override
                    public void onChanged() {
                        getLoadingDialog().dismiss();
                        if (!CollectionUtils.isEmpty(screenManager.principalValues) && !CollectionUtils.isEmpty(screenManager.groupValues))
                            refreshStaffDeptOnlyFilter();
                    }
                });
            } else {
                refreshStaffDeptOnlyFilter();
            }
        } else if (getCurrentPosition() == 2) {
            // If any one store list or the principals are missing, all three sources are loaded
            // again rather than only the missing one.
            if (CollectionUtils.isEmpty(storeScales) || CollectionUtils.isEmpty(storeGroups) ||
                    CollectionUtils.isEmpty(customItemValues) || CollectionUtils.isEmpty(customFields)
                    || CollectionUtils.isEmpty(screenManager.principalValues)) {
                getLoadingDialog().show();
                loadStoreFilterData();
            } else {
                refreshStoreFilter();
            }
        }
    }

    /**
     * Turns the column-indexed selection into arguments for the page at position, using the same
     * column layouts the refresh*Filter methods build. Positions other than 0 to 2 do nothing.
     */
    public void refreshPageData(int position, FilterSelection filterSelection) {
        if (filterSelection == null) {
            filterSelection = screenManager.getSelection();
        }
        if (filterSelection == null) return;
        System.out.println(filterSelection.getCount() + "------------Screen-----referData--" + position);


        if (position == 0) {

            if (!limitedAuthority) {
                ArrayList<Integer> staff = filterSelection.getSelectedIds(0);
                ArrayList<Integer> dept = filterSelection.getSelectedIds(1);
                ArrayList<Integer> project = filterSelection.getSelectedIds(2);
                countRankFragment.refreshData(staff, dept, project);
            } else {
                ArrayList<Integer> project = filterSelection.getSelectedIds(0);
                countRankFragment.refreshData(null, null, project);
            }
        } else if (position == 1) {
            ArrayList<Integer> staff = filterSelection.getSelectedIds(0);
            ArrayList<Integer> dept = filterSelection.getSelectedIds(1);

            completionRateFragment.refreshData(staff, dept);
        } else if (position == 2) {
            if (!limitedAuthority) {
                ArrayList<Integer> strPrincipal = filterSelection.getSelectedIds(0);
                ArrayList<Integer> strScaleID = filterSelection.getSelectedIds(1);
                ArrayList<Integer> strGroupID = filterSelection.getSelectedIds(2);
                ArrayList<Integer> strAreaID = filterSelection.getSelectedIds(3);

                ArrayList<FilterCustomFieldItem> customFieldItems = new ArrayList<>();

                // Custom fields start at column 4 here. With two fields, columns 4 and 5 are read
                // and paired with customFields 0 and 1. Columns with no selected IDs are left out
                // of the request.
                for (int i = 4; i < customFields.size() + 4; i++) {

                    ArrayList<Integer> customItems = filterSelection.getSelectedIds(i);
                    if (!CollectionUtils.isEmpty(customItems)) {
                        FilterCustomFieldItem customFieldItem = new FilterCustomFieldItem();
                        customFieldItem.Values = customItems;
                        customFieldItem.SettingID = customFields.get(i - 4).getID();
                        customFieldItems.add(customFieldItem);
                    }
                }
                coverageFragment.refreshData(strPrincipal, strScaleID, strGroupID, strAreaID, customFieldItems);
            } else {
                ArrayList<Integer> strScaleID = filterSelection.getSelectedIds(0);
                ArrayList<Integer> strGroupID = filterSelection.getSelectedIds(1);
                ArrayList<Integer> strAreaID = filterSelection.getSelectedIds(2);

                ArrayList<FilterCustomFieldItem> customFieldItems = new ArrayList<>();

                // Same as above, but custom fields start at column 3 because there is no principal
                // column, and the principal filter is sent as null.
                for (int i = 3; i < customFields.size() + 3; i++) {

                    ArrayList<Integer> customItems = filterSelection.getSelectedIds(i);
                    if (!CollectionUtils.isEmpty(customItems)) {
                        FilterCustomFieldItem customFieldItem = new FilterCustomFieldItem();
                        customFieldItem.Values = customItems;
                        customFieldItem.SettingID = customFields.get(i - 3).getID();
                        customFieldItems.add(customFieldItem);
                    }
                }
                coverageFragment.refreshData(null, strScaleID, strGroupID, strAreaID, customFieldItems);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("---------ForResult----++--*" + requestCode);
        // Passes the result data and request code to the FilterManager, which owns any screens it
        // started for a result.
        screenManager.handleActivityResult(data, requestCode);

    }
}
