/*
 * Loads gift statistics from FmcgService and lets the user drill into nested levels and back out.
 * parIdStack holds the path of parent ids: drillDown pushes onto it, goBack pops it and reset
 * returns it to the root. Each of these then sets parId from the stack's last entry, updates the
 * view's back control and calls loadStatistics. buildRequest reads the public filter fields at
 * request time, so set them before these calls.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.GiftStatisticsView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.GetGiftStatisticsRv;
import com.ixlevel.checkin.vo.in.GiftStatisticsIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class GiftStatisticsPresenter {
    private GiftStatisticsView<GetGiftStatisticsRv> view;

    public int chartType;
    public String pTypeId;
    public String eTypeId;
    public String kTypeId;
    public String bTypeId;
    public String beginDate;
    public String endDate;
    public int page;
    public String parId;

    /**
     * Seeded with one root entry by the constructor and by reset; its size is the drill depth plus
     * one.
     */
    private LinkedList<String> parIdStack = new LinkedList<>();

    public GiftStatisticsPresenter(GiftStatisticsView<GetGiftStatisticsRv> view) {
        this.view = view;
        parIdStack.add("");
    }

    private GiftStatisticsIn buildRequest() {
        GiftStatisticsIn in = new GiftStatisticsIn();
        in.PTypeID = pTypeId;
        in.BTypeID = bTypeId;
        in.ETypeID = eTypeId;
        in.KTypeID = kTypeId;
        in.BeginDate = beginDate;
        in.EndDate = endDate;
        in.ChartType = chartType;
        in.ParID = parId;
        in.Page = page;

        return in;
    }

    public void detach() {
        this.view = null;
    }

    public void reset() {
        parIdStack.clear();
        parIdStack.add("");

        if (view != null) {
            view.setBackEnabled(false);
        }

        parId = parIdStack.peekLast();
        loadStatistics();
    }

    /**
     * Unlike the other entry points, this sends even when detached; the callbacks' null checks
     * then drop the reply.
     */
    public void loadStatistics() {
        if (view != null) {
            view.hideLoading();
        }

        Type type = new TypeToken<GetGiftStatisticsRv>() {
        }.getType();

        ApiClient.getInstance().postToService("GetGiftStatistics", "FmcgService", buildRequest(), new BaseResultCallback<GetGiftStatisticsRv>(type) {
            @Override
            public void onFailulreResult(GetGiftStatisticsRv rv) {
                super.onFailulreResult(rv);
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(GetGiftStatisticsRv result) {
                if (view != null) {
                    view.showLoading();
                    view.showData(result);
                }
            }
        });
    }

    /**
     * Page restarts at 0 for the new level. Example: the path [root, A] becomes [root, A, B] after
     * drillDown(B), and parId is B.
     */
    public void drillDown(final String id) {
        parIdStack.add(id);
        parId = id;
        page = 0;

        if (view != null) {
            view.setBackEnabled(true);
        }

        loadStatistics();
    }

    /**
     * From [root, A, B] the pop leaves [root, A], size 2, so back stays enabled; another call
     * leaves [root], size 1, and disables it. Called with only the root left, the pop empties the
     * stack and parId becomes null.
     */
    public void goBack() {
        parIdStack.pollLast();
        page = 0;
        parId = parIdStack.peekLast();

        if (view != null) {
            if (parIdStack.size() <= 1) {
                view.setBackEnabled(false);
            } else {
                view.setBackEnabled(true);
            }
        }

        loadStatistics();
    }

}
