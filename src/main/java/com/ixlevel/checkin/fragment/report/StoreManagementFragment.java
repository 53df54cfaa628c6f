/*
 * Hosts three store report pages in a ViewPager and drives one filter popup shared by all of them.
 * Filter options come from three asynchronous sources that requestFilterData starts:
 * FilterManager.load, the store scale and group values, and the store custom field collections.
 * The FilterManager callback sets loadFlags slots 0 and 1, each request sets one more on success,
 * and every step posts to handler, which builds the filter only once all four slots are true.
 * loadFilterByManager serves page 0 and loadFilterByCreator serves pages 1 and 2, both putting a
 * 不限 entry with ID -1 at the head of each value list. When the popup closes or the page changes,
 * refreshReport reads the selected IDs by slot position and passes them to that page's child
 * fragment.
 */
package com.ixlevel.checkin.fragment.report;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixlevel.checkin.adapter.filter.FilterSelection;
import com.ixlevel.checkin.enmu.CustomValueType;
import com.ixlevel.checkin.entity.CustomValue;
import com.ixlevel.checkin.entity.report.CustomItemCollection;
import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.entity.report.StoreCustomItem;
import com.ixlevel.checkin.filter.FilterManager;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.ChartUtils;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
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
 * 门店管理
 */
public class StoreManagementFragment extends ReportBaseTitleFragment
{
    /**
     * Filter list view from the base class, handed to filterManager only when needsAttach reports
     * that it has none.
     */
    private HorizontalListView listView;
    /**
     * Created once in setupViews and shared by all three pages; it holds principalValues,
     * groupValues and the current selection.
     */
    private FilterManager filterManager;
    private ViewPager viewPager;

    /**
     * Filled by loadCustomValues; after a filter build, its first entry is the 不限 sentinel with ID
     * -1.
     */
    private ArrayList<CustomValue> storeScaleValues = new ArrayList<>();
    private ArrayList<CustomValue> storeGroupValues = new ArrayList<>();
    /**
     * Parallel to customFieldValues: the list at index i holds the choices for the label at index
     * i.
     */
    private ArrayList<ArrayList<CustomValue>> customFieldValueLists = new ArrayList<>();
    private ArrayList<CustomValue> customFieldValues = new ArrayList<>();
    // 按管理人查询时，如果没有了多选项
    private boolean noDataAuthority;

    /**
     * Kept as fields so refreshReport can push filters into the page that matches the index it is
     * given.
     */
    private StoreCountAnalysisFragment storeCountFragment;
    private NewStoreRankFragment newStoreRankFragment;
    private NewStoreAnalysisFragment newStoreAnalysisFragment;


