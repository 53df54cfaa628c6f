/*
 * Shows the store list returned by "GetStores" and builds each request from the search text, the
 * sort type, the last location fix and the filter panel's selection. Filter options come from
 * three asynchronous sources: custom values (store scale and store group), store custom items, and
 * FilterManager's own data. Each source's completion posts to the handler, and applyFilter runs
 * once all three report loaded. The title dropdown switches between in-charge stores (INCHARGE)
 * and managed stores (ALL, offered only with data authority). That choice changes how many filter
 * sections exist, and so which section index holds the zone ids. Dismissing the filter popup,
 * changing the tab or sort, and location fixes under distance sort all reload the list.
 */
package com.ixlevel.checkin.fragment.fmcc.store;

import com.ixlevel.checkin.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixlevel.checkin.adapter.BaseListAdapter;
import com.ixlevel.checkin.adapter.filter.FilterItem;
import com.ixlevel.checkin.adapter.filter.FilterSelection;
import com.ixlevel.checkin.adapter.store.StoreAdapter;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.enmu.CustomValueType;
import com.ixlevel.checkin.enmu.StoreFilterType;
import com.ixlevel.checkin.entity.CustomValue;
import com.ixlevel.checkin.entity.GetStoresIN;
import com.ixlevel.checkin.entity.StoreCustomItem;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.report.CustomItemCollection;
import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.fragment.BaseListFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.filter.FilterManager;
import com.ixlevel.checkin.location.LocationManager2;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.view.HorizontalListView;
import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;
import com.ixlevel.checkin.view.dialog.StoreListTypeChoiceDialog;
import com.ixlevel.checkin.view.dialog.titleexpand.TitleExpandView;
import com.ixlevel.checkin.view.search.SearchBar;
import com.ixlevel.checkin.vo.CustomValueMap;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.ixlevel.checkin.vo.out.GetCustomItemCollectionRv;
import com.ixlevel.checkin.vo.out.GetCustomValuesIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Store List
 */
@ContentView
public class StoreListFragment extends BaseListFragment implements LocationManager2.LocationListener, BaseListFragment.ListDataCallback {

    @ViewId(id = R.id_alias.store_list_title_expand)
    private TitleExpandView titleExpandView;
    @ViewId(id = R.id_alias.store_list_chips)
    private HorizontalListView listView;
    @ViewId(id = R.id_alias.store_list_search_bar)
    private SearchBar searchBar;
    @ViewId(id = R.id_alias.store_list_create)
    private Button filterButton;
    @ViewId(id = R.id_alias.store_list_sort_icon)
    private ImageView sortIcon;
    @ViewId(id = R.id_alias.store_list_filter_bar)
    private LinearLayout filterContainer;

    /**
     * Set in setupListViews to true when the preference "86DataAuthority" is non-zero.
     * setupFilterTabs reads the same preference into its own local variable.
     */
    private boolean hasDataAuthority;
    private StoreListTypeChoiceDialog typeChoiceDialog;
    /**
     * Holds the sort codes. sortType starts as timeSort (0) and is sent as StoreSortType in every
     * request.
     */
    private SortTypes sortTypes;
    public int sortType;
    private StoreAdapter storeAdapter;
    private LocationManager2 locationManager;
    private int defaultLocationServer;
    /**
     * True after onStop or a back press, and false again after onStart. It keeps applyFilter from
     * showing the popup while the screen is not visible.
     */
    private boolean stopped;
    /**
     * Set only by the filter button. Every button click and every tab change clears it, so the
     * popup opens automatically only when a filter-button load completes.
     */
    public boolean filterRequested;
    private FilterManager filterManager;
    /**
     * The selection last read from filterManager in buildRequest. The dismiss listener reuses it,
     * fetching one only if it is still null.
     */
    private FilterSelection filterAdapter;

