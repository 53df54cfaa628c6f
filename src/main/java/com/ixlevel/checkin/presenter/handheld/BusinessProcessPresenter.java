/*
 * Holds the filter values for a business-history query and sends them to the
 * GetBusinessProcessList method of FmcgService. Callers set the public fields and then call
 * loadBusinessProcess. That method copies the fields into a GetBusinessProcessIn through
 * buildBusinessProcessIn and posts it. The reply is handed to the view, which is kept until
 * detachView clears it. Each callback checks the view for null, so a reply that arrives after
 * detaching is dropped.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.entity.hh.BusinessProcessRv;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.DateUtils;
import com.ixlevel.checkin.callback2.BusinessProcessView;
import com.ixlevel.checkin.vo.in.GetBusinessProcessIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * description:<加载经营历程>
 */
public class BusinessProcessPresenter {
    private BusinessProcessView view;

    /**
     * The query fields are read only when loadBusinessProcess builds its request, so a change
     * takes effect on the next call. The int fields start at 0 and the string fields other than
     * the dates start as null.
     */
    public int page;
    public String beginDate;
    public String endDate;
    public String bTypeId;
    public String pTypeId;
    public String eTypeId;
    public String kTypeId;
    public int vchType;
    public String dTypeId;
    public String number;
    public int searchType;
    public int excludeRed;
    public int typeNo;

    public BusinessProcessPresenter(BusinessProcessView view) {
        this.view = view;

        // Both ends of the range start at today, so a load with no changes covers a single day.
        beginDate = DateUtils.getToday();
        endDate = DateUtils.getToday();
    }

    public void detachView() {
        view = null;
    }

    public void loadBusinessProcess() {
        // Returns before any request is built when the view has been detached, so nothing is
        // posted for a closed screen.
        if (view==null) {
            return;
        }

        // The view gets hideLoading when the request starts and showLoading in both the success
        // and the failure callback.
        view.hideLoading();

        GetBusinessProcessIn businessProcessIn = buildBusinessProcessIn();

        // The anonymous TypeToken subclass keeps the reply's type at runtime so the callback can
        // turn the response into a BusinessProcessRv.
        Type type = new TypeToken<BusinessProcessRv>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.GetBusinessProcessList,
                "FmcgService", businessProcessIn, new BaseResultCallback<BusinessProcessRv>(type) {
                    @Override
                    public void onSuccess(BusinessProcessRv rv) {
                        if (view!=null) {
                            view.showLoading();
                            view.showData(rv);
                        }
                    }

                    @Override
                    public void onFailulreResult(BusinessProcessRv rv) {
                        super.onFailulreResult(rv);
                        if (view!=null) {
                            view.showLoading();
                        }
                    }
                });
    }

    /**
     * Copies each field one to one into the request, including null strings, so the request
     * mirrors the presenter's state at the moment of the call.
     */
    private GetBusinessProcessIn buildBusinessProcessIn() {
        GetBusinessProcessIn businessProcessIn = new GetBusinessProcessIn();
        businessProcessIn.Page = page;
        businessProcessIn.BeginDate = beginDate;
        businessProcessIn.EndDate = endDate;
        businessProcessIn.BTypeID = bTypeId;
        businessProcessIn.PTypeID = pTypeId;
        businessProcessIn.ETypeID = eTypeId;
        businessProcessIn.KTypeID = kTypeId;
        businessProcessIn.VchType = vchType;
        businessProcessIn.DTypeID = dTypeId;
        businessProcessIn.Number = number;
        businessProcessIn.SearchType = searchType;
        businessProcessIn.ExcludeRed = excludeRed;
        businessProcessIn.TypeNo = typeNo;
        return businessProcessIn;
    }
}
