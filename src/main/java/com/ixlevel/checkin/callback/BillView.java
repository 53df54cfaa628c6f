/*
 * The callback interface through which a bill screen is updated: loading and empty-state toggles,
 * product lines, audit, create and operation results, enable flags for submit, print and share,
 * and cloud-print and share payloads. Every method returns void and takes the data to show.
 */
package com.ixlevel.checkin.callback;

import com.ixlevel.checkin.entity.PTypeDetail;
import com.ixlevel.checkin.entity.hh.GetBillImageShareRv;
import com.ixlevel.checkin.entity.hh.ShareBillRv;
import com.ixlevel.checkin.entity.hh.YunPrintListRv;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.CreateBaseObj;
import com.ixlevel.checkin.vo.in.SameAllocationRv;
import com.ixlevel.checkin.vo.out.AuditingOut;

import java.util.List;

/**
 * View of a sales bill fed by BillPresenter: its lines, audit, copy, print and share.
 */
public interface BillView {
    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 隐藏加载
     */
    void hideLoading();

    /**
     * 显示空页面
     */
    void showEmpty();

    /**
     * 隐藏空页面
     */
    void hideEmpty();

    /**
     * Shows the bill's product lines; isAudit is passed along with them exactly as the caller
     * gives it.
     */
    void showProducts(List<PTypeDetail> products, int isAudit);

    void showSameAllocation(SameAllocationRv detail);

    /**
     * 显示审核结果
     */
    void showAuditing(AuditingOut result);

    /**
     * 显示操作结果
     */
    void showResult(BaseReturnValue result);

    /**
     * Called with the result of creating the bill.
     */
    void onCreated(CreateBaseObj result);

    /**
     * Turns the submit action on or off.
     */
    void setSubmitEnabled(boolean enabled);

    /**
     * 打印是否可用
     */
    void setPrintEnabled(boolean enabled);

    /**
     * 分享是否可用
     */
    void setShareEnabled(boolean enabled);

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
}
