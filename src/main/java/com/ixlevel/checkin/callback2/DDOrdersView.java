/*
 * Callbacks for an orders list with refresh: loading and refresh markers, errors as text, the
 * orders result and a list of employees to filter by.
 */
package com.ixlevel.checkin.callback2;

import com.ixlevel.checkin.entity.hh.GraspEmployees;
import com.ixlevel.checkin.vo.in.GetDDOrdersRv;

import java.util.List;

/**
 * View that lists ordered documents and the salesmen to filter by.
 */
public interface DDOrdersView {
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
     * 开始刷新
     */
    void startRefresh();

    /**
     * 结束刷新
     */
    void stopRefresh();

    /**
     * Receives the whole GetDDOrdersRv page.
     */
    void showData(GetDDOrdersRv data);

    /**
     * Fills the salesman filter.
     */
    void showEmployees(List<GraspEmployees> employees);
}
