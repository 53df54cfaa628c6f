/*
 * Loads the GetHandlerReturnedMoneyDetail list from the FmcgService for a date range, an eTypeId
 * filter and a page, then passes the result to the bound view. Callers set the public fields
 * before calling loadDetails, which reads them into a new request each time. hideLoading runs
 * before the post and showLoading after either outcome.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.GetHandlerReturnedMoneyDetailIn;
import com.ixlevel.checkin.vo.in.GetHandlerReturnedMoneyDetailRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class HandlerReturnedMoneyDetailPresenter {
    public String beginDate;
    public String endDate;
    public String eTypeId;
    /**
     * Page sent with the request; nothing in this presenter changes it, so the caller drives
     * paging.
     */
    public int page;
    private LoadView view;

    public HandlerReturnedMoneyDetailPresenter(LoadView view) {
        this.view = view;
    }

    private GetHandlerReturnedMoneyDetailIn buildRequest() {
        GetHandlerReturnedMoneyDetailIn in = new GetHandlerReturnedMoneyDetailIn();
        in.BeginDate = beginDate;
        in.EndDate = endDate;
        in.ETypeID = eTypeId;
        in.Page = page;
        return in;
    }

    public void detachView() {
        view = null;
    }

    public void loadDetails() {
        // A detached presenter sends no request at all.
        if (view == null) return;
        view.hideLoading();
        Type rtype = new TypeToken<GetHandlerReturnedMoneyDetailRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetHandlerReturnedMoneyDetail", "FmcgService", buildRequest(), new BaseResultCallback<GetHandlerReturnedMoneyDetailRv>(rtype) {
            @Override
            public void onSuccess(GetHandlerReturnedMoneyDetailRv rv) {
                // detachView may run while the request is in flight, so the view is checked again
                // before use.
                if (view != null) {
                    view.showLoading();
                    view.showData(rv);
                }
            }

            @Override
            public void onFailulreResult(GetHandlerReturnedMoneyDetailRv rv) {
                super.onFailulreResult(rv);
                if (view != null) {
                    view.showLoading();
                }
            }
        });
    }
}
