/*
 * Callbacks for a paged list of trading units: loading, refresh and load-more state, empty-page
 * toggles and the pick result.
 */
package com.ixlevel.checkin.callback2;

import com.ixlevel.checkin.entity.hh.BType2;

/**
 * View that lists trading units (BTypeListPresenter).
 */
public interface HHBTypeListView<T> {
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
     * 是否可加载更多
     */
    void setLoadMoreEnabled(boolean enabled);

    /**
     * 显示空页面
     */
    void showEmpty();

    /**
     * 隐藏空页面
     */
    void hideEmpty();

    /**
     * Passes the picked BType2 with a result code and its row position in the list.
     */
    void onBTypeSelected(int resultCode, BType2 bType, int position);
}
