/*
 * Drives one store-visit screen. bindViews reads the launch arguments, then one of three zipped
 * RxJava loads fetches the store, the visit record and the visit-item list, and hands them to
 * applyLoadedData, which fills the header, the map markers and the item grid. Check-in and
 * check-out each get an AddressInfo from RequestLocationFragment and post a PatrolStore to the
 * create endpoint chosen in bindViews; the returned record redraws the buttons. Item taps are
 * routed by item name to editor or detail screens, whose results mark items reported. The fields
 * store, patrolStore and patrolStoreId, and the static isCheckOut flag, are the state all these
 * steps read.
 */
package com.ixlevel.checkin.fragment.fmcc.patrolstore;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.baidu.mobstat.StatService;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.activity.SelectLocOnMapActivity;
import com.ixlevel.checkin.adapter.PatrolItemAdapter2;
import com.ixlevel.checkin.annotation.ClickIds;
import com.ixlevel.checkin.annotation.ContentView;
import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.enmu.PatrolStoreState;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.PatrolStoreItem;
import com.ixlevel.checkin.entity.PatrolStoreItemRecord;
import com.ixlevel.checkin.entity.WaterMarkMode;
import com.ixlevel.checkin.entity.fmcg.FmcgOrder;
import com.ixlevel.checkin.entity.fmcg.FmcgSaleAmount;
import com.ixlevel.checkin.entity.fmcg.PatrolStore;
import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.fmcg.UpdateStoreLocationIn;
import com.ixlevel.checkin.fragment.BaseFragment3;
import com.ixlevel.checkin.fragment.BasestFragment;
import com.ixlevel.checkin.fragment.common.RequestLocationFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.custom.CreatePatrolCustomFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.custom.CreatePatrolFixedFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.custom.PatrolCustomDetailsFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.custom.PatrolFixedDetailsFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.distribution.FmcgDistrbutionDetailFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.order.FmcgOrderDetailFragment;
import com.ixlevel.checkin.fragment.fmcc.patrolstore.sales.FmcgSalesDetailFragment;
import com.ixlevel.checkin.fragment.fmcc.store.StoreHomeFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateExchangeFragment;
import com.ixlevel.checkin.fragment.hh.createorder.HHCreateOrderFragment;
import com.ixlevel.checkin.fragment.hh.document.HHExchangeDetailFragment;
import com.ixlevel.checkin.fragment.hh.document.HHOrderDetailFragment;
import com.ixlevel.checkin.fragment.hh.document.HHSalesOrderDetailFragment;
import com.ixlevel.checkin.location.LocationManager2;
import com.ixlevel.checkin.map.MapHelper;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ResponseCallback;
import com.ixlevel.checkin.utils.StoreMapNavigator;
import com.ixlevel.checkin.utils.CollectionUtils;
import com.ixlevel.checkin.utils.CoordinateUtils;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.utils.DeviceUtils;
import com.ixlevel.checkin.utils.NetworkUtils;
import com.ixlevel.checkin.utils.NumberUtils;
import com.ixlevel.checkin.utils.PreferenceUtils;
import com.ixlevel.checkin.utils.StringUtils;
import com.ixlevel.checkin.utils.TextViewUtils;
import com.ixlevel.checkin.utils.ToastUtils;
import com.ixlevel.checkin.view.Dynamic_GridView;
import com.ixlevel.checkin.view.dialog.AddrListDialog;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.AddressInfo;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CreatePatrolStoreIN;
import com.ixlevel.checkin.vo.in.CreateRepeatPatrolStoreIN;
import com.ixlevel.checkin.vo.in.GetPatrolStoreItemsByPlanIDIn;
import com.ixlevel.checkin.vo.in.PatrolStoreItemsIn;
import com.ixlevel.checkin.vo.in.Schedule;
import com.ixlevel.checkin.vo.in.UpdateScheduleExpandIDAndExpandTypeIN;
import com.ixlevel.checkin.vo.out.BaseIdIN;
import com.ixlevel.checkin.vo.out.GetPatrolStoreByEmployeeIDStoreIDIN;
import com.ixlevel.checkin.vo.out.GetPatrolStoreItemsByPlanIDRv;
import com.ixlevel.checkin.vo.out.GetPatrolStoreItemsRv;
import com.ixlevel.checkin.vo.out.GetStoreDetailIN;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The class implements LocationManager2.LocationListener so the first location fix becomes the
 * blue marker and the start point for the location picker. Most other fields either cache views
 * found in setupBackButton or hold values read from the fragment arguments.
 */
@ContentView
public class PatrolStoreFragment extends BaseFragment3 implements LocationManager2.LocationListener {
    /**
     * Store to load. It comes from the StoreID argument (-1 when absent) and is replaced by
     * store.ID when a Store argument is present. setupToolbar also sends it, reading it at
     * subscribe time.
     */
    private int storeId;
    /**
     * Current store. applyLoadedData replaces it only when the server returns one with a non-zero
     * ID, so an empty result keeps the argument value. Check-in, check-out and every opened item
     * screen dereference it, so it must be non-null by then.
     */
    private Store store;
    /**
     * Visit record for this store. It is null until it is loaded or created by check-in. Tap
     * handlers and result callbacks add to its lists and set its Summary in place, and the back
     * button returns it to the caller.
     */
    private PatrolStore patrolStore;
    /**
     * Zero means no visit record exists yet. In that case bindViews loads by store, and
     * isStoreSelected blocks item taps. It is set from the loaded record or the check-in response,
     * and sent as the record ID on check-out.
     */
    private int patrolStoreId;

    /**
     * Target of updateScheduleExpand, which runs after a successful check-in only when expandType
     * is 3.
     */
    private int scheduleId;
    private int expandType;

    /**
     * A non-zero plan ID selects the plan-specific item list and is copied into every check-in and
     * check-out record as PatrolStorePlanID.
     */
    private int planId;
    /**
     * Sent in repeat-mode records. Each check-in response refreshes it.
     */
    private int repeatActionId;
    /**
     * Any non-zero value switches createApiName to the repeat endpoint in bindViews.
     */
    private int repeatDay;
    private String repeatBeginDate;
    /**
     * Chooses both the endpoint and the request shape in checkInAtAddress and checkOutAtAddress.
     * The default value builds CreatePatrolStoreIN with device details; any other value builds
     * CreateRepeatPatrolStoreIN with the repeat dates and the repeat action ID.
     */
    public String createApiName = "CreatePatrolStore";
    private String repeatEndDate;
    /**
     * Static, so every instance of this class shares one value. bindViews resets it to false, and
     * showCheckOutInfo sets it to true once a check-out time is seen. While it is true, item
     * editors are not opened and the grid is locked after each refresh.
     */
    public static boolean isCheckOut;

    /**
     * Used only by the load-by-visit-ID path. The zip function stores the partial snapshot here so
     * the later subscriber can attach the items to it.
     */
    StoreSnapshot storeSnapshot;

    /**
     * Lets applyPatrolStore move the camera to the current location on its first call only.
     */
    private boolean firstLoad = true;
    private TextView storeNameView;
    private TextView contactView;
    private TextView telView;
    private View durationLayout;
    private TextView durationView;
    private ImageView mapIcon;
    private View checkInLayout;
    private TextView checkInButtonText;
    private View checkOutLayout;
    private TextView checkOutButtonText;
    private TextView checkInTimeView;
    private TextView checkOutTimeView;
    private TextureMapView mapView;
    private Dynamic_GridView itemGrid;
    private LinearLayout addressLayout;

    private AMap aMap;
    private UiSettings uiSettings;
    private LocationManager2 locationHelper;
    /**
     * Read from preferences and passed unchanged to startLocation.
     */
    private int locationServer;
    /**
     * Captured in onCreateView and forwarded to mapView.onCreate in bindViews, which the map view
     * needs before getMap is called.
     */
    private Bundle savedState;
    /**
     * Map-form position of the latest fix. It stays null until onLocationChanged runs, so an early
     * camera move in applyPatrolStore can fail; that failure is caught and ignored.
     */
    private LatLng currentLatLng;
    private PatrolItemAdapter2 adapter;
    /**
     * Raw coordinates of the last fix, later overwritten by the rounded picker result. They seed
     * the location picker, and after UpdateStoreLocation succeeds they place the new store marker.
     * Both are 0 before any fix.
     */
    private double currentLat = 0;
    private double currentLon = 0;
    /**
     * The province, city and district names and their centre coordinates are filled from the
     * picker result (request code 1) and sent unchanged by searchDistrict.
     */
    public String province;
    public String city;
    public String district;
    public double provinceCenterLat;
    public double provinceCenterLon;
    public double cityCenterLat;
    public double cityCenterLon;
    public double districtCenterLat;
    public double districtCenterLon;

    private AddrListDialog addrDialog;

    private Resources resources;

    /**
     * Positions of markers added through addMarkerAndMoveCamera; the current-location marker is
     * not included. With one point the camera centres on it, and with more the camera zooms to fit
     * all of them.
     */
    private ArrayList<LatLng> markerPoints;

