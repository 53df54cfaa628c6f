/*
 * Opens an address picker as soon as its views are prepared and turns the chosen address into a
 * store check-in request. The picker's result arrives in a callback that passes the AddressInfo to
 * uploadCheckIn, which fills a PatrolStore with the address, coordinates, distance to the store
 * and creator id, and does nothing while store is null.
 */
package com.ixlevel.checkin.fragment.fmcc.nearby;

import android.content.Intent;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.entity.fmcg.PatrolStore;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.fragment.BaseTitleRefreshFragment;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.common.RequestMoveNeartyFragment;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.vo.AddressInfo;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.out.BaseObjIN;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class NearbyShowFragment extends BaseTitleRefreshFragment {

    private Store store;

    private void showAddressPicker() {
            // The picker fragment's result comes back through onResultOK, with the chosen address
            // in its AddressInfo extra.
            startFragmentForResult("IsActivityResult", true, RequestMoveNeartyFragment.class, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent data) {
                System.out.println("------onResultOk---------");
                AddressInfo result = (AddressInfo) data.getSerializableExtra("AddressInfo");
                   uploadCheckIn(result);
            }

        });
    }



    @Override
    protected void prepareViews() {
        setTitleText(R.string.pd_check_in);
        // Pull-to-refresh is allowed from the top only.
        getRefreshLayout().setDirection(SwipyRefreshLayoutDirection.TOP);

        showAddressPicker();
    }

    @Override
    protected int getContentLayoutRes() {

        System.out.println("------setContent---------");
        return R.layout.fragment_nearby_show;
    }

    @Override
    protected int getTitleType() {
        System.out.println("------TitleResID---------");
        return 1;
    }

    @Override
    protected void initData() {
        System.out.println("------Data---------");
        loadStoreData();
    }

    private void loadStoreData() {

    }

    private void uploadCheckIn(AddressInfo address) {
        // No check-in is built without a target store.
        if (store == null) return;
        BaseObjIN<PatrolStore> baseIn = new BaseObjIN<>();
        baseIn.Obj = new PatrolStore();
        baseIn.Obj.CheckInAddress = address.getAddress();
        // Distance in whole meters from the chosen address to the store, or 0 when the store has
        // no coordinates.
        baseIn.Obj.CheckInDistance = calculateDistance(address, store);
        baseIn.Obj.CheckInLat = address.getLatitude();
        baseIn.Obj.CheckInLong = address.getLongitude();
        baseIn.Obj.StoreID = store.ID;
        // The creator is the employee id kept in preferences.
        baseIn.Obj.CreatorID = PreferenceUtils.getEmployeeId();
        new TypeToken<BaseObjRV<PatrolStore>>() {}.getType();
    }



    private int calculateDistance(AddressInfo sourceAddress, Store targetStore) {
        // A latitude or longitude of exactly 0 is taken as missing, and 0 is returned instead of a
        // distance.
        if (targetStore.Latitude == 0 || targetStore.Longitude == 0) return 0;

        LatLng sourceLatLng = new LatLng(sourceAddress.getLatitude(), sourceAddress.getLongitude());
        LatLng targetLatLng = new LatLng(targetStore.Latitude, targetStore.Longitude);

        // calculateLineDistance gives straight-line meters as a float; the cast truncates, e.g.
        // 152.8 m becomes 152.
        return (int) AMapUtils.calculateLineDistance(sourceLatLng, targetLatLng);
    }


}
