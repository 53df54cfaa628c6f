/*
 * Lists stores from the Fmcg service, lets the user pick one or several, and hands the choice back
 * to the caller or opens an order screen. getData builds a GetStoresIN from the search text, sort
 * mode, last location fix, page number and the filter panel's positional selections, then replaces
 * or appends adapter rows. Filter options come from three asynchronous loads: custom values, store
 * custom items and the panel's own data. Each completion posts to refreshHandler, which calls
 * applyFilter once all three are done. The title menu switches between in-charge and all-stores
 * modes, and the mode decides what each filter position means, while a one-shot location fix
 * reloads the list when sorting by distance.
 */
package com.ixlevel.checkin.fragment.fmcc.store;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.common.SimpleListAdapter;
import com.ixlevel.checkin.adapter.common.ViewHolder;
import com.ixlevel.checkin.adapter.filter.FilterItem;
import com.ixlevel.checkin.adapter.filter.FilterSelection;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.permission.MenuConstants;
import com.ixlevel.checkin.permission.PermissionChecker;
import com.ixlevel.checkin.enmu.CustomValueType;
import com.ixlevel.checkin.enmu.StoreFilterType;
import com.ixlevel.checkin.entity.CustomValue;
import com.ixlevel.checkin.entity.GetStoresIN;
import com.ixlevel.checkin.entity.StoreCustomItem;
import com.ixlevel.checkin.entity.fmcg.PatrolStoreLine;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.report.CustomItemCollection;
import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.fragment.BaseTitleFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.FmcgOrderEditFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.PatrolStoreFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateOrderFragment;
import com.ixlevel.checkin.filter.FilterManager;
import com.ixlevel.checkin.location.LocationManager2;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.InputUtils;
import com.ixlevel.checkin.utils.NumberUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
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
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@ContentView
public class StoreSelectFragment extends BaseTitleFragment implements LocationManager2.LocationListener {
    /**
     * Selection snapshot read from filterPanel at each getData; its positions follow the panel
     * title order set in initData and setupTitleMenu.
     */
    private FilterSelection filterAdapter;


    private StoreListTypeChoiceDialog sortDialog;
    protected ApiClient apiClient = ApiClient.getInstance();
    private SimpleListAdapter<Store> storeAdapter;
    /**
     * Zero-based page sent as Page; a top pull sets it to 0 and a bottom pull increments it.
     */
    private int pageIndex;
    private LocationManager2 locationManager;
    private int defaultLocationServer;
    private FilterManager filterPanel;
    /**
     * Option lists for the scale and group filters; index 0 is the 不限 entry added in the
     * constructor, which loadCustomValues keeps when it replaces the rest.
     */
    private ArrayList<CustomValue> storeScaleValues = new ArrayList<>();
    private ArrayList<CustomValue> storeGroupValues = new ArrayList<>();
    /**
     * Stores the user has ticked, matched by ID through findSelectedStore, so a row stays ticked
     * after the adapter reloads with new Store instances.
     */
    private ArrayList<Store> selectedStores = new ArrayList<>();

    /**
     * Single select hides the footer and makes a row click finish the screen; multi select toggles
     * ticks and returns them through confirmSelection.
     */
    private boolean singleSelect = false;
    /**
     * Copied from the last response's HasNext; while it is false a bottom pull only shows a toast.
     */
    private boolean hasNextPage = true;
    /**
     * One option list per store custom item collection, in the same order as customItemKeys;
     * applyFilter appends them after the zone position.
     */
    ArrayList<ArrayList<CustomValue>> customItemOptions = new ArrayList<>();
    /**
     * Filter keys built as Label + separator + SettingID, kept so the title menu handlers can
     * register them again after rebuilding the panel titles.
     */
    private List<String> customItemKeys = new ArrayList<>();
    /**
     * Every click in onClick sets this false except btn_conditions; applyFilter only opens the
     * panel while it is true, so a load finishing later shows the panel only after the conditions
     * button.
     */
    public boolean shouldRefresh = true;


    /**
     * One of the SortType codes, sent to the server as StoreSortType and read by the adapter to
     * choose what the right-hand column shows.
     */
    public int sortMode;
    /**
     * Selects the GetHH_Stores endpoint and, when isUpdate is false, sends a single pick on to
     * HHCreateOrderFragment.
     */
    private boolean isHhStore;
    /**
     * Passed on to HHCreateOrderFragment under the same key it was read from.
     */
    private int vChType;

