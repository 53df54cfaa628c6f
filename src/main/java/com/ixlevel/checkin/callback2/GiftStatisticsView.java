/*
 * Callbacks of a report: loading, errors, data and a toggle for the back control.
 */
package com.ixlevel.checkin.callback2;

/**
 * View of the gift statistics report.
 */
public interface GiftStatisticsView<T> {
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
     * Turns the back control on or off.
     */
    void setBackEnabled(boolean enabled);
}