    /**
     * 全部加载成功后刷新数据
     */
    private boolean[] loadFlags = new boolean[]{false, false, false, false};
    /**
     * Slots 0 and 1 are set together by the FilterManager callback, slot 2 by loadCustomValues and
     * slot 3 by loadCustomValueItems. Nothing in this class clears them, so once all four are true
     * every later message rebuilds the filter for the current page.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Until all four slots are true, messages do nothing and the loading dialog stays
            // open; a failed request leaves its slot false and closes the dialog from its own
            // onFailure.
            if (ChartUtils.allTrue(loadFlags))
            {
                getLoadingDialog().dismiss();
                // Pages 1 and 2 share the creator layout, and page 0 uses the manager layout.
                if (getCurrentPosition() == 1 || getCurrentPosition() == 2)
                {
                    loadFilterByCreator();
                }
                else if (getCurrentPosition() == 0)
                {
                    loadFilterByManager();
                }
            }
        }
    };

    /**
     * Builds the page 0 filter from the cached lists; the order of the titles must match the order
     * of the lists in data, because both are indexed by slot.
     */
    private void loadFilterByManager()
    {
        // One shared sentinel object meaning no restriction; it is put at the head of every list
        // below.
        final CustomValue customValue = new CustomValue();
        customValue.setID(-1);
        customValue.setName("不限");
        ArrayList<ArrayList<CustomValue>> data = new ArrayList<>();
        // 刷新筛选条件
        int count;
        // With data authority the 门店负责人 title takes slot 0 and 门店规模 becomes slot 1, giving 4 fixed
        // slots; without it 门店规模 takes slot 0 and there are 3. refreshReport relies on the same 4
        // or 3 offset.
        if (!noDataAuthority)
        {
            count = 4;
            filterManager.addTitle("门店负责人", true);
            filterManager.addTitle("门店规模", false);
            // The principal list is added only in the authority case, which keeps it lined up with
            // its title in slot 0.
            data.add(filterManager.principalValues);
        }
        else
        {
            count = 3;
            filterManager.addTitle("门店规模", true);
        }
        // A new array sized by count replaces the old one before reset, so the single-choice flags
        // fit the current layout.
        filterManager.singleFlags = new boolean[count];
        filterManager.reset();

        filterManager.addTitle("门店分组", false);
        filterManager.addAreaTitle("门店区域", false);
        if (!CollectionUtils.isEmpty(customFieldValues))
        {
            for (int i = 0; i < customFieldValues.size(); i++)
            {
                filterManager.addTitle(customFieldValues.get(i).getName(), false);
            }
        }

        // Inserts the sentinel only when it is missing, so repeated builds don't stack it: [A(5),
        // B(7)] becomes [不限(-1), A, B], and a second call sees ID -1 at index 0 and leaves the
        // list unchanged.
        if (CollectionUtils.isEmpty(storeScaleValues) || storeScaleValues.get(0).getID() != -1)
            storeScaleValues.add(0, customValue);
        data.add(storeScaleValues);// 门店规模

        if (CollectionUtils.isEmpty(storeGroupValues) || storeGroupValues.get(0).getID() != -1)
            storeGroupValues.add(0, customValue);
        data.add(storeGroupValues);// 门店分组

        // A fresh list each call, so the area slot always carries only the 不限 entry; its title is
        // added through addAreaTitle.
        ArrayList<CustomValue> regionValues = new ArrayList<>();
        if (CollectionUtils.isEmpty(regionValues))
            regionValues.add(customValue);
        data.add(regionValues);// 门店区域

        // Lists are appended in customFieldValues order, matching the custom titles added above.
        if (!CollectionUtils.isEmpty(customFieldValueLists))
        {
            for (int i = 0; i < customFieldValueLists.size(); i++)
            {
                ArrayList<CustomValue> list = customFieldValueLists.get(i);
                if (CollectionUtils.isEmpty(list) || list.get(0).getID() != -1)// 不限条目
                    list.add(0, customValue);

                data.add(list);
            }
        }
        filterManager.setFilterValues(data);

        // Attaches the list view only once, then shows the popup only while this fragment is
        // visible and the popup is not already open.
        if (filterManager.needsAttach())
            filterManager.setListView(listView);
        if (isVisible() && !filterManager.isShowing())
            filterManager.show();
    }

