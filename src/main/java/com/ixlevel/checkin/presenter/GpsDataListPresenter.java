/*
 * Every callback checks the view field again, because detach may run while the request is in
 * flight, and loading is hidden before data or an error is shown.
 */
package com.ixlevel.checkin.presenter;

import com.ixlevel.checkin.mvp.GpsDataListView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.GetGpsDataByDateRV;
import com.ixlevel.checkin.vo.out.GetGpsDataByDateIN;

/**
 * Loads one page of a person's track points of a day (GPSService/GetGpsDataByDate) for a
 * GpsDataListView: loading is shown while the request runs, then the page or the error is
 * handed on. After detach the answers are dropped.
 */
public class GpsDataListPresenter {
    private GpsDataListView view;

    public GpsDataListPresenter(GpsDataListView view) {
        this.view = view;
    }

    public void detach() {
        view = null;
    }

    public void load(GetGpsDataByDateIN in) {
        if (view == null) {
            return;
        }
        view.showLoading();
        // Two failure hooks are overridden: onFailulreResult receives the decoded reply, and
        // onFailure receives a Throwable and a message.
        ApiClient.getInstance().postGps("GetGpsDataByDate", in, new BaseResultCallback<GetGpsDataByDateRV>(true, GetGpsDataByDateRV.class) {
            @Override
            public void onSuccess(GetGpsDataByDateRV data) {
                if (view != null) {
                    view.hideLoading();
                    view.showData(data);
                }
            }

            @Override
            public void onFailulreResult(GetGpsDataByDateRV returnValue) {
                if (view != null) {
                    view.hideLoading();
                    // The reply's Result text becomes the error message; when there is no reply, a
                    // fixed message is used.
                    view.showError(new Exception(returnValue != null ? returnValue.Result : "获取轨迹点失败"));
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // super runs first, so the base handling still happens before the view is told.
                super.onFailure(t, strMsg);
                if (view != null) {
                    view.hideLoading();
                    // The throwable is passed on only when it has a message; otherwise strMsg is
                    // wrapped in a new Exception, so showError always gets an exception.
                    view.showError(t != null && t.getMessage() != null ? t : new Exception(strMsg));
                }
            }
        });
    }
}
