/*
 * Callbacks for document settings, stock results and stock failures, plus a callback for when a
 * product has been picked.
 */
package com.ixlevel.checkin.callback2;

import com.ixlevel.checkin.entity.GoodStock;
import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetGoodStocksIn;
import com.ixlevel.checkin.vo.in.GetOrderSettingRv;

import java.util.List;

/**
 * View of the price-change transfer that loads settings and stock (GoodStockPresenter).
 */
public interface GoodStockView {
    /**
     * 是否处于加载中
     */
    void setLoadEnabled(boolean enabled);

    /**
     * The request comes back with its result to match responses to queries.
     */
    void showGoodStocks(BaseObjRV<List<GoodStock>> result, GetGoodStocksIn request);

    /**
     * A stock failure carries the request that failed.
     */
    void showStockError(String msg, GetGoodStocksIn request);

    /**
     * Receives the loaded document settings.
     */
    void showOrderSetting(GetOrderSettingRv orderSetting);

    /**
     * Hands the picked PType to the view.
     */
    void onProductSelected(PType pType);
}