    /**
     * Example: after pages 0 to 2 with HasNext false, a bottom pull shows a toast and sends
     * nothing, while a top pull reloads page 0 and replaces the list.
     */
    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                pageIndex = 0;
                getData();
            } else {//加載更多
                if (hasNextPage) {
                    pageIndex++;
                    getData();
                } else {
                    refreshLayout.setRefreshing(false);
                    ToastUtils.show("没有更多数据了");
                }

            }
        }
    };

    /**
     * Closing the filter popup reloads from page 0 so getData reads the new selection.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            refreshLayout.setRefreshing(true);
            refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
        }
    };

    private SortType sortType;
    private boolean isManager;
    private boolean hasAuthority;
    private boolean isUpdate;
    private boolean isOrderCreate;

    /**
     * ALL or INCHARGE; its ordinal is sent as StoreFilterType, and it decides whether filter
     * positions 2 and 3 are principal and department or zone and the first custom item.
     */
    private StoreFilterType filterType;
    /**
     * These two flags, together with filterPanel.isLoaded(1), gate applyFilter so it runs only
     * after every option source has answered.
     */
    private boolean customValuesLoaded;
    private boolean customItemsLoaded;

    //对应的控件
    private TitleExpandView titleExpandView;
    private HorizontalListView horizontalList;
    private SearchBar searchBar;
    private LinearLayout filterContainer;
    private LinearLayout footerLayout;
    private Button confirmButton;
    private SwipyRefreshLayout refreshLayout;
    private ImageView sortIcon;
    private LinearLayout dialogAnchor;
    private View footerView;
    private TextView selectedCountText;
    private View emptyView;
    private ListView storeListView;

    /**
     * Last fix from onLocationChanged; both stay 0.0 until the first fix arrives, so a request
     * sent before then carries zeros.
     */
    double latitude;
    double longitude;

    /**
     * Both lists share one 不限 entry with ID -1, meaning no restriction on that filter.
     */
    public StoreSelectFragment() {
        // 规模和分组的默认选项
        CustomValue unlimited = new CustomValue();
        unlimited.ID = -1;
        unlimited.Name = "不限";
        storeScaleValues.add(unlimited);
        storeGroupValues.add(unlimited);
    }


    @Override
    protected int getTitleLayoutId() {
        // Requires an arguments bundle; singleSelect and indexStart read here drive setupTitleMenu
        // and the row click handler. useSecondaryLayout is static, so setting it affects
        // BaseTitleFragment as a whole.
        singleSelect = getArguments().getBoolean("isSingle");
        indexStart = getArguments().getBoolean("ISINDEXSTART");
        BaseTitleFragment.useSecondaryLayout = true;
        return 0;
    }


    @Override
    protected void initViews() {
        isHhStore = getArguments().getBoolean("ISSELECTHHSTORE");
        vChType = getArguments().getInt("VChType");
        // Managers with a nonzero 86DataAuthority start in ALL mode and everyone else in INCHARGE;
        // setupTitleMenu picks its title text with the same test.
        isManager = PreferenceUtils.isManager();
        hasAuthority = PreferenceUtils.getInt("86DataAuthority") != 0;
        if (isManager && hasAuthority) {
            filterType = StoreFilterType.ALL;
        } else {
            filterType = StoreFilterType.INCHARGE;
        }
        isUpdate = getArguments().getBoolean("isUpdate");
        isOrderCreate = getArguments().getBoolean("isOrderCreate");
        titleExpandView = (TitleExpandView) findView(R.id.teh_store_select);
        horizontalList = (HorizontalListView) findView(R.id.hl_stores);
        searchBar = (SearchBar) findView(R.id.searchbar_search);
        filterContainer = (LinearLayout) findView(R.id.ll_filter);
        footerLayout = (LinearLayout) findView(R.id.ll_create_store);
        confirmButton = (Button) findView(R.id.btn_confirm);
        // The same menu id 86 is passed to filterPanel.load when the filter options are fetched.
        PermissionChecker.applyPermission(86, MenuConstants.CREATE, confirmButton);
        sortIcon = (ImageView) findView(R.id.iv_sort);
        dialogAnchor = (LinearLayout) findView(R.id.ll_title_split);
        footerView = findView(R.id.ll_footer_select);
        selectedCountText = (TextView) findView(R.id.tv_selected_count);
        emptyView = findView(R.id.iv_empty);
        storeListView = (ListView) findView(R.id.lv_store);

        findView(R.id.iv_store_select_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // BOTH enables a top pull to reload and a bottom pull to fetch the next page; both go
        // through refreshListener.
        refreshLayout = (SwipyRefreshLayout) findView(R.id.swipe_store_select);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        refreshLayout.setOnRefreshListener(refreshListener);

        // Needs footerLayout, footerView, titleExpandView, hasAuthority and isManager to be set
        // above; filterPanel, created at the end of this method, is only read inside its click
        // handlers.
        setupTitleMenu();

        searchBar.setHint(R.string.hint_search);
        searchBar.setBackColor(true);
        sortType = new SortType();
        locationManager = LocationManager2.getInstance(getActivity());
        defaultLocationServer = PreferenceUtils.getInt("DEFAULT_LOCATION_SERVER");
        // Fixes arrive in onLocationChanged; location updates are first started in initData.
        locationManager.setLocationListener(this);
        //适配器
        initAdapter();
        storeListView.setAdapter(storeAdapter);
        storeListView.setOnItemClickListener(itemClickListener);

        // The initial sort is distance, matching the icon and sortMode set just below.
        sortDialog = new StoreListTypeChoiceDialog(getActivity(), dialogAnchor);
        sortDialog.init();
        sortDialog.changeSelect(1);
        sortIcon.setImageResource(R.drawable.icon_open_distance);
        sortMode = sortType.distanceType;


        filterPanel = new FilterManager(getActivity(), findView(R.id.rl_store_select), dismissListener, 4);
    }

    /**
     * 加载自定义字段列表
     */
    private void loadCustomValues() {
        //创建请求对象
        GetCustomValuesIN in = new GetCustomValuesIN();
        in.CustomValueTypes = new ArrayList<>();
        // The argument key is spelled MeunID in every read in this class, so callers must use that
        // exact key.
        in.MenuID = getArguments().getInt("MeunID");
        // The server receives the enum ordinals, and each returned map is turned back into a
        // CustomValueType through values().
        in.CustomValueTypes.add(CustomValueType.StoreScale.ordinal());//门店规模
        in.CustomValueTypes.add(CustomValueType.StoreGroup.ordinal());
        //发送请求，返回数据
        Type type = new TypeToken<BaseListRV<CustomValueMap>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetCustomValues", in, new ResponseCallback<BaseListRV<CustomValueMap>>(type, this) {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseListRV<CustomValueMap> data) {
                // An empty ListData leaves the lists unchanged but still marks the load as done.
                if (!CollectionUtils.isEmpty(data.ListData)) {
                    for (CustomValueMap customValueMap : data.ListData) {
                        if (customValueMap.CustomValues != null) {
                            CustomValue customValue = null;

                            // Map types other than scale or group fall through the switch and are
                            // ignored.
                            switch (CustomValueType.values()[customValueMap.CustomValueType]) {
                                case StoreScale:
                                    // Takes the head (the 不限 entry), clears the list, puts the
                                    // head back and appends the server values, so a reload
                                    // replaces the options without duplicating 不限. Example: [不限,
                                    // A, B] reloaded with [A, B, C] becomes [不限, A, B, C].
                                    if (!CollectionUtils.isEmpty(storeScaleValues)) {
                                        customValue = storeScaleValues.get(0);
                                    }
                                    storeScaleValues.clear();
                                    if (customValue != null) {
                                        storeScaleValues.add(customValue);
                                    }
                                    storeScaleValues.addAll(customValueMap.CustomValues);
                                    break;
                                case StoreGroup:
                                    if (!CollectionUtils.isEmpty(storeGroupValues)) {
                                        customValue = storeGroupValues.get(0);
                                    }
                                    storeGroupValues.clear();
                                    if (customValue != null) {
                                        storeGroupValues.add(customValue);
                                    }
                                    storeGroupValues.addAll(customValueMap.CustomValues);
                                    break;
                            }
                        }
                    }
                }
                // Set even for an empty response, so a reply with no options still lets
                // applyFilter run.
                customValuesLoaded = true;
                refreshHandler.sendEmptyMessage(0);
            }
        });
    }
    //请求自定义列表

    private void loadCustomItems() {
        //创建请求对象
        BaseIN in = new BaseIN();
        //发送请求，返回数据
        Type type = new TypeToken<GetCustomItemCollectionRv<StoreCustomItem>>() {
        }.getType();
        // Sends a bare BaseIN; unlike loadCustomValues, no menu id is attached.
        ApiClient.getInstance().postFmcg("GetStoreCustomItems", in, new ResponseCallback<GetCustomItemCollectionRv<StoreCustomItem>>(type, this) {
            @Override
            public void onSuccess(GetCustomItemCollectionRv<StoreCustomItem> data) {
                // Both lists are rebuilt together so their indexes stay aligned.
                customItemOptions.clear();
                customItemKeys.clear();
                //有自定义下拉框
                if (!CollectionUtils.isEmpty(data.Collections)) {


                    for (CustomItemCollection<StoreCustomItem> collection :
                            data.Collections) {
                        // The same key is registered with filterPanel and kept in customItemKeys
                        // for re-registration when the mode changes.
                        String key = collection.Label + StringUtils.SEPARATOR + collection.SettingID;
                        filterPanel.addFilter(key, false);
                        customItemKeys.add(key);
                        System.out.println("-----------Collections---Label---" + collection.Label);
                        // A collection with no items still adds a title and key, and an option
                        // list holding only "不限", so option lists stay in step with the titles.
                        ArrayList<CustomValue> items = new ArrayList<>();
                        CustomValue subType = new CustomValue();
                        subType.ID = -1;
                        subType.Name = "不限";
                        items.add(subType);
                        if (!CollectionUtils.isEmpty(collection.Items)) {
                            for (StoreCustomItem item :
                                    collection.Items) {
                                // Each option carries the item's StoreCustomFieldSettingID as its
                                // SettingID alongside its own ID.
                                CustomValue userItem = new CustomValue();
                                userItem.Name = item.Name;
                                userItem.ID = item.ID;
                                userItem.SettingID = item.StoreCustomFieldSettingID;
                                items.add(userItem);
                            }
                        }
                        customItemOptions.add(items);
                    }

                }
                // Marks the load as done and posts, as loadCustomValues does; whichever of the
                // three loads finishes last triggers applyFilter.
                customItemsLoaded = true;
                refreshHandler.sendEmptyMessage(0);

            }


        });
    }

    @Override
    protected void initData() {
        //设置Panel标题
        ArrayList<String> panelTitles = new ArrayList<>();
        // Title order must match the option order in applyFilter and the positions read in
        // getData: scale 0, group 1, then principal 2 and department 3 in ALL mode, then zone.
        panelTitles.add("门店规模");
        panelTitles.add("门店分组");

        // Uses the same test as initViews, so the titles fit the starting filterType.
        if (hasAuthority && isManager) {
            // 主管
            panelTitles.add("负 责 人");
            panelTitles.add("部    门");
        }
        filterPanel.setTitles(panelTitles);
        filterPanel.addAreaFilter("门店区域", false);


        //开启定位
        locationManager.start(defaultLocationServer);

        //加載數據
        getData();
    }

    protected void initAdapter() {
        storeAdapter = new SimpleListAdapter<Store>(getActivity(), R.layout.list_item_store) {
            @Override
            public View convert(ViewHolder holder, Store model, int position, View view) {
                // The tick reflects selectedStores by ID, not by object identity.
                holder.setText(R.id.tv_name, model.Name);
                holder.setText(R.id.tv_mobile, model.Tel);
                holder.setText(R.id.tv_linkman, model.ContactName);
                holder.setChecked(R.id.iv_check, findSelectedStore(model.ID) != null);

                Resources resources = context.getResources();
                //设置TextView的颜色
                if (sortMode == sortType.timeType) {//创建时间
                    holder.setText(R.id.tv_date_distance, formatDateTime(model.CreateTime));
                    holder.setTextColor(R.id.tv_date_distance, resources.getColor(R.color.text_normal_grey));
                } else if (sortMode == sortType.distanceType) {//距离
                    // A store with an empty address shows 未标注 instead of a distance.
                    if (model.Address.isEmpty()) {
                        holder.setText(R.id.tv_date_distance, "未标注");
                    } else {
                        holder.setText(R.id.tv_date_distance, formatDistance(model.Distance));
                        holder.setTextColor(R.id.tv_date_distance, resources.getColor(R.color.text_normal_grey));
                    }
                } else if (sortMode == sortType.followType) {
                    // Example: 0 shows 今日已跟进 in green, 1 shows 1天未跟进 in yellow, 5 shows 5天未跟进 in
                    // red, and -1 (no parsable date) shows 未跟进 in red.
                    int getDaysBetween = daysSinceFollowUp(model.RecentFollowUpDate);
                    if (getDaysBetween == 0) {
                        holder.setTextColor(R.id.tv_date_distance, resources.getColor(R.color.text_status_green));
                        holder.setText(R.id.tv_date_distance, "今日已跟进");
                    } else if (getDaysBetween == 1) {
                        holder.setTextColor(R.id.tv_date_distance, resources.getColor(R.color.text_star_yellow));
                        holder.setText(R.id.tv_date_distance, "1天未跟进");
                    } else {
                        holder.setTextColor(R.id.tv_date_distance, resources.getColor(R.color.redPrimary));
                        holder.setText(R.id.tv_date_distance, getDaysBetween == -1 ? "未跟进" : getDaysBetween + "天未跟进");
                    }

                }
                return null;
            }
        };
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
            // Single select toggles the tick, hands the store back or opens patrol, and then
            // either opens an order screen or finishes.
            final Store item = storeAdapter.getItem(position);
            if (singleSelect) {
                if (findSelectedStore(item.ID) != null) {
                    selectedStores.remove(findSelectedStore(item.ID));
                } else {
                    selectedStores.add(item);
                }
                storeAdapter.notifyDataSetChanged();
                // With indexStart the store goes to PatrolStoreFragment; otherwise it is returned
                // under the key Store.
                if (indexStart) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Store", item);
                    startFragmentForResult(bundle, PatrolStoreFragment.class, new BasestFragment.ResultCallback() {
                        @Override
                        public void onResultOK(Intent data) {

                        }
                    });
                } else {
                    setResult(item, "Store");
                }
                //判断订单标准新建
                if (isHhStore && !isUpdate) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("PATROL_ITEM_ID", -2);
                    bundle.putSerializable("Store", item);
                    bundle.putInt("VChType", vChType);
                    startFragmentForResult(bundle, HHCreateOrderFragment.class, new BasestFragment.ResultCallback() {
                        @Override
                        public void onResultOK(Intent data) {
                            finish();
                        }
                    });
                } else if (isOrderCreate) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("PATROL_ITEM_ID", -2);
                    bundle.putSerializable("Store", item);
                    startFragmentForResult(bundle, FmcgOrderEditFragment.class, new BasestFragment.ResultCallback() {
                        @Override
                        public void onResultOK(Intent data) {
                            finish();
                        }
                    });
                } else {
                    finish();
                }


            } else {
                // Multi select only toggles the tick and updates the footer count; results leave
                // through confirmSelection or openLineSelect.
                if (item != null) {
                    if (findSelectedStore(item.ID) != null) {
                        selectedStores.remove(findSelectedStore(item.ID));
                    } else {
                        selectedStores.add(item);
                    }
                    storeAdapter.notifyDataSetChanged();
                    TextViewUtils.setText(selectedCountText, getString(R.string.tips_selected_count, selectedStores.size()));
                }

            }
        }
    };

    /**
     * Set from the ISINDEXSTART argument in getTitleLayoutId.
     */
    private boolean indexStart;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to filterPanel, which handles its own picker request codes.
        filterPanel.handleActivityResult(data, requestCode);
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard the search bar may have opened before leaving.
        InputUtils.hideKeyboard(getActivity());
        super.onBackPressed();
    }

    // 点击
    @ClickIds(ids = {R.id.btn_conditions, R.id.btn_search, R.id.iv_empty, R.id.ll_create_store, R.id.btn_confirm, R.id.ll_filter})
    public void onClick(View view) {
        // Reset first so that only btn_conditions lets applyFilter open the panel.
        shouldRefresh = false;

        switch (view.getId()) {
            case R.id.btn_conditions:
                shouldRefresh = true;
                if (FilterManager.needRefresh) {
                    FilterManager.needRefresh = false;
                }
                loadFilterOptions();
                break;
            case R.id.btn_search:
                triggerRefresh();
                break;
            case R.id.btn_confirm:
                createStore();
                break;
            case R.id.ll_create_store:
                openLineSelect();
                break;
            case R.id.ll_filter:
                showSortDialog();
                break;
            case R.id.iv_empty:
                confirmSelection();
                break;
            default:
                break;
        }
    }

    private void setupTitleMenu() {
        if (singleSelect) {
            footerLayout.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        } else {
            footerLayout.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
        }
        //初始掉在负责人选择，
        titleExpandView.addItem(R.string.as_incharge, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> panelTitles = new ArrayList<>();
                panelTitles.add("门店规模");
                panelTitles.add("门店分组");
                filterPanel.setTitles(panelTitles);
                filterPanel.addAreaFilter("门店区域", false);

                if (!CollectionUtils.isEmpty(customItemKeys)) {
                    for (String key : customItemKeys) {
                        filterPanel.addFilter(key, false);
                    }
                }
                if (filterType != StoreFilterType.INCHARGE) {
                    filterPanel.reset();
                }
                filterType = StoreFilterType.INCHARGE;
                // 手动刷新数据
                refreshLayout.setRefreshing(true);
                refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            }
        });
        // The all-stores entry is offered only with data authority; it restores the principal and
        // department titles.
        if (hasAuthority) {
            titleExpandView.addItem(R.string.title_all_stores, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> panelTitles = new ArrayList<>();
                    panelTitles.add("门店规模");
                    panelTitles.add("门店分组");
                    panelTitles.add("负 责 人");
                    panelTitles.add("部    门");
                    filterPanel.setTitles(panelTitles);
                    filterPanel.addAreaFilter("门店区域", false);

                    if (!CollectionUtils.isEmpty(customItemKeys)) {
                        for (String key : customItemKeys) {
                            filterPanel.addFilter(key, false);
                        }
                    }
                    // Resets only on an actual switch, for the same positional reason as the
                    // in-charge handler.
                    if (filterType != StoreFilterType.ALL) {
                        filterPanel.reset();
                    }
                    filterType = StoreFilterType.ALL;
                    // 手动刷新数据
                    refreshLayout.setRefreshing(true);
                    refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
                }
            });
        }
        // 设置默认选中项
        if (hasAuthority && isManager) {
            titleExpandView.setTitleText("我管理的门店");
            titleExpandView.changeItemColor(1);
        } else {
            titleExpandView.setTitleText("我负责的门店");
            titleExpandView.changeItemColor(0);
        }
        titleExpandView.setBelowView(findView(R.id.rl_store_select));
    }

    /**
     * 马上应用过滤条件
     */
    private void applyFilter() {
        //构建筛选器
        ArrayList<ArrayList<CustomValue>> searchOptions = new ArrayList<>();
        // Option lists are added in title order; the field lists themselves are added, not copies.
        searchOptions.add(storeScaleValues);
        searchOptions.add(storeGroupValues);
        // Principal and department options come from the panel's own load, and only in ALL mode.
        if (filterType == StoreFilterType.ALL) {
            searchOptions.add(filterPanel.principalValues);
            searchOptions.add(filterPanel.groupValues);
        }

        // Zone gets a fresh list holding only 不限 with ID -1.
        ArrayList<CustomValue> zoneIDs = new ArrayList<>();
        CustomValue subType = new CustomValue();
        subType.ID = -1;
        subType.Name = "不限";
        zoneIDs.add(subType);
        searchOptions.add(zoneIDs);
        // 添加自定义字段过滤
        searchOptions.addAll(customItemOptions);
        // Positions 2 and 3 are made multi-choice in either mode.
        filterPanel.setMultiChoicePositions(new int[]{2, 3});
        filterPanel.setOptions(searchOptions);
        filterPanel.setListView(horizontalList);
        // Options are refreshed on every call, but the panel only opens after the conditions
        // button.
        if (shouldRefresh) {
            filterPanel.show();

        }
    }

    /**
     * 确认选择
     */
    private void confirmSelection() {
        // Returns selectedStores itself under StoreList; an empty selection shows a toast and
        // stays on screen.
        ArrayList<Store> stores = selectedStores;

        if (stores.isEmpty()) {
            ToastUtils.show(R.string.tips_must_make_selection);
            return;
        }
        InputUtils.hideKeyboard(getActivity());

        setResult(stores, "StoreList");
        finish();

    }

    /**
     * 新建门店
     */
    private void createStore() {
        // Request code 1; on OK, initData runs again, restarting location and reloading the list
        // so the new store appears.
        startFragmentForResult(new Bundle(), StoreCreate2Fragment.class, 1, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent data) {
                initData();
            }
        });

    }

    //重新加载筛选条件
    private void loadFilterOptions() {
        //先判断是否开启了筛选
        if (filterPanel.show()) {
            if (customValuesLoaded && customItemsLoaded && filterPanel.isLoaded(1)) {
                applyFilter();
            } else {
                loadCustomValues();
                loadCustomItems();
                filterPanel.load(86);
                // 注册刷新回调
                filterPanel.setFilterCallback(new FilterManager.FilterCallback() {
                    @Override
                    public void onChanged() {
                        refreshHandler.sendEmptyMessage(0);
                    }
                });
            }
        }
    }


    //手动刷新
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (customValuesLoaded && customItemsLoaded && filterPanel.isLoaded(1)) {
                applyFilter();
            }
        }
    };

    private void triggerRefresh() {
        // Shows the spinner and reloads page 0 with the current search text.
        refreshLayout.setRefreshing(true);
        refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }

    //跳转线路
    private void openLineSelect() {
        Bundle bundle = new Bundle();
        bundle.putInt("MeunID", getArguments().getInt("MeunID"));
        startFragmentForResult(bundle, StoreLineSelectFragment.class, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent data) {
                // Returns the line's store list under StoreList, the same key confirmSelection
                // uses, so the caller reads both results alike.
                PatrolStoreLine patrolStoreLine = (PatrolStoreLine) data.getSerializableExtra("PatrolStoreLine");
                setResult(patrolStoreLine.StoreList, "StoreList");
                finish();
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_store_select;
    }

    // 从列表里找出一个店铺
    private Store findSelectedStore(int sotreID) {
        // Linear search by ID that returns null when the store is not selected; used both to
        // toggle selections and to draw ticks.
        for (Store store : selectedStores) {
            if (sotreID == store.ID) {
                return store;
            }
        }
        return null;
    }

    //排序监听
    private void showSortDialog() {
        // sortDialog is already created in initViews, so this branch only covers a null field.
        if (sortDialog == null) {
            sortDialog = new StoreListTypeChoiceDialog(getActivity(), dialogAnchor);
        }
        sortDialog.setOnClickListener(new StoreListTypeChoiceDialog.OnClickListenerSort() {
            @Override
            public void distanceSort() {
                sortIcon.setImageResource(R.drawable.icon_open_distance);
                sortMode = sortType.distanceType;
                // Distance sort waits for a fresh fix: onLocationChanged hides the loading view
                // and reloads, rather than this handler refreshing.
                locationManager.start(defaultLocationServer);
                showLoading();
            }

            @Override
            public void timeSort() {
                sortIcon.setImageResource(R.drawable.icon_open_time);
                sortMode = sortType.timeType;
                // Time and follow-up sorts reload straight away with the new StoreSortType.
                refreshLayout.setRefreshing(true);
                refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            }

            @Override
            public void followSort() {
                sortIcon.setImageResource(R.drawable.icon_open_trace);
                sortMode = sortType.followType;
                refreshLayout.setRefreshing(true);
                refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
            }
        });
        sortDialog.show();
    }

    //获得门店列表
    private void getData() {
        // Shows the spinner; the onFinish callback below hides it.
        refreshLayout.setRefreshing(true);
        GetStoresIN in = new GetStoresIN();
        // Without a panel selection, no filter fields are set on the request.
        if (filterPanel != null) {
            filterAdapter = filterPanel.getSelection();
        }
        if (filterAdapter != null) {
            // Position meaning follows the mode: ALL sends principal 2, department 3 and zone 4,
            // while INCHARGE sends zone 2; custom items come after these.
            in.FilterStoreScaleIDs = filterAdapter.getSelectedIds(0);
            in.FilterStoreGroupIDs = filterAdapter.getSelectedIds(1);
            if (filterType == StoreFilterType.ALL) {//所有门店
                in.FilterPrincipals = filterAdapter.getSelectedIds(2);
                in.FilterGroupIDs = filterAdapter.getSelectedIds(3);
                in.FilterStoreZoneIDs = filterAdapter.getSelectedIds(4);
            } else {//我负责的门店
                in.FilterStoreZoneIDs = filterAdapter.getSelectedIds(2);
            }
            //封装筛选条件
            List<FilterCustomFieldItem> filterCustomFieldItems = new ArrayList<>();
            ArrayList<FilterItem> filterItems = filterAdapter.getData();
            if (!CollectionUtils.isEmpty(filterItems)) {
                // Only items with a settingId count as custom fields; its text must parse as an
                // integer and the choice's value must be an Integer, or parseInt or the cast
                // throws.
                for (FilterItem item : filterItems) {
                    if (item.settingId != null) {
                        FilterCustomFieldItem.addValue(filterCustomFieldItems, Integer.parseInt(item.settingId.toString()),
                                (Integer) ((ChoiceAdapterInterface) item.choice).value());
                    }

                }
            }
            in.FilterCustomFieldItems = filterCustomFieldItems;
        }

        // Remaining fields: mode ordinal, trimmed search text, menu id, sort code, last
        // coordinates and page.
        in.StoreFilterType = filterType.ordinal();
        in.Query = searchBar.getText().trim();
        in.MenuID = getArguments().getInt("MeunID");
        in.StoreSortType = sortMode;
        in.Lat = latitude;
        in.Long = longitude;
        in.Page = pageIndex;

        Type type = new TypeToken<BaseListRV<Store>>() {
        }.getType();
        //根据是否isHhStore来确定url
        String url = isHhStore ? "GetHH_Stores" : "GetStores";

        apiClient.postToService(url, "FmcgService", in, new ResponseCallback<BaseListRV<Store>>(type) {
            @Override
            public void onFailure(Throwable t, String errMsg) {
                super.onFailure(t, errMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refreshLayout.setRefreshing(false);

            }

            @Override
            public void onSuccess(BaseListRV<Store> data) {
                // Rows change only when the result is ok, but hasNextPage is updated from HasNext
                // either way.
                if (data.getResult().equals("ok")) {
                    // Page 0 replaces the rows and later pages append to them.
                    if (pageIndex == 0) {
                        storeAdapter.refresh(data.ListData);
                    } else {
                        storeAdapter.add(data.ListData);
                    }
                    storeAdapter.notifyDataSetChanged();
                }
                //判断有没有下一页
                hasNextPage = data.HasNext;
            }
        });
    }


    //经纬度改变回调
    @Override
    public void onLocationChanged(double latitude, double longitude, double altitude, String province, String address, double direction, double speed) {
        // One-shot: updates stop after the first fix, and only distance sort reloads;
        // showSortDialog restarts updates whenever distance is chosen.
        this.latitude = latitude;
        this.longitude = longitude;
        locationManager.stop();
        if (sortMode == sortType.distanceType) {
            hideLoading();
            refreshLayout.setRefreshing(true);
            refreshListener.onRefresh(SwipyRefreshLayoutDirection.TOP);
        }
    }

    /**
     * Integer sort codes sent as StoreSortType: time 0, distance 1, follow-up 2.
     */
    public class SortType {
        int timeType = 0;
        int distanceType = 1;
        int followType = 2;
    }

    /**
     * 时间处理
     */
    public String formatDateTime(String time) {
        // Expects yyyy-MM-dd HH:mm:ss; characters 10 to 16 are the space plus HH:mm. For a time
        // ending 14:30:00, the same day gives " 14:30", yesterday gives 昨天 followed by " 14:30",
        // and anything else gives the date with hours and minutes.
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTime(new Date(System.currentTimeMillis()));
        Calendar calendarDate = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
        } catch (Exception e) {
        }
        // A parse failure leaves date null and falls through to the date with hours and minutes.
        if (date != null) {
            calendarDate.setTime(date);
            if (calendarDate.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR)) {
                // Negative means earlier in the year, and -1 is yesterday; days are only compared
                // within one calendar year, so a time on the last day of the previous year shows
                // the full date.
                int duration_date = calendarDate.get(Calendar.DAY_OF_YEAR) - nowTime.get(Calendar.DAY_OF_YEAR);
                if (duration_date == 0) { //当天
                    return time.substring(10, 16);
                } else if (duration_date == -1) {//昨天
                    return "昨天 " + time.substring(10, 16);
                } else {
                    //返回日期+时刻
                    return time.substring(0, 16);
                }
            } else {                           //不同年
                return time.substring(0, 16);
            }
        }
        return time.substring(0, 16);
    }

    /**
     * 求时间差进行天数的显示
     */
    public int daysSinceFollowUp(String followDate) {
        // Counts whole calendar days from the follow-up date to today, ignoring the time of day: a
        // follow-up late yesterday counts as 1.
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date(System.currentTimeMillis()));
        Calendar followCalendar = Calendar.getInstance();
        Date followDateObj = null;
        try {
            followDateObj = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(followDate);
        } catch (Exception e) {
        }
        if (followDateObj != null) {
            followCalendar.setTime(followDateObj);
            //同一年
            if (followCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR)) {
                // Same year: a plain difference of day numbers, e.g. day 40 now and day 33 then
                // gives 7.
                return nowCalendar.get(Calendar.DAY_OF_YEAR) - followCalendar.get(Calendar.DAY_OF_YEAR);
            } else {
                int getDayDiff = nowCalendar.get(Calendar.DAY_OF_YEAR) - followCalendar.get(Calendar.DAY_OF_YEAR);
                // Adds the length of each year from the follow-up year up to the current one.
                // Example: followed up on day 360 of 2023, now day 5 of 2024: 5-360+365=10.
                Calendar yearCalendar = (Calendar) followCalendar.clone();
                while (yearCalendar.get(Calendar.YEAR) < nowCalendar.get(Calendar.YEAR)) {
                    getDayDiff += yearCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
                    yearCalendar.add(Calendar.YEAR, 1);
                }
                return getDayDiff;
            }
        }
        // An unparsable or null date (a store never followed up) gives -1, which the list shows as
        // 未跟进.
        return -1;
    }

    /**
     * 距离处理
     */
    public String formatDistance(double distance) {
        // Distance is in metres. Values between 100 and 1000 are truncated to whole metres, so
        // 456.7 gives 456米, and 1000 or more becomes kilometres through NumberUtils.format, so
        // 2500 is formatted from 2.5. Anything above 100000 shows >100公里 and anything below 100
        // shows <100米.
        if (distance > 100) {
            if (distance > 100 && distance < 1000) {
                return (int) distance + "米";
            } else {
                //统一转换为double类型的千米数
                double newDistance = distance / 1000;
                if (newDistance > 100) {
                    return ">100公里";
                } else {
                    return NumberUtils.format(newDistance) + "公里";
                }
            }
        } else if (distance < 100) {
            return "<100米";
        } else {
            return "";
        }
    }
}
