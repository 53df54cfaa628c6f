/*
 * Runs a two-page product report whose pages share one filter panel: page 0 shows sales volume and
 * page 1 shows distribution rate. Filter options come from four sources, and each source fills
 * shared lists. The first source is the panel's own people and department load. The other three
 * are ApiClient requests for store scale and group, store custom items, and product custom items.
 * Every success or failure sets a slot in loadedFlags and posts to dataHandler, which builds the
 * panel's columns for the current page once all slots are set. Dismissing the panel or switching
 * pages reads the selected IDs back by column position and passes them to the matching child
 * fragment.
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
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.ChartUtils;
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
 * Implements the base fragment's hooks: setupViews, createFragments, loadFilterData, getTitle and
 * getFilterTitles. It keeps the filter panel, the cached option lists and the two page fragments
 * for its whole lifetime.
 */
public class CommodityAnalysisFragment extends ReportBaseTitleFragment {
    //筛选面板
    private FilterManager filterPanel;
    //筛选面板列表
    private HorizontalListView filterListView;

	//标题ViewPager
	private ViewPager viewPager;
    /**
     * Both page fragments are kept here by createFragments so that applyFilter can push filters
     * straight into them.
     */
    private CommoditySalesVolumeFragment salesFragment;
    private CommodityDistributionRateFragment distributionFragment;

    /**
     * True when the stored "87DataAuthority" preference is 0. It drops the leading people and
     * department columns on page 0, or the manager column on page 1, and every later column index
     * then shifts down by that many.
     */
    private boolean restrictedAuthority;

    //下载到的自定义字段集
    private ArrayList<CustomValue> storeScaleValues = new ArrayList<>();
    /**
     * Like storeScaleValues, after a panel build this list starts with the shared "不限" entry whose
     * ID is -1.
     */
    private ArrayList<CustomValue> storeGroupValues = new ArrayList<>();
    /**
     * Holds one value list per store custom field, in the same order as storeCustomFields, so
     * entry j gives the options for field j.
     */
    private ArrayList<ArrayList<CustomValue>> storeItemLists = new ArrayList<>();
    /**
     * Holds store custom field headers whose ID is the collection's SettingID and whose name is
     * its Label. applyFilter sends these IDs back as SettingID.
     */
    private ArrayList<CustomValue> storeCustomFields = new ArrayList<>();


    /**
     * Holds one value list per product custom field, index-aligned with productCustomFields in the
     * same way as the store lists.
     */
    private ArrayList<ArrayList<CustomValue>> productItemLists = new ArrayList<>();
    /**
     * Holds product custom field headers. They follow the store custom fields in the panel's
     * column order.
     */
    private ArrayList<CustomValue> productCustomFields = new ArrayList<>();

    //自定义字段集是否全部下载完毕的标志位数组
    private boolean[] loadedFlags = new boolean[5];

    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * builds the fragment. Network and panel callbacks only post an empty message and leave the
     * panel building to this handler.
     */
    private Handler dataHandler = new Handler() {

		// Messages that arrive before the last flag is set do nothing. The loading dialog shown by
		// loadFilterData stays up until all five slots are true, whether each source succeeded or
		// failed.
		@Override
		public void handleMessage(Message msg) {
			//判断是否自定义字段集（门店规模，门店分组，门店自定义，商品自定义）全部下载完毕
            if (ChartUtils.allTrue(loadedFlags)) {
                getLoadingDialog().dismiss();
                // The ViewPager position picks the column layout: 0 builds the sales layout and 1
                // builds the distribution layout. Any other position builds nothing.
                if (getCurrentPosition() == 0) {
                    buildStaffFilters();
                } else if (getCurrentPosition() == 1) {
                    buildManagerFilters();
                }
			}
		};
	};

