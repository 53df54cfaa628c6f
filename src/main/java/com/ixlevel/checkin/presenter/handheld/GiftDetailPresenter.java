/*
 * Fetches one page of gift or purchase detail rows from FmcgService and passes the response to a
 * LoadView. Callers set the public filter fields, then call loadDetails; detach clears the view,
 * so replies that arrive later are dropped by the callbacks' null checks.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.GetGiftDetailRv;
import com.ixlevel.checkin.vo.in.GiftStatisticsDetailIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GiftDetailPresenter {

    private LoadView view;
    public int page;
    public String searchKey;

    public String eTypeId;
    public String pTypeId;
    public String kTypeId;
    public String bTypeId;
    public String beginDate;
    public String endDate;
    // 1--赠品；2--采购
    public int billType;

    public GiftDetailPresenter(LoadView view) {
        this.view = view;
    }

    /**
     * Copies the filter fields into a new request at call time, so later field changes never alter
     * a request already sent.
     */
    private GiftStatisticsDetailIn buildRequest() {
        GiftStatisticsDetailIn in = new GiftStatisticsDetailIn();

        in.BeginDate = beginDate;
        in.EndDate = endDate;
        in.PTypeID = pTypeId;
        in.BTypeID = bTypeId;
        in.ETypeID = eTypeId;
        in.KTypeID = kTypeId;
        in.Page = page;

        return in;
    }

    public void detach() {
        this.view = null;
    }

    /**
     * Returns without sending when detached. hideLoading is called as the request starts, and
     * showLoading is called on both the failure-result and success paths.
     */
    public void loadDetails() {
        if (view == null) {
            return;
        }

        view.hideLoading();

        Type type = new TypeToken<GetGiftDetailRv>() {
        }.getType();
        // billType 2 selects GetPurchaseDetailList; any other value, including the default 0,
        // selects GetGiftDetalList.
        String methodName=billType==2?"GetPurchaseDetailList":"GetGiftDetalList";
        ApiClient.getInstance().postToService(methodName, "FmcgService", buildRequest(), new BaseResultCallback<GetGiftDetailRv>(type) {
            @Override
            public void onFailulreResult(GetGiftDetailRv rv) {
                super.onFailulreResult(rv);
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(GetGiftDetailRv result) {
                if (view != null) {
                    view.showLoading();
                    view.showData(result);
                }
            }
        });
    }

}