    /**
     * Created in setupBackButton and shown in bindViews before the initial loads start.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fmcc_fragment_patrol_store_shared;
    }

    @Override
    protected int getToolbarType() {
        return 1;
    }

    @Override
    protected void initData() {

    }

    /**
     * Bundles the results of the initial load so one callback can apply them. Each constructor
     * fills a different pair or all three fields and leaves the rest null, and applyLoadedData
     * checks each field before using it.
     */
    private class StoreSnapshot {
        PatrolStore patrolStore;
        Store store;
        GetPatrolStoreItemsRv items;

        public StoreSnapshot(PatrolStore patrolstore, Store store, GetPatrolStoreItemsRv items) {
            this.patrolStore = patrolstore;
            this.store = store;
            this.items = items;
        }

        @Override
        public String toString() {
            // Dereferences all three parts and the first item, so it throws unless every field is
            // set and the item list is non-empty.
            return patrolStore.toString() + "store:" + store.toString() + "Item:" + items.PatrolStoreItems.get(0).Name;
        }


        public StoreSnapshot(Store store, GetPatrolStoreItemsRv items) {
            this.store = store;
            this.items = items;
        }

        public StoreSnapshot(Store store, PatrolStore patrolStore) {
            this.store = store;
            this.patrolStore = patrolStore;
        }
    }

