/*
 * Loads an operation summary for a date range and a ktypeId and hands it to a LoadView. The
 * constructor sets both dates to DateUtils.getToday(), so a load before any change asks for today
 * only. Callers adjust beginDate, endDate and ktypeId and then call loadOperationSummary again.
 * Callbacks check view, so replies that arrive after detachView are dropped.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.vo.in.GetOperationSummaryIn;
import com.ixlevel.checkin.vo.in.GetOperationSummaryRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class OperationSummaryPresenter {

    /**
     * ktypeId starts as an empty string rather than null, while beginDate and endDate are filled
     * in by the constructor.
     */
    public String beginDate, endDate, ktypeId = "";

    public OperationSummaryPresenter(LoadView<GetOperationSummaryRv> view) {
        this.view = view;
        endDate = beginDate = DateUtils.getToday();
    }

    private LoadView<GetOperationSummaryRv> view;

    private GetOperationSummaryIn buildInput() {
        GetOperationSummaryIn in = new GetOperationSummaryIn();
        in.BeginDate = beginDate;
        in.EndDate = endDate;
        in.KTypeID = ktypeId;
        return in;
    }

    public void detachView() {
        view = null;
    }

    public void loadOperationSummary() {
        // hideLoading is called before posting and showLoading in both callbacks, the same order
        // CarSalePresenter uses.
        if (view != null)
            view.hideLoading();
        GetOperationSummaryIn in = buildInput();
        Type type = new TypeToken<GetOperationSummaryRv>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.GetOperationSummary, "FmcgService", in, new BaseResultCallback<GetOperationSummaryRv>(type) {
            @Override
            public void onFailulreResult(GetOperationSummaryRv rv) {
                super.onFailulreResult(rv);
                if (view != null)
                    view.showLoading();
            }

            @Override
            public void onSuccess(GetOperationSummaryRv rv) {
                if (view != null) {
                    view.showLoading();
                    view.showData(rv);
                }
            }
        });
    }
}
