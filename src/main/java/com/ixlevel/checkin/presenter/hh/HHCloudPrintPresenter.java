/*
 * Drives the cloud print log screen through CloudPrintView. The setters hold the query (page, date
 * range, keyword, status filter), and loadBillList posts it as one GetYunPrintInfo request, so the
 * setters must be called before it. All three loads post to FmcgService through ApiClient and hand
 * their answers back to the view from callbacks. Every callback checks view first, so after
 * detachView the answers still arrive but are dropped. Both dates start as today's date when the
 * presenter is built.
 */
package com.ixlevel.checkin.presenter.hh;

import com.ixlevel.checkin.entity.hh.GetYunPrintInfoIn;
import com.ixlevel.checkin.entity.hh.GetYunPrinterListIn;
import com.ixlevel.checkin.entity.hh.YunPrintBillIn;
import com.ixlevel.checkin.entity.hh.YunPrintInfoModel;
import com.ixlevel.checkin.entity.hh.YunPrinterModel;
import com.ixlevel.checkin.mvpview.hh.CloudPrintView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Cloud print log: pages the printed bills of a date range and keyword (GetYunPrintInfo), lists
 * the cloud printers (GetYunPrinterList) and sends a bill to one of them (YunPrintBill).
 */
public class HHCloudPrintPresenter {
    private CloudPrintView view;
    /**
     * Page number sent with the bill list query. It starts at 0 and only setPage changes it, so
     * the caller steps it for paging.
     */
    private int page;
    private String beginDate = DateUtils.getToday();
    private String endDate = DateUtils.getToday();
    private String keyword = "";
    /**
     * Print-status filter as the filter view numbers it: 1 all, 2 succeeded, 3 failed.
     */
    private int filterType = 1;

    public HHCloudPrintPresenter(CloudPrintView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void loadBillList() {
        if (view != null) {
            view.showLoading();
        }
        // The query is built from the fields at call time, so a setter called while a request is
        // running only affects the next load.
        GetYunPrintInfoIn input = new GetYunPrintInfoIn(keyword, filterType, beginDate, endDate);
        input.Page = page;
        // The anonymous TypeToken subclass keeps the full generic type, which the callback needs
        // to parse the answer into a BaseListRV of YunPrintInfoModel.
        Type type = new TypeToken<BaseListRV<YunPrintInfoModel>>() {
        }.getType();
        ApiClient.getInstance().postToService("GetYunPrintInfo", "FmcgService", input,
                new BaseResultCallback<BaseListRV<YunPrintInfoModel>>(type) {
                    @Override
                    public void onSuccess(BaseListRV<YunPrintInfoModel> data) {
                        if (view != null) {
                            view.hideLoading();
                            view.onBillListLoaded(data);
                        }
                    }

                    @Override
                    public void onFailulreResult(BaseListRV<YunPrintInfoModel> returnValue) {
                        // A failed answer from the service is passed on as null, so the view can
                        // tell it apart from an empty page.
                        if (view != null) {
                            view.hideLoading();
                            view.onBillListLoaded(null);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        // A transport failure only hides the loading indicator. onBillListLoaded
                        // is not called, so the list keeps what it showed.
                        super.onFailure(t, strMsg);
                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
    }

    /** All cloud printers of the company, of every type. */
    public void loadPrinterList() {
        // This load shows no loading indicator and handles only onSuccess, so a failure leaves the
        // printer list as it was.
        Type type = new TypeToken<BaseListRV<YunPrinterModel>>() {
        }.getType();
        ApiClient.getInstance().postToService("GetYunPrinterList", "FmcgService", new GetYunPrinterListIn(-1),
                new BaseResultCallback<BaseListRV<YunPrinterModel>>(type) {
                    @Override
                    public void onSuccess(BaseListRV<YunPrinterModel> data) {
                        if (view != null) {
                            view.onPrinterListLoaded(data);
                        }
                    }
                });
    }

    public void printBill(YunPrintBillIn input) {
        Type type = new TypeToken<BaseReturnValue>() {
        }.getType();
        // Both a successful and a failed answer reach onPrintResult, so the view must check the
        // returned value to know whether the bill printed.
        ApiClient.getInstance().postToService("YunPrintBill", "FmcgService", input,
                new BaseResultCallback<BaseReturnValue>(true, type) {
                    @Override
                    public void onSuccess(BaseReturnValue data) {
                        if (view != null) {
                            view.onPrintResult(data);
                        }
                    }

                    @Override
                    public void onFailulreResult(BaseReturnValue returnValue) {
                        if (view != null) {
                            view.onPrintResult(returnValue);
                        }
                    }
                });
    }
}
