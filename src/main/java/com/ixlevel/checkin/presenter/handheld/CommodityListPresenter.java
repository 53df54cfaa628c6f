/*
 * Drives a paged, browsable tree of commodity categories backed by the GetHH_PTypeByPage service.
 * Callers set the public paging and filter fields, then loadPTypes copies them into a request,
 * posts it and hands the decoded page to the view. enterChild and goBack move down and up the tree
 * by pushing and popping parent ids on a stack whose bottom entry is the root id "00000". Both
 * clear the name filter and reset the page to 0 before reloading, and filterByName restarts paging
 * with a new filter. detachView clears the shared view, after which loads and callbacks do no UI
 * work.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.callback2.HHPTypeByPageView;
import com.ixlevel.checkin.vo.in.GetHH_PTypeByPageRV;
import com.ixlevel.checkin.vo.in.GetHH_PTypesIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * 商品列表
 *
 */
public class CommodityListPresenter {

    private HHPTypeByPageView view;

    /**
     * Sent as ParID; it starts at the root and is reassigned to the pushed or top-of-stack id by
     * enterChild and goBack.
     */
    public String parentId = "00000";

    public String filterName;

    /**
     * Path from the root to the current parent; the constructor seeds it with "00000" so a goBack
     * from the first level leaves the root on top.
     */
    private LinkedList<String> parentIdStack = new LinkedList<>();

    public int page;

    public int isStop;

    public int selectedIndex = -1;

    /**
     * When true, rows keep their PSonNum values even while a name filter is set.
     */
    public boolean isAll;
    /**
     * Set by the list screen before its first load; not read here.
     */
    public boolean firstLoad;

    public CommodityListPresenter(HHPTypeByPageView view) {
        this.view = view;
        parentIdStack.add("00000");
    }

    /**
     * Reads the fields at call time, so any change to filter, parent, stop flag or page must be
     * made before loadPTypes.
     */
    private GetHH_PTypesIn buildInput() {
        GetHH_PTypesIn in = new GetHH_PTypesIn();
        in.FilterName = filterName;
        in.ParID = parentId;
        in.IsStop = isStop;
        in.Page = page;
        return in;
    }

    public void detachView() {
        view = null;
    }

    public void loadPTypes() {
        if (view == null) return;
        GetHH_PTypesIn in = buildInput();
        view.hideLoading();
        Type type = new TypeToken<GetHH_PTypeByPageRV>() {
        }.getType();
        ApiClient.getInstance().postToService("GetHH_PTypeByPage", "FmcgService", in, new BaseResultCallback<GetHH_PTypeByPageRV>(type) {
            @Override
            public void onFailulreResult(GetHH_PTypeByPageRV result) {
                super.onFailulreResult(result);
                if (view == null) return;
                view.showLoading();
            }

            @Override
            public void onSuccess(GetHH_PTypeByPageRV result) {
                if (view == null) return;
                view.showLoading();
                // Rows are shown untouched when isAll is set, the filter is blank or the list is
                // empty; otherwise PSonNum is zeroed on every row first, e.g. filter "tea", isAll
                // false, three rows: all three get 0.
                if (isAll || StringUtils2.isBlank(filterName) || ListUtils.isEmpty(result.ListData)) {
                    view.showData(result);
                } else {
                    for (int size = result.ListData.size(), i = 0; i < size; i++) {
                        result.ListData.get(i).PSonNum = 0;
                    }
                    view.showData(result);
                }
            }
        });
    }

    public void enterChild(String parID) {
        filterName = "";
        parentIdStack.add(parID);
        parentId = parID;
        if (view != null) view.stopRefresh();
        page = 0;
        loadPTypes();
    }

    public void filterByName(String name) {
        page = 0;
        filterName = name;
        loadPTypes();
    }

    /**
     * From ["00000","A","B"] the pop leaves ["00000","A"] (size 2), so stopRefresh runs and
     * parentId becomes "A"; from ["00000","A"] it leaves ["00000"] (size 1), startRefresh runs and
     * parentId returns to the root. Popping the last entry would leave peekLast returning null.
     */
    public void goBack() {
        filterName = "";
        parentIdStack.pollLast();
        if (view != null) {
            if (parentIdStack.size() <= 1) {
                view.startRefresh();
            } else {
                view.stopRefresh();
            }
        }
        parentId = parentIdStack.peekLast();
        page = 0;
        loadPTypes();
    }

}
