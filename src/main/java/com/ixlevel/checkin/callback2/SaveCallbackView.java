/*
 * Callbacks of a save: a load toggle, text messages and the saved result.
 */
package com.ixlevel.checkin.callback2;

import com.ixlevel.checkin.vo.in.CreateBaseObj;

/**
 * View of a stock-take document being saved (OrderCreatePresenter3).
 */
public interface SaveCallbackView {
    /**
     * 是否处于加载中
     */
    void setLoadEnabled(boolean enabled);

    /**
     * 显示提示信息
     */
    void showMessage(String message);

    /**
     * This callback carries no isGuoZhang flag, unlike the other save views.
     */
    void onSaved(CreateBaseObj result);
}
