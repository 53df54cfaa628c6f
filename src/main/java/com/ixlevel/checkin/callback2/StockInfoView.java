/*
 * Callbacks for one stock query: a progress pair around the result.
 */
package com.ixlevel.checkin.callback2;

import com.ixlevel.checkin.vo.out.GetStockInfomationRv;

/**
 * View that shows the stock of goods (StockInfoPresenter).
 */
public interface StockInfoView {
    /**
     * Shows the progress indicator.
     */
    void showProgress();

    /**
     * Hides the progress indicator.
     */
    void hideProgress();

    /**
     * Receives the whole GetStockInfomationRv response.
     */
    void showStockInfo(GetStockInfomationRv info);
}
