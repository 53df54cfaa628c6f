/*
 * Callbacks for one load of the documents behind a stock figure: loading markers plus a list
 * result.
 */
package com.ixlevel.checkin.callback2;

import com.ixlevel.checkin.entity.hh.StockOrderDetail;
import com.ixlevel.checkin.vo.in.BaseListRV;

/**
 * View that lists the documents behind a stock figure (StockDetailPresenter).
 */
public interface StockOrderDetailView {
    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 隐藏加载
     */
    void hideLoading();

    /**
     * The rows arrive wrapped in a BaseListRV of StockOrderDetail.
     */
    void showDetails(BaseListRV<StockOrderDetail> details);
}
