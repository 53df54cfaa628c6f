/*
 * Callbacks of a create-document screen: loading, errors, a load toggle, the settings in a generic
 * type T, and stock results or failures, each paired with its request.
 */
package com.ixlevel.checkin.callback2;

import com.ixlevel.checkin.entity.GoodStock;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetGoodStocksIn;

import java.util.List;

/**
 * View of a create-document screen that loads its settings and the stock of goods (GoodStockSelectPresenter).
 */
public interface OrderSettingView<T> {
    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 隐藏加载
     */
    void hideLoading();

    /**
     * 显示错误信息
     */
    void showError(String msg);

    /**
     * 是否处于加载中
     */
    void setLoadEnabled(boolean enabled);

    /**
     * Settings arrive as the generic T.
     */
    void onOrderSettingLoaded(T orderSetting);

    /**
     * The request comes back with its result, so each response can be matched to its query.
     */
    void showGoodStocks(BaseObjRV<List<GoodStock>> result, GetGoodStocksIn request);

    /**
     * A stock failure carries the request that failed.
     */
    void showStockError(String msg, GetGoodStocksIn request);
}
