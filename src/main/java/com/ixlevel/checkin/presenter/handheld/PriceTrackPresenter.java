/*
 * Loads a paged price history for one partner and product pair from the FmcgService method
 * GetPriceTrackList and hands the result to a LoadView. Callers set bTypeId, pTypeId and page
 * before calling loadPriceTrackList, which builds the request from those fields. The name fields
 * are not part of the request. detachView clears the view, and each callback checks for that
 * before touching it.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback.LoadView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.GetPriceTrackListIn;
import com.ixlevel.checkin.vo.in.GetPriceTrackListRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PriceTrackPresenter {

    private LoadView view;

    public String bTypeId;
    public String pTypeId;

    /**
     * Kept for display only; buildPriceTrackListIn sends just the two IDs and the page.
     */
    public String bTypeName;
    public String pTypeName;

    public int page;

    public PriceTrackPresenter(LoadView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * Copies the two IDs and the page into a new request object on each call.
     */
    private GetPriceTrackListIn buildPriceTrackListIn() {
        GetPriceTrackListIn in = new GetPriceTrackListIn();
        in.BTypeID = this.bTypeId;
        in.PTypeID = this.pTypeId;
        in.Page = this.page;

        return in;
    }

    /**
     * Every call sends a new request with the current field values, so changing page and calling
     * again loads another page.
     */
    public void loadPriceTrackList() {

        view.hideLoading();
        GetPriceTrackListIn in = buildPriceTrackListIn();
        Type resultType = new TypeToken<GetPriceTrackListRv>() {
        }.getType();
        ApiClient.getInstance().postToService("GetPriceTrackList",
                "FmcgService", in,
                new BaseResultCallback<GetPriceTrackListRv>(resultType) {
                    @Override
                    public void onSuccess(GetPriceTrackListRv rv) {
                        if (view != null) {
                            view.showLoading();
                            view.showData(rv);
                        }
                    }

                    @Override
                    public void onFailulreResult(GetPriceTrackListRv rt) {
                        super.onFailulreResult(rt);
                        if ((view != null)) {
                            view.showLoading();
                        }
                    }
                });
    }
}
