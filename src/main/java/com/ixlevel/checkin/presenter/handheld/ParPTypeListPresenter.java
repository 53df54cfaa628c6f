/*
 * Browses the tree of product parent groups with the service's getParPTypeList, starting at root
 * "0". A stack of visited IDs lets the user move into a group with pushParId and back out with
 * popParId. Each move clears the search text and reloads. Set the public parId, filterName and
 * isStop fields before calling loadParPTypeList, because every request is rebuilt from them.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.ParPTypeListView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.vo.in.GetParPTypeListIn;
import com.ixlevel.checkin.vo.in.GetParPTypeListRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class ParPTypeListPresenter {

    private ParPTypeListView view;

    /**
     * Path of group IDs with "0" at the bottom. Its last element is the parId being shown.
     */
    private LinkedList<String> historyStack;
    public String parId;
    public String filterName;

    public int isStop;

    public ParPTypeListPresenter(ParPTypeListView view) {
        this.historyStack = new LinkedList<>();
        this.view = view;
        //初始化0
        parId = "0";
        // The root ID is pushed so popParId always has a parent to return to from the first level.
        historyStack.add("0");
    }

    private GetParPTypeListIn buildParPTypeListIn() {
        GetParPTypeListIn in = new GetParPTypeListIn();
        in.FilterName = filterName;
        in.ParID = parId;
        in.IsStop = isStop;
        return in;
    }

    public void detachView() {
        this.view = null;
    }

    public void loadParPTypeList() {

        if (view == null) {
            return;
        }
        GetParPTypeListIn in = buildParPTypeListIn();
        view.hideLoading();
        Type resultType = new TypeToken<GetParPTypeListRv>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.getParPTypeList, "FmcgService", in, new BaseResultCallback<GetParPTypeListRv>(resultType) {
            @Override
            public void onSuccess(GetParPTypeListRv rv) {
                if (view != null) {
                    view.showLoading();
                    // While a search text is set, every returned group gets PSonNum set to 0
                    // before display. Without a search, the counts are shown as received.
                    if (!StringUtils2.isBlank(filterName)) {
                        if (!ListUtils.isEmpty(rv.ParList)) {
                            //置空儿子个数
                            for (int i = 0; i < rv.ParList.size(); i++) {
                                rv.ParList.get(i).PSonNum = 0;
                            }
                        }
                    }
                    view.showData(rv);
                }
            }

            @Override
            public void onFailulreResult(GetParPTypeListRv rt) {
                super.onFailulreResult(rt);
                if (view != null) {
                    view.showLoading();
                }
            }
        });
    }

    /**
     * Entering a group clears the search, records the ID and changes the refresh and load-more
     * state before the reload.
     */
    public void pushParId(String id) {
        this.filterName = "";
        this.historyStack.add(id);
        this.parId = id;
        if (view != null) {
            view.setLoadMoreEnabled(false);
            view.stopRefresh();
            view.loadMore();
        }
        loadParPTypeList();

    }

    /**
     * Removes the current group and reloads the new top of the stack. With only the root left,
     * refresh and load-more are enabled again.
     */
    public void popParId() {
        this.filterName = "";
        this.historyStack.pollLast();
        if (view != null) {
            if (historyStack.size() <= 1) {
                view.startRefresh();
                view.setLoadMoreEnabled(true);
            } else {
                view.stopRefresh();
            }
        }
        this.parId = this.historyStack.peekLast();
        loadParPTypeList();
    }
}
