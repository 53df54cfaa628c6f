/*
 * Requests a sales ranking from the GetSalesRankingList method of FmcgService and passes the
 * result to the view. The type string is fixed when the presenter is built. rankingType, page and
 * the date range are public fields the caller adjusts before each loadSalesRanking call.
 * buildRankingIn copies them at call time. detachView drops the view so that late replies are
 * ignored.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.callback2.SalesRankingView;
import com.ixlevel.checkin.vo.in.GetSalesRankingIn;
import com.ixlevel.checkin.vo.in.GetSalesRankingRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * description:<加载销售排行>
 */
public class SalesRankingPresenter {
    private SalesRankingView view;
    /**
     * Set once in the constructor and sent as the request's Type. There is no setter, so a
     * different value needs a new presenter.
     */
    private String type;

    public int rankingType;
    public int page;

    public String beginDate;
    public String endDate;

    public SalesRankingPresenter(SalesRankingView view, String type) {
        this.view = view;
        this.type = type;

        // The chained assignment gives both ends of the range the same today string, which makes a
        // one-day default.
        beginDate = endDate = DateUtils.getToday();
    }

    public void detachView() {
        view = null;
    }

    /**
     * 获取销售排行
     */
    public void loadSalesRanking() {
        if (view==null) {
            return;
        }

        // The request is built from the field values as they stand at this moment, so later field
        // changes do not affect a request already in flight.
        GetSalesRankingIn getSalesRankingIn = buildRankingIn();

        view.hideLoading();
        Type type = new TypeToken<GetSalesRankingRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetSalesRankingList",
                "FmcgService", getSalesRankingIn, new BaseResultCallback<GetSalesRankingRv>(type) {
                    @Override
                    public void onSuccess(GetSalesRankingRv rv) {
                        // Checked again because the view may have been detached while the request
                        // was in flight.
                        if (view!=null) {
                            view.showLoading();
                            view.showRanking(rv);
                        }
                    }

                    @Override
                    public void onFailulreResult(GetSalesRankingRv rv) {
                        super.onFailulreResult(rv);
                        if (view!=null) {
                            view.showLoading();
                        }
                    }
                });
    }

    /**
     * Five fields go into the request; page and rankingType are sent as 0 if the caller never set
     * them.
     */
    private GetSalesRankingIn buildRankingIn() {
        GetSalesRankingIn getSalesRankingIn = new GetSalesRankingIn();
        getSalesRankingIn.Type = type;
        getSalesRankingIn.RankingType = rankingType;
        getSalesRankingIn.BeginDate = beginDate;
        getSalesRankingIn.EndDate = endDate;
        getSalesRankingIn.Page = page;
        return getSalesRankingIn;
    }
}
