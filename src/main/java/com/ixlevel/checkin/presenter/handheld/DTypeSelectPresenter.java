/*
 * Browses a tree of DTypeSelect categories one level at a time through the graspDTypeList call,
 * keyed by a parent id. A LinkedList history holds the path of parent ids, starting from the root
 * "00000". drillDown pushes a child id and goBack pops one, and each then reloads the list for the
 * id now last in the history. The view's refresh and load-more controls are switched on each move,
 * and while filterName is non-blank the reply's DSonNum values are zeroed before display.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.DTypeSelectView;
import com.ixlevel.checkin.entity.hh.DTypeSelect;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.vo.in.BaseListRV;
import com.ixlevel.checkin.vo.in.GetGraspDTypeListIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * 读取分类业务操作类
 */

public class DTypeSelectPresenter {
    private DTypeSelectView view;
    public String filterName;
    public String parId = "00000";

    /**
     * Path of parent ids from the root; after drillDown or goBack its last element equals parId.
     */
    private LinkedList<String> history = new LinkedList<>();

    public DTypeSelectPresenter(DTypeSelectView view) {
        this.view = view;
        history.add("00000");
    }

    private GetGraspDTypeListIn buildInput() {
        GetGraspDTypeListIn input = new GetGraspDTypeListIn();
        input.FilterName = filterName;
        input.ParID = parId;
        return input;
    }

    public void detachView() {
        view = null;
    }

    public void loadDTypeList() {
        if (view == null) return;
        final GetGraspDTypeListIn input = buildInput();
        view.hideLoading();
        final Type type = new TypeToken<BaseListRV<DTypeSelect>>() {
        }.getType();

        ApiClient.getInstance().postToService(ApiMethodNames.graspDTypeList, "FmcgService", input, new BaseResultCallback<BaseListRV<DTypeSelect>>(type) {
            @Override
            public void onFailulreResult(BaseListRV<DTypeSelect> rv) {
                super.onFailulreResult(rv);
                if (view != null) view.showLoading();
            }

            @Override
            public void onSuccess(BaseListRV<DTypeSelect> rv) {
                if (view != null) {
                    view.showLoading();

                    // With a non-blank filter every returned item gets DSonNum 0 before showData;
                    // without a filter the values are shown as received.
                    if (!StringUtils2.isBlank(filterName) && !ListUtils.isEmpty(rv.ListData)) {
                        for (int i = 0; i < rv.ListData.size(); i++) {
                            rv.ListData.get(i).DSonNum=0;
                        }
                    }

                    view.showData(rv);
                }
            }
        });
    }


    public void drillDown(String parId) {
        filterName = "";
        history.add(parId);
        this.parId = parId;

        if (view != null) {
            view.setLoadMoreEnabled(false);
            view.stopRefresh();
            view.loadMore();

        }
        loadDTypeList();
    }

    public void goBack() {
        filterName = "";
        // Popping from a history that holds only the root empties it, and peekLast then sets parId
        // to null.
        history.pollLast();

        if (view != null) {
            // A size of 1 or less means only the root or nothing is left, which starts refresh and
            // re-enables load more.
            if (history.size() <= 1) {
                view.startRefresh();
                view.setLoadMoreEnabled(true);
            } else {
                view.stopRefresh();
            }
        }
        parId = history.peekLast();
        loadDTypeList();
    }


}