    /**
     * Builds the sales page columns. When unrestricted they are: 0 person, 1 department, 2 scale,
     * 3 group, 4 area, 5 store, 6 product, 7 category, then the store custom fields, then the
     * product custom fields. When restricted, the first two are dropped, so scale is column 0 and
     * custom fields start at 6. The data list is filled in the same order as the titles, and
     * applyFilter depends on these exact positions.
     */
    private void buildStaffFilters() {
        // One "不限" instance with ID -1 is shared by every list below. It is always put at index 0
        // so it is the first choice in each column.
        CustomValue customValue = new CustomValue();
        customValue.setID(-1);
        customValue.setName("不限");
        //按筛选条目加进面板的用于初始化面板
        ArrayList<ArrayList<CustomValue>> data = new ArrayList<>();
        // Counts only the fixed columns before the custom fields: 8 when unrestricted and 6 when
        // restricted. The singleFlags array is sized from it.
        int length;
        if (!restrictedAuthority) {
            // In both branches, true is passed only for the first column title added.
            filterPanel.addTitle("选择人员", true);
            filterPanel.addTitle("选择部门", false);
            filterPanel.addTitle("门店规模", false);
            data.add(filterPanel.principalValues);
            data.add(filterPanel.groupValues);
            length = 8;
        } else {
            length = 6;
            filterPanel.addTitle("门店规模", true);
        }

        filterPanel.singleFlags = new boolean[length];
        filterPanel.reset();
        filterPanel.addTitle("门店分组", false);
        filterPanel.addAreaTitle("门店区域", false);
        filterPanel.addStoreTitle("选择门店", false);
        filterPanel.addProductTitle("选择商品", false);
        filterPanel.addCategoryTitle("商品分类", false);

        //添加门店和商品自定义字段名
        if (!CollectionUtils.isEmpty(storeCustomFields)) {
            for (int j = 0; j < storeCustomFields.size(); j++) {
                filterPanel.addTitle(storeCustomFields.get(j).getName(), false);
            }
        }
        if (!CollectionUtils.isEmpty(productCustomFields)) {
            for (int j = 0; j < productCustomFields.size(); j++) {
                filterPanel.addTitle(productCustomFields.get(j).getName(), false);
            }
        }
        //添加ID值为-1的“不限”选项到门店规模
        if (storeScaleValues.isEmpty() || storeScaleValues.get(0).getID() != -1) {
            storeScaleValues.add(0, customValue);
        }
        data.add(storeScaleValues);
        //添加ID值为-1的“不限”选项到门店分组
        if (storeGroupValues.isEmpty() || storeGroupValues.get(0).getID() != -1) {
            storeGroupValues.add(0, customValue);
        }
        data.add(storeGroupValues);
        // This list and the next three are always new and empty, so each ends up holding just the
        // "不限" entry. They fill the data positions of the area, store, product and category
        // columns so that later indices still line up with the titles.
        ArrayList<CustomValue> customList5 = new ArrayList<>();
        if (CollectionUtils.isEmpty(customList5)) {
            customList5.add(customValue);
        }
        data.add(customList5);
        ArrayList<CustomValue> customList6 = new ArrayList<>();
        if (CollectionUtils.isEmpty(customList6)) {
            customList6.add(customValue);
        }
        data.add(customList6);
        ArrayList<CustomValue> customList7 = new ArrayList<>();
        if (CollectionUtils.isEmpty(customList7)) {
            customList7.add(customValue);
        }
        data.add(customList7);
        ArrayList<CustomValue> customList8 = new ArrayList<>();
        if (CollectionUtils.isEmpty(customList8)) {
            customList8.add(customValue);
        }
        data.add(customList8);
        //添加ID值为-1的“不限”选项到门店自定义
        if (!CollectionUtils.isEmpty(storeItemLists)) {
            for (int j = 0; j < storeItemLists.size(); j++) {
                ArrayList<CustomValue> list = storeItemLists.get(j);
                if (list.isEmpty() || list.get(0).getID() != -1) {
                    list.add(0, customValue);
                }
                data.add(list);
            }
        }

        //添加ID值为-1的“不限”选项到商品自定义
        if (!CollectionUtils.isEmpty(productItemLists)) {
            for (int j = 0; j < productItemLists.size(); j++) {
                ArrayList<CustomValue> list = productItemLists.get(j);
                if (list.isEmpty() || list.get(0).getID() != -1) {
                    list.add(0, customValue);
                }
                data.add(list);
            }
        }

        // The list view is attached only when the panel reports it needs one. The panel is shown
        // only while this fragment is visible and the panel isn't already open.
        filterPanel.setFilterValues(data);
        if(filterPanel.needsAttach())
            filterPanel.setListView(filterListView);
        if (isVisible() && !filterPanel.isShowing()) {
            filterPanel.show();
        }
    }

