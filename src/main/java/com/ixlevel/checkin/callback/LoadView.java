package com.ixlevel.checkin.callback;

/**
 * View fed by a presenter that loads one result of type T.
 */
public interface LoadView<T> {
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
}
