/*
 * Callbacks for printing and sharing: loading, errors and a dialog toggle; operation, printer-list
 * and print results; the share bill and share image; and a generic picked item.
 */
package com.ixlevel.checkin.callback2;

import com.ixlevel.checkin.entity.hh.GetBillImageShareRv;
import com.ixlevel.checkin.entity.hh.ShareBillRv;
import com.ixlevel.checkin.entity.hh.YunPrintListRv;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

/**
 * View that prints and shares a saved document (PrintSharePresenter).
 */
public interface ShareView<T> {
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
     * 显示或隐藏加载对话框
     */
    void setRefreshing2(boolean refreshing);

    /**
     * 显示操作结果
     */
    void showResult(BaseReturnValue result);

    /**
     * 显示云打印机列表
     */
    void showPrintList(YunPrintListRv printList);

    /**
     * 显示云打印结果
     */
    void showPrintResult(YunPrintListRv result);

    /**
     * 显示分享单据
     */
    void showShareBill(ShareBillRv shareBill);

    /**
     * 显示分享图片
     */
    void showShareImage(GetBillImageShareRv result);

    /**
     * Returns the item the user chose, typed as T.
     */
    void onItemPicked(T item);
}
