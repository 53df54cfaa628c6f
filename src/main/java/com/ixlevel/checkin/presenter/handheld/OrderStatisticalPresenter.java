/*
 * Fetches order statistics for a date range and a set of filters. Callers set the public filter
 * and page fields, then loadStatistics copies them into a request, posts it to OrderStatistical
 * and passes the decoded result to the view. Both dates start as today's date, so a load with no
 * changes covers the current day. detachView clears the view, after which callbacks skip their UI
 * work.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.NETDateUtil;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.vo.in.OrderStatisticalIn;
import com.ixlevel.checkin.vo.in.OrderStatisticalRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * @desc 单据统计Presenter
 */

public class OrderStatisticalPresenter {

    private LoadView<OrderStatisticalRv> view;

    public int page;

    public String beginDate;

    public String endDate;

    public String pTypeId;

    public String bTypeId;

    public String eTypeId;

    public String kTypeId;

    public int statusCode;

    public int queryType;

    public OrderStatisticalPresenter(LoadView<OrderStatisticalRv> view) {
        // Read once at construction; both ends of the range share this value until a caller
        // changes them.
        String today = NETDateUtil.getNowDate();
        this.view = view;
        beginDate = today;
        endDate = today;
    }

    /**
     * Copies every filter at call time; id fields the caller never set stay null in the request.
     */
    private OrderStatisticalIn buildInput() {
        OrderStatisticalIn input = new OrderStatisticalIn();
        input.BeginDate = beginDate;
        input.EndDate = endDate;
        input.PTypeID = pTypeId;
        input.BTypeID = bTypeId;
        input.KTypeID = kTypeId;
        input.ETypeID = eTypeId;
        input.StatusCode = statusCode;
        input.QueryType = queryType;
        input.Page = page;
        return input;
    }

    public void detachView() {
        view = null;
    }

    /**
     * With no view attached the request is still posted; only the UI calls are skipped.
     */
    public void loadStatistics() {
        if (view != null) view.hideLoading();
        OrderStatisticalIn in = buildInput();
        Type type = new TypeToken<OrderStatisticalRv>() {
        }.getType();
        ApiClient.getInstance().postToService("OrderStatistical", "FmcgService", in, new BaseResultCallback<OrderStatisticalRv>(type) {
            @Override
            public void onFailulreResult(OrderStatisticalRv result) {
                super.onFailulreResult(result);
                if (view != null) view.showLoading();
            }

            @Override
            public void onSuccess(OrderStatisticalRv result) {
                if (view != null) {
                    view.showLoading();
                    view.showData(result);
                }
            }
        });
    }

}
