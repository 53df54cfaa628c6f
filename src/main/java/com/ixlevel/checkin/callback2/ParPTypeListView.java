package com.ixlevel.checkin.callback2;

/**
 * View that lists goods folders to pick from (ParPTypeListPresenter).
 */
public interface ParPTypeListView<T> {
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
     * 加载更多
     */
    void loadMore();
}
