/*
 * Callbacks for one load: loading markers plus one typed result.
 */
package com.ixlevel.checkin.callback2;

import com.ixlevel.checkin.vo.in.GetBTypeAccountRv;

/**
 * View that shows the receivables and payables of trading units.
 */
public interface BTypeAccountView {
    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 隐藏加载
     */
    void hideLoading();

    /**
     * Receives the whole GetBTypeAccountRv response.
     */
    void showAccount(GetBTypeAccountRv account);
}
