/*
 * Callbacks of an exchange document: loading, errors and data; audit and operation results;
 * toggles for print, share and audit; the in and out goods lists; the saved result; and the
 * cloud-printer list. setCheckable takes a boxed Boolean, so null can also be passed.
 */
package com.ixlevel.checkin.callback2;

import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.hh.YunPrintListRv;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CreateBaseObj;
import com.ixlevel.checkin.vo.out.AuditingOut;

import java.util.ArrayList;

/**
 * View of an exchange document (VoucherPresenter).
 */
public interface ExchangeDetailView<T> {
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
     * 显示或隐藏加载对话框
     */
    void setRefreshing2(boolean refreshing);

    /**
     * 显示审核结果
     */
    void showAuditing(AuditingOut result);

    /**
     * 显示操作结果
     */
    void showResult(BaseReturnValue result);

    /**
     * 打印是否可用
     */
    void setPrintEnabled(boolean enabled);

    /**
     * 分享是否可用
     */
    void setShareEnabled(boolean enabled);

    /**
     * 是否可审核
     */
    void setCheckable(Boolean checkable);

    /**
     * The inbound and outbound goods arrive as two separate ArrayList<PType> lists: in first, then
     * out.
     */
    void showTypes(ArrayList<PType> inPTypeList, ArrayList<PType> outPTypeList);

    /**
     * Unlike the save views, this callback carries no isGuoZhang flag.
     */
    void onSaved(CreateBaseObj result);

    /**
     * 显示云打印机列表
     */
    void showPrintList(YunPrintListRv printList);
}
