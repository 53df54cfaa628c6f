package com.ixlevel.checkin.mvpview.hh;

import com.ixlevel.checkin.entity.hh.YunPrintInfoModel;
import com.ixlevel.checkin.entity.hh.YunPrinterModel;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

/**
 * View of the cloud printing page (HHCloudPrintPresenter).
 */
public interface CloudPrintView {
    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 隐藏加载
     */
    void hideLoading();

    void onPrinterListLoaded(BaseListRV<YunPrinterModel> result);

    void onBillListLoaded(BaseListRV<YunPrintInfoModel> result);

    void onPrintResult(BaseReturnValue result);
}
