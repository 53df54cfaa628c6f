package com.ixlevel.checkin.callback2;

/**
 * View that lists business documents and drafts.
 */
public interface BusinessProcessView<T> {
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
