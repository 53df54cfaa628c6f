/*
 * Queries the FmcgService approval list for one page and hands the parsed BaseListRV of
 * ApprovalEntity to the attached LoadView. Callers set approvalState, vchType, number and page,
 * then call loadApprovals. buildInput copies those fields into an ApprovalIn at that moment, so
 * changes made afterwards do not alter a request already posted. detachView clears the view, and
 * both callbacks check it for null, so a reply arriving after detach is dropped.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.entity.hh.ApprovalEntity;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.ApprovalIn;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ApprovalPresenter {
    private LoadView view;

    public int approvalState;
    public int vchType;
    public String number;
    public int page;

    public ApprovalPresenter(LoadView view) {
        this.view = view;
    }

    private ApprovalIn buildInput() {
        ApprovalIn input = new ApprovalIn();
        input.ApprovalState = approvalState;
        input.VchType = vchType;
        input.Number = number;
        input.Page = page;
        return input;
    }


    public void detachView() {
        this.view = null;
    }

    public void loadApprovals() {
        if (view == null) return;
        view.hideLoading();
        final ApprovalIn input = buildInput();
        // An anonymous TypeToken subclass keeps the generic argument, so the callback can parse
        // the reply as a list of ApprovalEntity rather than a raw type.
        final Type type = new TypeToken<BaseListRV<ApprovalEntity>>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.approvalList, "FmcgService", input, new BaseResultCallback<BaseListRV<ApprovalEntity>>(type) {
            @Override
            public void onFailulreResult(BaseListRV<ApprovalEntity> rv) {
                super.onFailulreResult(rv);
                if (view != null) view.showLoading();
            }

            @Override
            public void onSuccess(BaseListRV<ApprovalEntity> rv) {
                if (view != null) {
                    view.showLoading();
                    view.showData(rv);
                }
            }
        });
    }
}
