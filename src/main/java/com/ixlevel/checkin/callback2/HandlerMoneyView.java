package com.ixlevel.checkin.callback2;

/**
 * View of the salesman collection report (HandlerReturnedMoneyPresenter).
 */
public interface HandlerMoneyView<T> {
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
     * 是否处于加载中
     */
    void setLoadEnabled(boolean enabled);
}
