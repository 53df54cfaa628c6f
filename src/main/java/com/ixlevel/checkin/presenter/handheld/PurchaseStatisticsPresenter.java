/*
 * Loads purchase statistics through GetPurchaseStatistics for a set of filters (pTypeId, bTypeId,
 * eTypeId, kTypeId, the date range and chartType) and a drill-down parent id, parId. The
 * PurchaseStatisticsRv goes to the view. A LinkedList history holds the path of parent ids,
 * starting with an empty string. drillDown pushes an id, goBack pops one and reset returns to the
 * root; each sets page to 0, updates setLoadEnabled and reloads.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.PurchaseStatisticsView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.PTypeStatisticsIn;
import com.ixlevel.checkin.vo.in.PurchaseStatisticsRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * 采购统计Presenter
 */
public class PurchaseStatisticsPresenter {
    private PurchaseStatisticsView<PurchaseStatisticsRv> view;

    public String pTypeId, bTypeId, eTypeId, kTypeId;
    public String beginDate, endDate;
    public String parId;
    public int chartType;
    public int page;
    /**
     * Its last element matches parId after reset, drillDown or goBack; the empty string marks the
     * top level.
     */
    private LinkedList<String> history;


    public PurchaseStatisticsPresenter(PurchaseStatisticsView<PurchaseStatisticsRv> view) {
        history = new LinkedList<>();
        this.view = view;
        history.add("");
    }

    private PTypeStatisticsIn buildInput() {
        PTypeStatisticsIn input = new PTypeStatisticsIn();
        input.PTypeID = pTypeId;
        input.BTypeID = bTypeId;
        input.ETypeID = eTypeId;
        input.KTypeID = kTypeId;
        input.BeginDate = beginDate;
        input.EndDate = endDate;
        input.ChartType = chartType;
        input.ParID = parId;
        input.Page = page;
        return input;
    }


    public void detachView() {
        this.view = null;
    }

    public void reset() {
        history.clear();
        history.add("");
        if (view != null) view.setLoadEnabled(false);
        // This is always the empty string here, since history was just reset to that single
        // element.
        parId = history.peekLast();
        page = 0;
        loadStatistics();
    }

    public void loadStatistics() {
        // Requires an attached view: unlike the callbacks, this calls hideLoading without a null
        // check.
        view.hideLoading();
        final PTypeStatisticsIn input = buildInput();
        final Type type = new TypeToken<PurchaseStatisticsRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetPurchaseStatistics", "FmcgService", input, new BaseResultCallback<PurchaseStatisticsRv>(type) {
            @Override
            public void onFailulreResult(PurchaseStatisticsRv rv) {
                super.onFailulreResult(rv);
                if (view != null) view.showLoading();
            }

            @Override
            public void onSuccess(PurchaseStatisticsRv rv) {
                if (view != null) {
                    view.showLoading();
                    view.showData(rv);
                }
            }
        });
    }

    public void drillDown(String parId) {
        history.add(parId);
        this.parId = parId;
        page = 0;
        if (view != null) view.setLoadEnabled(true);
        loadStatistics();
    }

    public void goBack() {
        // If only the root is present, this empties history and peekLast below sets parId to null.
        history.pollLast();

        page = 0;

        parId = history.peekLast();
        if (view != null) {
            // Loading is enabled only below the top level; at the root it is turned off, as reset
            // does.
            if (history.size() <= 1) {
                view.setLoadEnabled(false);
            } else {
                view.setLoadEnabled(true);
            }
        }
        loadStatistics();
    }

}