    /**
     * Same build as loadFilterByManager except that the first title is 门店创建人 instead of 门店负责人, so
     * any change to the slot layout must be made in both methods.
     */
    private void loadFilterByCreator()
    {
        final CustomValue customValue = new CustomValue();
        customValue.setID(-1);
        customValue.setName("不限");
        ArrayList<ArrayList<CustomValue>> data = new ArrayList<>();
        // 刷新筛选条件
        int count;
        // The 4 or 3 slot count here must agree with the customFieldIndex that refreshReport uses
        // for pages 1 and 2.
        if (!noDataAuthority)
        {
            count = 4;
            filterManager.addTitle("门店创建人", true);
            filterManager.addTitle("门店规模", false);
            data.add(filterManager.principalValues);
        }
        else
        {
            count = 3;
            filterManager.addTitle("门店规模", true);
        }
        filterManager.singleFlags = new boolean[count];
        filterManager.reset();

        filterManager.addTitle("门店分组", false);
        filterManager.addAreaTitle("门店区域", false);
        if (!CollectionUtils.isEmpty(customFieldValues))
        {
            for (int i = 0; i < customFieldValues.size(); i++)
            {
                filterManager.addTitle(customFieldValues.get(i).getName(), false);
            }
        }

        // Same sentinel rule as before: it is inserted only when index 0 is not ID -1.
        if (CollectionUtils.isEmpty(storeScaleValues) || storeScaleValues.get(0).getID() != -1)
            storeScaleValues.add(0, customValue);
        data.add(storeScaleValues);// 门店规模

        if (CollectionUtils.isEmpty(storeGroupValues) || storeGroupValues.get(0).getID() != -1)
            storeGroupValues.add(0, customValue);
        data.add(storeGroupValues);// 门店分组

        ArrayList<CustomValue> regionValues = new ArrayList<>();
        if (CollectionUtils.isEmpty(regionValues))
            regionValues.add(customValue);
        data.add(regionValues);// 门店区域

        if (!CollectionUtils.isEmpty(customFieldValueLists))
        {
            for (int i = 0; i < customFieldValueLists.size(); i++)
            {
                ArrayList<CustomValue> list = customFieldValueLists.get(i);
                if (CollectionUtils.isEmpty(list) || list.get(0).getID() != -1)// 不限条目
                    list.add(0, customValue);

                data.add(list);
            }
        }
        filterManager.setFilterValues(data);

        if (filterManager.needsAttach())
            filterManager.setListView(listView);
        if (isVisible() && !filterManager.isShowing())
            filterManager.show();
    }

    /**
     * 加载筛选条件
     */
    private void requestFilterData()
    {
        // Menu 86 is also the menu ID sent in loadCustomValues and the key prefix of the
        // data-authority preference read in setupViews.
        filterManager.load(86);
        // The callback may fire more than once; it signals only when both principalValues and
        // groupValues are filled, so a partial load never opens the filter.
        filterManager.setFilterCallback(new FilterManager.FilterCallback()
        {
            @Override
            public void onChanged()
            {
                if (!CollectionUtils.isEmpty(filterManager.principalValues) && !CollectionUtils.isEmpty(filterManager.groupValues))
                {
                    loadFlags[0] = true;
                    loadFlags[1] = true;
                    handler.sendEmptyMessage(0);
                }
            }
        });
        // The two requests run at the same time; the order they finish in doesn't matter, because
        // handler waits for all four flags.
        loadCustomValues();
        loadCustomValueItems();
    }