    /**
     * Builds the distribution page columns. When unrestricted they are: 0 store manager, 1 scale,
     * 2 group, 3 area, 4 store, 5 product, 6 category, then custom fields from 7. When restricted,
     * they match the restricted sales layout with custom fields from 6. Only principalValues is
     * added as leading data; groupValues has no column here.
     */
    private void buildManagerFilters() {
        CustomValue customValue = new CustomValue();
        customValue.setID(-1);
        customValue.setName("不限");
        //按筛选条目加进面板的用于初始化面板
        ArrayList<ArrayList<CustomValue>> data = new ArrayList<>();
        int length;
        if (!restrictedAuthority) {
            filterPanel.addTitle("门店负责人", true);
            filterPanel.addTitle("门店规模", false);
            data.add(filterPanel.principalValues);
            length = 7;
        } else {
            length = 6;
            filterPanel.addTitle("门店规模", true);
        }
        // Set to 7 fixed columns when unrestricted, or 6 when restricted, to match the titles
        // added above.
        filterPanel.singleFlags = new boolean[length];

        filterPanel.reset();
        filterPanel.addTitle("门店分组", false);
        filterPanel.addAreaTitle("门店区域", false);
        filterPanel.addStoreTitle("选择门店", false);
        filterPanel.addProductTitle("选择商品", false);
        filterPanel.addCategoryTitle("商品分类", false);

        //添加门店和商品自定义字段名
        if (!CollectionUtils.isEmpty(storeCustomFields)) {
            for (int j = 0; j < storeCustomFields.size(); j++) {
                filterPanel.addTitle(storeCustomFields.get(j).getName(), false);
            }
        }
        if (!CollectionUtils.isEmpty(productCustomFields)) {
            for (int j = 0; j < productCustomFields.size(); j++) {
                filterPanel.addTitle(productCustomFields.get(j).getName(), false);
            }
        }
        //添加ID值为-1的“不限”选项到门店规模
        if (storeScaleValues.isEmpty() || storeScaleValues.get(0).getID() != -1) {
            storeScaleValues.add(0, customValue);
        }
        data.add(storeScaleValues);
        //添加ID值为-1的“不限”选项到门店分组
        if (storeGroupValues.isEmpty() || storeGroupValues.get(0).getID() != -1) {
            storeGroupValues.add(0, customValue);
        }
        data.add(storeGroupValues);
        ArrayList<CustomValue> customList5 = new ArrayList<>();
        if (CollectionUtils.isEmpty(customList5)) {
            customList5.add(customValue);
        }
        data.add(customList5);
        ArrayList<CustomValue> customList6 = new ArrayList<>();
        if (CollectionUtils.isEmpty(customList6)) {
            customList6.add(customValue);
        }
        data.add(customList6);
        ArrayList<CustomValue> customList7 = new ArrayList<>();
        if (CollectionUtils.isEmpty(customList7)) {
            customList7.add(customValue);
        }
        data.add(customList7);
        ArrayList<CustomValue> customList8 = new ArrayList<>();
        if (CollectionUtils.isEmpty(customList8)) {
            customList8.add(customValue);
        }
        data.add(customList8);
        //添加ID值为-1的“不限”选项到门店自定义
        if (!CollectionUtils.isEmpty(storeItemLists)) {
            for (int j = 0; j < storeItemLists.size(); j++) {
                ArrayList<CustomValue> list = storeItemLists.get(j);
                if (list.isEmpty() || list.get(0).getID() != -1) {
                    list.add(0, customValue);
                }
                data.add(list);
            }
        }

        //添加ID值为-1的“不限”选项到商品自定义
        if (!CollectionUtils.isEmpty(productItemLists)) {
            for (int j = 0; j < productItemLists.size(); j++) {
                ArrayList<CustomValue> list = productItemLists.get(j);
                if (list.isEmpty() || list.get(0).getID() != -1) {
                    list.add(0, customValue);
                }
                data.add(list);
            }
        }

        filterPanel.setFilterValues(data);
        if(filterPanel.needsAttach())
            filterPanel.setListView(filterListView);
        if (isVisible() && !filterPanel.isShowing()) {
            filterPanel.show();
        }
    }

	/**
	 * 请求各种fliter自定义字段值
	 */
    private void requestCustomData() {
        //请求人员和部门数据
        filterPanel.load(86);
        // Slots 0 and 1 are set together only when both the people list and the department list
        // are non-empty. An onChanged call with either list still empty returns and waits for a
        // later change.
        filterPanel.setFilterCallback(new FilterManager.FilterCallback() {
            @Override
            public void onChanged() {
                if (CollectionUtils.isEmpty(filterPanel.principalValues) ||
                        CollectionUtils.isEmpty(filterPanel.groupValues)) {
                    return;
                }
                loadedFlags[0] = true;
                loadedFlags[1] = true;
                dataHandler.sendEmptyMessage(0);
            }
        });


        //请求自定义值
        GetCustomValuesIN in = new GetCustomValuesIN();
        in.CustomValueTypes = new ArrayList<>();
        in.CustomValueTypes.add(CustomValueType.StoreScale.ordinal());
        in.CustomValueTypes.add(CustomValueType.StoreGroup.ordinal());
        // This request uses the same menu ID as the panel load and the two custom item requests.
        in.MenuID = 86;
        // The TypeToken keeps the full generic type so ResponseCallback can deserialize into
        // BaseListRV of CustomValueMap.
        final Type listType0 = new TypeToken<BaseListRV<CustomValueMap>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetCustomValues", in, new ResponseCallback<BaseListRV<CustomValueMap>>(listType0) {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A failure still sets the slot and posts a message, so the loading dialog can
                // close and the build can run with whatever the lists already hold.
                super.onFailure(t, strMsg);
                loadedFlags[2] = true;
                dataHandler.sendEmptyMessage(0);
            }

