/*
 * Requests one page of serial-number codes from GetSnManCode on FmcgService and shows the
 * GetSnManCodeRv in a LoadView. Set the public fields, then call loadSnCodes; detach clears the
 * view so late replies are dropped.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.GetSnManCodeIn;
import com.ixlevel.checkin.vo.in.GetSnManCodeRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SnManCodePresenter {
    // 商品id
    public String pTypeId;
    // 仓库id
    public String kTypeId;
    // 序列号
    public String snNo;
    public String batchNo;
    public String remark;

    public int page;

    private LoadView<GetSnManCodeRv> view;

    public SnManCodePresenter(LoadView<GetSnManCodeRv> view) {
        this.view = view;
    }

    /**
     * Type is fixed at 3; only kTypeId, pTypeId, snNo and page come from the fields.
     */
    private GetSnManCodeIn buildRequest() {
        GetSnManCodeIn in = new GetSnManCodeIn();
        in.KTypeID = kTypeId;
        in.PTypeID = pTypeId;
        in.Snno = snNo;
        in.Page = page;
        in.Type = 3;

        return in;
    }

    public void detach() {
        this.view = null;
    }

    /**
     * Uses view without a null check, so call it only while attached; the callbacks do check.
     * hideLoading marks the start, and showLoading marks the end on both handled paths.
     */
    public void loadSnCodes() {
        view.hideLoading();

        Type type = new TypeToken<GetSnManCodeRv>() {
        }.getType();

        GetSnManCodeIn in = buildRequest();

        ApiClient.getInstance().postToService("GetSnManCode", "FmcgService", in, new BaseResultCallback<GetSnManCodeRv>(type) {
            @Override
            public void onFailulreResult(GetSnManCodeRv rv) {
                super.onFailulreResult(rv);
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(GetSnManCodeRv result) {
                if (view != null) {
                    view.showLoading();
                    view.showData(result);
                }
            }
        });
    }

}