    /**
     * 获取门店信息
     */
    private void loadCustomValues()
    {
        // 获取自定义值列表
        GetCustomValuesIN in = new GetCustomValuesIN();
        // Types are sent by enum ordinal, and onSuccess maps the reply back with
        // CustomValueType.values(), so both directions depend on the constant order.
        in.CustomValueTypes = new ArrayList<>();
        in.CustomValueTypes.add(CustomValueType.StoreScale.ordinal());
        in.CustomValueTypes.add(CustomValueType.StoreGroup.ordinal());
        in.MenuID = 86;
        Type type = new TypeToken<BaseListRV<CustomValueMap>>()
        {
        }.getType();
        // The TypeToken keeps the generic type, so the callback receives
        // BaseListRV<CustomValueMap> rather than a raw type.
        ApiClient.getInstance().postFmcg("GetCustomValues", in, new ResponseCallback<BaseListRV<CustomValueMap>>(type)
        {

            @Override
            public void onFailure(Throwable error, String content)
            {
                super.onFailure(error, content);
                // Slot 2 stays false on failure, so the filter is never built from this run;
                // handler.post only closes the dialog on the handler's thread.
                handler.post(() -> getLoadingDialog().dismiss());
            }

            @Override
            public void onSuccess(BaseListRV<CustomValueMap> response)
            {
                if (!CollectionUtils.isEmpty(response.ListData))
                {
                    for (CustomValueMap map : response.ListData)
                    {
                        if (map.CustomValues != null)
                        {
                            CustomValue customValue;
                            // Maps with a null CustomValues list are skipped, and types other than
                            // StoreScale and StoreGroup are ignored.
                            switch (CustomValueType.values()[map.CustomValueType])
                            {
                                case StoreScale:
                                    // Keeps whatever is at index 0 and replaces the rest: [不限, A]
                                    // with reply [C, D] becomes [不限, C, D], and an empty list
                                    // becomes just [C, D] until a filter build adds the sentinel.
                                    if (CollectionUtils.isEmpty(storeScaleValues))
                                        customValue = null;
                                    else
                                        customValue = storeScaleValues.get(0);
                                    storeScaleValues.clear();
                                    if (customValue != null)
                                        storeScaleValues.add(customValue);
                                    storeScaleValues.addAll(map.CustomValues);
                                    break;

                                case StoreGroup:
                                    if (CollectionUtils.isEmpty(storeGroupValues))
                                        customValue = null;
                                    else
                                        customValue = storeGroupValues.get(0);
                                    storeGroupValues.clear();
                                    if (customValue != null)
                                        storeGroupValues.add(customValue);
                                    storeGroupValues.addAll(map.CustomValues);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                // Set even when ListData is empty, so an empty reply still counts as loaded.
                loadFlags[2] = true;
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 获取门店自定义值组信息
     */
    private void loadCustomValueItems()
    {
        // The request carries no fields of its own.
        BaseIN in = new BaseIN();
        Type type = new TypeToken<GetCustomItemCollectionRv<StoreCustomItem>>()
        {
        }.getType();
        ApiClient.getInstance().postFmcg("GetStoreCustomItems", in, new ResponseCallback<GetCustomItemCollectionRv<StoreCustomItem>>(type)
        {
            @Override
            public void onSuccess(GetCustomItemCollectionRv<StoreCustomItem> response)
            {

                // Each collection becomes one label in customFieldValues, with its SettingID as
                // the ID. Its items go to customFieldValueLists at the same index. Both lists are
                // cleared first, so each call rebuilds them from the response.
                customFieldValues.clear();
                customFieldValueLists.clear();
                for (int i = 0; i < response.Collections.size(); i++)
                {
                    CustomValue customValue = new CustomValue();
                    CustomItemCollection collection = response.Collections.get(i);
                    int settingID = collection.SettingID;
                    customValue.setName(collection.Label);
                    customValue.setID(settingID);
                    customFieldValues.add(customValue);

                    List<StoreCustomItem> items = collection.Items;
                    ArrayList<CustomValue> itemCustomValues = new ArrayList<>();
                    // Items become CustomValues one for one by ID and Name; a collection with no
                    // items gives an empty list, which a filter build then fills with just 不限.
                    for (int j = 0; j < items.size(); j++)
                    {
                        StoreCustomItem item = items.get(j);
                        customValue = new CustomValue();
                        customValue.setID(item.ID);
                        customValue.setName(item.Name);
                        itemCustomValues.add(customValue);
                    }
                    //每一个自定义标签对应的自定义值
                    customFieldValueLists.add(itemCustomValues);
                }
                // Slot 3 is set only here, after both parallel lists have been rebuilt to the same
                // length.
                loadFlags[3] = true;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(Throwable error, String content)
            {
                super.onFailure(error, content);
                handler.post(() -> getLoadingDialog().dismiss());
            }
        });
    }

    /**
     * Opens the filter for the current page, fetching everything again first if any cached list is
     * empty; an open popup is left as it is.
     */
    @Override
    protected void loadFilterData()
    {
        if (filterManager.isShowing())
            return;
        if (getCurrentPosition() == 0)
        {
            // Because customFieldValues is one of the checks, a server with no custom collections
            // causes a full reload on every call.
            if (CollectionUtils.isEmpty(storeScaleValues)
                    || CollectionUtils.isEmpty(storeGroupValues)
                    || CollectionUtils.isEmpty(customFieldValueLists)
                    || CollectionUtils.isEmpty(customFieldValues)
                    || CollectionUtils.isEmpty(filterManager.principalValues))
            {
                getLoadingDialog().show();
                requestFilterData();
            }
            else
                loadFilterByManager();
        }
        else if (getCurrentPosition() == 1)
        {
            if (CollectionUtils.isEmpty(storeScaleValues)
                    || CollectionUtils.isEmpty(storeGroupValues)
                    || CollectionUtils.isEmpty(customFieldValueLists)
                    || CollectionUtils.isEmpty(customFieldValues)
                    || CollectionUtils.isEmpty(filterManager.principalValues))
            {
                getLoadingDialog().show();
                requestFilterData();
            }
            else if (CollectionUtils.isEmpty(filterManager.groupValues))
            {
                getLoadingDialog().show();
                requestFilterData();
            }
            else
                loadFilterByCreator();
        }
        else if (getCurrentPosition() == 2)
        {
            // Same checks as page 0, but page 2 builds with the creator layout.
            if (CollectionUtils.isEmpty(storeScaleValues)
                    || CollectionUtils.isEmpty(storeGroupValues)
                    || CollectionUtils.isEmpty(customFieldValueLists)
                    || CollectionUtils.isEmpty(customFieldValues)
                    || CollectionUtils.isEmpty(filterManager.principalValues))
            {
                getLoadingDialog().show();
                requestFilterData();
            }
            else
                loadFilterByCreator();
        }
    }

    @Override
    protected void setupViews()
    {
        // showBack comes from the fragment arguments; when it is set, the back button finishes the
        // hosting activity.
        if (getArguments().getBoolean("showBack"))
        {
            getBackButton().setVisibility(View.VISIBLE);
            getBackButton().setOnClickListener(v -> getActivity().finish());
        }
        // A nonzero value under this key grants data authority and adds the principal or creator
        // slot; 0 leaves only the 3 fixed slots.
        if (PreferenceUtils.getInt("86DataAuthority") != 0)
            noDataAuthority = false;
        else// 无多选项
            noDataAuthority = true;
        System.out.println("------------screen-----newManager--");
        listView = getFilterListView();

        // Created only once, so a repeated setupViews keeps the loaded values and selection.
        if (filterManager == null)
            filterManager = new FilterManager(getActivity(), getHeaderLayout(), dismissListener, true);

        // 初始化页面的值
        viewPager = getViewPager();
        viewPager.setCurrentItem(0);
        // On a page change the titles are rebuilt for the new layout and the report is refreshed
        // from the current selection; the value lists and singleFlags are left as they are.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int arg0)
            {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {

            }

            @Override
            public void onPageSelected(int arg0)
            {
                // Title order here must match loadFilterByManager for page 0 and
                // loadFilterByCreator for pages 1 and 2.
                if (arg0 == 0)
                {
                    if (!noDataAuthority)
                    {
                        filterManager.addTitle("门店负责人", true);
                        filterManager.addTitle("门店规模", false);
                    }
                    else
                        filterManager.addTitle("门店规模", true);

                    filterManager.addTitle("门店分组", false);
                    filterManager.addAreaTitle("门店区域", false);
                    for (int i = 0; i < customFieldValues.size(); i++)
                    {
                        filterManager.addTitle(customFieldValues.get(i).getName(), false);
                    }
                }
                else if (arg0 == 1 || arg0 == 2)
                {
                    if (!noDataAuthority)
                    {
                        filterManager.addTitle("门店创建人", true);
                        filterManager.addTitle("门店规模", false);
                    }
                    else
                        filterManager.addTitle("门店规模", true);

                    filterManager.addTitle("门店分组", false);
                    filterManager.addAreaTitle("门店区域", false);
                    for (int i = 0; i < customFieldValues.size(); i++)
                    {
                        filterManager.addTitle(customFieldValues.get(i).getName(), false);
                    }
                }
                // Reset runs after the titles are rebuilt, and only then does refreshReport read
                // the selection from filterManager.
                filterManager.reset();
                // A null selection makes refreshReport read it from filterManager.
                refreshReport(arg0, null);
            }
        });
    }

    @Override
    protected List<Fragment> createFragments()
    {
        List<Fragment> mFragmentList = new ArrayList<>();
        // 总量分析
        storeCountFragment = new StoreCountAnalysisFragment();
        // 新增门店排行
        newStoreRankFragment = new NewStoreRankFragment();
        // 新增门店分析
        newStoreAnalysisFragment = new NewStoreAnalysisFragment();

        // List order fixes the page indexes 0, 1 and 2 that loadFilterData, the page listener and
        // refreshReport all test.
        mFragmentList.add(storeCountFragment);
        mFragmentList.add(newStoreRankFragment);
        mFragmentList.add(newStoreAnalysisFragment);
        return mFragmentList;
    }

    /**
     * Tab titles in the same order as the fragments from createFragments.
     */
    @Override
    protected String[] getFilterTitles()
    {
        return new String[]{"门店总量分析", "新增门店排行", "新增门店分析"};
    }

    @Override
    protected String getTitle()
    {
        return "门店管理";
    }

    /**
     * Results are passed to filterManager with their request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        filterManager.handleActivityResult(data, requestCode);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Sends the selection to the page at index arg0; a given selection takes precedence over the
     * one filterManager holds, and with neither there is nothing to send.
     */
    public void refreshReport(int arg0, FilterSelection filterSelection)
    {
        // 获取选中的筛选选项
        FilterSelection fm;
        if (filterSelection == null)
            fm = filterManager.getSelection();
        else
            fm = filterSelection;
        if (fm == null)
            return;
        System.out.println(fm.getCount() + "------------Screen-----referData--" + arg0);
        if (arg0 == 0)
        {
            ArrayList<Integer> localIDs = new ArrayList<>();
            ArrayList<Integer> storeManagerIDs = new ArrayList<>();
            ArrayList<Integer> scaleSelectedIDs = new ArrayList<>();
            ArrayList<Integer> groupSelectedIDs = new ArrayList<>();
            // With authority, slots 0 to 3 fill four lists; without it only slots 0 to 2 are read
            // and groupSelectedIDs stays empty.
            if (!noDataAuthority)
            {
                localIDs = fm.getSelectedIds(0);
                storeManagerIDs = fm.getSelectedIds(1);
                scaleSelectedIDs = fm.getSelectedIds(2);
                groupSelectedIDs = fm.getSelectedIds(3);
            }
            else
            {
                localIDs = fm.getSelectedIds(0);
                storeManagerIDs = fm.getSelectedIds(1);
                scaleSelectedIDs = fm.getSelectedIds(2);
            }
            // 门店标签
            ArrayList<FilterCustomFieldItem> filterCustomFieldItems = new ArrayList<>();
            // Custom fields start right after the fixed slots, at 4 with authority or 3 without.
            int customFieldIndex;
            if (!noDataAuthority)
                customFieldIndex = 4;
            else
                customFieldIndex = 3;

            // Slot i maps back to label i minus customFieldIndex: with authority and two labels,
            // slots 4 and 5 read labels 0 and 1. Slots with nothing selected are skipped, so no
            // item is sent for them.
            for (int i = customFieldIndex; i < customFieldValues.size() + customFieldIndex; i++)
            {
                ArrayList<Integer> customFieldItems = fm.getSelectedIds(i);
                if (!CollectionUtils.isEmpty(customFieldItems))
                {
                    FilterCustomFieldItem filterCustomFieldItem = new FilterCustomFieldItem();
                    filterCustomFieldItem.Values = customFieldItems;
                    filterCustomFieldItem.SettingID = customFieldValues.get(i - customFieldIndex).getID();
                    filterCustomFieldItems.add(filterCustomFieldItem);
                }
            }

            // Without authority the first argument is null and the three lists move one place to
            // the right.
            if (!noDataAuthority)
                storeCountFragment.setFilters(localIDs, storeManagerIDs, scaleSelectedIDs, groupSelectedIDs, filterCustomFieldItems);
            else
                storeCountFragment.setFilters(null, localIDs, storeManagerIDs, scaleSelectedIDs, filterCustomFieldItems);
        }
        else if (arg0 == 1)
        {
            ArrayList<Integer> localIDs = new ArrayList<>();
            ArrayList<Integer> storeManagerIDs = new ArrayList<>();
            ArrayList<Integer> scaleSelectedIDs = new ArrayList<>();
            ArrayList<Integer> groupSelectedIDs = new ArrayList<>();
            if (!noDataAuthority)
            {
                localIDs = fm.getSelectedIds(0);
                storeManagerIDs = fm.getSelectedIds(1);
                scaleSelectedIDs = fm.getSelectedIds(2);
                groupSelectedIDs = fm.getSelectedIds(3);
            }
            else
            {
                localIDs = fm.getSelectedIds(0);
                storeManagerIDs = fm.getSelectedIds(1);
                scaleSelectedIDs = fm.getSelectedIds(2);
            }
            // 门店标签
            ArrayList<FilterCustomFieldItem> filterCustomFieldItems = new ArrayList<>();
            int customFieldIndex;
            if (!noDataAuthority)
                customFieldIndex = 4;
            else
                customFieldIndex = 3;

            for (int i = customFieldIndex; i < customFieldValues.size() + customFieldIndex; i++)
            {
                ArrayList<Integer> customFieldItems = fm.getSelectedIds(i);
                if (!CollectionUtils.isEmpty(customFieldItems))
                {
                    FilterCustomFieldItem filterCustomFieldItem = new FilterCustomFieldItem();
                    filterCustomFieldItem.Values = customFieldItems;
                    filterCustomFieldItem.SettingID = customFieldValues.get(i - customFieldIndex).getID();
                    filterCustomFieldItems.add(filterCustomFieldItem);
                }
            }
            // This page takes one more argument, always null here, in second place.
            if (!noDataAuthority)
                newStoreRankFragment.setFilters(localIDs, null, storeManagerIDs, scaleSelectedIDs, groupSelectedIDs, filterCustomFieldItems);
            else
                newStoreRankFragment.setFilters(null, null, localIDs, storeManagerIDs, scaleSelectedIDs, filterCustomFieldItems);
        }
        else if (arg0 == 2)
        {
            ArrayList<Integer> localIDs = new ArrayList<>();
            ArrayList<Integer> storeManagerIDs = new ArrayList<>();
            ArrayList<Integer> scaleSelectedIDs = new ArrayList<>();
            ArrayList<Integer> groupSelectedIDs = new ArrayList<>();
            if (!noDataAuthority)
            {
                localIDs = fm.getSelectedIds(0);
                storeManagerIDs = fm.getSelectedIds(1);
                scaleSelectedIDs = fm.getSelectedIds(2);
                groupSelectedIDs = fm.getSelectedIds(3);
            }
            else
            {
                localIDs = fm.getSelectedIds(0);
                storeManagerIDs = fm.getSelectedIds(1);
                scaleSelectedIDs = fm.getSelectedIds(2);
            }
            // 门店标签
            ArrayList<FilterCustomFieldItem> filterCustomFieldItems = new ArrayList<>();
            int customFieldIndex;
            if (!noDataAuthority)
                customFieldIndex = 4;
            else
                customFieldIndex = 3;

            for (int i = customFieldIndex; i < customFieldValues.size() + customFieldIndex; i++)
            {
                ArrayList<Integer> customFieldItems = fm.getSelectedIds(i);
                if (!CollectionUtils.isEmpty(customFieldItems))
                {
                    FilterCustomFieldItem filterCustomFieldItem = new FilterCustomFieldItem();
                    filterCustomFieldItem.Values = customFieldItems;
                    filterCustomFieldItem.SettingID = customFieldValues.get(i - customFieldIndex).getID();
                    filterCustomFieldItems.add(filterCustomFieldItem);
                }
            }
            // Same argument layout as page 0.
            if (!noDataAuthority)
                newStoreAnalysisFragment.setFilters(localIDs, storeManagerIDs, scaleSelectedIDs, groupSelectedIDs, filterCustomFieldItems);
            else
                newStoreAnalysisFragment.setFilters(null, localIDs, storeManagerIDs, scaleSelectedIDs, filterCustomFieldItems);
        }
    }

    /**
     * Field initializers run when the fragment is constructed, so this listener exists before
     * setupViews hands it to the FilterManager constructor.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener()
    {

        @Override
        public void onDismiss()
        {
            FilterSelection fs = filterManager.getSelection();
            refreshReport(getCurrentPosition(), fs);
            // Feeds the selection's data back to filterManager after the report has been refreshed
            // with it.
            if (fs != null)
                filterManager.setItems(fs.getData());
        }
    };
}
