/*
 * Store home screen with a header showing name, address and contact, plus a tabbed pager. When its
 * view is created it requests the store detail. bindStore then fills the header, chooses between
 * the address, map and contact rows, and builds the tabs once. Clicks lead to patrol, the map
 * picker, the detail screen, the distribution map or a dial and SMS dialog. A picked location is
 * sent straight back to the server with UpdateStoreLocation.
 */
package com.ixlevel.checkin.fragment.fmcc.store;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mobstat.StatService;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.SelectLocOnMapActivity;
import com.ixlevel.checkin.adapter.TabFragmentPagerAdapter;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.annotation.ViewId;
import com.ixlevel.checkin.enmu.StatusExpandType;
import com.ixlevel.checkin.entity.monitor.LatLng;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.fmcg.UpdateStoreLocationIn;
import com.ixlevel.checkin.fragment.BaseFragment3;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.StatusExpandedFragment;
import com.ixlevel.checkin.fragment.common.StoreDistributionFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.PatrolStoreFragment;
import com.ixlevel.checkin.fragment.hh.product.HHOrderHistoryFragment;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.utils.NumberUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.dialog.AddrListDialog;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.out.GetStoreDetailIN;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

/**
 *  门店首页
 */
@ContentView
public class StoreHomeFragment extends BaseFragment3 {

    /**
     * Static, so one value is shared by all instances. It is read only in bindViews, where a
     * non-zero value hides the toolbar action button that starts a patrol.
     */
    public static int hideFlag  = 0; // 非 0 时隐藏 extraLayout

    @ViewId(id = R.id.tab_layout)
    private TabLayout tabLayout;

    @ViewId(id = R.id.view_pager)
    private ViewPager viewPager;

    /**
     * BTypeID of the Store argument, kept so openPatrolStore can put it back on the store.
     */
    private String btypeId;

    /**
     * Taken from "StoreID", then overridden by the Store argument's ID when one is present;
     * getData sends it.
     */
    private int storeId;

    /**
     *  选中点的纬度
     */
    private double selectedLat;

    /**
     *  选中点的经度
     */
    private double selectedLng;

    /**
     * province, city, district and the six centre coordinates are set together from the picker
     * result and read only by updateLocation.
     */
    private String province; // 省

    private  String city; // 市

    private  String district; // 区

    private double provinceCenterLat; // 省的中心点维度

    private  double provinceCenterLon; // 省的中心点经度

    private   double cityCenterLat; // 市的中心点维度

    private  double cityCenterLon; // 市的中心点经度

    private  double districtCenterLat; // 区的中心点维度

    private  double districtCenterLon; // 区的中心点经度

    /**
     * Visible unless both ContactName and Tel are empty.
     */
    @ViewId(id = R.id.contactLayout)  // 联系人调电话
    RelativeLayout contactLayout;

    /**
     * Shown instead of addressLayout when the store has coordinates.
     */
    @ViewId(id = R.id.map_layout)
    private LinearLayout mapLayout;

    @ViewId(id = R.id.tv_name)
    TextView nameText;

    /**
     * Shown when the store's coordinates are both 0. Tapping it opens the map picker.
     */
    @ViewId(id = R.id.address_layout)
    private LinearLayout addressLayout;

    /**
     * Shown only in the no-coordinates case, and only when an address text exists; tapping it
     * opens the detail screen.
     */
    @ViewId(id = R.id.address_hint_layout)
    private LinearLayout addressHintLayout;

    @ViewId(id = R.id.ll_address)
    TextView addressText;

    @ViewId(id = R.id.tv_contact_name)
    TextView contactNameText;

    @ViewId(id = R.id.tv_tel)
    TextView telText;

    private Store store;

