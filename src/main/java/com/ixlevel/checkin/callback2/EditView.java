/*
 * Callbacks of a save: the save button toggle, text messages and the saved result.
 */
package com.ixlevel.checkin.callback2;

import com.ixlevel.checkin.vo.in.CreateBaseObj;

/**
 * View of a transfer document being saved (OrderCreatePresenter).
 */
public interface EditView {
    /**
     * 保存是否可用
     */
    void setSaveEnabled(boolean enabled);

    /**
     * 显示提示信息
     */
    void showMessage(String message);

    /**
     * Gets the save response together with the isGuoZhang flag that went with the save.
     */
    void onSaved(CreateBaseObj result, boolean isGuoZhang);
}
