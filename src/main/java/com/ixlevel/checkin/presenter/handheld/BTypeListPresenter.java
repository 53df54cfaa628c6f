/*
 * Loads a paged list of business units, one level at a time, from FmcgService "GetHH_BTypeList"
 * and passes each result to an HHBTypeListView. Callers set the public query fields, and
 * buildParams copies them into a fresh request on every loadBTypes call. A stack of parent IDs
 * records the drill-down path: enterChild pushes a level, goBack pops one, and reset returns to
 * the root "00000". checkVchArtotal is a separate lookup for one chosen unit.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.HHBTypeListView;
import com.ixlevel.checkin.entity.hh.BType2;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.ChkbVchArtotalIn;
import com.ixlevel.checkin.vo.in.GetHH_BTypeListIn;
import com.ixlevel.checkin.vo.in.GetHH_BTypeListRv;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class BTypeListPresenter {

    /**
     * Null after detach; each method and callback checks it before touching the UI.
     */
    private HHBTypeListView<GetHH_BTypeListRv> view;

    /**
     * Page index for the request; enterChild and goBack set it back to 0, but reset leaves it
     * unchanged.
     */
    public int page;

    public int isStop;

    public String filterName;

    /**
     * Parent ID of the level being listed; enterChild, goBack and reset keep it equal to the last
     * entry of history.
     */
    public String parId;

    public String areaTypeId;

    public boolean type;

    public String endDate;
    public String beginDate;

    public boolean reportType;

    public BTypeListPresenter(HHBTypeListView<GetHH_BTypeListRv> view) {
        this.view = view;
        // Field initializers run before this body, so history already exists here and starts
        // holding only the root.
        history.add("00000");
    }

    // Stack of visited parent IDs; "00000" is the root level
    private final LinkedList<String> history = new LinkedList<>();

    private GetHH_BTypeListIn buildParams() {
        GetHH_BTypeListIn in = new GetHH_BTypeListIn();
        in.Page = page;
        in.AreaTypeID = areaTypeId;
        in.FilterName = filterName;
        in.ParID = parId;
        in.IsStop = isStop;
        in.Type = type;
        in.EndDate = endDate;
        in.BeginDate = beginDate;
        in.ReportType = reportType;
        return in;
    }

    /**
     * Hides the empty state while the check runs and shows it again on success and in onFinish; on
     * success the server's integer Obj is passed back with the same bType and position so the view
     * can act on that row.
     */
    public void checkVchArtotal(final BType2 bType, final int position) {
        if(view==null)
            return;
        view.hideEmpty();
        ChkbVchArtotalIn in = new ChkbVchArtotalIn(bType.BTypeID);
        final Type type = new TypeToken<BaseObjRV<Integer>>() {
        }.getType();
        ApiClient.getInstance().postToService("ChkbVchArtotal", "FmcgService", in, new BaseResultCallback<BaseObjRV<Integer>>(type) {
            @Override
            public void onFailulreResult(BaseObjRV<Integer> baseObjRV) {
                super.onFailulreResult(baseObjRV);
                if (view != null) {
                    view.showError("网络错误");
                }
            }

            @Override
            public void onSuccess(BaseObjRV<Integer> baseObjRV) {
                if (view != null) {
                    view.showEmpty();
                    view.onBTypeSelected(baseObjRV.Obj, bType, position);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (view != null) {
                    view.showEmpty();
                }
            }
        });
    }

    public void detach() {
        this.view = null;
    }

    /**
     * Clears the stack back to the root, points parId at it and reloads; filterName and page are
     * not changed here.
     */
    public void reset() {
        history.clear();
        history.add("00000");
        parId = "00000";
        if(view!=null) {
            view.setLoadMoreEnabled(true);
            view.startRefresh();
        }
        loadBTypes();
    }

    public void loadBTypes() {
        if(view==null)
            return;
        view.hideLoading();
        GetHH_BTypeListIn in = buildParams();
        Type type = new TypeToken<GetHH_BTypeListRv>() {
        }.getType();
        ApiClient.getInstance().postToService(ApiMethodNames.GetHH_BTypeList, "FmcgService", in, new BaseResultCallback<GetHH_BTypeListRv>(type) {
            @Override
            public void onFailulreResult(GetHH_BTypeListRv getHH_bTypeListRv) {
                super.onFailulreResult(getHH_bTypeListRv);
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onSuccess(GetHH_BTypeListRv getHH_bTypeListRv) {
                if (view != null) {
                    view.showLoading();
                    view.showData(getHH_bTypeListRv);
                }
            }
        });
    }

    /**
     * Clears the filter and restarts paging at 0, so the child level loads from its first page.
     */
    public void enterChild(String parId) {
        filterName="";
        history.add(parId);
        this.parId = parId;
        this.page = 0;
        if(view!=null)
            view.stopRefresh();
        loadBTypes();
    }

    /**
     * Pops the current level and reloads its parent: history ["00000","A"] becomes ["00000"], the
     * size check re-enables refresh and load-more, and parId becomes "00000". If only the root is
     * left, the stack empties and parId becomes null.
     */
    public void goBack() {
        filterName = "";
        history.pollLast();
        page = 0;
        if(view !=null){
            if(history.size()<=1){
                view.startRefresh();
                view.setLoadMoreEnabled(true);
            }else{
                view.stopRefresh();
            }
        }
        parId = history.peekLast();
        loadBTypes();
    }
}
