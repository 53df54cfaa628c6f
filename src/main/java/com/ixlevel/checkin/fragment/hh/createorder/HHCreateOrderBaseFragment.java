/*
 * Common base for handheld order-entry fragments that turns a scanned code into a product and adds
 * it to the order. A scan passes to scanResult, which runs only while the fragment is resumed and
 * visible and the order parameters pass checkOrderParams. queryProducts then posts a product query
 * built from the OrderDataProvider. A single unambiguous match is prepared and handed straight to
 * onProductSelected; otherwise a list screen opens and its pick returns through onActivityResult.
 * Subclasses must set an OrderDataProvider before scans arrive, and a TelephonyListener before
 * telephony events arrive, because both are called without null checks.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixlevel.checkin.activity.FragmentContentActivity;
import com.ixlevel.checkin.enmu.VChType2;
import com.ixlevel.checkin.entity.EventData;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.entity.hh.SNData;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.utils.ToastUtils2;
import com.ixlevel.checkin.view.dialog.LoadingDialog;
import com.ixlevel.checkin.vo.in.GetHH_PTypeListIn;
import com.ixlevel.checkin.vo.in.GetHH_PTypeListRv;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class HHCreateOrderBaseFragment extends PDAFragment {


    /**
     * Called when a telephony event arrives while this fragment is resumed.
     */
    interface TelephonyListener {
        void onTelephoneMessage();
    }


    /**
     * Supplies the current order's type, partner, warehouse IDs and setting, and receives each
     * product that is chosen.
     */
    interface OrderDataProvider {
        int getVChType();

        String getBTypeId();

        String getKTypeId();

        String getInKTypeId();

        GetOrderSettingRv getOrderSettingRv();

        void onProductSelected(PType pType);
    }

    interface NeedJobNumProvider {
        Boolean getNeedJobNum();
    }

    private OrderDataProvider orderDataProvider;
    private NeedJobNumProvider orderSettingProvider;
    private TelephonyListener telephonyListener;
    protected LoadingDialog loadingDialog;
    /**
     * Both flags are read from the cache once, when the view is created, and stay fixed for the
     * life of that view.
     */
    private boolean serialNumEnabled;
    private boolean tjdbSerialEnabled;
    /**
     * Set on each query. The result screen's return path also reads it, along with serialNum, so
     * it uses the state of the most recent query.
     */
    private boolean isSerialMode;
    private String serialNum;
    private boolean isResumed;

    /**
     * Sets the quantity to 1. In serial mode it attaches one serial entry holding the scanned
     * code. It copies the barcode of the unit whose OrdID matches CurruntUnitID; if no unit
     * matches, BarCode stays as it was.
     */
    private void prepareProduct(PType pType) {
        pType.selectCount = 1;

        if (isSerialMode) {
            ArrayList<SNData> snDataList = new ArrayList<>();
            SNData snData = new SNData(pType.PTypeID, serialNum);
            snDataList.add(snData);
            pType.SNDataList = snDataList;
        }

        if (!ListUtils.isEmpty(pType.PTypeUnitList)) {
            for (PTypeUnit unit : pType.PTypeUnitList) {
                if (unit.OrdID == pType.CurruntUnitID) {
                    pType.BarCode = unit.BarCode;
                    break;
                }
            }
        }
    }

    /**
     * Shows a toast for the first failed check and returns false. A partner is needed for every
     * type except the listed ones and the literal 1888. A warehouse is always needed, a second
     * warehouse only for TJDB and BJDB, and the order setting must already be loaded.
     */
    private boolean checkOrderParams() {
        if (orderDataProvider.getVChType() == 0) {
            ToastUtils2.showShortToast("单据类型不正确");
            return false;
        }


        if (orderDataProvider.getVChType() != VChType2.CZD.id && orderDataProvider.getVChType() != VChType2.TJDB.id && orderDataProvider.getVChType() != VChType2.BJDB.id && orderDataProvider.getVChType() != VChType2.BYD.id && orderDataProvider.getVChType() != VChType2.BSD.id && orderDataProvider.getVChType() != VChType2.PDD.id && orderDataProvider.getVChType() != 1888) {
            if (StringUtils2.isBlank(orderDataProvider.getBTypeId())) {
                ToastUtils2.showShortToast("请选择往来单位");
                return false;
            }
        }

        if (StringUtils2.isBlank(orderDataProvider.getKTypeId())) {
            ToastUtils2.showShortToast("请选择仓库");
            return false;
        }

        if (StringUtils2.isBlank(orderDataProvider.getInKTypeId())) {
            if (orderDataProvider.getVChType() == VChType2.TJDB.id || orderDataProvider.getVChType() == VChType2.BJDB.id) {
                ToastUtils2.showShortToast("请选择仓库");
                return false;
            }
        }

        if (orderDataProvider.getOrderSettingRv() == null) {
            ToastUtils2.showShortToast("正在获取配置项，请稍后");
            return false;
        }

        return true;
    }

    /**
     * QueryType is 2 by default and 1 in serial mode. TJQueryType is set only for the two ZHTJ
     * sales types. NeedJobNum is sent only when a provider is set, as 1 or 0.
     */
    private GetHH_PTypeListIn buildProductQueryIn(String filterName) {
        GetHH_PTypeListIn in = new GetHH_PTypeListIn();
        in.FilterName = filterName;
        in.QueryType = 2;

        if (isSerialMode) {
            in.QueryType = 1;
        }

        if (orderDataProvider.getVChType() == VChType2.ZHTJXSD.id || orderDataProvider.getVChType() == VChType2.ZHTJXSDD.id) {
            in.TJQueryType = 2;
        }

        in.ParID = "00000";
        in.IsStop = 1;
        in.VChType = orderDataProvider.getVChType();
        in.BTypeID = orderDataProvider.getBTypeId();
        in.KTypeID = orderDataProvider.getKTypeId();

        if (orderSettingProvider != null) {
            in.NeedJobNum = orderSettingProvider.getNeedJobNum() ? 1 : 0;
        }

        in.Page = 0;

        return in;
    }

    /**
     * When job-number entries exist, copies the batch and date fields of the first entry onto the
     * product; with no entries, the product is left as it is.
     */
    private void fillJobNumberInfo(PType pTypeInfo) {
        List<PType> jobNumberInfoList = pTypeInfo.JobNumberInfoList;

        if (jobNumberInfoList == null || jobNumberInfoList.isEmpty()) {
            return;
        }

        PType jobNumberInfo = pTypeInfo.JobNumberInfoList.get(0);
        pTypeInfo.GoodsOrderID = jobNumberInfo.GoodsOrderID;
        pTypeInfo.GoodsOrder = jobNumberInfo.GoodsOrder;
        pTypeInfo.GoodsBatchID = jobNumberInfo.GoodsBatchID;
        pTypeInfo.OutFactoryDate = jobNumberInfo.OutFactoryDate;
        pTypeInfo.UsefulEndDate = jobNumberInfo.UsefulEndDate;
        pTypeInfo.JobNumber = jobNumberInfo.JobNumber;
    }

    /**
     * Also loads the serial-number switches, so it must run before any scan reaches queryProducts.
     */
    private void initLoadingDialog(@NonNull View view) {
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setCanceledOnTouchOutside(false);
        serialNumEnabled = CacheUtils.getBoolean("CreateOrderSerialNum");
        tjdbSerialEnabled = CacheUtils.getBoolean("CreateOrderTJDBDSerialNum");
    }

    private void openProductScanResult(ArrayList<PType> pTypeInfoList) {
        Intent intent = new Intent(getActivity(), FragmentContentActivity.class);
        intent.putExtra("EXTRA_FRAGMENT_NAME", HHScanResultFragment.class.getName());
        intent.putExtra("PType", pTypeInfoList);
        // Request code 3333 routes the user's pick back through onActivityResult.
        startActivityForResult(intent, 3333);
    }

    public void queryProducts(String filterName) {
        loadingDialog.show();
        serialNum = filterName;

        // Because && binds tighter than ||, serial mode applies to XSD when the first switch is
        // on, and to TJDB or BJDB when the second switch is on.
        if (serialNumEnabled && orderDataProvider.getVChType() == VChType2.XSD.id || (tjdbSerialEnabled && orderDataProvider.getVChType() == VChType2.TJDB.id) || (tjdbSerialEnabled && orderDataProvider.getVChType() == VChType2.BJDB.id)) {
            isSerialMode = true;
        } else {
            isSerialMode = false;
        }

        GetHH_PTypeListIn in = buildProductQueryIn(filterName);
        Type returnType = new TypeToken<GetHH_PTypeListRv>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.GetHH_PTypeList, "FmcgService", in, new BaseResultCallback<GetHH_PTypeListRv>(returnType) {
            @Override
            public void onFailulreResult(GetHH_PTypeListRv rv) {
                ToastUtils2.showShortToast(rv.getResult());
            }

            @Override
            public void onSuccess(GetHH_PTypeListRv rv) {
                if (!ListUtils.isEmpty(rv.ListData)) {
                    // Exactly one product with at most one job-number entry is added straight
                    // away. Several products, or one product with several job numbers, open the
                    // result list so the user can choose.
                    if (rv.ListData.size() == 1) {
                        PType pTypeInfo = rv.ListData.get(0);
                        List<PType> jobNumberInfoList = pTypeInfo.JobNumberInfoList;
                        if (jobNumberInfoList != null && jobNumberInfoList.size() > 1) {
                            openProductScanResult(rv.ListData);
                        } else {
                            prepareProduct(pTypeInfo);
                            fillJobNumberInfo(pTypeInfo);
                            orderDataProvider.onProductSelected(pTypeInfo);
                        }
                    } else {
                        openProductScanResult(rv.ListData);
                    }
                } else {
                    ToastUtils2.showShortToast("没有查询到相关商品");
                }
            }

            // Closes the loading dialog that queryProducts opened.
            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 2000:
            // Both request codes return the chosen product under "PRODUCT_DATA". It goes through
            // prepareProduct but not fillJobNumberInfo before being handed on.
            case 3333:
                PType pType = (PType) data.getSerializableExtra("PRODUCT_DATA");
                prepareProduct(pType);
                orderDataProvider.onProductSelected(pType);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isResumed gates both scans and telephony events, so neither is handled while the
        // fragment is paused.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setShowBackTip("返回操作将丢失所做单据");
        initLoadingDialog(view);
    }

    public void setOrderSettingProvider(NeedJobNumProvider orderSettingProvider) {
        this.orderSettingProvider = orderSettingProvider;
    }

    public void setOrderDataProvider(OrderDataProvider orderDataProvider) {
        this.orderDataProvider = orderDataProvider;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTelMsg(EventData<String> eventData) {
        // Reacts only to events with the "TelephonyManagerReceiver" key, and only while this
        // fragment is in the foreground.
        if (eventData.key.equals("TelephonyManagerReceiver") && isResumed) {
            telephonyListener.onTelephoneMessage();
        }
    }

    public void setTelephonyListener(TelephonyListener telephonyListener) {
        this.telephonyListener = telephonyListener;
    }

    @Override
    public void scanResult(String code) {
        // Hidden or paused fragments ignore scans, so only the fragment the user can see handles a
        // code.
        if (isResumed && isVisible() && !isHidden()) {
            if (checkOrderParams()) {
                queryProducts(code);
            }
        }
    }
}
