/*
 * Loads order settings and stock lists from FmcgService for a GoodStockPageView, and keeps a
 * shared E-type and D-type selection. loadOrderSetting builds its request from the public vchType,
 * btypeId and patrolStoreId fields, so these are set before the call. It forwards its reload
 * argument unchanged to showOrderSetting. loadGoodStocks passes the caller's request back to the
 * view with the stock list, or with error text from either a failure result or a transport
 * failure. After detachView, every callback skips the view.
 */
package com.ixlevel.checkin.presenter.handheld;

import android.text.TextUtils;

import com.ixlevel.checkin.callback2.GoodStockPageView;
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

public class OrderSettingPresenter {

    public int vchType;
    public String btypeId;
    public int patrolStoreId;

    /**
     * Changed in place rather than replaced, so a reference taken from this field stays current.
     */
    public ETypeAndDTypeEntity selection = new ETypeAndDTypeEntity();

    private GoodStockPageView view;

    public OrderSettingPresenter(GoodStockPageView view) {
        this.view = view;
    }

    /**
     * Clears to empty strings, not null.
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
                if (view != null) view.showStockError(msg.getResult(), request);
            }

            @Override
            public void onSuccess(BaseObjRV<List<GoodStock>> rv) {
                // The original request is handed back with the result so the view can match the
                // data to its query.
                if (view != null) view.showGoodStocks(rv, request);
            }

            @Override
            public void onFailure(Throwable e, String msg) {
                // Error text from a transport failure goes to the same showStockError call as a
                // failure result.
                super.onFailure(e, msg);
                if (view != null) view.showStockError(msg, request);
            }
        });
    }

    /**
     * reload is captured by the success callback and only passed on; the presenter itself does not
     * act on it.
     */
    public void loadOrderSetting(boolean reload) {
        if (view == null) return;
        view.setLoadEnabled(true);
        final GetOrderSettingIn request = new GetOrderSettingIn();
        request.VChType = vchType;
        request.BTypeID = btypeId;
        request.PatrolStoreID = patrolStoreId;
        Type rvType = new TypeToken<GetOrderSettingRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetOrderSetting", "FmcgService", request, new BaseResultCallback<GetOrderSettingRv>(rvType) {
            @Override
            public void onFailulreResult(GetOrderSettingRv msg) {
                super.onFailulreResult(msg);
                // A failure result only resets the flag; no message reaches the view here.
                if (view != null) view.setLoadEnabled(false);
            }

            @Override
            public void onSuccess(GetOrderSettingRv rv) {
                if (view != null) {
                    view.setLoadEnabled(false);
                    view.showOrderSetting(rv, reload);
                }
            }
        });
    }

    /**
     * A null or empty ETypeID makes the call do nothing, including for the D-type values. For
     * example, setSelection(null, "", "3", "y") leaves the selection as it was.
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
