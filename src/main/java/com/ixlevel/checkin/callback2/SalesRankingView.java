/*
 * Callbacks for one ranking load: loading markers plus the result.
 */
package com.ixlevel.checkin.callback2;

import com.ixlevel.checkin.vo.in.GetSalesRankingRv;

/**
 * View of the sales ranking report.
 */
public interface SalesRankingView {
    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 隐藏加载
     */
    void hideLoading();

    /**
     * Receives the whole GetSalesRankingRv response.
     */
    void showRanking(GetSalesRankingRv ranking);
}
