/*
 * Hosts two child fragments in one container, a request fragment that takes the Store argument and
 * a nearby-store list, and switches between them. It also builds a filter menu whose column
 * options are fetched from the server. Without a Store argument it wires up the search bar, the
 * buttons and the filter columns; with one it only sets the title. The confirm button shows the
 * menu and, on first use, chains loadCustomValues, then loadCustomItems, then applyFilters.
 * Dismissing the menu pushes its selection into both children.
 */
package com.ixlevel.checkin.fragment.common;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentTransaction;

import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.filter.FilterSelection;
import com.ixlevel.checkin.enmu.CustomValueType;
import com.ixlevel.checkin.enmu.StoreFilterType;
import com.ixlevel.checkin.entity.CustomValue;
import com.ixlevel.checkin.entity.StoreCustomItem;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.report.CustomItemCollection;
import com.ixlevel.checkin.filter.FilterManager;
import com.ixlevel.checkin.fragment.BaseTitleUnScrollFragment;
import com.ixlevel.checkin.fragment.fmcc.nearby.NearbyStoreListFragment;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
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
import java.util.Iterator;

public class StoreDistributionFragment extends BaseTitleUnScrollFragment implements View.OnClickListener, NearbyStoreListFragment.OnStoreSelectedListener {
    /**
     * True while the nearby list is shown by switchFragment(1) and false while the request
     * fragment is shown; the dismiss listener and the toggle branch on it.
     */
    private boolean searchMode = false;
    /**
     * onClick clears this on every click and sets it again only for the confirm button, so options
     * that finish loading after another click are set without the menu popping up.
     */
    public boolean refreshOnSubmit = true;

    private Store store;
    private Button confirmButton;
    private Button toggleButton;
    private HorizontalListView filterListView;
    private LinearLayout filterLayout;

    private RequestMoveNeartyFragment requestMoveFragment;
    private NearbyStoreListFragment nearbyListFragment;

    public FilterManager filterMenu;

    /**
     * Each of these lists starts with the ID -1 entry added by the constructor, and
     * loadCustomValues keeps that first element when it replaces the scale and group values.
     */
    private ArrayList<CustomValue> storeFilterValues = new ArrayList<CustomValue>();
    private ArrayList<CustomValue> scaleValues = new ArrayList<CustomValue>();
    private ArrayList<CustomValue> groupValues = new ArrayList<CustomValue>();
    /**
     * One list per custom item collection that has items, each led by its own ID -1 entry;
     * applyFilters appends these after the fixed columns.
     */
    ArrayList<ArrayList<CustomValue>> customItemValues = new ArrayList<ArrayList<CustomValue>>();
    /**
     * Taken from filterMenu.getSelection() on the first dismiss only; later dismisses reuse the
     * same object.
     */
    private FilterSelection selectedFilter;
    /**
     * Set by onBackPressed and onStop and read by waitRunnable on its worker thread, so polling
     * ends once the screen goes away.
     */
    private boolean leaving;
    /**
     * Set once the custom items callback has run, after which refreshData skips the network chain
     * and calls applyFilters directly.
     */
    private boolean dataLoaded;
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            if (selectedFilter == null)
                selectedFilter = filterMenu.getSelection();