    /**
     * Filled once by initTabs; the size check there stops later binds from adding tabs again.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_store_home_common;
    }

    @Override
    protected int getToolbarType() {
        return 1;
    }

    @Override
    protected void bindViews() {
        setToolbarTitleRes(R.string.store_home);
        setActionText(R.string.patrol_store);
        store = (Store) getArguments().getSerializable("Store");
        // The Store argument is optional; a caller may pass only "StoreID".
        if(store != null){
            btypeId = store.BTypeID;
        }
        storeId = getArguments().getInt("StoreID");
        // The patrol action button follows the shared static hideFlag.
        if (hideFlag != 0) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.VISIBLE);
        }
        if(store != null){
            storeId = store.ID;
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode){
            // Request code 2 matches the picker launch in onClick.
            case 2:
                Bundle bundle = new Bundle();
                // Region names and centre coordinates are read from the result's extras.
                bundle = data.getExtras();
                province = bundle.getString("Province");
                city = bundle.getString("City");
                district = bundle.getString("District");
                provinceCenterLat = bundle.getDouble("ProvinceCenterLat");
                provinceCenterLon = bundle.getDouble("ProvinceCenterLon");
                cityCenterLat = bundle.getDouble("CityCenterLat");
                cityCenterLon = bundle.getDouble("CityCenterLon");
                districtCenterLat = bundle.getDouble("DistrictCenterLat");
                districtCenterLon = bundle.getDouble("DistrictCenterLon");
                // A missing extra yields 0. The raw value is assigned and then overwritten by its
                // NumberUtils.round result.
                selectedLat = NumberUtils.round(selectedLat = data.getDoubleExtra(SelectLocOnMapActivity.LATITUDE_EXTRA, 0));
                selectedLng = NumberUtils.round(selectedLng = data.getDoubleExtra(SelectLocOnMapActivity.LONGITUDE_EXTRA, 0));
                String address = data.getStringExtra(SelectLocOnMapActivity.ADDRESS_EXTRA);
                // The rounded coordinates and picked address go to the server at once.
                updateLocation(address,selectedLat,selectedLng);
                break;
        }
    }

    @ClickIds(ids = {R.id.root_item, R.id.btn_action, R.id.address_layout, R.id.map_layout, R.id.contactLayout, R.id.address_hint_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_action:
                // Records an analytics event with StatService before opening the patrol screen.
                StatService.onEvent(CheckInApplication.getInstance(), "P021E009", "");
                openPatrolStore();
                break;
            case R.id.address_layout:
                Intent intent = new Intent(getActivity(), SelectLocOnMapActivity.class);
                // The picker starts at the last picked point, 0,0 before any pick.
                intent.putExtra(SelectLocOnMapActivity.LATITUDE_EXTRA, selectedLat);
                intent.putExtra(SelectLocOnMapActivity.LONGITUDE_EXTRA, selectedLng);
                startActivityForResult(intent, 2);
                break;
            case R.id.address_hint_layout:
            // Both the address hint and the root item open the detail screen.
            case R.id.root_item:
                openStoreDetail();
                break;
            case R.id.map_layout:
                startFragment("Store", store, StoreDistributionFragment.class);
                break;
            case R.id.contactLayout:
                // The dialog needs a non-blank phone number; a contact name alone is not enough.
                if (telText.getText().toString().trim().length() != 0) {
                    showContactDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The detail is fetched when the view is created, not on each resume.
        getData();
    }

    /**
     * 获取门店详情
     */
    private void getData() {
        Type returnType = new TypeToken<BaseObjRV<Store>>() {
        }.getType();
        GetStoreDetailIN requestValue = new GetStoreDetailIN();
        requestValue.StoreID = storeId;
        // Same Type choice as the detail screen: 1, else 2, else left at its default.
        if(PreferenceUtils.isDetailTypeOne()){
            requestValue.Type = 1;
        }else if(PreferenceUtils.isDetailTypeTwo()){
            requestValue.Type = 2;
        }
        ApiClient.getInstance().postFmcg("GetStoreDetail", requestValue, new ResponseCallback<BaseObjRV<Store>>(returnType) {
            @Override
            public void onSuccess(BaseObjRV<Store> response) {
                if (response.Obj != null) {
                    // Later actions such as patrol, map and detail use this server copy.
                    store = response.Obj;
                    bindStore(response.Obj);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only the base loading indicator is stopped; this screen has no pull-to-refresh.
                hideLoading();
            }
        });
    }

    /**
     *  更新绑定 门店的种种信息
     * @param store
     */
    private void bindStore(Store store) {
        TextViewUtils.setText(nameText,store.Name);
        TextViewUtils.setText(addressText,store.Address);
        TextViewUtils.setText(contactNameText,store.ContactName);
        TextViewUtils.setText(telText,store.Tel);
        // Coordinates of exactly 0,0 count as "no location". For example, Latitude 0, Longitude 0
        // with a non-empty Address shows the address and hint rows and hides the map row. Any
        // non-zero coordinate shows the map row only.
        if (store.Latitude == 0 && store.Longitude == 0) {
            addressLayout.setVisibility(View.VISIBLE);
            mapLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(store.Address)) {
                addressHintLayout.setVisibility(View.GONE);
            } else {
                addressHintLayout.setVisibility(View.VISIBLE);
            }
        } else {
            addressLayout.setVisibility(View.GONE);
            mapLayout.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(store.ContactName) && TextUtils.isEmpty(store.Tel)) {
            contactLayout.setVisibility(View.GONE);
        } else {
            contactLayout.setVisibility(View.VISIBLE);
        }
        // Called on every bind, but initTabs builds tabs only the first time.
        initTabs();
    }

