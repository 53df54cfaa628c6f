/*
 * Callbacks of a report with refresh: loading, errors and data, refresh markers, a load toggle and
 * the employee list used as a filter.
 */
package com.ixlevel.checkin.callback2;

import com.ixlevel.checkin.entity.hh.GraspEmployees;

import java.util.List;

/**
 * View of the sales statistics report (SalesCountPresenter).
 */
public interface SalesCountView<T> {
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

    /**
     * 是否处于加载中
     */
    void setLoadEnabled(boolean enabled);

    /**
     * Fills the employee filter with GraspEmployees entries.
     */
    void showEmployees(List<GraspEmployees> employees);
}
