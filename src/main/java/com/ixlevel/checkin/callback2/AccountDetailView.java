/*
 * Callbacks for one account-detail load: loading markers and the parsed result.
 */
package com.ixlevel.checkin.callback2;

import com.ixlevel.checkin.vo.in.GetAccountDetailedRv;

/**
 * View that shows the detail of a receivable or payable account.
 */
public interface AccountDetailView {
    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 隐藏加载
     */
    void hideLoading();

    /**
     * Receives the whole GetAccountDetailedRv; this view declares no error callback.
     */
    void showAccount(GetAccountDetailedRv account);
}
