/*
 * Lists area types under a parent id, one level at a time. A request built from the current
 * filter, parent, stop flag and page is posted to the FmcgService, and the result is passed to the
 * bound view. enterArea and goBack move through a history of parent ids seeded with the root; both
 * clear the name filter and reset page to 0 before reloading. When a filter name is set, the
 * result is reshaped before display according to leafOnly: either entries with children are
 * dropped, or every entry's child count is zeroed.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.AreaListView;
import com.ixlevel.checkin.entity.hh.AreaType;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.vo.in.GetAreaListRv;
import com.ixlevel.checkin.vo.in.GetAreaTypeListIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedList;

public class AreaTypePresenter {
    /**
     * Set once by the constructor; it only changes how filtered results are reshaped in onSuccess.
     */
    public boolean leafOnly;
    public String parId = "00000";
    /**
     * Sent as IsStop in the request; the presenter itself never changes it.
     */
    public int stopped;
    public int page;
    /**
     * Name filter sent with the request. A non-blank value also triggers the reshaping in
     * onSuccess, and both navigation methods clear it to an empty string.
     */
    public String filterName;
    private AreaListView view;

    private LinkedList<String> history = new LinkedList<>();

    public AreaTypePresenter(AreaListView view, boolean leafOnly) {
        this.view = view;
        this.leafOnly = leafOnly;
        this.history.add("00000");
    }

    private GetAreaTypeListIn buildRequest() {
        GetAreaTypeListIn in = new GetAreaTypeListIn();
        in.FilterName = filterName;
        in.ParID = parId;
        in.IsStop = stopped;
        in.Page = page;
        return in;
    }

    public void detachView() {
        view = null;
    }

    public void loadAreaTypes() {
        if (view == null) return;
        GetAreaTypeListIn in = buildRequest();
        view.hideLoading();
        Type rtype = new TypeToken<GetAreaListRv>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.areaTypeList, "FmcgService", in, new BaseResultCallback<GetAreaListRv>(rtype) {
            @Override
            public void onSuccess(GetAreaListRv rv) {
                if (view != null) {
                    view.showLoading();
                    // Reshaping happens only for a filtered search that returned a non-empty list;
                    // unfiltered browsing shows the server result as it is.
                    if (!StringUtils2.isBlank(filterName) && !ListUtils.isEmpty(rv.ListData)) {
                        if (leafOnly) {
                            // Removal goes through the iterator so the list can shrink while it is
                            // walked. For example, entries with RSonNum 0, 2 and 0 leave only the
                            // two with 0.
                            Iterator<AreaType> iterator = rv.ListData.iterator();
                            while (iterator.hasNext()) {
                                AreaType at = iterator.next();
                                if (at.RSonNum != 0) {
                                    iterator.remove();
                                }
                            }
                        } else {
                            for (int i = 0; i < rv.ListData.size(); i++) {
                                AreaType at = rv.ListData.get(i);
                                // Zeroing RSonNum on every entry keeps all the matches in the list
                                // instead of removing any.
                                at.RSonNum = 0;
                            }
                        }
                    }
                    view.showData(rv);
                }
            }

            @Override
            public void onFailulreResult(GetAreaListRv rv) {
                super.onFailulreResult(rv);
                if (view != null) {
                    view.showLoading();
                }
            }
        });
    }

    public void enterArea(String itemId) {
        // Clearing the filter first means the child level is listed unfiltered.
        filterName = "";
        history.add(itemId);
        parId = itemId;
        if (view != null) {
            // These view calls run before page is reset and the request is sent.
            view.setLoadMoreEnabled(false);
            view.stopRefresh();
            view.loadMore();
        }
        page = 0;
        loadAreaTypes();
    }

    public void goBack() {
        filterName = "";
        history.pollLast();
        if (view != null) {
            // Back at the root, the view gets startRefresh and load-more is turned on; deeper
            // levels only get stopRefresh.
            if (history.size() <= 1) {
                view.startRefresh();
                view.setLoadMoreEnabled(true);
            } else {
                view.stopRefresh();
            }
        }
        page = 0;
        // The new parent is the last remaining history entry. For example, [00000, A, B] becomes
        // [00000, A], and parId becomes A.
        parId = history.peekLast();
        loadAreaTypes();
    }
}