    private StoreFilterType storeFilterType;
    /**
     * Together with longitude, this holds the last fix from onLocationChanged. Both stay 0 until
     * the first fix arrives, and are sent as-is.
     */
    double latitude;
    double longitude;
    /**
     * Together with customItemsLoaded, this flag records that a loader finished. Neither is ever
     * cleared, so loadAll refetches only until both sources and FilterManager have loaded once.
     */
    private boolean customValuesLoaded;
    private boolean customItemsLoaded;

    /**
     * Each list starts with the ID -1 entry added by the constructor. The loaders keep that entry
     * at index 0 when they refill the lists.
     */
    private ArrayList<CustomValue> storeScaleValues = new ArrayList<>();
    private ArrayList<CustomValue> storeGroupValues = new ArrayList<>();
    ArrayList<CustomValue> allValues = new ArrayList<>();
    /**
     * Holds one value list per custom item collection that has items. It is aligned by index with
     * customItemLabels and appended after the area section in applyFilter.
     */
    ArrayList<ArrayList<CustomValue>> customItemValues = new ArrayList<>();
    private List<String> customItemLabels = new ArrayList<>();

    /**
     * Read once when the fragment object is constructed.
     */
    private boolean isManager = PreferenceUtils.isManager();

    public class SortTypes {
        int timeSort = 0;
        int distanceSort = 1;
        int followSort = 2;
    }

    /**
     * Adds one shared ID -1 CustomValue object as the first entry of three lists, so the lists
     * hold the same instance.
     */
    public StoreListFragment() {
        CustomValue all = new CustomValue();
        all.ID = -1;
        all.Name = "不限";
        storeScaleValues.add(all);
        storeGroupValues.add(all);
        allValues.add(all);
    }

