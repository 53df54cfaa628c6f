/*
 * Requests stock lists and order settings from FmcgService for an OrderSettingView, and keeps an
 * E-type and D-type selection shared with its callers. loadOrderSetting builds its request from
 * the public vchType, btypeId and patrolStoreId fields, so callers set these first. loadGoodStocks
 * takes a ready request and hands that same request back to the view, with either the list or an
 * error text. Every callback checks view, so responses arriving after detachView are dropped.
 */
package com.ixlevel.checkin.presenter.handheld;

import android.text.TextUtils;

import com.ixlevel.checkin.callback2.OrderSettingView;
import com.ixlevel.checkin.entity.ETypeAndDTypeEntity;
import com.ixlevel.checkin.entity.GoodStock;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetGoodStocksIn;
import com.ixlevel.checkin.vo.in.GetOrderSettingIn;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GoodStockSelectPresenter {

    private OrderSettingView view;

    public int vchType;
    public String btypeId;
    /**
     * Created once and changed in place by resetSelection and setSelection, so any holder of this
     * reference sees those changes.
     */
    public ETypeAndDTypeEntity selection = new ETypeAndDTypeEntity();
    public int patrolStoreId;

    public GoodStockSelectPresenter(OrderSettingView view) {
        this.view = view;
    }

    private GetOrderSettingIn buildRequest() {
        GetOrderSettingIn request = new GetOrderSettingIn();
        request.VChType = vchType;
        request.BTypeID = btypeId;
        request.PatrolStoreID = patrolStoreId;
        return request;
    }

    /**
     * Clears all four fields to empty strings, not null.
     */
    public void resetSelection() {
        selection.ETypeID = "";
        selection.ETypeName = "";
        selection.DTypeID = "";
        selection.DTypeName = "";
    }

    public void detachView() {
        this.view = null;
    }

    public void loadGoodStocks(GetGoodStocksIn request) {
        if (view == null) return;
        Type type = new TypeToken<BaseObjRV<List<GoodStock>>>() {
        }.getType();
        ApiClient.getInstance().postToService("GetGoodStocksByYun", "FmcgService", request, new BaseResultCallback<BaseObjRV<List<GoodStock>>>(type) {
            @Override
            public void onFailulreResult(BaseObjRV<List<GoodStock>> msg) {
                super.onFailulreResult(msg);
                // The request goes back with the error so the view can tell which query failed.
                if (view != null) view.showStockError(msg.getResult(), request);
            }

            @Override
            public void onSuccess(BaseObjRV<List<GoodStock>> rv) {
                if (view != null) view.showGoodStocks(rv, request);
            }

            // Transport failures reported through onFailure also reach showStockError, with the
            // callback's message text. The view therefore gets an error on both failure paths.
            @Override
            public void onFailure(Throwable e, String msg) {
                super.onFailure(e, msg);
                if (view != null) view.showStockError(msg, request);
            }
        });
    }

    public void loadOrderSetting() {
        if (view == null) return;
        // setLoadEnabled(true) here is matched by setLoadEnabled(false) in both result callbacks;
        // both callbacks also call showLoading.
        view.setLoadEnabled(true);
        final GetOrderSettingIn request = buildRequest();
        Type rvType = new TypeToken<GetOrderSettingRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetOrderSetting", "FmcgService", request, new BaseResultCallback<GetOrderSettingRv>(rvType) {
            @Override
            public void onFailulreResult(GetOrderSettingRv msg) {
                super.onFailulreResult(msg);
                if (view != null) {
                    view.showLoading();
                    view.setLoadEnabled(false);
                }
            }

            @Override
            public void onSuccess(GetOrderSettingRv rv) {
                if (view != null) {
                    view.setLoadEnabled(false);
                    view.showLoading();
                    // onOrderSettingLoaded runs after the flag and loading calls, so the view
                    // receives the settings last.
                    view.onOrderSettingLoaded(rv);
                }
            }
        });
    }

    /**
     * A null or empty ETypeID leaves all four fields unchanged, even if the D-type values are set.
     * For example, setSelection("", "", "7", "x") does nothing.
     */
    public void setSelection(String ETypeID, String ETypeName, String DTypeID, String DTypeName) {
        if (!TextUtils.isEmpty(ETypeID)) {
            selection.ETypeID = ETypeID;
            selection.ETypeName = ETypeName;
            selection.DTypeID = DTypeID;
            selection.DTypeName = DTypeName;
        }
    }
}
