package com.ixlevel.checkin.mvp;

import com.ixlevel.checkin.vo.in.GetSalesChanceHomeRV;
import com.ixlevel.checkin.vo.in.GetStatusesNewRV;

/**
 * View of the activity feed (StatusListPresenter).
 */
public interface StatusListView {
    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 隐藏加载
     */
    void hideLoading();

    void showNetworkError(Throwable error);

    void showDeleteError(Throwable error);

    void showStatuses(GetStatusesNewRV result);

    void onSalesChanceResult(GetSalesChanceHomeRV result, int position);
}
