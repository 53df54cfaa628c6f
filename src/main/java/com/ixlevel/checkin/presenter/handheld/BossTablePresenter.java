/*
 * Loads the report posted as GetBossTableList for a date range and passes the GetBossTableRv to
 * the typed LoadView. The constructor sets beginDate and endDate both to DateUtils.getToday(), so
 * a load with no changes covers today only. Callers overwrite either string before loadBossTable
 * to change the range, and the dates are copied into the request at call time.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.vo.in.GetBossTableIn;
import com.ixlevel.checkin.vo.in.GetBossTableRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 老板报表Presenter
 */
public class BossTablePresenter {
    private LoadView<GetBossTableRv> view;
    public String beginDate;
    public String endDate;

    public BossTablePresenter(LoadView<GetBossTableRv> view) {
        this.view = view;
        beginDate = DateUtils.getToday();
        endDate = beginDate;
    }

    private GetBossTableIn buildInput() {
        GetBossTableIn input = new GetBossTableIn();
        input.BeginDate = beginDate;
        input.EndDate = endDate;
        return input;
    }

    public void detachView() {
        this.view = null;
    }

    public void loadBossTable() {
        // Only the view calls are guarded: the request is posted even after detachView, and its
        // reply is then ignored.
        if (view != null) view.hideLoading();
        final GetBossTableIn input = buildInput();
        final Type type = new TypeToken<GetBossTableRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetBossTableList", "FmcgService", input, new BaseResultCallback<GetBossTableRv>(type) {
            @Override
            public void onFailulreResult(GetBossTableRv rv) {
                super.onFailulreResult(rv);
                if (view != null) view.showLoading();
            }

            @Override
            public void onSuccess(GetBossTableRv rv) {
                if (view != null) {
                    view.showLoading();
                    view.showData(rv);
                }
            }
        });
    }


}
