/*
 * Loads the report posted as GetOperatorDailyReport for a single date, together with eTypeID,
 * kTypeID, bTypeId and page, and hands the OperatorDailyReportRv to the typed LoadView. date
 * starts as today from DateUtils. buildInput snapshots the public fields into each request, and
 * callbacks skip the view once detach has cleared it.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.vo.in.OperatorDailyReportIn;
import com.ixlevel.checkin.vo.in.OperatorDailyReportRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 经办人日报Presenter
 */
public class OperatorDailyReportPresenter {
    private LoadView<OperatorDailyReportRv> view;
    public String date;
    /**
     * The presenter gives these no default, so they stay null until a caller assigns them.
     */
    public String eTypeID, kTypeID,bTypeId;
    public int page;

    public OperatorDailyReportPresenter(LoadView<OperatorDailyReportRv> view) {
        this.view = view;
        date = DateUtils.getToday();
    }

    private OperatorDailyReportIn buildInput() {
        OperatorDailyReportIn input = new OperatorDailyReportIn();
        // Begin and end are both set to date, so each request spans exactly one date.
        input.BeginDate = input.EndDate = date;
        input.ETypeID = eTypeID;
        input.KTypeID = kTypeID;
        input.BTypeID =bTypeId;
        input.Page = page;
        return input;
    }

    public void detach() {
        this.view = null;
    }

    /**
     * Posts even after detach, but no result reaches a detached view.
     */
    public void loadData() {
        if (view != null) view.hideLoading();
        final OperatorDailyReportIn input = buildInput();
        final Type type = new TypeToken<OperatorDailyReportRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetOperatorDailyReport", "FmcgService", input, new BaseResultCallback<OperatorDailyReportRv>(type) {
            @Override
            public void onFailulreResult(OperatorDailyReportRv rv) {
                super.onFailulreResult(rv);
                // A failure result only calls showLoading and shows no error.
                if (view != null) view.showLoading();
            }

            @Override
            public void onSuccess(OperatorDailyReportRv rv) {
                if (view != null) {
                    view.showLoading();
                    view.showData(rv);
                }
            }
        });
    }


}