    @Override
    protected void bindViews() {
        // setupBackButton must run before the map and grid setup below, because it finds mapView,
        // itemGrid and the other views and creates loadingDialog.
        setToolbarTitleRes(R.string.pstore_home_title);
        isCheckOut = false;
        resources = getResources();
        setupBackButton();
        // Missing int arguments read as 0. A zero PatrolStoreID selects the two load-by-store
        // paths below.
        patrolStoreId = getArguments().getInt("PatrolStoreID");
        PatrolStore argPatrolStore = (PatrolStore) getArguments().getSerializable("PatrolStore");
        planId = getArguments().getInt("PatrolStorePlanID", 0);
        repeatDay = getArguments().getInt("RepeatDay");
        repeatBeginDate = getArguments().getString("RepeatBeginDate");
        repeatActionId = getArguments().getInt("PatrolStorePlanRepeatActionID");
        repeatEndDate = getArguments().getString("RepeatEndDate");
        if (repeatDay != 0) {
            createApiName = "CreateRepeatPatrolStore";
        }
        store = (Store) getArguments().getSerializable("Store");
        storeId = getArguments().getInt("StoreID", -1);

        scheduleId = getArguments().getInt("ScheduleID");
        expandType = getArguments().getInt("ExpandType");

        // The map view must receive onCreate with the saved state before getMap is used. The null
        // check keeps a map object that already exists.
        mapView.onCreate(savedState);
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);//隐藏放大缩小按钮
        }

        locationHelper = LocationManager2.getInstance(getActivity());

        locationServer = PreferenceUtils.getInt("DEFAULT_LOCATION_SERVER");
        // The listener is registered before starting, so the first fix reaches onLocationChanged,
        // which then stops the client.
        locationHelper.setLocationListener(this);
        locationHelper.startLocation(locationServer);

        markerPoints = new ArrayList<>();

        // A Store argument takes precedence over the StoreID argument. This must happen before the
        // loads below subscribe, because they read storeId.
        if (store != null) {
            storeId = store.ID;
        }

        adapter = new PatrolItemAdapter2(getActivity());
        itemGrid.setAdapter(adapter);
        // Focus is turned off so the grid does not take focus from the rest of the layout when it
        // is filled.
        itemGrid.setOnItemClickListener(itemClickListener);
        itemGrid.setFocusable(false);
        // The dialog is dismissed only on success and only while the fragment is visible. If any
        // load fails, the error is ignored and the dialog stays up.
        loadingDialog.show();
        // Three load paths: no visit ID with a plan, no visit ID without a plan, and an existing
        // visit ID. All three end in applyLoadedData on the main thread.
        if (patrolStoreId == 0) {
            if (planId > 0) {
                // zip waits for exactly one value from each source. This path fetches no visit
                // record, so the snapshot's patrolStore stays null and applyLoadedData leaves the
                // field as it is.
                Observable.zip(loadStoreDetail(storeId), loadItemsByPlan(planId), new BiFunction<Store, GetPatrolStoreItemsRv, StoreSnapshot>() {
                    @Override
                    public StoreSnapshot apply(Store store, GetPatrolStoreItemsRv items) throws Exception {
                        return new StoreSnapshot(store, items);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<StoreSnapshot>() {
                            @Override
                            public void accept(StoreSnapshot storeSnapshot) throws Exception {
                                // Results that arrive while the fragment is not visible are
                                // dropped, together with the dialog dismissal.
                                if (isVisible()) {
                                    loadingDialog.dismiss();
                                    applyLoadedData(storeSnapshot);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });

            } else {

                // Fetches the store, this employee's visit record for the store and the general
                // item list in parallel. When the server returns no record,
                // loadPatrolStoreByEmployee emits an empty PatrolStore, and applyLoadedData skips
                // it if its ID is 0.
                Observable.zip(loadStoreDetail(storeId), loadPatrolStoreByEmployee(storeId), setupToolbar(), new Function3<Store, PatrolStore, GetPatrolStoreItemsRv, StoreSnapshot>() {
                    @Override
                    public StoreSnapshot apply(Store store, PatrolStore patrolStore, GetPatrolStoreItemsRv items) throws Exception {
                        return new StoreSnapshot(patrolStore, store, items);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<StoreSnapshot>() {
                            @Override
                            public void accept(StoreSnapshot storeSnapshot) throws Exception {
                                if (isVisible()) {
                                    loadingDialog.dismiss();
                                    applyLoadedData(storeSnapshot);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
            }

        } else {
            // The item list depends on the record's plan ID, so it is fetched in flatMap after the
            // store and the record arrive, not zipped with them.
            Observable.zip(loadStoreByPatrolStoreId(patrolStoreId), loadPatrolStoreById(patrolStoreId), new BiFunction<Store, PatrolStore, StoreSnapshot>() {
                @Override
                public StoreSnapshot apply(Store store, PatrolStore patrolStore) throws Exception {
                    storeSnapshot = new StoreSnapshot(store, patrolStore);
                    return storeSnapshot;
                }
            }).flatMap(new Function<StoreSnapshot, ObservableSource<GetPatrolStoreItemsRv>>() {
                @Override
                public ObservableSource<GetPatrolStoreItemsRv> apply(StoreSnapshot snapshot) throws Exception {
                    // The lambda parameter shadows the planId field. A zero plan ID on the record
                    // falls back to the general item list.
                    int planId = snapshot.patrolStore.PatrolStorePlanID;
                    if (planId != 0) {
                        return loadItemsByPlan(planId);
                    }
                    return setupToolbar();
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<GetPatrolStoreItemsRv>() {
                        @Override
                        public void accept(GetPatrolStoreItemsRv items) throws Exception {
                            // The items are attached to the snapshot the zip function stored in
                            // the field above.
                            storeSnapshot.items = items;
                            if (isVisible()) {
                                loadingDialog.dismiss();
                                applyLoadedData(storeSnapshot);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        }
    }

    /**
     * Wraps the GetPatrolStoreItems call for storeId in an Observable that emits one item list and
     * completes; a null list is replaced by an empty response. A failure callback errors the
     * stream. When Result is not "ok", nothing is emitted and the stream does not complete, so any
     * zip that uses it produces no snapshot.
     */
    private Observable<GetPatrolStoreItemsRv> setupToolbar() {
        return Observable.create(new ObservableOnSubscribe<GetPatrolStoreItemsRv>() {
            @Override
            public void subscribe(ObservableEmitter<GetPatrolStoreItemsRv> emitter) throws Exception {
                PatrolStoreItemsIn in = new PatrolStoreItemsIn();
                in.MenuID = 86;
                in.StoreID = storeId;
                ApiClient.getInstance().postFmcg("GetPatrolStoreItems", in, new ResponseCallback<GetPatrolStoreItemsRv>(GetPatrolStoreItemsRv.class) {
                    @Override
                    public void onFailulreResult(GetPatrolStoreItemsRv returnVal) {
                        super.onFailulreResult(returnVal);
                        emitter.onError(new Throwable(returnVal.Result));
                    }

                    @Override
                    public void onSuccess(GetPatrolStoreItemsRv returnVal) {
                        if (returnVal.Result.equals("ok")) {
                            if (returnVal.PatrolStoreItems != null) {
                                emitter.onNext(returnVal);
                            } else {
                                emitter.onNext(new GetPatrolStoreItemsRv());
                            }
                            emitter.onComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates the loading dialog and looks up every view field, so it must run before anything
     * touches those fields. It ends by disabling both check buttons (state 4) until a visit record
     * is applied.
     */
    private void setupBackButton() {
        loadingDialog = new LoadingDialog(getActivity());
        // Touches outside the loading dialog do not close it.
        loadingDialog.setCanceledOnTouchOutside(false);
        storeNameView = (TextView) findView(R.id.tv_store_name);
        durationLayout = findView(R.id.ll_stay_duration);
        contactView = (TextView) findView(R.id.tv_contact);
        telView = (TextView) findView(R.id.tv_tel);
        durationView = (TextView) findView(R.id.tv_stay_duration);
        mapIcon = (ImageView) findView(R.id.iv_map);
        checkInLayout = findView(R.id.check_in);
        checkInButtonText = (TextView) findView(R.id.tv_check_in);
        checkOutLayout = findView(R.id.check_out);
        checkOutButtonText = (TextView) findView(R.id.tv_check_out);
        checkInTimeView = (TextView) findView(R.id.tv_check_in_time);
        checkOutTimeView = (TextView) findView(R.id.tv_check_out_time);
        mapView = (TextureMapView) findView(R.id.mapView);
        itemGrid = (Dynamic_GridView) findView(R.id.item_gridView);
        addressLayout = (LinearLayout) findView(R.id.ll_address_edit);
        updateButtonState(4);
    }


    /**
     * Routes a tap by the item's Name, so the names must match the server's text exactly; any
     * unlisted name goes to the custom-item screen. The chosen event id is sent to StatService
     * after routing; voucher-type items keep the initial value.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Until a visit record exists, a tap only shows the select-store toast.
            if (!isStoreSelected())
                return;
            PatrolStoreItem item = adapter.getItem(position);
            String nameString = item.Name;
            String id2 = "";
            if (nameString.equals("订单上报")) {
                // A reported order item opens the first stored order, if there is one. An
                // unreported item opens the editor, but not after check-out.
                if (item.isReport) {
                    if (!CollectionUtils.isEmpty(patrolStore.FmcgOrders)) {
                        openOrderDetail(patrolStore.FmcgOrders.get(0), item);
                    }
                    id2 = "P025E006";
                } else {
                    if (!isCheckOut) {
                        openOrderEditor(item);
                    }
                    id2 = "P025E006";
                }
            } else if (nameString.equals("销售开单")) {
                openOrderOrVoucher(item, VChType2.XSD.id);
            } else if (nameString.equals("进货单")) {
                openOrderOrVoucher(item, VChType2.JHD.id);
            } else if (nameString.equals("销售退货单")) {
                openOrderOrVoucher(item, VChType2.XSTH.id);
            } else if (nameString.equals("销售换货单")) {
                openExchangeOrVoucher(item, VChType2.XSHHD.id);
            } else if (nameString.equals("销售订单")) {
                openOrderOrVoucher(item, VChType2.XSDD.id);
            } else if (nameString.equals("销量上报")) {
                id2 = "P025E007";
                openSalesVolumeReport(item);
            } else if (nameString.equals("铺货上报")) {
                id2 = "P025E008";
                openStockReport(item);
            } else if (nameString.equals("陈列检查")) {
                id2 = "P025E009";
                // The second argument is the item type passed to the fixed-item screens as
                // PATROL_ITEM_TYPE.
                openFixedItem(item, 2);
            } else if (nameString.equals("竞品上报")) {
                id2 = "P025E010";
                openFixedItem(item, 3);
            } else if (nameString.equals("门店费用")) {
                id2 = "P025E011";
                openFixedItem(item, 4);
            } else if (nameString.equals("拜访总结")) {
                id2 = "P025E012";
                openSummary(item);
            } else {
                id2 = "P025E013";
                openCustomItem(item);
            }
            StatService.onEvent(CheckInApplication.getInstance(), id2, "");
        }
    };


    /**
     * Passes only when patrolStoreId is non-zero, that is once a visit record has been loaded or
     * created by check-in.
     */
    private boolean isStoreSelected() {
        if (patrolStoreId == 0) {
            ToastUtils.show(R.string.selectstore_first);
            return false;
        }
        return true;
    }

    /**
     * Emits the store detail once and completes. A missing Obj becomes an empty Store, which
     * applyLoadedData skips when its ID is 0. A failure callback errors the stream, which leaves
     * the zip without a result.
     */
    private Observable<Store> loadStoreDetail(final int storeId) {
        return Observable.create(new ObservableOnSubscribe<Store>() {
            @Override
            public void subscribe(ObservableEmitter<Store> emitter) throws Exception {
                Type type = new TypeToken<BaseObjRV<Store>>() {
                }.getType();
                GetStoreDetailIN in = new GetStoreDetailIN();
                in.StoreID = storeId;
                // Type is 1 in HH mode and 2 in FMCG mode. In neither mode it keeps its default
                // value.
                if (PreferenceUtils.isHHMode()) {
                    in.Type = 1;
                } else if (PreferenceUtils.isFmcgMode()) {
                    in.Type = 2;
                }
                ApiClient.getInstance().postFmcg("GetStoreDetail", in, new ResponseCallback<BaseObjRV<Store>>(type) {
                    @Override
                    public void onFailulreResult(BaseObjRV<Store> returnVal) {
                        super.onFailulreResult(returnVal);
                        emitter.onError(new Throwable(returnVal.Result));
                    }

                    @Override
                    public void onSuccess(BaseObjRV<Store> returnVal) {
                        if (returnVal.Obj != null) {
                            emitter.onNext(returnVal.Obj);
                        } else {
                            emitter.onNext(new Store());
                        }
                        emitter.onComplete();
                    }
                });
            }
        });
    }


    /**
     * Same emit-once pattern for the visit record with the given ID. A missing record becomes an
     * empty PatrolStore.
     */
    private Observable<PatrolStore> loadPatrolStoreById(final int patrolId) {
        return Observable.create(new ObservableOnSubscribe<PatrolStore>() {
            @Override
            public void subscribe(ObservableEmitter<PatrolStore> emitter) throws Exception {
                BaseIdIN in = new BaseIdIN();
                in.ID = patrolId;
                Type type = new TypeToken<BaseObjRV<PatrolStore>>() {
                }.getType();
                ApiClient.getInstance().postFmcg("GetPatrolStoreByID", in, new ResponseCallback<BaseObjRV<PatrolStore>>(type) {
                    @Override
                    public void onFailulreResult(BaseObjRV<PatrolStore> returnVal) {
                        super.onFailulreResult(returnVal);
                        emitter.onError(new Throwable(returnVal.Result));
                    }

                    @Override
                    public void onSuccess(BaseObjRV<PatrolStore> returnVal) {
                        if (returnVal.Obj != null) {
                            emitter.onNext(returnVal.Obj);
                        } else {
                            emitter.onNext(new PatrolStore());
                        }
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Looks up the visit record for this store and the logged-in employee ID read from
     * preferences. It is used when the fragment opens without a visit ID.
     */
    private Observable<PatrolStore> loadPatrolStoreByEmployee(final int storeId) {
        return Observable.create(new ObservableOnSubscribe<PatrolStore>() {
            @Override
            public void subscribe(ObservableEmitter<PatrolStore> emitter) throws Exception {
                GetPatrolStoreByEmployeeIDStoreIDIN in = new GetPatrolStoreByEmployeeIDStoreIDIN();
                in.StoreID = storeId;
                in.EmployeeID = PreferenceUtils.getEmployeeId();
                Type type = new TypeToken<BaseObjRV<PatrolStore>>() {
                }.getType();
                ApiClient.getInstance().postFmcg("GetPatrolStoreByEmployeeIDStoreID", in, new ResponseCallback<BaseObjRV<PatrolStore>>(type) {
                    @Override
                    public void onFailulreResult(BaseObjRV<PatrolStore> returnVal) {
                        super.onFailulreResult(returnVal);
                        emitter.onError(new Throwable(returnVal.Result));
                    }

                    @Override
                    public void onSuccess(BaseObjRV<PatrolStore> returnVal) {
                        if (returnVal.Obj != null) {
                            emitter.onNext(returnVal.Obj);
                        } else {
                            emitter.onNext(new PatrolStore());
                        }
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Fetches the store that owns the given visit record. It is used when the fragment is opened
     * with a visit ID instead of a store.
     */
    private Observable<Store> loadStoreByPatrolStoreId(final int patrolStoreId) {
        return Observable.create(new ObservableOnSubscribe<Store>() {
            @Override
            public void subscribe(ObservableEmitter<Store> emitter) throws Exception {
                Type type = new TypeToken<BaseObjRV<Store>>() {
                }.getType();
                BaseIdIN in = new BaseIdIN();
                in.ID = patrolStoreId;
                ApiClient.getInstance().postFmcg("GetStoreByPatrolStoreID", in, new ResponseCallback<BaseObjRV<Store>>(type) {
                    @Override
                    public void onFailulreResult(BaseObjRV<Store> returnVal) {
                        super.onFailulreResult(returnVal);
                        emitter.onError(new Throwable(returnVal.Result));
                    }

                    @Override
                    public void onSuccess(BaseObjRV<Store> returnVal) {
                        if (returnVal.Obj != null) {
                            emitter.onNext(returnVal.Obj);
                        } else {
                            emitter.onNext(new Store());
                        }
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Repackages the plan-specific response into the same GetPatrolStoreItemsRv type as the
     * general list, so both can feed the same zip and flatMap. As in setupToolbar, a Result other
     * than "ok" emits nothing and never completes.
     */
    private Observable<GetPatrolStoreItemsRv> loadItemsByPlan(final int planId) {
        return Observable.create(new ObservableOnSubscribe<GetPatrolStoreItemsRv>() {
            @Override
            public void subscribe(ObservableEmitter<GetPatrolStoreItemsRv> emitter) throws Exception {
                GetPatrolStoreItemsByPlanIDIn in = new GetPatrolStoreItemsByPlanIDIn();
                in.PatrolStorePlanID = planId;
                in.MenuID = 86;
                ApiClient.getInstance().postFmcg("GetPatrolStoreItemsByPlanID", in, new ResponseCallback<GetPatrolStoreItemsByPlanIDRv>(GetPatrolStoreItemsByPlanIDRv.class) {
                    @Override
                    public void onFailulreResult(GetPatrolStoreItemsByPlanIDRv returnVal) {
                        super.onFailulreResult(returnVal);
                        emitter.onError(new Throwable(returnVal.Result));
                    }

                    @Override
                    public void onSuccess(GetPatrolStoreItemsByPlanIDRv returnVal) {
                        if (returnVal.Result.equals("ok")) {
                            GetPatrolStoreItemsRv getPatrolStoreItemsRv = new GetPatrolStoreItemsRv();
                            getPatrolStoreItemsRv.PatrolStoreItems = returnVal.PatrolStoreItems;
                            if (getPatrolStoreItemsRv.PatrolStoreItems != null) {
                                emitter.onNext(getPatrolStoreItemsRv);
                            } else {
                                emitter.onNext(new GetPatrolStoreItemsRv());
                            }
                            emitter.onComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * Dispatches the annotated view IDs. The back button hands the current patrolStore back to the
     * caller before finishing, so the opener sees check-in and check-out changes.
     */
    @ClickIds(ids = {R.id.view_store_info, R.id.btn_back, R.id.view_contact, R.id.check_in, R.id.check_out, R.id.iv_map, R.id.ll_address_edit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                setResult(patrolStore, "patrolStore");
                getActivity().finish();
                break;
            case R.id.view_store_info:
                // hideFlag is a static field, so it is set before StoreHomeFragment is started.
                StoreHomeFragment.hideFlag = 1;
                startFragment("Store", store, StoreHomeFragment.class);
                break;
            case R.id.check_in:
                startCheckIn();
                break;
            case R.id.check_out:
                startCheckOut();
                break;
            case R.id.view_contact:
                showContactDialog();
                break;
            case R.id.iv_map:
                new StoreMapNavigator(store, getActivity()).navigate();
                break;
            case R.id.ll_address_edit:
                openLocationPicker();
                break;
        }
    }

    /**
     * Request code 1 must match the case in onActivityResult. The picker starts at the last known
     * coordinates, which are 0,0 before any fix arrives.
     */
    private void openLocationPicker() {
        Intent intent = new Intent(getActivity(), SelectLocOnMapActivity.class);
        intent.putExtra(SelectLocOnMapActivity.LATITUDE_EXTRA, currentLat);
        intent.putExtra(SelectLocOnMapActivity.LONGITUDE_EXTRA, currentLon);
        startActivityForResult(intent, 1);
    }

    public void showAddressRequiredDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("该门店未标注地址，不允许拜访签到");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * When PatrolControlAuth is 1, a store whose latitude and longitude are both 0 cannot be
     * checked in. Otherwise RequestLocationFragment supplies an AddressInfo and checkInAtAddress
     * posts it.
     */
    private void startCheckIn() {
        if (store.PatrolControlAuth == 1 && store.Latitude == 0 && store.Longitude == 0) {
            //没有坐标不能拜访
            showAddressRequiredDialog();
        } else {
            Bundle extras = new Bundle();
            extras.putSerializable("Store", store);
            extras.putSerializable("IsActivityResult", true);
            startFragmentForResult(extras, RequestLocationFragment.class, new BasestFragment.ResultCallback() {
                @Override
                public void onResultOK(Intent data) {
                    AddressInfo addressInfo = (AddressInfo) data.getSerializableExtra("AddressInfo");
                    checkInAtAddress(addressInfo);
                }
            });
        }
    }

    private void startCheckOut() {
        doCheckOut();
    }

    /**
     * When PatrolStopControlAuth is 1, check-out is refused until the stay time is reached. After
     * that, or when the control is off, RequestLocationFragment supplies the address for
     * checkOutAtAddress.
     */
    private void doCheckOut() {
        int num = store.PatrolStopControlAuth;
        if (num == 1) {
            // The elapsed value since CheckInTime is compared with ValidTime × 60. With ValidTime
            // 10 the threshold is 600, so 590 is refused and 601 passes; equality is also refused.
            // This step needs a loaded patrolStore with a check-in time.
            int minute = DateUtils.elapsedSince(patrolStore.CheckInTime, TimeUnit.SECONDS);
            int vali = store.ValidTime;
            if (minute <= vali * 60) {
                showStayTimeNotReached(vali);
                return;
            }
        }
        Bundle extras = new Bundle();
        extras.putSerializable("Store", store);
        extras.putSerializable("IsActivityResult", true);
        startFragmentForResult(extras, RequestLocationFragment.class, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent data) {
                AddressInfo addressInfo = (AddressInfo) data.getSerializableExtra("AddressInfo");
                checkOutAtAddress(addressInfo);
            }
        });
    }

    /**
     * The message includes the configured minutes, and the only button dismisses the dialog.
     */
    public void showStayTimeNotReached(int valid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("拜访停留时间设置为" + valid + "分钟，但未达到，不能进行离开操作");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Builds a new PatrolStore that carries the check-out fields plus the visit ID, the plan ID
     * and the COMPLETE state, and posts it to the same create endpoint as check-in. The response
     * is only displayed, through showCheckOutInfo.
     */
    private void checkOutAtAddress(AddressInfo addressInfo) {
        PatrolStore patrolStore = new PatrolStore();
        patrolStore.StoreID = store.ID;
        String address = addressInfo.getAddress();
        if (address == null) {
            address = "";
        }
        patrolStore.CheckOutAddress = address;
        patrolStore.CheckOutDistance = calculateDistance(addressInfo, store);
        patrolStore.CheckOutLat = CoordinateUtils.toServerLat(addressInfo.getLatitude(), addressInfo.getLongitude());
        patrolStore.CheckOutLong = CoordinateUtils.toServerLng(addressInfo.getLatitude(), addressInfo.getLongitude());

        // The AddressInfo is rewritten in server coordinates so calculateDistance compares it with
        // the store's stored coordinates in the same form. The distance computed here then
        // replaces the one set a few lines above.
        addressInfo.latitude = patrolStore.CheckOutLat;
        addressInfo.longitude = patrolStore.CheckOutLong;

        int distance = calculateDistance(addressInfo, store);
        patrolStore.CheckOutDistance = distance;

        patrolStore.ID = patrolStoreId;
        patrolStore.PatrolStorePlanID = planId;
        // ordinal() sends the enum's position, so the server value depends on the declaration
        // order of PatrolStoreState.
        patrolStore.State = PatrolStoreState.COMPLETE.ordinal();

        Type type = new TypeToken<BaseObjRV<PatrolStore>>() {
        }.getType();

        // Anything other than the default endpoint name means repeat mode, which wraps the record
        // with the repeat action ID and the repeat date range.
        if (createApiName.equals("CreatePatrolStore")) {
            CreatePatrolStoreIN in = new CreatePatrolStoreIN();
            in.Speed = addressInfo.Speed;
            in.EnableWifi = NetworkUtils.isWifiEnabled();
            in.BatteryLevel = addressInfo.batteryLevel;
            in.NetworkStatus = DeviceUtils.getNetworkStatus();
            in.Course = addressInfo.Course;
            in.Obj = patrolStore;
            ApiClient.getInstance().postFmcg(createApiName, in, new ResponseCallback<BaseObjRV<PatrolStore>>(type, this) {
                @Override
                public void onSuccess(BaseObjRV<PatrolStore> returnVal) {
                    // The patrolStore field is not replaced here. showCheckOutInfo copies only
                    // CheckOutTime into it, besides updating the screen and isCheckOut.
                    showCheckOutInfo(returnVal.Obj);
                }
            });
        } else {
            CreateRepeatPatrolStoreIN in = new CreateRepeatPatrolStoreIN();
            patrolStore.PatrolStorePlanRepeatActionID = repeatActionId;
            in.PatrolStore = patrolStore;
            in.EnableWifi = NetworkUtils.isWifiEnabled();
            in.RepeatBeginDate = repeatBeginDate;
            in.RepeatEndDate = repeatEndDate;
            ApiClient.getInstance().postFmcg(createApiName, in, new ResponseCallback<BaseObjRV<PatrolStore>>(type, this) {
                @Override
                public void onSuccess(BaseObjRV<PatrolStore> returnVal) {
                    showCheckOutInfo(returnVal.Obj);
                }
            });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A cancelled picker leaves every location field as it
        // was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 1 is the location picker. The region names and centres go into fields,
            // the coordinates are rounded with NumberUtils.round, and searchDistrict posts
            // everything as the store's new location.
            case 1: {
                Bundle bundle = data.getExtras();
                province = bundle.getString("Province");
                city = bundle.getString("City");
                district = bundle.getString("District");
                provinceCenterLat = bundle.getDouble("ProvinceCenterLat");
                provinceCenterLon = bundle.getDouble("ProvinceCenterLon");
                cityCenterLat = bundle.getDouble("CityCenterLat");
                cityCenterLon = bundle.getDouble("CityCenterLon");
                districtCenterLat = bundle.getDouble("DistrictCenterLat");
                districtCenterLon = bundle.getDouble("DistrictCenterLon");

                currentLat = data.getDoubleExtra(SelectLocOnMapActivity.LATITUDE_EXTRA, 0d);
                currentLat = NumberUtils.round(currentLat);
                currentLon = data.getDoubleExtra(SelectLocOnMapActivity.LONGITUDE_EXTRA, 0d);
                currentLon = NumberUtils.round(currentLon);
                String address = data.getStringExtra(SelectLocOnMapActivity.ADDRESS_EXTRA);
                searchDistrict(address, currentLat, currentLon);
                break;
            }
        }
    }

    /**
     * States: 0 disables check-in and enables check-out; 1 disables only check-out and leaves
     * check-in as it was; 3 enables check-in and disables check-out; 4 disables both; any other
     * value changes nothing. Each state sets a layout, its label and its time text together.
     */
    private void updateButtonState(int index) {
        if (index == 0) {
            checkInLayout.setEnabled(false);
            checkInButtonText.setEnabled(false);
            checkInTimeView.setEnabled(false);
            checkOutLayout.setEnabled(true);
            checkOutButtonText.setEnabled(true);
            checkOutTimeView.setEnabled(true);
        } else if (index == 1) {
            checkOutLayout.setEnabled(false);
            checkOutButtonText.setEnabled(false);
            checkOutTimeView.setEnabled(false);
        } else if (index == 3) {
            checkInLayout.setEnabled(true);
            checkInButtonText.setEnabled(true);
            checkInTimeView.setEnabled(true);
            checkOutLayout.setEnabled(false);
            checkOutButtonText.setEnabled(false);
            checkOutTimeView.setEnabled(false);
        } else if (index == 4) {
            checkInLayout.setEnabled(false);
            checkInButtonText.setEnabled(false);
            checkInTimeView.setEnabled(false);
            checkOutLayout.setEnabled(false);
            checkOutButtonText.setEnabled(false);
            checkOutTimeView.setEnabled(false);
        }
    }

    /**
     * Applies a snapshot in order: the store header and marker, then the visit record, then the
     * filtered item grid, and finally the reported marks. The store and record fields change only
     * when the new value has a non-zero ID, so empty server objects keep the earlier values.
     */
    private void applyLoadedData(StoreSnapshot storeSnapshot) {

        Store store2 = storeSnapshot.store;
        if (store2 != null && store2.ID != 0) {
            store = store2;
            // The store name is written into the saved WaterMarkMode preference, which is created
            // fresh when none is saved, so later reads of that preference get this store's name.
            WaterMarkMode waterMarkMode = PreferenceUtils.getObject("WaterMarkMode", WaterMarkMode.class);
            if (waterMarkMode == null) {
                waterMarkMode = new WaterMarkMode();
            }
            waterMarkMode.storeName = store.Name;
            PreferenceUtils.putObject("WaterMarkMode", waterMarkMode);
            bindStoreInfo(store);
            // The store marker is drawn only when both coordinates are non-zero, after conversion
            // to map coordinates.
            if (store.Latitude != 0 && store.Longitude != 0) {
                LatLng latLng = new LatLng(CoordinateUtils.toMapLat(store.Latitude, store.Longitude), CoordinateUtils.toMapLng(store.Latitude, store.Longitude));
                addMarkerAndMoveCamera(latLng, R.drawable.store);
            }
        }

        PatrolStore patrol = storeSnapshot.patrolStore;
        if (patrol != null) {
            int psid = patrol.ID;
            if (psid != 0) {
                patrolStore = patrol;
                patrolStoreId = psid;
            }
        }
        // Runs even when no record was loaded. A null patrolStore leaves check-in enabled (state
        // 3) and check-out disabled.
        applyPatrolStore(patrolStore);
        GetPatrolStoreItemsRv itemsRv = storeSnapshot.items;
        if (itemsRv != null && !CollectionUtils.isEmpty(itemsRv.PatrolStoreItems)) {
            ArrayList<PatrolStoreItem> items = new ArrayList<>();
            // without a linked business unit or employee type the voucher items are hidden
            boolean showFMCG = (storeSnapshot.store != null && StringUtils.isEmpty(store.BTypeID)) || StringUtils.isEmpty(PreferenceUtils.getString("ETypeID"));
            // The loop reads storeSnapshot.items directly, which is the same list as itemsRv. The
            // five voucher names are removed only when the flag above is true.
            for (PatrolStoreItem i : storeSnapshot.items.PatrolStoreItems) {
                if (showFMCG) {
                    if (!i.Name.equals("销售开单") && !i.Name.equals("进货单") &&
                            !i.Name.equals("销售退货单") && !i.Name.equals("销售换货单") &&
                            !i.Name.equals("销售订单")) {
                        items.add(i);
                    }
                } else {
                    items.add(i);
                }
            }

            // The grid is refreshed only when the item list is non-empty. Then
            // refreshItemReport(0) marks every item that has a record on the visit.
            adapter.refresh(items);
            refreshItemReport(0);
        }
    }

    /**
     * Redraws the check-in state and then the check-out state, so a record with both times ends
     * with check-in disabled by state 0 and check-out disabled by state 1. On the first call, if
     * no store or visit marker has been placed, the camera moves to the current location; any
     * exception there, for example before the first fix, is ignored.
     */
    private void applyPatrolStore(PatrolStore patrolStore) {
        showCheckInInfo(patrolStore);
        showCheckOutInfo(patrolStore);
        if (firstLoad) {
            firstLoad = false;
            if (markerPoints.size() == 0) {
                try {
                    MapHelper.moveCamera(currentLatLng, aMap);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Copies CheckInTime into the patrolStore field, which must therefore be non-null whenever the
     * argument has a check-in time. A distance of 0 shows only the time. Below 1000 it is shown in
     * metres; otherwise it is divided by 1000, so 1530 becomes 1.53 before NumberUtils.format.
     * substring(5, 16) needs at least 16 characters; for yyyy-MM-dd HH:mm:ss it keeps MM-dd HH:mm.
     */
    private void showCheckInInfo(PatrolStore patrolStore) {
        if (patrolStore != null && !TextUtils.isEmpty(patrolStore.CheckInTime)) {
            this.patrolStore.CheckInTime = patrolStore.CheckInTime;
            checkInTimeView.setVisibility(View.VISIBLE);
            if (patrolStore.CheckInDistance != 0) {
                if (patrolStore.CheckInDistance >= 1000) {
                    checkInTimeView.setText("偏差" + NumberUtils.format((float) patrolStore.CheckInDistance / 1000) + "公里 " + patrolStore.CheckInTime.substring(5, 16));
                } else
                    checkInTimeView.setText("偏差" + patrolStore.CheckInDistance + "米 " + patrolStore.CheckInTime.substring(5, 16));
            } else {
                checkInTimeView.setText(patrolStore.CheckInTime.substring(5, 16));
            }
            checkInButtonText.setText(R.string.checked_in);
            updateButtonState(0);
            // The start marker is drawn only when both check-in coordinates are non-zero. It also
            // counts toward camera fitting.
            if (patrolStore.CheckInLat != 0 && patrolStore.CheckInLong != 0) {
                LatLng latLng = new LatLng(CoordinateUtils.toMapLat(patrolStore.CheckInLat, patrolStore.CheckInLong), CoordinateUtils.toMapLng(patrolStore.CheckInLat, patrolStore.CheckInLong));
                addMarkerAndMoveCamera(latLng, R.drawable.start);
            }
        } else {
            updateButtonState(3);
        }
    }

    /**
     * Builds a new record from the picked address, converts the coordinates to server form and
     * measures the distance to the store in that same form before posting. On success the response
     * becomes the patrolStore field, and its ID and repeat action ID are kept for check-out and
     * the item screens before the screen is redrawn.
     */
    private void checkInAtAddress(AddressInfo addressInfo) {
        PatrolStore patrolStore = new PatrolStore();
        patrolStore.StoreID = store.ID;
        String address = addressInfo.getAddress();
        if (address == null) {
            address = "";
        }
        patrolStore.CheckInAddress = address;
        patrolStore.CheckInLat = CoordinateUtils.toServerLat(addressInfo.getLatitude(), addressInfo.getLongitude());
        patrolStore.CheckInLong = CoordinateUtils.toServerLng(addressInfo.getLatitude(), addressInfo.getLongitude());

        // The address is overwritten in server form so the distance is measured against the
        // store's stored coordinates, which are kept in that form.
        addressInfo.latitude = patrolStore.CheckInLat;
        addressInfo.longitude = patrolStore.CheckInLong;

        int distance = calculateDistance(addressInfo, store);

        patrolStore.CheckInDistance = distance;
        patrolStore.StoreID = store.ID;
        patrolStore.CreatorID = PreferenceUtils.getEmployeeId();
        patrolStore.PatrolStorePlanID = planId;
        Type type = new TypeToken<BaseObjRV<PatrolStore>>() {
        }.getType();
        if (createApiName.equals("CreatePatrolStore")) {
            CreatePatrolStoreIN in = new CreatePatrolStoreIN();
            in.Speed = addressInfo.Speed;
            in.EnableWifi = NetworkUtils.isWifiEnabled();
            in.BatteryLevel = addressInfo.batteryLevel;
            in.NetworkStatus = DeviceUtils.getNetworkStatus();
            in.Course = addressInfo.Course;
            in.Obj = patrolStore;
            ApiClient.getInstance().postFmcg(createApiName, in, new ResponseCallback<BaseObjRV<PatrolStore>>(type, this) {
                @Override
                public void onSuccess(BaseObjRV<PatrolStore> returnVal) {
                    PatrolStoreFragment.this.patrolStore = returnVal.Obj;
                    patrolStoreId = PatrolStoreFragment.this.patrolStore.ID;
                    repeatActionId = PatrolStoreFragment.this.patrolStore.PatrolStorePlanRepeatActionID;
                    applyPatrolStore(PatrolStoreFragment.this.patrolStore);
                    // Only when the fragment was opened with ExpandType 3 is the new visit ID
                    // linked back to the schedule.
                    if (expandType == 3)
                        updateScheduleExpand(patrolStoreId);
                }
            });
        } else {
            CreateRepeatPatrolStoreIN in = new CreateRepeatPatrolStoreIN();
            patrolStore.PatrolStorePlanRepeatActionID = repeatActionId;
            in.PatrolStore = patrolStore;
            in.EnableWifi = NetworkUtils.isWifiEnabled();
            in.RepeatBeginDate = repeatBeginDate;
            in.RepeatEndDate = repeatEndDate;
            ApiClient.getInstance().postFmcg(createApiName, in, new ResponseCallback<BaseObjRV<PatrolStore>>(type, this) {
                @Override
                public void onSuccess(BaseObjRV<PatrolStore> returnVal) {
                    PatrolStoreFragment.this.patrolStore = returnVal.Obj;
                    patrolStoreId = PatrolStoreFragment.this.patrolStore.ID;
                    repeatActionId = PatrolStoreFragment.this.patrolStore.PatrolStorePlanRepeatActionID;
                    applyPatrolStore(PatrolStoreFragment.this.patrolStore);
                    if (expandType == 3)
                        updateScheduleExpand(patrolStoreId);
                }
            });
        }
    }

    /**
     * Straight-line distance in metres from AMapUtils.calculateLineDistance, truncated to an int.
     * It returns 0 when either store coordinate is 0, so the display shows no distance for stores
     * without a position. Both points are built from raw values, so the address must already be in
     * the same coordinate form as the store's.
     */
    private int calculateDistance(AddressInfo addressInfo, Store store) {
        int distance = 0;
        if (store.Latitude != 0 && store.Longitude != 0) {
            LatLng fromLatLng = new LatLng(addressInfo.getLatitude(), addressInfo.getLongitude());
            LatLng toLatLng = new LatLng(store.Latitude, store.Longitude);
            distance = (int) AMapUtils.calculateLineDistance(fromLatLng, toLatLng);
        }
        return distance;
    }

    /**
     * Uses the same display rules as check-in and adds the stay duration. It also sets isCheckOut,
     * disables check-out (state 1), draws the done marker and locks the grid. The patrolStore
     * field must be non-null whenever the argument has a check-out time.
     */
    private void showCheckOutInfo(PatrolStore patrolStore) {
        if (patrolStore != null && !TextUtils.isEmpty(patrolStore.CheckOutTime)) {
            this.patrolStore.CheckOutTime = patrolStore.CheckOutTime;
            checkOutTimeView.setVisibility(View.VISIBLE);
            if (patrolStore.CheckOutDistance != 0) {
                if (patrolStore.CheckOutDistance >= 1000) {
                    checkOutTimeView.setText("偏差" + NumberUtils.format((float) patrolStore.CheckOutDistance / 1000) + "公里 " + patrolStore.CheckOutTime.substring(5, 16));
                } else
                    checkOutTimeView.setText("偏差" + patrolStore.CheckOutDistance + "米 " + patrolStore.CheckOutTime.substring(5, 16));
            } else {
                checkOutTimeView.setText(patrolStore.CheckOutTime.substring(5, 16));
            }
            durationLayout.setVisibility(View.VISIBLE);
            // Duration is split into whole hours and remaining minutes, and 24 or more hours are
            // split into days plus leftover hours; parts that are zero are left out. For 1530: 25
            // hours and 30 minutes become 1 day, 1 hour and 30 minutes. For 60 only the hour part
            // appears. Zero or a negative value shows the zero-minute text.
            int durationValue = patrolStore.Duration;
            if (durationValue > 0) {
                String mDurationText = "";
                int hour = durationValue / 60;
                int minute = durationValue % 60;
                if (hour >= 24) {
                    mDurationText += hour / 24 + "天";
                    if ((hour % 24) != 0) {
                        mDurationText += hour % 24 + "小时";
                    }
                } else {
                    if (hour != 0) {
                        mDurationText += hour + "小时";
                    }
                }
                if (minute != 0) {
                    mDurationText += minute + "分钟";
                }
                durationView.setText(mDurationText);
            } else {
                durationView.setText("0分钟");
            }
            checkOutButtonText.setText(R.string.checked_out);
            updateButtonState(1);
            isCheckOut = true;
            if (patrolStore.CheckOutLat != 0 && patrolStore.CheckOutLong != 0) {
                LatLng latLng = new LatLng(CoordinateUtils.toMapLat(patrolStore.CheckOutLat, patrolStore.CheckOutLong), CoordinateUtils.toMapLng(patrolStore.CheckOutLat, patrolStore.CheckOutLong));
                addMarkerAndMoveCamera(latLng, R.drawable.done);
            }
            adapter.lockItems();
        }
    }

    /**
     * Posts the picked address, the coordinates as strings, the store ID and the region fields
     * from onActivityResult as the store's new location. On success the address editor is hidden,
     * the navigation icon is shown and a store marker is added at the picked point.
     */
    private void searchDistrict(String address, double lat, double lng) {
        UpdateStoreLocationIn in = new UpdateStoreLocationIn();
        in.Address = address;
        com.ixlevel.checkin.entity.monitor.LatLng latLng = new com.ixlevel.checkin.entity.monitor.LatLng();
        in.LatLng = latLng;
        latLng.Lat = String.valueOf(lat);
        latLng.Lng = String.valueOf(lng);
        in.StoreID = store.ID;
        in.Province = province;
        in.City = city;
        in.District = district;
        in.ProvinceCenterLat = provinceCenterLat;
        in.ProvinceCenterLon = provinceCenterLon;
        in.CityCenterLat = cityCenterLat;
        in.CityCenterLon = cityCenterLon;
        in.DistrictCenterLat = districtCenterLat;
        in.DistrictCenterLon = districtCenterLon;
        Type type = new TypeToken<BaseReturnValue>() {
        }.getType();
        ApiClient.getInstance().postFmcg("UpdateStoreLocation", in, new ResponseCallback<BaseReturnValue>(type, this) {
            @Override
            public void onSuccess(BaseReturnValue returnVal) {
                ToastUtils.show(R.string.store_location_updated);
                mapIcon.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.GONE);
                LatLng storeLatLng = new LatLng(CoordinateUtils.toMapLat(currentLat, currentLon), CoordinateUtils.toMapLng(currentLat, currentLon));
                addMarkerAndMoveCamera(storeLatLng, R.drawable.store);
            }
        });
    }

    /**
     * The dialog is created once and reused, and its listener is set again on every show. Call and
     * SMS both use the phone number currently shown in telView, trimmed.
     */
    private void showContactDialog() {
        if (addrDialog == null) {
            addrDialog = new AddrListDialog(getActivity());
        }
        addrDialog.setOnClickAddrListListener(new AddrListDialog.OnClickAddrListListener() {
            @Override
            public void onClickCall() {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telView.getText().toString().trim()));
                getActivity().startActivity(intent);
            }

            @Override
            public void onClickSms() {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + telView.getText().toString().trim()));
                getActivity().startActivity(intent);
            }

            @Override
            public void onClickCancel() {
            }
        });
        addrDialog.show();
    }

    /**
     * The address editor appears only when both coordinates are 0. A single non-zero coordinate is
     * enough to show the map icon instead.
     */
    private void bindStoreInfo(Store store) {
        TextViewUtils.setText(storeNameView, store.Name);

        TextViewUtils.setText(contactView, store.ContactName);

        TextViewUtils.setText(telView, store.Tel);

        if (store.Latitude != 0 || store.Longitude != 0) {
            addressLayout.setVisibility(View.GONE);
            mapIcon.setVisibility(View.VISIBLE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            mapIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the location client after the first fix, so normally only one current-location marker
     * is added; a failure to stop is ignored. The coordinates are kept raw for the picker and
     * converted for the map.
     */
    @Override
    public void onLocationChanged(double latitude, double longtitude, double accuracy, String provider, String time, double Speed, double Course) {
        try {
            locationHelper.client.stop();
        } catch (Exception ignored) {
        }

        currentLat = latitude;
        currentLon = longtitude;
        currentLatLng = CoordinateUtils.toMapLatLng(latitude, longtitude);

        // This marker bypasses markerPoints, so it never affects the camera fitting done by
        // addMarkerAndMoveCamera.
        addMarker(currentLatLng, R.drawable.location_blue_icon);
    }

    /**
     * Adds a marker without recording it in markerPoints. Its anchor is 0.4 rather than the 0.5
     * used by addMarkerAndMoveCamera.
     */
    private void addMarker(LatLng latLng, int resId) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), resId)));
        markerOption.position(latLng);
        markerOption.anchor(0.4f, 0.4f);
        aMap.addMarker(markerOption);
    }

    /**
     * Records the point and, after 500 ms, either centres on it when it is the only recorded point
     * or zooms to fit all recorded points. Exceptions from either camera call are ignored.
     */
    private void addMarkerAndMoveCamera(final LatLng latLng, int resId) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, resId)));
        markerOption.position(latLng);
        markerOption.anchor(0.5f, 0.5f);
        markerPoints.add(latLng);
        aMap.addMarker(markerOption);
        if (markerPoints.size() == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        MapHelper.moveCamera(latLng, aMap);
                    } catch (Exception ignored) {
                    }
                }
            }, 500L);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        MapHelper.zoomToSpan(aMap, markerPoints);
                    } catch (Exception ignored) {
                    }
                }
            }, 500L);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The saved state is stored before the call to the superclass, so it is already set when
        // bindViews hands it to mapView.onCreate.
        this.savedState = savedInstanceState;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view needs its host's resume, pause and destroy calls forwarded. Each call is
        // guarded because mapView is null until setupBackButton finds it.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The map view is destroyed before the superclass tears the fragment down.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Uses the key PatrolStoreID, while most other item screens receive PATROL_PATROLSTROE_ID.
     * Each key must match what its target fragment reads.
     */
    private void openOrderDetail(FmcgOrder order, PatrolStoreItem item) {
        Bundle bundle = new Bundle();
        bundle.putInt("PATROL_ITEM_ID", item.ID);
        bundle.putInt("PatrolStoreID", patrolStoreId);
        bundle.putInt("FmcgOrderID", order.ID);
        bundle.putSerializable("Store", store);
        bundle.putSerializable("PatrolStore", patrolStore);
        startFragment(bundle, FmcgOrderDetailFragment.class);
    }

    /**
     * Opens the given sales entry read-only or editable according to the CheckOut flag passed in
     * the bundle.
     */
    private void openSalesDetail(FmcgSaleAmount sales, PatrolStoreItem item) {
        Bundle bundle = new Bundle();
        bundle.putInt("PATROL_ITEM_ID", item.ID);
        bundle.putInt("PATROL_PATROLSTROE_ID", patrolStoreId);
        bundle.putInt("FmcgSalesID", sales.ID);
        bundle.putSerializable("Store", store);
        bundle.putBoolean("CheckOut", isCheckOut);
        bundle.putSerializable("PatrolStore", patrolStore);
        startFragment(bundle, FmcgSalesDetailFragment.class);
    }

    /**
     * Links scheduleId to the given visit ID with ExpandType 2 through the management API. The
     * response is not used.
     */
    private void updateScheduleExpand(int id) {
        UpdateScheduleExpandIDAndExpandTypeIN in = new UpdateScheduleExpandIDAndExpandTypeIN();
        in.ScheduleID = scheduleId;
        in.ExpandID = id;
        in.ExpandType = 2;
        Type type = new TypeToken<BaseObjRV<Schedule>>() {
        }.getType();
        ApiClient.getInstance().postManagement("UpdateScheduleExpandTypeAndExpandIDByID", in, new ResponseCallback<BaseObjRV<Schedule>>(type, this) {
            @Override
            public void onSuccess(BaseObjRV<Schedule> returnVal) {
            }
        });
    }

    /**
     * A reported item opens its details, with the check-out flag, and that result is unused. An
     * unreported item opens the create screen only before check-out, and a returned item ID marks
     * that item reported.
     */
    private void openCustomItem(PatrolStoreItem item) {
        Bundle bundle = new Bundle();
        bundle.putInt("PATROL_ITEM_ID", item.ID);
        bundle.putInt("PATROL_PATROLSTROE_ID", patrolStoreId);
        bundle.putInt("STORE_ID", store.ID);
        bundle.putString("PATROL_ITEM_STORE_NAME", store.Name);
        bundle.putString("PATROL_ITEM_NMAE", item.Name);
        bundle.putString("PATROL_ITEM_ICON", item.Icon);
        if (item.isReport) {
            bundle.putBoolean("CheckOut", isCheckOut);
            startFragmentForResult(bundle, PatrolCustomDetailsFragment.class, new BasestFragment.ResultCallback() {
                @Override
                public void onResultOK(Intent data) {
                }
            });
        } else {
            if (!isCheckOut)
                startFragmentForResult(bundle, CreatePatrolCustomFragment.class, new BasestFragment.ResultCallback() {
                    @Override
                    public void onResultOK(Intent data) {
                        refreshItemReport(data.getIntExtra("PATROL_ITEM_ID", 0));
                    }
                });
        }
    }

    /**
     * Same pattern as openCustomItem for the fixed item types 2 to 4 chosen in the tap listener.
     * This screen also receives the store address.
     */
    private void openFixedItem(PatrolStoreItem item, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("PATROL_ITEM_ID", item.ID);
        bundle.putInt("PATROL_ITEM_TYPE", type);
        bundle.putString("PATROL_ITEM_STORE_NAME", store.Name);
        bundle.putString("PATROL_ITEM_STORE_ADDRESS", store.Address);
        bundle.putInt("STORE_ID", store.ID);
        bundle.putInt("PATROL_PATROLSTROE_ID", patrolStoreId);
        bundle.putString("PATROL_ITEM_NMAE", item.Name);
        bundle.putString("PATROL_ITEM_ICON", item.Icon);
        if (item.isReport) {
            bundle.putBoolean("CheckOut", isCheckOut);
            startFragmentForResult(bundle, PatrolFixedDetailsFragment.class, new BasestFragment.ResultCallback() {
                @Override
                public void onResultOK(Intent data) {
                }
            });
        } else {
            if (!isCheckOut)
                startFragmentForResult(bundle, CreatePatrolFixedFragment.class, new BasestFragment.ResultCallback() {
                    @Override
                    public void onResultOK(Intent data) {
                        refreshItemReport(data.getIntExtra("PATROL_ITEM_ID", 0));
                    }
                });
        }

    }

    /**
     * PATROL_ISSALES 1 opens the shared edit screen in sales mode. The returned FmcgSaleAmount is
     * appended to the visit record so openSalesVolumeReport can show it later.
     */
    private void openSaleEditor(PatrolStoreItem item) {
        Bundle bundle = new Bundle();
        bundle.putInt("PATROL_PATROLSTROE_ID", patrolStoreId);
        bundle.putInt("PATROL_ITEM_ID", item.ID);
        bundle.putSerializable("Store", store);
        bundle.putInt("PATROL_ISSALES", 1);
        startFragmentForResult(bundle, FmcgOrderEditFragment.class, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent data) {
                if (patrolStore.FmcgSaleAmounts == null) {
                    patrolStore.FmcgSaleAmounts = new ArrayList<FmcgSaleAmount>();
                }
                FmcgSaleAmount fmcgSales = (FmcgSaleAmount) data.getSerializableExtra("FmcgSaleAmount");
                patrolStore.FmcgSaleAmounts.add(fmcgSales);
                refreshItemReport(data.getIntExtra("PATROL_ITEM_ID", 0));
            }
        });
    }

    /**
     * Without PATROL_ISSALES the edit screen works as the order editor. Only a non-null returned
     * order is stored and marks the item.
     */
    private void openOrderEditor(PatrolStoreItem item) {
        Bundle bundle = new Bundle();
        bundle.putInt("PATROL_ITEM_ID", item.ID);
        bundle.putInt("PATROL_PATROLSTROE_ID", patrolStoreId);
        bundle.putSerializable("Store", store);
        startFragmentForResult(bundle, FmcgOrderEditFragment.class, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent data) {
                if (patrolStore.FmcgOrders == null) {
                    patrolStore.FmcgOrders = new ArrayList<FmcgOrder>();
                }
                FmcgOrder order = (FmcgOrder) data.getSerializableExtra("FmcgOrder");
                if (order != null) {
                    patrolStore.FmcgOrders.add(order);
                    refreshItemReport(data.getIntExtra("PATROL_ITEM_ID", 0));
                }
            }
        });
    }

    /**
     * Opens the stock report details. The CheckOut flag in the bundle passes on the check-out
     * state.
     */
    private void openDistributionDetail(PatrolStoreItem item) {
        Bundle bundle = new Bundle();
        bundle.putInt("PATROL_ITEM_ID", item.ID);
        bundle.putInt("PATROL_PATROLSTROE_ID", patrolStoreId);
        bundle.putSerializable("Store", store);
        bundle.putBoolean("CheckOut", isCheckOut);
        bundle.putSerializable("PatrolStore", patrolStore);
        startFragment(bundle, FmcgDistrbutionDetailFragment.class);
    }

    /**
     * After check-out the summary opens only when one exists. The result writes Summary and the
     * date into patrolStore and marks the item.
     */
    private void openSummary(PatrolStoreItem item) {
        if (isCheckOut) //签出
        {
            if (TextUtils.isEmpty(patrolStore.Summary)) {
                return;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("PatrolStore", patrolStore);
        bundle.putInt("PATROL_ITEM_ID", item.ID);
        bundle.putSerializable("Store", store);
        startFragmentForResult(bundle, PatrolStoreSummaryFragment.class, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent data) {
                Bundle extras = data.getExtras();
                patrolStore.Summary = extras.getString("summary");
                patrolStore.patrolStoreTime = extras.getString("date");

                refreshItemReport(data.getIntExtra("PATROL_ITEM_ID", 0));
            }
        });
    }

    /**
     * With itemID 0, every item that has a matching PatrolStoreItemRecord on the visit is marked
     * reported; without records only the check-out lock is applied. Any other ID marks just that
     * item. Results that return no ID also arrive here as 0, which triggers the record-based pass.
     */
    private void refreshItemReport(int itemID) {
        System.out.println("-----------itemID--" + itemID);
        ArrayList<PatrolStoreItem> items = adapter.getData();
        if (items == null)
            return;
        if (itemID == 0) {
            PatrolStore patrol = patrolStore;
            if (patrol == null) {
                if (isCheckOut) {
                    adapter.lockItems();
                }
                return;
            }
            if (CollectionUtils.isEmpty(patrol.PatrolStoreItemRecords)) {
                if (isCheckOut)
                    adapter.lockItems();
                return;
            }
            // This is a nested comparison of items against records. Matching is by
            // PatrolStoreItemID, and items are only ever set to reported, never cleared.
            for (PatrolStoreItem item : items)
                for (PatrolStoreItemRecord record : patrolStore.PatrolStoreItemRecords)
                    if (item.ID == record.PatrolStoreItemID)
                        item.isReport = true;
        } else {
            for (PatrolStoreItem item : items)
                if (item.ID == itemID) {
                    System.out.println("-----------itemID--" + itemID);
                    item.isReport = true;
                }
        }
        // A new list holding the same item objects is handed to the adapter. After check-out the
        // lock is applied again, since the refresh may reset it.
        ArrayList<PatrolStoreItem> updatedItems = new ArrayList<>();
        updatedItems.addAll(items);
        adapter.refresh(updatedItems);
        if (isCheckOut)
            adapter.lockItems();
    }

    /**
     * Opens the editor only for an unreported item before check-out. Otherwise it shows the first
     * stored sales entry, and does nothing when there is none.
     */
    private void openSalesVolumeReport(PatrolStoreItem item) {
        if (!item.isReport && !isCheckOut) {
            openSaleEditor(item);
        } else {
            if (CollectionUtils.isEmpty(patrolStore.FmcgSaleAmounts)) return;
            openSalesDetail(patrolStore.FmcgSaleAmounts.get(0), item);
        }
    }

    /**
     * Opens the editor only for an unreported item before check-out; otherwise it shows the
     * distribution details.
     */
    private void openStockReport(PatrolStoreItem item) {
        if (!item.isReport && !isCheckOut) {
            openSalesQuantityEditor(item);
        } else {
            openDistributionDetail(item);
        }
    }

    /**
     * PATROL_ISSALES 2 opens the shared edit screen in stock-report mode. The result stores
     * nothing beyond making sure the sales list exists, and it marks the item.
     */
    private void openSalesQuantityEditor(PatrolStoreItem item) {
        Bundle bundle = new Bundle();
        bundle.putInt("PATROL_PATROLSTROE_ID", patrolStoreId);
        bundle.putInt("PATROL_ITEM_ID", item.ID);
        bundle.putSerializable("Store", store);
        bundle.putInt("PATROL_ISSALES", 2);
        startFragmentForResult(bundle, FmcgOrderEditFragment.class, new BasestFragment.ResultCallback() {
            @Override
            public void onResultOK(Intent data) {
                if (patrolStore.FmcgSaleAmounts == null) {
                    patrolStore.FmcgSaleAmounts = new ArrayList<FmcgSaleAmount>();
                }
                refreshItemReport(data.getIntExtra("PATROL_ITEM_ID", 0));
            }
        });
    }

    /**
     * Acts only in HH mode; in any other mode the tap does nothing. A reported item opens the
     * detail screen in FragmentContentActivity, and an unreported one opens the order creator for
     * this voucher type.
     */
    private void openOrderOrVoucher(PatrolStoreItem item, int vchType) {
        if (PreferenceUtils.isHHMode()) {
            if (item.isReport) {
                Intent intent = new Intent(getActivity(), FragmentContentActivity.class);
                intent.putExtra("PatrolStoreID", patrolStoreId);
                intent.putExtra("VChType", vchType);
                intent.putExtra("HideAgainOrder", false);
                // The sales-order type has its own detail fragment, and every other voucher type
                // uses the sales detail fragment.
                if (vchType == VChType2.XSDD.id) {
                    intent.putExtra("EXTRA_FRAGMENT_NAME", HHOrderDetailFragment.class.getName());
                } else {
                    intent.putExtra("EXTRA_FRAGMENT_NAME", HHSalesOrderDetailFragment.class.getName());
                }
                startActivity(intent);
            } else {
                // Creating a voucher requires the store to be linked through BTypeID; otherwise a
                // toast is shown and nothing opens.
                if (StringUtils.isEmpty(store.BTypeID)) {
                    ToastUtils.show("该门店未关联往来单位！");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("Store", store);
                bundle.putInt("PATROL_PATROLSTROE_ID", patrolStoreId);
                bundle.putInt("PATROL_ITEM_ID", item.ID);
                bundle.putInt("VChType", vchType);
                startFragmentForResult(bundle, HHCreateOrderFragment.class, new BasestFragment.ResultCallback() {
                    @Override
                    public void onResultOK(Intent data) {
                        refreshItemReport(data.getIntExtra("PATROL_ITEM_ID", 0));
                    }
                });
            }
        }
    }

    /**
     * Exchange variant of openOrderOrVoucher. It opens the exchange detail with HideAgainOrder
     * true, or the exchange creator once BTypeID is set.
     */
    private void openExchangeOrVoucher(PatrolStoreItem item, int vchType) {
        if (PreferenceUtils.isHHMode()) {
            if (item.isReport) {
                Intent intent = new Intent(getActivity(), FragmentContentActivity.class);
                intent.putExtra("PatrolStoreID", patrolStoreId);
                intent.putExtra("VChType", vchType);
                intent.putExtra("HideAgainOrder", true);
                intent.putExtra("EXTRA_FRAGMENT_NAME", HHExchangeDetailFragment.class.getName());
                startActivity(intent);
            } else {
                if (StringUtils.isEmpty(store.BTypeID)) {
                    ToastUtils.show("该门店未关联往来单位！");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("Store", store);
                bundle.putInt("PATROL_PATROLSTROE_ID", patrolStoreId);
                bundle.putInt("PATROL_ITEM_ID", item.ID);
                bundle.putInt("VChType", vchType);
                startFragmentForResult(bundle, HHCreateExchangeFragment.class, new BasestFragment.ResultCallback() {
                    @Override
                    public void onResultOK(Intent data) {
                        refreshItemReport(data.getIntExtra("PATROL_ITEM_ID", 0));
                    }
                });
            }
        }
    }
}
