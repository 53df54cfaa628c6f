package com.ixlevel.checkin.mvp;

import com.ixlevel.checkin.vo.in.GetGpsDataByDateRV;

/**
 * View that lists the track points of a day (GpsDataListPresenter).
 */
public interface GpsDataListView {
    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 隐藏加载
     */
    void hideLoading();

    void showError(Throwable error);

    void showData(GetGpsDataByDateRV data);
}