            // In list mode the list reloads at once with the selection; in map mode the request
            // fragment searches nearby and the list only stores the selection.
            if (searchMode) {
                requestMoveFragment.setStoreAdapter(selectedFilter);
                nearbyListFragment.setFilterSelection(selectedFilter);
                nearbyListFragment.loadStores(true);
            } else {
                requestMoveFragment.searchNearby(selectedFilter);
                requestMoveFragment.setStoreAdapter(selectedFilter);
                nearbyListFragment.setFilterSelection(selectedFilter);
            }
        }
    };

    /**
     * Builds the view-range column: the ID -1 entry, then the ALL entry only when the
     * "89DataAuthority" preference is non-zero, then the INCHARGE entry, giving three entries with
     * authority and two without. The one ID -1 instance is shared by the scale, group and
     * view-range lists.
     */
    public StoreDistributionFragment() {
        CustomValue item = new CustomValue();
        item.ID = -1;
        item.Name = "不限";
        scaleValues.add(item);
        groupValues.add(item);
        storeFilterValues.add(item);

        if (PreferenceUtils.getInt("89DataAuthority") != 0) {
            item = new CustomValue();
            item.ID = StoreFilterType.ALL.getValue();
            item.Name = "我管理的门店";
            storeFilterValues.add(item);
        }

        item = new CustomValue();
        item.ID = StoreFilterType.INCHARGE.getValue();
        System.out.println("----负责的门店ID----"+item.ID);
        item.Name = "我负责的门店";
        storeFilterValues.add(item);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.screen_store_distribution;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getTitleType() {
        // The only place store is assigned; prepareViews reads it both to create the request
        // fragment and to choose between the filter setup and the plain title.
        store = (Store) getArguments().getSerializable("Store");
        if (store == null)
            return 2;
        else
            return 1;
    }

    @Override
    protected void prepareViews() {
        // Both children are created on either branch because switchFragment(-1) at the end adds
        // them both.
        requestMoveFragment = RequestMoveNeartyFragment.newInstance(store);
        nearbyListFragment = new NearbyStoreListFragment();
        nearbyListFragment.setOnStoreSelectedListener(this);

        filterListView = ((HorizontalListView) findView(R.id.filterListView));
        if (store == null) {
            searchBar.setHint(R.string.preference_distribution_search_toast);
            searchBar.addOnTextChangeListener(new StoreSearchTextWatcher());
            setRightButton(getString(R.string.search), 0, null);
            searchBar.setBackColor(true);
            searchBar.setBackColor(true);
            confirmButton = (Button) findView(R.id.confirmButton);
            confirmButton.setOnClickListener(this);
            toggleButton = (Button) findView(R.id.toggletButton);
            toggleButton.setOnClickListener(this);

            filterLayout = (LinearLayout) findView(R.id.toolbarLayout);
            filterLayout.setOnClickListener(this);

            // Header order fixes the column order that applyFilters must match: with authority,
            // view range 0, principal 1, department 2, scale 3, group 4, area 5 and custom items
            // from 6; without it, view range 0, scale 1, group 2, area 3 and custom items from 4.
            filterMenu = new FilterManager(getActivity(), findView(R.id.toolbarContainer), dismissListener, 4);
            filterMenu.addFilter("查看范围",true);
            if (PreferenceUtils.getInt("89DataAuthority") != 0){
                filterMenu.addFilter("负 责 人",false);
                filterMenu.addFilter("部    门",false);
            }
            filterMenu.addFilter("门店规模",false);
            filterMenu.addFilter("门店分组",false);
            filterMenu.addAreaFilter("门店区域",false);
        } else {
            setTitleRes(R.string.partner_map_check_title);
        }

        // Index -1 adds both children to the container and then shows the request fragment.
        switchFragment(-1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        filterMenu.handleActivityResult(data, requestCode);
    }

    @Override
    public void onBackPressed() {
        leaving = true;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        refreshOnSubmit = false;
        switch (v.getId()) {
            case R.id.confirmButton:
                refreshOnSubmit = true;
                refreshData();
                break;
            // Hides confirm and the toolbar, moves to the list if not already there, then hands
            // the list whatever data the request fragment holds, passing false rather than the
            // true the toggle passes.
            case R.id.toolbarLayout:
                confirmButton.setVisibility(View.GONE);
                toggleButton.setText(R.string.distribution_list);
                filterLayout.setVisibility(View.GONE);
                if (!searchMode) {
                    switchFragment(1);
                    searchMode = true;
                }

                // State 0 passes the stores and state 1 the distribution quantities; any other
                // state leaves the list as it is.
                int checkResult = requestMoveFragment.checkDataState();
                switch (checkResult) {
                    case 0:
                        nearbyListFragment.refreshData(false, requestMoveFragment.getStores(), null);
                        break;
                    case 1:
                        nearbyListFragment.refreshData(false, null, requestMoveFragment.getDistributionQuantities());
                        break;
                }
                break;
            case R.id.toggletButton:
                // The label selects the action: when it equals the literal in this condition, the
                // list is searched with the search bar text; otherwise the view flips between map
                // and list.
                if (toggleButton.getText().toString().trim().equals("搜索")) {
                    nearbyListFragment.search(searchBar.getText());
                } else {
                    if (searchMode) {
                        searchMode = false;
                        filterLayout.setVisibility(View.VISIBLE);
                        toggleButton.setText(R.string.search);
                        switchFragment(0);
                    } else {
                        toggleButton.setText(R.string.preference_see_map);
                        switchFragment(1);
                        searchMode = true;
                    }

                    // Same mapping as the toolbar case, but with true as the first argument.
                    int state = requestMoveFragment.checkDataState();
                    switch (state) {
                        case 0:
                            nearbyListFragment.refreshData(true, requestMoveFragment.getStores(), null);
                            break;
                        case 1:
                            nearbyListFragment.refreshData(true, null, requestMoveFragment.getDistributionQuantities());
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Posts GetStoreCustomItems; on success it rebuilds customItemValues and adds one header per
     * collection that has items, so those headers follow the fixed ones added in prepareViews.
     */
    private void loadCustomItems() {
        BaseIN in = new BaseIN();
        final Type type = new TypeToken<GetCustomItemCollectionRv<StoreCustomItem>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetStoreCustomItems", in, new ResponseCallback<GetCustomItemCollectionRv<StoreCustomItem>>(type, this) {
            @Override
            public void onSuccess(GetCustomItemCollectionRv<StoreCustomItem> result) {
                customItemValues.clear();
                if (!CollectionUtils.isEmpty(result.Collections)) {
                    for (CustomItemCollection collection : result.Collections) {
                        // Each custom filter title carries its SettingID after
                        // StringUtils.SEPARATOR. A collection with no Items adds neither a header
                        // nor a value list, so each value list stays aligned with its header.
                        if (!CollectionUtils.isEmpty(collection.Items)) {
                            filterMenu.addFilter(collection.Label + StringUtils.SEPARATOR + collection.SettingID, false);
                            ArrayList<CustomValue> values = new ArrayList<CustomValue>();
                            // Each custom column leads with an ID -1 entry, as the fixed columns
                            // do.
                            CustomValue item = new CustomValue();
                            item.ID = -1;
                            item.Name = "不限";
                            values.add(item);

                            for (Iterator iterator = collection.Items.iterator(); iterator.hasNext(); ) {
                                StoreCustomItem customItem = (StoreCustomItem) iterator.next();
                                item = new CustomValue();
                                item.Name = customItem.Name;
                                item.ID = customItem.ID;
                                // SettingID ties each value to the custom field setting it belongs
                                // to, matching the ID after the separator in the header title.
                                item.SettingID = customItem.StoreCustomFieldSettingID;
                                values.add(item);
                            }
                            customItemValues.add(values);
                        }
                    }
                }

                // Set before the branch below so the polling thread can see it.
                dataLoaded = true;
                // With data authority the principal and department columns come from filterMenu
                // itself, so a worker thread waits until filterMenu.isLoaded(1) before applying;
                // otherwise the filters are applied at once.
                if (PreferenceUtils.getInt("89DataAuthority") != 0) {
                    new Thread(waitRunnable).start();
                } else {
                    applyFilters();
                }
            }
        });
        // Issued right after the request is posted, not from its callback, so its data may arrive
        // before or after onSuccess; waitRunnable covers both orders.
        filterMenu.load(86);
    }


    /**
     * Asks for the scale and group values by enum ordinal and shows progress when the request
     * starts. Only onSuccess continues the chain to loadCustomItems.
     */
    private void loadCustomValues() {
        GetCustomValuesIN in = new GetCustomValuesIN();
        in.CustomValueTypes = new ArrayList<Integer>();
        in.CustomValueTypes.add(CustomValueType.StoreScale.ordinal());
        in.CustomValueTypes.add(CustomValueType.StoreGroup.ordinal());
        in.MenuID = 89;

        final Type type = new TypeToken<BaseListRV<CustomValueMap>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetCustomValues", in, new ResponseCallback<BaseListRV<CustomValueMap>>(type, this) {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onSuccess(BaseListRV<CustomValueMap> result) {
                if (!CollectionUtils.isEmpty(result.ListData)) {
                    for (CustomValueMap map : result.ListData) {
                        if (map.CustomValues != null) {
                            CustomValue allValue = null;
                            // Maps the returned type back with values()[ordinal], the reverse of
                            // the ordinals sent above; any type other than StoreScale and
                            // StoreGroup is skipped.
                            switch (CustomValueType.values()[map.CustomValueType]) {
                                case StoreScale:
                                    // Keeps the existing first element across reloads: a list
                                    // holding only the ID -1 entry plus three returned values
                                    // becomes the ID -1 entry followed by those three.
                                    if (!CollectionUtils.isEmpty(scaleValues))
                                        allValue = scaleValues.get(0);
                                    scaleValues.clear();
                                    if (allValue != null)
                                        scaleValues.add(allValue);
                                    scaleValues.addAll(map.CustomValues);
                                    break;
                                case StoreGroup:
                                    if (!CollectionUtils.isEmpty(groupValues))
                                        allValue = groupValues.get(0);
                                    groupValues.clear();
                                    if (allValue != null)
                                        groupValues.add(allValue);
                                    groupValues.addAll(map.CustomValues);
                                    break;
                            }
                        }
                    }
                }
                // Runs even when ListData is empty, so the custom items are still fetched.
                loadCustomItems();
            }
        });
    }

    /**
     * Builds one value list per header in the order the headers were added; a mismatch would put
     * options under the wrong column title.
     */
    private void applyFilters() {
        ArrayList<ArrayList<CustomValue>> filtersValues = new ArrayList<>();

        filtersValues.add(storeFilterValues);
        if (PreferenceUtils.getInt("89DataAuthority") != 0) {
            filtersValues.add(filterMenu.principalValues);
            filtersValues.add(filterMenu.groupValues);
        }

        filtersValues.add(scaleValues);
        filtersValues.add(groupValues);

        // The area column gets only a single ID -1 entry here.
        ArrayList<CustomValue> area = new ArrayList<>();
        CustomValue dummy = new CustomValue();
        dummy.ID = -1;
        dummy.Name = "不限";
        area.add(dummy);
        filtersValues.add(area);

        filtersValues.addAll(customItemValues);
        // Positions 1 and 2 are the principal and department columns when data authority is on;
        // without it no column is multi-choice.
        filterMenu.setMultiChoicePositions(PreferenceUtils.getInt("89DataAuthority") != 0 ? new int[]{1, 2} : new int[0]);
        filterMenu.setOptions(filtersValues);
        filterMenu.setListView(filterListView);
        // Options are always set, but the menu pops up only when the confirm button started this
        // load.
        if (refreshOnSubmit) {
            filterMenu.show();
        }
    }

    /**
     * Goes on only when filterMenu.show() returns true; the first time it starts the network
     * chain, later times reapply the cached options.
     */
    private void refreshData() {
        if (filterMenu.show()) {
            if (dataLoaded) {
                applyFilters();
            } else {
                loadCustomValues();
            }
        }
    }

    /**
     * Index -1 on the first call adds both children, tagged with their simple class names, and
     * then acts as 0. Index 0 shows the request fragment, 1 shows the list, and any other index
     * leaves both hidden.
     */
    private void switchFragment(int index) {
        // Both children are hidden first so at most one is visible afterwards.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        if (index < 0) {
            transaction.add(R.id.fragmentLayout, requestMoveFragment, requestMoveFragment.getClass().getSimpleName());
            transaction.add(R.id.fragmentLayout, nearbyListFragment, nearbyListFragment.getClass().getSimpleName());
            index = 0;
        }

        transaction.hide(requestMoveFragment);
        transaction.hide(nearbyListFragment);
        if (index == 0)
            transaction.show(requestMoveFragment);
        else if (index == 1)
            transaction.show(nearbyListFragment);
        // commit schedules the transaction rather than applying it at once.
        transaction.commit();
    }


    @Override
    public void onStoreSelected(Store store) {
        searchMode = false;
        confirmButton.setVisibility(View.VISIBLE);
        toggleButton.setText(R.string.preference_see_map);
        switchFragment(0);
        requestMoveFragment.showStore(store);
    }

    @Override
    public void onStop() {
        super.onStop();
        leaving = true;
    }

    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs the
     * fragment, so applyFilters runs there and not on the polling thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            applyFilters();
        }
    };

    // Polls until the filter menu data is ready, then applies the filters on the main thread.
    Runnable waitRunnable = new Runnable() {
        @Override
        public void run() {
            // Checks every 20 ms and ends either when leaving is set or after sending one message
            // once both dataLoaded and filterMenu.isLoaded(1) are true. An interrupt is only
            // printed and the loop goes on.
            while (true) {
                if (leaving) {
                    return;
                }

                if (dataLoaded) {
                    if (filterMenu.isLoaded(1)) {
                        handler.sendMessage(handler.obtainMessage());
                        break;
                    }
                }

                try {
                    Thread.sleep(20L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Text changes only switch the toggle label and the list display; the search itself runs from
     * the toggle button.
     */
    class StoreSearchTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String condition = null;
            if (s != null) {
                condition = s.toString();
            }

            // Non-empty text that differs from the hint switches the label to the list text. Empty
            // or hint-equal text, the exact complement, restores the map label and makes the list
            // show quantities.
            if (condition != null && !condition.equals("") && !condition.equals(getString(R.string.preference_distribution_search_toast))) {
                toggleButton.setText(R.string.distribution_list);
            } else if (condition == null || condition.equals("") || condition.equals(getString(R.string.preference_distribution_search_toast))) {
                toggleButton.setText(R.string.preference_see_map);
                nearbyListFragment.showQuantityList();
            }
        }
    }
}
