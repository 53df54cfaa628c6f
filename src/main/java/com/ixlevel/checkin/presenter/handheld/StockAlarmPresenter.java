/*
 * Loads stock alarm pages filtered by kTypeId and alarmType. Callers set the public fields and
 * call loadStockAlarm, which posts them to the GetStockAlarm method and passes the decoded page to
 * the view. detachView clears the view, and both the load and its callbacks check for it.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.vo.in.GetStockAlarmIn;
import com.ixlevel.checkin.vo.in.GetStockAlarmRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * @desc 库存预警Presenter
 */

public class StockAlarmPresenter {

    /**
     * Raw LoadView, so showData accepts the GetStockAlarmRv without a type argument.
     */
    private LoadView view;

    public int page;

    public int alarmType;

    /**
     * Starts as "" rather than null, so an unset filter is sent as an empty string.
     */
    public String kTypeId = "";

    public StockAlarmPresenter(LoadView view) {
        this.view = view;
    }

    private GetStockAlarmIn buildInput() {
        GetStockAlarmIn input = new GetStockAlarmIn();
        input.KTypeID = kTypeId;
        input.AlarmType = alarmType;
        input.Page = page;
        return input;
    }

    public void detachView() {
        view = null;
    }

    /**
     * Returns before building or posting anything when no view is attached.
     */
    public void loadStockAlarm() {
        if (view == null) return;
        GetStockAlarmIn in = buildInput();
        view.hideLoading();
        Type type = new TypeToken<GetStockAlarmRv>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.GetStockAlarm, "FmcgService", in, new BaseResultCallback<GetStockAlarmRv>(type) {
            @Override
            public void onFailulreResult(GetStockAlarmRv result) {
                super.onFailulreResult(result);
                if (view != null) view.showLoading();
            }

            @Override
            public void onSuccess(GetStockAlarmRv result) {
                if (view != null) {
                    view.showLoading();
                    view.showData(result);
                }
            }
        });
    }

}
