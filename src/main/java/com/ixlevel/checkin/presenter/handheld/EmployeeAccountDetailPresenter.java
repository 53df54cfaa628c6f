/*
 * Loads the GetEmployeeAccountDetail list from the FmcgService for a date range, the eTypeId and
 * bTypeId filters and a page, then passes the result to the bound view. The public fields are read
 * only when loadDetails builds the request, so callers set them first. hideLoading runs before the
 * post and showLoading after either outcome.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.GetEmployeeAccountDetailIn;
import com.ixlevel.checkin.vo.in.GetEmployeeAccountDetailRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class EmployeeAccountDetailPresenter {
    public String beginDate;
    public String endDate;
    public String eTypeId;
    public String bTypeId;
    /**
     * Page sent with the request; the presenter never changes it, so paging is left to the caller.
     */
    public int page;
    private LoadView view;

    public EmployeeAccountDetailPresenter(LoadView view) {
        this.view = view;
    }

    private GetEmployeeAccountDetailIn buildRequest() {
        GetEmployeeAccountDetailIn in = new GetEmployeeAccountDetailIn();
        in.BeginDate = beginDate;
        in.EndDate = endDate;
        in.ETypeID = eTypeId;
        in.BTypeID = bTypeId;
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
        Type rtype = new TypeToken<GetEmployeeAccountDetailRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetEmployeeAccountDetail", "FmcgService", buildRequest(), new BaseResultCallback<GetEmployeeAccountDetailRv>(rtype) {
            @Override
            public void onSuccess(GetEmployeeAccountDetailRv rv) {
                // detachView may run while the request is in flight, so the view is checked again
                // before use.
                if (view != null) {
                    view.showLoading();
                    view.showData(rv);
                }
            }

            @Override
            public void onFailulreResult(GetEmployeeAccountDetailRv rv) {
                super.onFailulreResult(rv);
                if (view != null) {
                    view.showLoading();
                }
            }
        });
    }
}
