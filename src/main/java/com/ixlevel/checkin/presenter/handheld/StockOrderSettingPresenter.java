/*
 * Loads order settings and stock information for a goods stock selection view from the
 * FmcgService. loadOrderSetting builds its request from the public vchType, bTypeId and
 * patrolStoreId fields. It wraps the call in setLoadEnabled(true) and setLoadEnabled(false).
 * loadGoodStocks sends the request the caller built, with no loading toggle, and passes that
 * request back to the view with the result. Both methods return early when no view is attached.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.entity.GoodStock;
import com.ixlevel.checkin.callback2.GoodStockSelectView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetGoodStocksIn;
import com.ixlevel.checkin.vo.in.GetOrderSettingIn;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class StockOrderSettingPresenter {
    private GoodStockSelectView view;

    public int vchType;
    public String bTypeId;

    /**
     * Sent as PatrolStoreID in the order setting request.
     */
    public int patrolStoreId;

    public StockOrderSettingPresenter(GoodStockSelectView view) {
        this.view = view;
    }

    /**
     * Builds a new request from the current field values, so any field changes take effect on the
     * next load.
     */
    private GetOrderSettingIn buildOrderSettingIn() {
        GetOrderSettingIn in = new GetOrderSettingIn();

        in.VChType = vchType;
        in.BTypeID = bTypeId;
        in.PatrolStoreID = patrolStoreId;

        return in;
    }

    public void loadOrderSetting() {

        if (view == null) {
            return;
        }
        view.setLoadEnabled(true);
        GetOrderSettingIn in = buildOrderSettingIn();
        Type resultType = new TypeToken<GetOrderSettingRv>() {
        }.getType();
        // On success the view gets the parsed settings. Either outcome resets the loading flag.
        ApiClient.getInstance().postToService("GetOrderSetting", "FmcgService", in, new BaseResultCallback<GetOrderSettingRv>(resultType) {
            @Override
            public void onSuccess(GetOrderSettingRv rv) {
                if (view != null) {
                    view.setLoadEnabled(false);
                    view.showOrderSetting(rv);
                }
            }

            @Override
            public void onFailulreResult(GetOrderSettingRv rt) {
                super.onFailulreResult(rt);
                if (view != null) {
                    view.setLoadEnabled(false);
                }
            }
        });
    }


    /**
     * Posts the caller's request to GetGoodStocksByYun and parses a list of GoodStock inside
     * BaseObjRV.
     */
    public void loadGoodStocks(GetGoodStocksIn goodStocksIn) {
        if (view == null) {
            return;
        }
        Type resultType = new TypeToken<BaseObjRV<List<GoodStock>>>() {
        }.getType();
        ApiClient.getInstance().postToService("GetGoodStocksByYun", "FmcgService", goodStocksIn, new BaseResultCallback<BaseObjRV<List<GoodStock>>>(resultType) {
            @Override
            public void onSuccess(BaseObjRV<List<GoodStock>> rv) {
                if (view != null) {
                    // The original request goes back with the response, so the view can tell which
                    // query the stocks belong to.
                    view.showGoodStocks(rv, goodStocksIn);
                }
            }

            @Override
            public void onFailulreResult(BaseObjRV<List<GoodStock>> rt) {
                super.onFailulreResult(rt);
                if (view != null) {

                }
            }
        });
    }
}
