package com.ixlevel.checkin.callback2;

/**
 * View that lists goods page by page (CommodityListPresenter).
 */
public interface HHPTypeByPageView<T> {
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
     * 显示数据
     */
    void showData(T data);

    /**
     * 开始刷新
     */
    void startRefresh();

    /**
     * 结束刷新
     */
    void stopRefresh();
}
