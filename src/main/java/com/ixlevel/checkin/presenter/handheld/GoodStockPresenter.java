/*
 * Looks up goods stock via GetGoodStocksByYun and order settings via GetOrderSetting on
 * FmcgService for a GoodStockView. The request object given to loadGoodStocks is echoed back with
 * each success or error, letting the view match replies to the query that caused them.
 * loadOrderSetting builds its own request from vchType. After detach, every callback finds view
 * null and does nothing.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.entity.GoodStock;
import com.ixlevel.checkin.callback2.GoodStockView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetGoodStocksIn;
import com.ixlevel.checkin.vo.in.GetOrderSettingIn;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GoodStockPresenter {

    private GoodStockView view;

    /**
     * Written into VChType of GetOrderSettingIn when loadOrderSetting runs.
     */
    public int vchType;

    public GoodStockPresenter(GoodStockView view) {
        this.view = view;
    }

    public void detach() {
        this.view = null;
    }

    /**
     * Skips the request when detached. A failure result gives showStockError(result.getResult(),
     * in), a transport failure gives showStockError(msg, in), and success gives
     * showGoodStocks(result, in).
     */
    public void loadGoodStocks(final GetGoodStocksIn in) {
        if (this.view == null) return;

        Type type = new TypeToken<BaseObjRV<List<GoodStock>>>() {
        }.getType();
        ApiClient.getInstance().postToService("GetGoodStocksByYun", "FmcgService", in, new BaseResultCallback<BaseObjRV<List<GoodStock>>>(type) {
            @Override
            public void onFailulreResult(BaseObjRV<List<GoodStock>> result) {
                super.onFailulreResult(result);
                if (view != null)
                    view.showStockError(result.getResult(), in);
            }

            @Override
            public void onSuccess(BaseObjRV<List<GoodStock>> result) {
                if (view != null)
                    view.showGoodStocks(result, in);
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                if (view != null)
                    view.showStockError(msg, in);
            }

        });
    }

    /**
     * Brackets the request with setLoadEnabled(true) now and setLoadEnabled(false) in whichever
     * callback fires, so the busy state ends on each of the three outcomes.
     */
    public void loadOrderSetting() {
        if (view == null) {
            return;
        }

        view.setLoadEnabled(true);

        GetOrderSettingIn in = new GetOrderSettingIn();
        in.VChType = vchType;

        Type type = new TypeToken<GetOrderSettingRv>() {
        }.getType();

        ApiClient.getInstance().postToService("GetOrderSetting", "FmcgService", in, new BaseResultCallback<GetOrderSettingRv>(type) {
            // Both the server-failure and the transport-failure paths end the busy state here.
            @Override
            public void onFailulreResult(GetOrderSettingRv list) {
                super.onFailulreResult(list);
                if (view != null) {
                    view.setLoadEnabled(false);
                }
            }

            @Override
            public void onSuccess(GetOrderSettingRv result) {
                if (view != null) {
                    // Clearing the busy state comes before showOrderSetting, so the settings are
                    // rendered with loading already finished.
                    view.setLoadEnabled(false);
                    view.showOrderSetting(result);
                }
            }

            @Override
            public void onFailure(Throwable t, String msg) {
                super.onFailure(t, msg);
                if (view != null) {
                    view.setLoadEnabled(false);
                }
            }
        });
    }

}