    //加载客情信息
    private void loadNextPage() {
        // Requests the StoreScale and StoreGroup custom values for menu 86. The types are sent as
        // enum ordinals, and each reply's CustomValueType is mapped back by indexing
        // CustomValueType.values(). The server's numbering must therefore follow the enum order,
        // or the index throws or picks the wrong case.
        GetCustomValuesIN request = new GetCustomValuesIN();
        request.CustomValueTypes = new ArrayList<>();
        request.CustomValueTypes.add(CustomValueType.StoreScale.ordinal());
        request.CustomValueTypes.add(CustomValueType.StoreGroup.ordinal());
        request.MenuID = 86;
        Type responseType = new TypeToken<BaseListRV<CustomValueMap>>() {
        }.getType();

        ApiClient.getInstance().postFmcg("GetCustomValues", request, new ResponseCallback<BaseListRV<CustomValueMap>>(responseType, this) {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseListRV<CustomValueMap> result) {
                // A null or empty ListData leaves both lists unchanged, but the source is still
                // marked loaded below. Maps whose CustomValues is null are skipped.
                if (!CollectionUtils.isEmpty(result.ListData)) {
                    for (CustomValueMap customValueMap : result.ListData) {
                        if (customValueMap.CustomValues != null) {
                            switch (CustomValueType.values()[customValueMap.CustomValueType]) {
                                case StoreScale:
                                    // Keeps the index-0 entry while replacing the rest. For
                                    // example, storeScaleValues [any, A, B] with a reply of [C]
                                    // becomes [any, C], and the refill does not repeat the entry.
                                    CustomValue all = null;
                                    if (!CollectionUtils.isEmpty(storeScaleValues)) {
                                        all = storeScaleValues.get(0);
                                    }
                                    storeScaleValues.clear();
                                    if (all != null) {
                                        storeScaleValues.add(all);
                                    }
                                    storeScaleValues.addAll(customValueMap.CustomValues);
                                    break;
                                case StoreGroup:
                                    CustomValue all1 = null;
                                    if (!CollectionUtils.isEmpty(storeGroupValues)) {
                                        all1 = storeGroupValues.get(0);
                                    }
                                    storeGroupValues.clear();
                                    if (all1 != null) {
                                        storeGroupValues.add(all1);
                                    }
                                    storeGroupValues.addAll(customValueMap.CustomValues);
                                    break;
                            }
                        }
                    }
                }
                // The flag is set even for an empty reply. Message 0 asks the handler to check
                // whether every source is now ready.
                customValuesLoaded = true;
                handler.sendEmptyMessage(0);
            }
        });
    }

    //加载客情信息自定义
    private void loadCustomItems() {
        BaseIN request = new BaseIN();
        Type responseType = new TypeToken<GetCustomItemCollectionRv<StoreCustomItem>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetStoreCustomItems", request, new ResponseCallback<GetCustomItemCollectionRv<StoreCustomItem>>(responseType, this) {
            @Override
            public void onSuccess(GetCustomItemCollectionRv<StoreCustomItem> result) {
                // Rebuilds both lists from scratch on each success, so a repeated load does not
                // duplicate sections.
                customItemValues.clear();
                customItemLabels.clear();
                if (!CollectionUtils.isEmpty(result.Collections)) {
                    for (CustomItemCollection col : result.Collections) {
                        if (CollectionUtils.isEmpty(col.Items)) {
                            continue;
                        }
                        // The section key joins the label and the setting id with
                        // StringUtils.SEPARATOR, so two collections with the same label stay
                        // distinct.
                        String title = col.Label + StringUtils.SEPARATOR + col.SettingID;
                        // The section is registered with filterManager as it is found. The key is
                        // also kept in customItemLabels, because tab switches register these
                        // sections again.
                        filterManager.addFilter(title, false);
                        customItemLabels.add(title);
                        System.out.println("-----------Collections---Label---" + col.Label);
                        // A collection with no items adds neither a section title nor a value list.
                        if (!CollectionUtils.isEmpty(col.Items)) {
                            ArrayList<CustomValue> customItems = new ArrayList<>();
                            CustomValue all = new CustomValue();
                            all.ID = -1;
                            all.Name = "不限";
                            customItems.add(all);
                            // Each item becomes a CustomValue carrying its name, id and
                            // StoreCustomFieldSettingID. The list is headed by a fresh ID -1
                            // entry.
                            for (Iterator iterator = col.Items.iterator(); iterator.hasNext();) {
                                StoreCustomItem item = (StoreCustomItem) iterator.next();
                                CustomValue value = new CustomValue();
                                value.Name = item.Name;
                                value.ID = item.ID;
                                value.SettingID = item.StoreCustomFieldSettingID;
                                customItems.add(value);
                            }
                            customItemValues.add(customItems);
                        }
                    }
                }
                // Marks this source loaded even when no collections came back, then asks the
                // handler to re-check readiness.
                customItemsLoaded = true;
                handler.sendEmptyMessage(0);
            }
        });
    }

    private void applyFilter() {
        // Section order must match both the titles and the indices used in buildRequest. For
        // INCHARGE the order is scale 0, group 1, area 2, then custom items from 3. For ALL it is
        // scale 0, group 1, principals 2, departments 3, area 4, then custom items from 5.
        ArrayList<ArrayList<CustomValue>> valueList = new ArrayList<>();
        valueList.add(storeScaleValues);
        valueList.add(storeGroupValues);
        if (storeFilterType == StoreFilterType.ALL) {
            valueList.add(filterManager.principalValues);
            valueList.add(filterManager.groupValues);
        }

        // The area section holds only an ID -1 entry here.
        ArrayList<CustomValue> areaValues = new ArrayList<>();
        CustomValue all = new CustomValue();
        all.ID = -1;
        all.Name = "不限";
        areaValues.add(all);
        valueList.add(areaValues);
        valueList.addAll(customItemValues);
        filterManager.setMultiChoicePositions(0, 1, 2, 3);
        filterManager.setOptions(valueList);
        filterManager.setListView(listView);

        // Opens the panel only when the filter button started this load and the screen is still
        // visible. Other callers just rebuild the options.
        if (filterRequested && !stopped) {
            filterManager.show();
        }
    }

    private void setupFilterTabs() {
        // On every tap this path re-applies the titles, the area filter and the custom sections.
        // It resets the selection and rebuilds options only when the type actually changes, and it
        // reloads in either case.
        titleExpandView.addItem(R.string_alias.store_filter_incharge, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> sectionTitles = new ArrayList<>();
                sectionTitles.add("门店规模");
                sectionTitles.add("门店分组");
                filterManager.setTitles(sectionTitles);
                filterManager.addAreaFilter("门店区域",  false);
                if (!CollectionUtils.isEmpty(customItemLabels)) {
                    for (String title : customItemLabels) {
                        filterManager.addFilter(title, false);
                    }
                }
                if (storeFilterType != StoreFilterType.INCHARGE) {
                    filterRequested = false;
                    filterManager.reset();
                    storeFilterType = StoreFilterType.INCHARGE;
                    applyFilter();
                }
                reload();
            }
        });

        // Shadows the field but reads the same preference. The managed tab is added only when that
        // value is non-zero.
        int dataAuthority = PreferenceUtils.getInt("86DataAuthority");
        boolean hasDataAuthority = dataAuthority != 0;
        if (hasDataAuthority) {
            // Same flow as the in-charge tab, but with four fixed sections. This matches the ALL
            // layout that applyFilter and buildRequest expect.
            titleExpandView.addItem(R.string_alias.store_filter_managed, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> sectionTitles = new ArrayList<>();
                    sectionTitles.add("门店规模");
                    sectionTitles.add("门店分组");
                    sectionTitles.add("负 责 人");
                    sectionTitles.add("部    门");
                    filterManager.setTitles(sectionTitles);
                    filterManager.addAreaFilter("门店区域",  false);
                    if (!CollectionUtils.isEmpty(customItemLabels)) {
                        for (String title : customItemLabels) {
                            filterManager.addFilter(title, false);
                        }
                    }
                    if (storeFilterType != StoreFilterType.ALL) {
                        filterRequested = false;
                        filterManager.reset();
                        storeFilterType = StoreFilterType.ALL;
                        applyFilter();
                    }
                    reload();
                }
            });
        }

        // The initial title and highlighted item use the same condition as setupListViews. Item 1
        // is the managed tab, which exists only with data authority; item 0 is the in-charge tab.
        if (hasDataAuthority && isManager) {
            titleExpandView.setTitleText("我管理的门店");
            titleExpandView.changeItemColor(1);
        } else {
            titleExpandView.setTitleText("我负责的门店");
            titleExpandView.changeItemColor(0);
        }
        titleExpandView.setBelowView(findView(R.id_alias.store_list_title_bar));
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<BaseListRV<Store>>() {
        }.getType();
    }

    @Override
    protected String getServiceName() {
        return "FmcgService";
    }

    @Override
    protected String getMethodName() {
        return "GetStores";
    }

    @Override
    protected int getToolbarType() {
        return R.layout_alias.store_list_toolbar;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        storeAdapter = new StoreAdapter(getActivity());
        return storeAdapter;
    }

    @Override
    protected void setupListViews() {
        // storeFilterType is chosen before the tabs are built. filterManager is created last, and
        // only the tab click handlers use it, after setup has finished.
        hasDataAuthority = PreferenceUtils.getInt("86DataAuthority") != 0;
        if (isManager && hasDataAuthority) {
            storeFilterType = StoreFilterType.ALL;
        } else {
            storeFilterType = StoreFilterType.INCHARGE;
        }
        setupFilterTabs();
        searchBar.setHint(R.string_alias.store_search_hint);
        searchBar.setBackColor(true);
        sortTypes = new SortTypes();
        sortType = sortTypes.timeSort;
        locationManager = LocationManager2.getInstance(getActivity());
        defaultLocationServer = PreferenceUtils.getInt("DEFAULT_LOCATION_SERVER");
        locationManager.addListener(this);
        filterManager = new FilterManager(getActivity(), findView(R.id_alias.store_list_title_bar), filterDismissListener, 4);
    }

    @Override
    protected Object buildRequest() {
        GetStoresIN in = new GetStoresIN();
        // Until setupListViews creates filterManager, filterAdapter keeps its previous value (null
        // on the first call), and the request carries no filter fields.
        if (filterManager != null) {
            filterAdapter = filterManager.getSelection();
        }
        if (filterAdapter != null) {
            // Indices follow the applyFilter layout. For example, with INCHARGE the zone ids come
            // from section 2, but with ALL they come from section 4.
            in.FilterStoreScaleIDs = filterAdapter.getIds(0);
            in.FilterStoreGroupIDs = filterAdapter.getIds(1);
            if (storeFilterType == StoreFilterType.ALL) {
                in.FilterPrincipals = filterAdapter.getIds(2);
                in.FilterGroupIDs = filterAdapter.getIds(3);
                in.FilterStoreZoneIDs = filterAdapter.getIds(4);
            } else {
                in.FilterStoreZoneIDs = filterAdapter.getIds(2);
            }
            List<FilterCustomFieldItem> items = new ArrayList<>();
            ArrayList<FilterItem> data = filterAdapter.getData();
            if (!CollectionUtils.isEmpty(data)) {
                for (FilterItem temp : data) {
                    // Only entries with a setting id count as custom fields. The id is parsed from
                    // its string form, so a non-numeric value throws NumberFormatException. The
                    // chooser must return an Integer.
                    if (temp.settingId == null) {
                        continue;
                    }
                    FilterCustomFieldItem.addValue(items, Integer.parseInt(temp.settingId.toString()),
                            (Integer) ((ChoiceAdapterInterface) temp.chooser).value());
                }
            }
            in.FilterCustomFieldItems = items;
        }
        // The server receives the enum ordinal, so the enum order is part of the request format.
        in.StoreFilterType = storeFilterType.ordinal();
        in.Query = searchBar.getText().trim();
        in.MenuID = 86;
        in.StoreSortType = sortType;
        in.Lat = latitude;
        in.Long = longitude;
        return in;
    }

    @Override
    protected void initData() {
        // Runs the base initialisation, then restores the default filter titles using the same
        // manager and authority condition as the initial tab.
        super.initData();
        ArrayList<String> sectionTitles = new ArrayList<>();
        sectionTitles.add("门店规模");
        sectionTitles.add("门店分组");
        if (hasDataAuthority && isManager) {
            sectionTitles.add("负 责 人");
            sectionTitles.add("部    门");
        }
        filterManager.setTitles(sectionTitles);
        filterManager.addAreaFilter("门店区域",  false);

    }

    //此处accept结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to filterManager together with its request code, including results
        // for this fragment's own request codes 1 and 2.
        filterManager.handleActivityResult(data, requestCode);
    }

    @Override
    public void onBackPressed() {
        // Set before the base handling, so a load that finishes during the exit cannot open the
        // filter panel.
        stopped = true;
        super.onBackPressed();
    }

    @ClickIds(ids = {R.id_alias.store_list_filter, R.id_alias.store_list_refresh, R.id_alias.store_list_create, R.id_alias.store_list_sort})
    public void onClick(View view) {
        // Cleared first so that only the filter branch below leaves it true.
        filterRequested = false;
        switch (view.getId()) {
            case R.id_alias.store_list_sort:
                showSortDialog();
                break;
            case R.id_alias.store_list_refresh:
                refreshList();
                break;
            case R.id_alias.store_list_create:
                openCreateStore();
                break;
            case R.id_alias.store_list_filter:
                // loadAll either applies the filter at once or starts the loads. Either way, the
                // panel opens when applyFilter runs.
                filterRequested = true;
                loadAll();
        }
    }

    // Builds the filter once the custom values, custom items and filter data have all loaded.
    Handler handler = new Handler() {
        // Ignores the message contents; every sender posts what = 0. The no-argument Handler binds
        // to the looper of the thread that constructs the fragment.
        @Override
        public void handleMessage(Message msg) {
            if (customValuesLoaded && customItemsLoaded && filterManager.isLoaded(1)) {
                applyFilter();
            }
        }
    };

    private void loadAll() {
        // Does nothing while filterManager reports busy, which avoids starting a second set of
        // loads. The change callback is replaced on each load start.
        if (!filterManager.isBusy()) {
            if (customValuesLoaded && customItemsLoaded && filterManager.isLoaded(1)) {
                applyFilter();
            } else {
                loadNextPage();
                loadCustomItems();
                filterManager.load(86);
                filterManager.setFilterCallback(new FilterManager.FilterCallback() {
                    @Override
                    public void onChanged() {
                        handler.sendEmptyMessage(0);
                    }
                });
            }

        }
    }

    /**
     * On dismiss, stores the current selection's data back into filterManager and reloads the list
     * with the new filter.
     */
    private PopupWindow.OnDismissListener filterDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            if (filterAdapter == null) {
                filterAdapter = filterManager.getSelection();
            }
            filterManager.setItems(filterAdapter.getData());

            //当退出筛选框时自动查询
            reload();
        }
    };

    private void refreshList() {
        reload();
    }

    private void openCreateStore() {
        // Opens store creation with request code 1. A successful result re-runs initData, which
        // resets the filter titles and area filter as well as running the base initialisation.
        startFragmentForResult(new Bundle(), StoreCreate2Fragment.class, 1, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent data) {
                initData();
            }
        });
    }

    private void showSortDialog() {
        // The dialog is created once and reused. The current filter type and a fresh listener are
        // applied on each show.
        if (typeChoiceDialog == null) {
            typeChoiceDialog = new StoreListTypeChoiceDialog(getActivity(), filterContainer);
        }
        typeChoiceDialog.setStoreFilterType(storeFilterType);
        typeChoiceDialog.setOnClickListener(new StoreListTypeChoiceDialog.OnClickListenerSort() {
            @Override
            public void distanceSort() {
                // Distance sort sets the saved default location server before reloading. From then
                // on, each location fix also triggers a reload through onLocationChanged.
                sortIcon.setImageResource(2131232601);
                sortType = sortTypes.distanceSort;
                locationManager.setLocationServer(defaultLocationServer);
                reload();
            }

            @Override
            public void timeSort() {
                sortIcon.setImageResource(2131232605);
                sortType = sortTypes.timeSort;
                reload();
            }

            @Override
            public void followSort() {
                sortIcon.setImageResource(2131232603);
                {
                    sortType = sortTypes.followSort;
                    reload();
                }
            }
        });
        typeChoiceDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        final Store store = (Store) parent.getItemAtPosition(position);
        if (store != null) {
            // Resets StoreHomeFragment's static hideFlag to 0 before opening the store home.
            StoreHomeFragment.hideFlag = 0;
            startFragmentForResult("Store", store, StoreHomeFragment.class, 2, new BasestFragment.ResultCallback() {
                @Override
                public void onResultOK(Intent data) {
                    // Replaces the row at the position captured when it was clicked, using the
                    // Store returned under "Store".
                    Store store = (Store) data.getSerializableExtra("Store");
                    storeAdapter.setItem(position, store);
                }
            });
        }
    }

    @Override
    public void onLocationChanged(double latitude, double longitude, double accuracy, String address, String city, double speed, double direction) {
        this.latitude = latitude;
        this.longitude = longitude;
        // Only distance sort depends on position, so fixes under the other sorts just update the
        // stored coordinates.
        if (sortType == sortTypes.distanceSort) {
            reload();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        // Registering here makes onListLoaded run after list loads, so the adapter learns the sort
        // type used.
        setDataListener(this);
        // Checks menu 86 and STORE_LIST against the button bound to store_list_create.
        PermissionChecker.check(86, MenuConstants.STORE_LIST, filterButton);

    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onListLoaded(BaseListRV data) {
        // Passes the sort type in force at load time to the adapter after each list load.
        storeAdapter.setSortType(sortType);
    }
}
