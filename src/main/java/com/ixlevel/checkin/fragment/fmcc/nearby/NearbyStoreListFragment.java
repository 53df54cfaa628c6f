/*
 * Shows nearby stores or per-area distribution quantities in one ListView with a shared empty
 * view, swapping between storeAdapter and quantityAdapter. Store pages come from loadStores, which
 * is driven by pull-to-refresh, search and the filters from setFilterSelection; a host can also
 * push both lists at once through refreshData. The showingQuantities flag, set by
 * updateEmptyState, showQuantityList and loadStores, decides which adapter initData attaches and
 * what a row tap means. Taps go to the OnStoreSelectedListener, except for stores without
 * coordinates, which open StoreHomeFragment instead. Views and adapters exist only after
 * onActivityCreated has run initViews, and the methods that touch them rely on that.
 */
package com.ixlevel.checkin.fragment.fmcc.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.adapter.StoreQuantityAdapter;
import com.ixlevel.checkin.adapter.filter.FilterItem;
import com.ixlevel.checkin.adapter.filter.FilterSelection;
import com.ixlevel.checkin.adapter.store.StoreListAdapter;
import com.ixlevel.checkin.enmu.StoreFilterType;
import com.ixlevel.checkin.entity.CustomValue;
import com.ixlevel.checkin.entity.GetStoresIN;
import com.ixlevel.checkin.entity.StoreDistributionQuantity;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.report.FilterCustomFieldItem;
import com.ixlevel.checkin.fragment.fmcc.store.StoreHomeFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.RefreshUtils;
import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NearbyStoreListFragment extends Fragment implements AdapterView.OnItemClickListener,   View.OnClickListener{

    /**
     * Receives the tapped store, or null for a tap in quantity mode; while unset, only the
     * no-coordinates case reacts to taps.
     */
    private OnStoreSelectedListener listener;

    private ListView listView;

    private SwipyRefreshLayout refreshLayout;

    /**
     * Holds only the latest loaded page or the list pushed through refreshData; when non-null it
     * takes priority over quantities in updateEmptyState.
     */
    private ArrayList<Store> stores;
    public ArrayList<StoreDistributionQuantity> distributionQuantities;

    private StoreListAdapter storeAdapter;
    /**
     * True when rows are quantities; onItemClick and initData branch on it.
     */
    private boolean showingQuantities;
    private StoreQuantityAdapter quantityAdapter;
    private View emptyView;

    /**
     * stores takes priority over quantities. Quantity visibility is only applied if the quantity
     * adapter is already attached to the list. With neither list set, the empty state is shown.
     */
    public void updateEmptyState() {
        if (stores != null) {
            if (stores.size() == 0) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

            showingQuantities = false;
        } else if (distributionQuantities != null) {
            // At the call from initViews no adapter is attached yet, so this check stops before
            // quantityAdapter, which is created later, is dereferenced.
            if (listView.getAdapter() != null && listView.getAdapter().getClass().equals(quantityAdapter.getClass())) {
                if (distributionQuantities.size() == 0) {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
            // Set even when the quantity adapter is not attached, so the next initData attaches
            // it.
            showingQuantities = true;
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected void initViews() {
        View view = getView();
        // Runs from onActivityCreated; without a root view nothing is bound and every view field
        // stays null.
        if (view == null) return;

        Bundle data = new Bundle();

        emptyView = view.findViewById(R.id.rl_empty);
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        listView = (ListView) view.findViewById(R.id.list_view);

        refreshLayout.setOnRefreshListener(refreshListener);

        // 更新一下空视图的状态。
        updateEmptyState();

        listView.setOnItemClickListener(this);
        // Store rows are the default adapter; quantityAdapter is created here but attached only by
        // showQuantityList or initData.
        storeAdapter = new StoreListAdapter(getActivity());
        quantityAdapter = new StoreQuantityAdapter(getActivity());
        listView.setAdapter(storeAdapter);
    }

    /**
     * Zero-based page of the last store request; reset to 0 for a first page and incremented
     * before each further page.
     */
    private int page = 0;
    /**
     * Search keyword from search(); kept and sent with every later page and refresh.
     */
    private String query;

    /**
     * Filter columns read by loadStores; their meaning depends on the data authority preference.
     */
    private FilterSelection filterManager;

    private ArrayList<CustomValue> principalOptions = new ArrayList<>();
    private ArrayList<CustomValue> groupOptions = new ArrayList<>();
    private ArrayList<CustomValue> zoneOptions = new ArrayList<>();

    /**
     * Builds the filter options: an unlimited entry with ID -1, the same object in both group and
     * zone options, an own-stores entry, and a managed-stores entry only when the 89DataAuthority
     * preference is non-zero at construction time.
     */
    public  NearbyStoreListFragment() {
        CustomValue csUnlimit = new CustomValue();
        csUnlimit.ID = -1;
        csUnlimit.Name = "不限";

        groupOptions.add(csUnlimit);
        zoneOptions.add(csUnlimit);

        CustomValue csPrincipalSelf = new CustomValue();
        csPrincipalSelf.ID = StoreFilterType.ALL.getValue();
        csPrincipalSelf.Name = "我负责的门店";
        principalOptions.add(csPrincipalSelf);

        if (PreferenceUtils.getInt("89DataAuthority") != 0) {
            CustomValue csPrincipalSub = new CustomValue();
            csPrincipalSub.ID = StoreFilterType.INCHARGE.getValue();
            csPrincipalSub.Name = "我管理的门店";
            principalOptions.add(csPrincipalSub);
        }
    }

    private SwipyRefreshLayout.OnRefreshListener refreshListener = new SwipyRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(SwipyRefreshLayoutDirection direction) {
            // Pulling from the top reloads page 0; pulling from the other end fetches the next
            // page.
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadStores(true);
            } else {
                loadStores(false);
            }
        }
    };

    public void showQuantityList() {
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }

        // 如果还没有quantityAdapter就不再进行刷新
        if (quantityAdapter != null) {
            // The flag changes only when the adapter is swapped; the empty view is hidden in
            // either case.
            listView.setAdapter(quantityAdapter);

            showingQuantities = true;
        }

        emptyView.setVisibility(View.GONE);
    }

    protected void initData() {
        // Picks the adapter by showingQuantities; an empty or null list leaves the current adapter
        // and its rows as they are.
        if (!showingQuantities) {
            if (!CollectionUtils.isEmpty(stores)) {
                storeAdapter.refresh(stores);
                listView.setAdapter(storeAdapter);
            }
        } else {
            if (!CollectionUtils.isEmpty(distributionQuantities)) {
                quantityAdapter.refresh(distributionQuantities);
                listView.setAdapter(quantityAdapter);
            }
        }
    }

    public void loadStores(final boolean firstPage) {
        GetStoresIN inObject = new GetStoresIN();
        if (filterManager != null) {
            inObject.StoreFilterType = filterManager.getSelectedId(0);
            // With data authority the columns 0 to 5 are type, principals, groups, scales, store
            // groups and zones; without it the type is fixed at 1 and columns 1 to 3 hold scales,
            // store groups and zones.
            if (PreferenceUtils.getInt("89DataAuthority") != 0) {
                inObject.StoreFilterType = filterManager.getSelectedId(0);

                // A negative id, such as the -1 of an unlimited choice, falls back to type 1.
                if (inObject.StoreFilterType < 0) {
                    inObject.StoreFilterType = 1;
                }

                inObject.FilterPrincipals = filterManager.getSelectedIds(1);
                inObject.FilterGroupIDs = filterManager.getSelectedIds(2);
                inObject.FilterStoreScaleIDs = filterManager.getSelectedIds(3);
                inObject.FilterStoreGroupIDs = filterManager.getSelectedIds(4);
                inObject.FilterStoreZoneIDs = filterManager.getSelectedIds(5);
            } else {
                inObject.StoreFilterType = 1;
                inObject.FilterStoreScaleIDs = filterManager.getSelectedIds(1);
                inObject.FilterStoreGroupIDs = filterManager.getSelectedIds(2);
                inObject.FilterStoreZoneIDs = filterManager.getSelectedIds(3);
            }

            // 重新设置下自定义字段
            List<FilterCustomFieldItem> customFieldItems = new ArrayList<>();
            ArrayList<FilterItem> allRecord = filterManager.getData();
            if (!CollectionUtils.isEmpty(allRecord)) {
                // Each filter row tied to a custom field adds its choice's value under that
                // field's id, e.g. field id "12" with choice value 3 adds 3 for field 12.
                for (FilterItem item : allRecord) {
                    if (item.customFieldId != null) {
                        FilterCustomFieldItem.addValue(customFieldItems, Integer.parseInt(item.customFieldId.toString()),
                                (Integer) ((ChoiceAdapterInterface) item.choice).value());
                    }
                }
            }

            inObject.FilterCustomFieldItems = customFieldItems;
        } else {
            // Without a filter selection, the type is 1 when the user has no data authority and 0
            // otherwise.
            if (PreferenceUtils.getInt("89DataAuthority") == 0) {
                inObject.StoreFilterType = 1;
            } else {
                inObject.StoreFilterType = 0;
            }
        }

        // 设置页码
        if (firstPage) {
            page = 0;
        } else {
            // Incremented before the request is sent, e.g. after pages 0 and 1 have loaded, the
            // next bottom pull asks for page 2.
            page++;
        }
        inObject.Page = page;
        inObject.Query = this.query;
        inObject.MenuID = 89;
        Type type = new TypeToken<BaseListRV<Store>>() {}.getType();
        ApiClient.getInstance().postFmcg("GetStores", inObject, new ResponseCallback<BaseListRV<Store>>(type) {
            @Override
            public void onFinish() {
                // Stops the refresh spinner once the call finishes.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(BaseListRV<Store> result) {
                // Results for a hidden fragment are dropped, and the page counter keeps its
                // advanced value.
                if (isVisible()) {
                    // Page 0 replaces the adapter rows; later pages are appended.
                    if (page == 0) {
                        storeAdapter.refresh(result.ListData);
                    } else {
                        storeAdapter.add(result.ListData);
                    }

                    // Only this page's rows are kept in stores, not the rows of earlier pages.
                    stores = result.ListData;

                    RefreshUtils.updateDirection(refreshLayout, result.HasNext);

                    updateEmptyState();

                    // Forces store mode after updateEmptyState, which would choose quantity mode
                    // if ListData were null while quantities exist.
                    showingQuantities = false;
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews reads getView(), which is set here because onCreateView has already returned.
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 返回
        if (id == R.id.btn_back) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_store_list, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In store mode the row position indexes storeAdapter's data.
        if (!showingQuantities) {
            Store store = storeAdapter.getData().get(position);

            // A store with latitude or longitude 0 has no map position, so its home screen opens
            // in FragmentContentActivity with the Store passed as a serializable extra.
            if (store.Latitude == 0 || store.Longitude == 0) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), FragmentContentActivity.class);
                intent.putExtra("EXTRA_FRAGMENT_NAME", StoreHomeFragment.class.getName());

                Bundle data = new Bundle();
                data.putSerializable("Store", store);
                intent.putExtras(data);

                startActivity(intent);
            } else {
                if (listener != null) {
                    listener.onStoreSelected(storeAdapter.getData().get(position));
                }
            }
        } else {
            // In quantity mode a row is an area, not a store: the tap goes back to the map with no
            // store picked (the map's showStore takes null as none).
            if (listener != null) {
                listener.onStoreSelected(null);
            }
        }
    }

    /**
     * The keyword stays in query for later pages, and the list restarts from page 0.
     */
    public void search(String keyword) {
        this.query = keyword;

        loadStores(true);
    }

    public void setOnStoreSelectedListener(OnStoreSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnStoreSelectedListener {
        public void onStoreSelected(Store store);
    }

    /**
     * Replaces both lists; updateEmptyState runs first because it sets showingQuantities, which
     * initData then reads. E.g. null stores and two quantities give quantity mode, so
     * quantityAdapter is refreshed and attached.
     */
    public void refreshData(boolean showQuantityList, ArrayList<Store> stores, ArrayList<StoreDistributionQuantity> quantities) {
        this.stores = stores;
        this.distributionQuantities = quantities;

        updateEmptyState();

        // 重新刷新初始化一下数据
        initData();
    }

    /**
     * Read on every loadStores call; while it is null, loadStores uses the default filter types.
     */
    public void setFilterSelection(FilterSelection selection) {
        this.filterManager = selection;
    }
}
