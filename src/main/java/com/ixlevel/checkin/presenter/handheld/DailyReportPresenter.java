/*
 * Loads a one-day report from the FmcgService, filtered by the eTypeId, kTypeId and bTypeId fields
 * and paged by page. The direction given at construction picks either the outgoing or the incoming
 * report method. The result is passed to the bound view; hideLoading is called before the post and
 * showLoading after either outcome.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.InTotalDeailReportRv;
import com.ixlevel.checkin.vo.in.OperatorDailyReportIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DailyReportPresenter {
    public String beginDate;
    public String eTypeId;
    public String kTypeId;
    public String bTypeId;
    public int page;
    private LoadView view;
    /**
     * -1 selects GetOutTotalDailyReport; any other value selects GetInTotalDailyReport.
     */
    private int direction;

    public DailyReportPresenter(LoadView view, int direction) {
        this.view = view;
        this.direction = direction;
    }

    private OperatorDailyReportIn buildRequest() {
        OperatorDailyReportIn in = new OperatorDailyReportIn();
        // Begin and end date are both set to beginDate, so each request covers a single day.
        in.BeginDate = in.EndDate = beginDate;
        in.ETypeID = eTypeId;
        in.KTypeID = kTypeId;
        in.BTypeID = bTypeId;
        in.Page = page;
        return in;
    }

    public void detachView() {
        view = null;
    }

    public void loadReport() {
        // The view is used here without a null check, so this must be called only while a view is
        // attached.
        view.hideLoading();
        Type rtype = new TypeToken<InTotalDeailReportRv>() {
        }.getType();
        String method;
        if (direction == -1) {//Outgoing daily report
            method = "GetOutTotalDailyReport";
        } else {//Incoming daily report
            method = "GetInTotalDailyReport";
        }
        ApiClient.getInstance().postToService(method, "FmcgService", buildRequest(), new BaseResultCallback<InTotalDeailReportRv>(rtype) {
            @Override
            public void onSuccess(InTotalDeailReportRv rv) {
                // Checked again because detachView may run while the request is in flight.
                if (view != null) {
                    view.showLoading();
                    view.showData(rv);
                }
            }

            @Override
            public void onFailulreResult(InTotalDeailReportRv rv) {
                super.onFailulreResult(rv);
                if (view != null) {
                    view.showLoading();
                }
            }
        });
    }
}
