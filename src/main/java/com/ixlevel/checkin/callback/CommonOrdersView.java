/*
 * Callbacks for one load of orders: two loading markers, then the orders or the failure.
 */
package com.ixlevel.checkin.callback;

import com.ixlevel.checkin.vo.in.CommonOrdersRv;

/**
 * View fed by CommonOrdersPresenter with a page of orders.
 */
public interface CommonOrdersView {
    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 隐藏加载
     */
    void hideLoading();

    /**
     * Receives the whole CommonOrdersRv response.
     */
    void showCommonOrders(CommonOrdersRv orders);

    /**
     * Takes the raw Throwable, not a message string, so the view chooses the wording.
     */
    void showError(Throwable error);
}
