/*
 * Queries serial-number tracking records filtered by date range, several id fields, a serial
 * number and a state. loadData copies the public fields into a request, posts it to SnManCodeTail
 * and hands the decoded page to the view. No field has a default, so dates and ids remain null
 * until a caller sets them. detachView clears the view, after which callbacks skip their UI work.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.vo.in.SnManCodeTailIn;
import com.ixlevel.checkin.vo.in.SnManCodeTailRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * @desc 串号追踪Presenter
 */

public class SerialNumberPresenter {

    private LoadView<SnManCodeTailRv> view;

    public int page;

    public String beginDate;

    public String endDate;

    public String bTypeId;

    public String pTypeId;

    public String eTypeId;

    public String kTypeId;

    public String snNo;

    public int state;

    public SerialNumberPresenter(LoadView<SnManCodeTailRv> view) {
        this.view = view;
    }

    /**
     * Reads the fields at call time; snNo is sent in the field named Snno.
     */
    private SnManCodeTailIn buildInput() {
        SnManCodeTailIn input = new SnManCodeTailIn();
        input.Page = page;
        input.BeginDate = beginDate;
        input.EndDate = endDate;
        input.BTypeID = bTypeId;
        input.PTypeID = pTypeId;
        input.ETypeID = eTypeId;
        input.KTypeID = kTypeId;
        input.Snno = snNo;
        input.State = state;
        return input;
    }

    public void detachView() {
        view = null;
    }

    /**
     * showLoading before posting and hideLoading in both callbacks bracket the request, which is
     * posted even when no view is attached.
     */
    public void loadData() {
        if (view != null) view.showLoading();
        SnManCodeTailIn in = buildInput();
        Type type = new TypeToken<SnManCodeTailRv>() {
        }.getType();
        ApiClient.getInstance().postToService("SnManCodeTail", "FmcgService", in, new BaseResultCallback<SnManCodeTailRv>(type) {
            @Override
            public void onFailulreResult(SnManCodeTailRv result) {
                super.onFailulreResult(result);
                if (view != null) view.hideLoading();
            }

            @Override
            public void onSuccess(SnManCodeTailRv result) {
                if (view != null) {
                    view.hideLoading();
                    view.showData(result);
                }
            }
        });
    }

}
