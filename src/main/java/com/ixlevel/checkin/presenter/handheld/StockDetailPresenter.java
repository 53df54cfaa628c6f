/*
 * Posts a caller-built GetStockDetailIn to GetStockDetails and passes the decoded page of
 * StockOrderDetail rows to the view's showDetails. The response type is captured with a TypeToken
 * because the generic BaseListRV<StockOrderDetail> cannot be written as a class literal. The view
 * is set once by the constructor, and there is no method here that clears it.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.entity.hh.StockOrderDetail;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.callback2.StockOrderDetailView;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.GetStockDetailIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 库存流转查询界面
 *
 */

public class StockDetailPresenter {

    private StockOrderDetailView view;

    public StockDetailPresenter(StockOrderDetailView view) {
        this.view = view;
    }

    /**
     * Calls hideLoading on the view directly, so a view must be attached; the callbacks still
     * check it before the matching showLoading.
     */
    public void loadStockDetails(GetStockDetailIn in) {
        view.hideLoading();
        Type type = new TypeToken<BaseListRV<StockOrderDetail>>() {
        }.getType();
        ApiClient.getInstance().postToService("GetStockDetails", "FmcgService", in, new BaseResultCallback<BaseListRV<StockOrderDetail>>(type) {

            @Override
            public void onFailulreResult(BaseListRV<StockOrderDetail> result) {
                super.onFailulreResult(result);
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(BaseListRV<StockOrderDetail> result) {
                if (view != null) {
                    view.showLoading();
                    view.showDetails(result);
                }
            }
        });
    }
}