    /**
     * 构建fragments
     */
    private void initTabs() {
        // isAdded skips building once the fragment is detached; an empty list means no tabs exist
        // yet.
        if (isAdded() && fragments.size() == 0) {
            // Tab order is status, then patrol list, then the optional order history, then the
            // optional summary.
            StatusExpandedFragment statusExpandedFragment = StatusExpandedFragment.newInstance(store.ID, StatusExpandType.STORE.getValue());
            fragments.add(statusExpandedFragment);
            PatrolStoreListFragment patrolStoreListFragment = PatrolStoreListFragment.newInstance(store);
            fragments.add(patrolStoreListFragment);
            Fragment fragment;
            if(PreferenceUtils.isHHEnabled()){ // 订单记录
                // Order history needs HH enabled and a non-empty BTypeID, which is passed as
                // "ORDERHISTORY_STORE_ID".
                if(!StringUtils.isEmpty(store.BTypeID)){
                    fragment = new HHOrderHistoryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("ORDERHISTORY_STORE_ID", store.BTypeID);
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                }
            }

            if(PreferenceUtils.getInt("Edition") == 1){
                StoreSummaryFragment storeSummaryFragment = StoreSummaryFragment.newInstance(store.ID);
                fragments.add(storeSummaryFragment);

            }
            // Titles are built under the same conditions as the fragments so they align by index.
            // With HH on, a BTypeID and Edition 1, there are four tabs and four titles.
            ArrayList<String> tabTitles = new ArrayList<>(Arrays.asList("门店动态","拜访记录"));
            if(PreferenceUtils.isHHEnabled() && !StringUtils.isEmpty(store.BTypeID)){
                tabTitles.add("订单记录");
            }
            if(PreferenceUtils.getInt("Edition") == 1){
                tabTitles.add("门店统计");
            }
            tabLayout.setTabMode(TabLayout.MODE_FIXED); // 设置tab模式
            TabFragmentPagerAdapter pagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), tabTitles, fragments);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            // The limit equals the tab count, so every tab's fragment is kept alive instead of
            // being recreated on swipe.
            viewPager.setOffscreenPageLimit(fragments.size()); //设置预加载所有的Fragment
            if(PreferenceUtils.isHHEnabled()){
                // Index 2 is order history, because it always follows the two fixed tabs; it is
                // selected as the starting tab.
                if(!StringUtils.isEmpty(store.BTypeID)){
                    tabLayout.getTabAt(2).select();
                }
            }
        }
    }

    /**
     * 更新门店的位置
     */
    private void updateLocation(String address,double lat,double lng) {
        UpdateStoreLocationIn requestValue = new UpdateStoreLocationIn();
        requestValue.Address = address;
        LatLng latLng = new LatLng();
        requestValue.LatLng = latLng;
        // The coordinates travel as strings made by String.valueOf.
        latLng.Lat = String.valueOf(lat);
        latLng.Lng = String.valueOf(lng);
        // Uses the loaded store's ID, so a store must already be set.
        requestValue.StoreID = store.ID;
        requestValue.Province = province;
        requestValue.City = city;
        requestValue.District = district;
        requestValue.ProvinceCenterLat = provinceCenterLat;
        requestValue.ProvinceCenterLon = provinceCenterLon;
        requestValue .CityCenterLat = cityCenterLat;
        requestValue .CityCenterLon = cityCenterLon;
        requestValue .DistrictCenterLat = districtCenterLat;
        requestValue .DistrictCenterLon = districtCenterLon;
        final Type returnType = new TypeToken<BaseReturnValue>() {
        }.getType();

        ApiClient.getInstance().postFmcg("UpdateStoreLocation", requestValue, new ResponseCallback<BaseReturnValue>(returnType, this) {
            @Override
            public void onSuccess(BaseReturnValue response) {
                // Only a toast follows; the header and the store object keep their old address
                // until the next detail load.
                ToastUtils.show(R.string.change_success);
            }
        });
    }

    /**
     *  显示联系方式的 dialog
     */
    private void showContactDialog() {
        AddrListDialog addrListDialog = new AddrListDialog(getActivity());
        addrListDialog.setOnClickAddrListListener(new AddrListDialog.OnClickAddrListListener() {
            @Override
            public void onClickCall() {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telText.getText().toString().trim()));
                getActivity().startActivity(intent);
            }

            @Override
            public void onClickSms() {
                // An smsto: URI with ACTION_SENDTO opens a messaging app addressed to the shown
                // number.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + telText.getText().toString().trim()));
                getActivity().startActivity(intent);
            }

            @Override
            public void onClickCancel() {
            }
        });
        addrListDialog.show();
    }

    /**
     *  开始进入门店详情
     */
    private void openStoreDetail() {
        // Request code 1. On OK, the returned "Store" extra replaces the store and is rebound.
        startFragmentForResult("Store", store , StoreDetailFragment.class, 1, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(@Nullable Intent data) {
                // The result intent must carry a Store under "Store" for the rebind to work.
                store = (Store) data.getSerializableExtra("Store");
                bindStore(store);
                // Passes the same result on to whoever opened this screen.
                setResult(data);
            }
        });
    }

    /**
     *  开始巡店
     */
    private void openPatrolStore() {
        Bundle bundle = new Bundle();
        // BTypeID is restored from the original argument, when one came in, because a later
        // detail response may have replaced store.
        if (btypeId != null) {
            store.BTypeID = btypeId;
        }
        // The patrol screen receives the store under "Store"; its result callback does nothing.
        bundle.putSerializable("Store", store);
        startFragmentForResult(bundle, PatrolStoreFragment.class, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(@Nullable Intent data) {
            }
        });
    }
}