            @Override
            public void onSuccess(BaseListRV<CustomValueMap> rv) {

                if (!CollectionUtils.isEmpty(rv.ListData)) {
                    for (CustomValueMap item : rv.ListData) {
                        if (item.CustomValues != null) {
                            // Whatever element is currently first survives the refresh, and
                            // everything after it is replaced. After a build that element is the
                            // -1 entry, so [不限, A, B] with a response of [C, D] becomes [不限, C,
                            // D].
                            CustomValue oldValue = null;
                            // Maps the ordinal back through values(). An ordinal beyond the enum's
                            // range throws, and types other than StoreScale and StoreGroup fall
                            // through with no change.
                            switch (CustomValueType.values()[item.CustomValueType]) {
                                case StoreScale:
                                    if (!CollectionUtils.isEmpty(storeScaleValues)) {
                                        oldValue = storeScaleValues.get(0);
                                    }
                                    storeScaleValues.clear();
                                    if (oldValue != null) {
                                        storeScaleValues.add(oldValue);
                                    }
                                    storeScaleValues.addAll(item.CustomValues);
                                    break;

                                case StoreGroup:
                                    if (!CollectionUtils.isEmpty(storeGroupValues)) {
                                        oldValue = storeGroupValues.get(0);
                                    }
                                    storeGroupValues.clear();
                                    if (oldValue != null) {
                                        storeGroupValues.add(oldValue);
                                    }
                                    storeGroupValues.addAll(item.CustomValues);
                                    break;

                            }
                        }
                    }
                }
                // Slot 2 is set even when ListData is empty or every block has null CustomValues.
                // In that case the lists keep their earlier contents.
                loadedFlags[2] = true;
                dataHandler.sendEmptyMessage(0);
            }
        });

        //请求门店自定义项
        BaseIN storeIN = new BaseIN();
        storeIN.MenuID = 86;
        final Type listType1 = new TypeToken<GetCustomItemCollectionRv<StoreCustomItem>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetStoreCustomItems", storeIN, new ResponseCallback<GetCustomItemCollectionRv<StoreCustomItem>>(listType1) {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                loadedFlags[3] = true;
                dataHandler.sendEmptyMessage(0);
            }

            @Override
            public void onSuccess(GetCustomItemCollectionRv<StoreCustomItem> rv) {
                // Each collection becomes one named field, using SettingID as the ID and Label as
                // the name, plus one value list at the same position. This keeps storeCustomFields
                // and storeItemLists index-aligned. Both lists are cleared first, so a repeat
                // request replaces their contents.
                storeCustomFields.clear();
                storeItemLists.clear();
                for (int i = 0; i < rv.Collections.size(); i++) {
                    CustomValue item = new CustomValue();
                    CustomItemCollection collection = rv.Collections.get(i);
                    int settingID = collection.SettingID;
                    String settingName = collection.Label;
                    List<StoreCustomItem> itemList = collection.Items;
                    item.setName(settingName);
                    item.setID(settingID);
                    storeCustomFields.add(item);

                    // Each new value list has no "不限" entry. The build methods add it the first
                    // time they run over the list.
                    ArrayList<CustomValue> list = new ArrayList<>();
                    for (int j = 0; j < itemList.size(); j++) {
                        StoreCustomItem value = itemList.get(j);
                        CustomValue item1 = new CustomValue();
                        item1.setID(value.ID);
                        item1.setName(value.Name);
                        list.add(item1);
                    }
                    storeItemLists.add(list);

                }
                loadedFlags[3] = true;
                dataHandler.sendEmptyMessage(0);
            }
        });

        //请求商品自定义项
        BaseIN productIN = new BaseIN();
        productIN.MenuID = 86;
        final Type listType2 = new TypeToken<GetCustomItemCollectionRv<ProductCustomItem>>() {
        }.getType();
        ApiClient.getInstance().postFmcg("GetProductCustomItems", productIN, new ResponseCallback<GetCustomItemCollectionRv<ProductCustomItem>>(listType2) {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                loadedFlags[4] = true;
                dataHandler.sendEmptyMessage(0);
            }

            @Override
            public void onSuccess(GetCustomItemCollectionRv<ProductCustomItem> rv) {
                // Both product lists are cleared first, so a repeat request replaces their
                // contents and keeps the headers and value lists index-aligned, as in the store
                // handler above.
                productCustomFields.clear();
                productItemLists.clear();
                for (int i = 0; i < rv.Collections.size(); i++) {
                    CustomValue item = new CustomValue();
                    CustomItemCollection collection = rv.Collections.get(i);
                    int settingID = collection.SettingID;
                    String settingName = collection.Label;
                    List<ProductCustomItem> list = collection.Items;
                    item.setName(settingName);
                    item.setID(settingID);
                    productCustomFields.add(item);

                    ArrayList<CustomValue> items = new ArrayList<>();
                    for (int j = 0; j < list.size(); j++) {
                        ProductCustomItem value = list.get(j);
                        CustomValue item1 = new CustomValue();
                        item1.setID(value.ID);
                        item1.setName(value.Name);
                        items.add(item1);
                    }
                    productItemLists.add(items);

                }
                // Slot 4 is the last of the five. Whichever of the four sources finishes last
                // causes the panel build.
                loadedFlags[4] = true;
                dataHandler.sendEmptyMessage(0);
            }
        });
    }

	@Override
	protected void loadFilterData() {
        // An open panel is left as it is, so its columns aren't rebuilt while the user is
        // choosing.
        if(filterPanel.isShowing()) return;
		//判断是否自定义字段集（门店规模，门店分组，门店自定义，商品自定义）全部下载完毕
        if(getCurrentPosition() == 0){
            // If any of the eight cached collections is empty, all four sources are requested
            // again. Otherwise the panel is built straight from the cache with no network call.
            // The page 1 branch below makes the same check.
            if (CollectionUtils.isEmpty(storeScaleValues) ||
                    CollectionUtils.isEmpty(storeGroupValues) ||
                    CollectionUtils.isEmpty(storeItemLists) ||
                    CollectionUtils.isEmpty(storeCustomFields) ||
                    CollectionUtils.isEmpty(productItemLists) ||
                    CollectionUtils.isEmpty(productCustomFields) ||
                    CollectionUtils.isEmpty(filterPanel.principalValues) ||
                    CollectionUtils.isEmpty(filterPanel.groupValues)) {

                getLoadingDialog().show();
                //请求各种fliter自定义项
                requestCustomData();
            } else {
                buildStaffFilters();
            }
        }else if(getCurrentPosition() == 1){
            if (CollectionUtils.isEmpty(storeScaleValues) ||
                    CollectionUtils.isEmpty(storeGroupValues) ||
                    CollectionUtils.isEmpty(storeItemLists) ||
                    CollectionUtils.isEmpty(storeCustomFields) ||
                    CollectionUtils.isEmpty(productItemLists) ||
                    CollectionUtils.isEmpty(productCustomFields) ||
                    CollectionUtils.isEmpty(filterPanel.principalValues) ||
                    CollectionUtils.isEmpty(filterPanel.groupValues)) {

                getLoadingDialog().show();
                //请求各种fliter自定义项
                requestCustomData();
            }else {
                buildManagerFilters();
            }
        }

	}

	/**
	 * Runs the setup work: reads the authority preference, creates the panel if needed and listens
	 * for page changes.
	 */
	@Override
	protected void setupViews() {
        //从sp文件中读取部门人员数据权限

        if (PreferenceUtils.getInt("87DataAuthority") != 0) {
            restrictedAuthority = false;
        } else {
            restrictedAuthority = true;
        }

		// 初始化筛选面板
        // 初始化筛选面板列表
        filterListView = getFilterListView();

        // The panel is created only once, so a repeat setupViews keeps its loaded people and
        // department values and its current selection. dismissListener is a field set during
        // construction, so it is already non-null here.
        if (filterPanel == null) {
            filterPanel = new FilterManager(getActivity(), getHeaderLayout(), dismissListener, true);
        }

		//初始化标题ViewPager
		viewPager = getViewPager();

		// The position is set before the listener is added, so selecting page 0 here never
		// triggers onPageSelected.
		viewPager.setCurrentItem(0);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Re-adds the column titles for the new page in the same order as the matching build
			// method and resets the panel. It then applies the panel's current selection to the
			// new page, because a null selection makes applyFilter read it from the panel. Value
			// lists and singleFlags aren't rebuilt here.
			@Override
			public void onPageSelected(int index) {
                if (index == 0) {
                    if (!restrictedAuthority) {
                        filterPanel.addTitle("选择人员", true);
                        filterPanel.addTitle("选择部门", false);
                        filterPanel.addTitle("门店规模", false);
                    } else {
                        filterPanel.addTitle("门店规模", true);
                    }
                    filterPanel.addTitle("门店分组", false);
                    filterPanel.addAreaTitle("门店区域", false);
                    filterPanel.addStoreTitle("选择门店", false);
                    filterPanel.addProductTitle("选择商品", false);
                    filterPanel.addCategoryTitle("商品分类", false);
                    for (int i = 0; i < storeCustomFields.size(); i++) {
                        filterPanel.addTitle(storeCustomFields.get(i).getName(), false);
                    }
                    for (int i = 0; i < productCustomFields.size(); i++) {
                        filterPanel.addTitle(productCustomFields.get(i).getName(), false);
                    }

                } else if (index == 1) {
                    if (!restrictedAuthority) {
                        filterPanel.addTitle("门店负责人", true);
                        filterPanel.addTitle("门店规模", false);
                    } else {
                        filterPanel.addTitle("门店规模", true);
                    }
                    filterPanel.addTitle("门店分组", false);
                    filterPanel.addAreaTitle("门店区域", false);
                    filterPanel.addStoreTitle("选择门店", false);
                    filterPanel.addProductTitle("选择商品", false);
                    filterPanel.addCategoryTitle("商品分类", false);
                    for (int i = 0; i < storeCustomFields.size(); i++) {
                        filterPanel.addTitle(storeCustomFields.get(i).getName(), false);
                    }
                    for (int i = 0; i < productCustomFields.size(); i++) {
                        filterPanel.addTitle(productCustomFields.get(i).getName(), false);
                    }

                }
                //重置过滤按钮
                filterPanel.reset();
                // Passing null makes applyFilter fetch the selection from the panel itself.
                applyFilter(index, null);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});

	}

	@Override
	protected List<Fragment> createFragments() {
		// List order sets the page index: 0 is sales volume and 1 is distribution rate.
		// getFilterTitles and every getCurrentPosition check follow this order.
		List<Fragment> mFragments = new ArrayList<Fragment>();
		
		salesFragment = new CommoditySalesVolumeFragment();
		distributionFragment = new CommodityDistributionRateFragment();
		mFragments.add(salesFragment);
		mFragments.add(distributionFragment);

		return mFragments;
	}

    /**
     * Every result is handed to the panel with its request code, whatever the resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        filterPanel.handleActivityResult(data, requestCode);
    }


	@Override
	protected String getTitle() {
		return "商品分析";
	}

	@Override
	protected String[] getFilterTitles() {
		// The order matches the fragments from createFragments, with sales first and distribution
		// second.
		return new String[] {"商品销售", "商品铺货率"};
	}

    /**
     * Reads selected IDs by column position, using the same layouts the build methods create, and
     * passes them to the page fragment for the given index. Indices other than 0 and 1 do nothing.
     * A null fs falls back to the panel's current selection, and if that is also null nothing is
     * applied.
     */
    public void applyFilter(int index, FilterSelection fs) {
        if (fs == null)
            fs = filterPanel.getSelection();
        //没有可用的过滤
        if (fs == null) {
            return;
        }
        //商品销售过滤
        if (index == 0) {
            //如果有部门和员工
            if (!restrictedAuthority) {
                //获取选择的员工和部门
                ArrayList<Integer> users = fs.getSelectedIds(0);
                // Unrestricted sales layout: IDs are read from columns 0 to 7 in the same order as
                // the titles from buildStaffFilters.
                ArrayList<Integer> departments = fs.getSelectedIds(1);
                //获取门店规模，门店分组，区域，门店列表，商品列表，商品分类
                ArrayList<Integer> scales = fs.getSelectedIds(2);
                ArrayList<Integer> groups = fs.getSelectedIds(3);
                ArrayList<Integer> areas = fs.getSelectedIds(4);
                ArrayList<Integer> storeIds = fs.getSelectedIds(5);
                ArrayList<Integer> productIds = fs.getSelectedIds(6);
                ArrayList<Integer> categories = fs.getSelectedIds(7);


                //获取门店自定义和商品自定义
                ArrayList<FilterCustomFieldItem> storeCustomFieldItems = new ArrayList<>();
                // Store custom columns start after the 8 fixed columns. With 2 store fields and 3
                // product fields, columns 8 and 9 map to storeCustomFields 0 and 1. Only columns
                // with a non-empty selection become a FilterCustomFieldItem.
                for (int j = 8; j < storeCustomFields.size() + 8; j++) {
                    ArrayList<Integer> customIds = fs.getSelectedIds(j);
                    if (!CollectionUtils.isEmpty(customIds)) {
                        FilterCustomFieldItem item = new FilterCustomFieldItem();
                        item.Values = customIds;
                        item.SettingID = storeCustomFields.get(j - 8).getID();
                        storeCustomFieldItems.add(item);
                    }
                }
                ArrayList<FilterCustomFieldItem> productCustomFieldItems = new ArrayList<>();
                // Product custom columns follow the store ones. In the same example, columns 10 to
                // 12 give j - 2 - 8 = 0 to 2, which index into productCustomFields.
                for (int j = storeCustomFields.size() + 8; j < storeCustomFields.size() + productCustomFields.size() + 8; j++) {
                    ArrayList<Integer> customIds = fs.getSelectedIds(j);
                    if (!CollectionUtils.isEmpty(customIds)) {
                        FilterCustomFieldItem item = new FilterCustomFieldItem();
                        item.Values = customIds;
                        item.SettingID = productCustomFields.get(j - storeCustomFields.size() - 8).getID();
                        productCustomFieldItems.add(item);
                    }
                }

                // Custom field items go out with the header's ID as SettingID and the selected
                // value IDs as Values.
                salesFragment.setFilters(users, departments, scales, groups, areas, storeIds,
                        productIds, categories, storeCustomFieldItems, productCustomFieldItems);
            } else {
                //获取门店规模，门店分组，区域，门店列表，商品列表，商品分类
                ArrayList<Integer> scales = fs.getSelectedIds(0);
                // Restricted layout: scale is column 0, so each fixed column sits two positions
                // lower than in the unrestricted layout.
                ArrayList<Integer> groups = fs.getSelectedIds(1);
                ArrayList<Integer> areas = fs.getSelectedIds(2);
                ArrayList<Integer> storeIds = fs.getSelectedIds(3);
                ArrayList<Integer> productIds = fs.getSelectedIds(4);
                ArrayList<Integer> categories = fs.getSelectedIds(5);


                //获取门店自定义和商品自定义
                ArrayList<FilterCustomFieldItem> storeCustomFieldItems = new ArrayList<>();
                // Custom columns start at 6 here. With 1 store field, column 6 is that field and
                // product fields start at column 7.
                for (int j = 6; j < storeCustomFields.size() + 6; j++) {
                    ArrayList<Integer> customIds = fs.getSelectedIds(j);
                    if (!CollectionUtils.isEmpty(customIds)) {
                        FilterCustomFieldItem item = new FilterCustomFieldItem();
                        item.Values = customIds;
                        item.SettingID = storeCustomFields.get(j - 6).getID();
                        storeCustomFieldItems.add(item);
                    }
                }
                ArrayList<FilterCustomFieldItem> productCustomFieldItems = new ArrayList<>();
                for (int j = storeCustomFields.size() + 6; j < storeCustomFields.size() + productCustomFields.size() + 6; j++) {
                    ArrayList<Integer> customIds = fs.getSelectedIds(j);
                    if (!CollectionUtils.isEmpty(customIds)) {
                        FilterCustomFieldItem item = new FilterCustomFieldItem();
                        item.Values = customIds;
                        item.SettingID = productCustomFields.get(j - storeCustomFields.size() - 6).getID();
                        productCustomFieldItems.add(item);
                    }
                }

                // With no people or department columns, users and departments are passed as null.
                salesFragment.setFilters(null, null, scales, groups, areas, storeIds,
                        productIds, categories, storeCustomFieldItems, productCustomFieldItems);
            }
        } else if (index == 1) {
            //如果有门店负责人
            if (!restrictedAuthority) {
                //获取选择的门店负责人
                ArrayList<Integer> managers = fs.getSelectedIds(0);
                //获取门店规模，门店分组，区域，门店列表，商品列表，商品分类
                ArrayList<Integer> scales = fs.getSelectedIds(1);
                // Distribution layout with a manager column: manager is column 0, so scale to
                // category take columns 1 to 6.
                ArrayList<Integer> groups = fs.getSelectedIds(2);
                ArrayList<Integer> areas = fs.getSelectedIds(3);
                ArrayList<Integer> storeIds = fs.getSelectedIds(4);
                ArrayList<Integer> productIds = fs.getSelectedIds(5);
                ArrayList<Integer> categories = fs.getSelectedIds(6);


                //获取门店自定义和商品自定义
                ArrayList<FilterCustomFieldItem> storeCustomFieldItems = new ArrayList<>();
                // Custom columns start at 7, after the manager and the six fixed columns. The
                // offset of 7 is taken off j to index storeCustomFields.
                for (int j = 7; j < storeCustomFields.size() + 7; j++) {
                    ArrayList<Integer> customIds = fs.getSelectedIds(j);
                    if (!CollectionUtils.isEmpty(customIds)) {
                        FilterCustomFieldItem item = new FilterCustomFieldItem();
                        item.Values = customIds;
                        item.SettingID = storeCustomFields.get(j - 7).getID();
                        storeCustomFieldItems.add(item);
                    }
                }
                ArrayList<FilterCustomFieldItem> productCustomFieldItems = new ArrayList<>();
                // Product fields start after the store fields. For example, with 3 store fields,
                // column 10 maps to productCustomFields index 10 - 3 - 7 = 0.
                for (int j = storeCustomFields.size() + 7; j < storeCustomFields.size() + productCustomFields.size() + 7; j++) {
                    ArrayList<Integer> customIds = fs.getSelectedIds(j);
                    if (!CollectionUtils.isEmpty(customIds)) {
                        FilterCustomFieldItem item = new FilterCustomFieldItem();
                        item.Values = customIds;
                        item.SettingID = productCustomFields.get(j - storeCustomFields.size() - 7).getID();
                        productCustomFieldItems.add(item);
                    }
                }

                // The distribution fragment uses setFilter rather than setFilters, with the
                // manager IDs placed first.
                distributionFragment.setFilter(managers, scales, groups, areas, storeIds, productIds,
                        categories, storeCustomFieldItems, productCustomFieldItems);
            } else {
                //获取门店规模，门店分组，区域，门店列表，商品列表，商品分类
                ArrayList<Integer> scales = fs.getSelectedIds(0);
                // The restricted distribution layout is the same as the restricted sales layout:
                // fixed columns 0 to 5 and custom fields from 6.
                ArrayList<Integer> groups = fs.getSelectedIds(1);
                ArrayList<Integer> areas = fs.getSelectedIds(2);
                ArrayList<Integer> storeIds = fs.getSelectedIds(3);
                ArrayList<Integer> productIds = fs.getSelectedIds(4);
                ArrayList<Integer> categories = fs.getSelectedIds(5);


                //获取门店自定义和商品自定义
                ArrayList<FilterCustomFieldItem> storeCustomFieldItems = new ArrayList<>();
                for (int j = 6; j < storeCustomFields.size() + 6; j++) {
                    ArrayList<Integer> customIds = fs.getSelectedIds(j);
                    if (!CollectionUtils.isEmpty(customIds)) {
                        FilterCustomFieldItem item = new FilterCustomFieldItem();
                        item.Values = customIds;
                        item.SettingID = storeCustomFields.get(j - 6).getID();
                        storeCustomFieldItems.add(item);
                    }
                }
                ArrayList<FilterCustomFieldItem> productCustomFieldItems = new ArrayList<>();
                for (int j = storeCustomFields.size() + 6; j < storeCustomFields.size() + productCustomFields.size() + 6; j++) {
                    ArrayList<Integer> customIds = fs.getSelectedIds(j);
                    if (!CollectionUtils.isEmpty(customIds)) {
                        FilterCustomFieldItem item = new FilterCustomFieldItem();
                        item.Values = customIds;
                        item.SettingID = productCustomFields.get(j - storeCustomFields.size() - 6).getID();
                        productCustomFieldItems.add(item);
                    }
                }

                // With no manager column, managers are passed as null.
                distributionFragment.setFilter(null, scales, groups, areas, storeIds, productIds,
                        categories, storeCustomFieldItems, productCustomFieldItems);
            }

        }

    }

    /**
     * Passed into the FilterManager constructor in setupViews, so closing the panel applies the
     * selection to whichever page is currently shown.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {

            //获取过滤
            FilterSelection fs = filterPanel.getSelection();
            //按当前页面显示的报表应用这个过滤
            applyFilter(getCurrentPosition(), fs);
            //提交新的过滤结果
            if (fs != null) {
                // Only a non-null selection is sent back to the panel. A null selection has
                // already made applyFilter fall back to the panel and return.
                filterPanel.setItems(fs.getData());
            }
        }
    };
}
