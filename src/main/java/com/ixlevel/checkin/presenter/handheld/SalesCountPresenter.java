/*
 * Loads sales count statistics as a tree or a flat list and lets the user drill into a row and
 * back out again. filterHistory works as a stack of ids seeded with a root entry. pushFilter
 * appends the chosen row's id and makes it the active filter for the current type. popFilter drops
 * the last id and restores the one below it. Each filter, sort or list-type change resets page to
 * 0 and reloads, and setLoadEnabled tells the view whether there is a level to go back to.
 * loadGraspEmployees fetches the employee list separately.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.SalesCountView;
import com.ixlevel.checkin.entity.SalesCountEntity;
import com.ixlevel.checkin.entity.hh.GraspEmployees;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.ApiMethodNames;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetSalesCountIn;
import com.ixlevel.checkin.vo.in.GetSalesCountRv;
import com.ixlevel.checkin.vo.out.BaseIN;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class SalesCountPresenter {
    private SalesCountView view;

    /**
     * Copied into GetSalesCountIn by buildInput on each load. ptypeId, btypeId and etypeId are
     * also rewritten by pushFilter and popFilter.
     */
    public String beginDate, endDate, ktypeId, btypeId, dtypeId, etypeId, ptypeId;

    /**
     * type picks which id the drill-down follows: 0 is ptypeId, 1 is btypeId and 2 is etypeId.
     * listType 1 selects the line list and any other value the tree list. sortType is set by
     * setSortOrder.
     */
    public int page, sortType, type, listType;

    /**
     * The bottom entry is the root added in the constructor, so a size of 1 means no drill-down
     * level is open.
     */
    private LinkedList<String> filterHistory = new LinkedList<>();

    public SalesCountPresenter(SalesCountView view) {
        this.view = view;
        // root entry of the drill-down history
        filterHistory.add("00000");
    }

    private GetSalesCountIn buildInput() {
        GetSalesCountIn in = new GetSalesCountIn();
        in.Page = page;
        in.Type = type;
        in.SortType = sortType;
        in.BeginDate = beginDate;
        in.EndDate = endDate;
        in.BTypeID = btypeId;
        in.PTypeID = ptypeId;
        in.ETypeID = etypeId;
        in.DTypeID = dtypeId;
        in.KTypeID = ktypeId;
        return in;
    }

    public void detachView() {
        view = null;
    }

    public void loadSalesCount() {
        view.hideLoading();
        Type type = new TypeToken<GetSalesCountRv>() {
        }.getType();
        GetSalesCountIn in = buildInput();
        String method = ApiMethodNames.GetSalesCountTreeList;
        // Example: listType 1 posts GetSalesCountLineList, while listType 0 keeps
        // GetSalesCountTreeList.
        if (this.listType == 1) {
            method = ApiMethodNames.GetSalesCountLineList;
        }
        ApiClient.getInstance().postToService(method, "FmcgService", in, new BaseResultCallback<GetSalesCountRv>(type) {
            @Override
            public void onFailulreResult(GetSalesCountRv rv) {
                super.onFailulreResult(rv);
                if (view != null)
                    view.showLoading();
            }

            @Override
            public void onSuccess(GetSalesCountRv rv) {
                if (view != null) {
                    view.showLoading();
                    view.showData(rv);
                }
            }
        });
    }

    public void loadGraspEmployees() {
        if (view == null) return;
        // stopRefresh is called before the request, and startRefresh in the failure callback and
        // in the success callback's "ok" branch.
        view.stopRefresh();
        Type type = new TypeToken<BaseObjRV<List<GraspEmployees>>>() {
        }.getType();
        BaseIN in = new BaseIN();
        ApiClient.getInstance().postFmcg("GetGraspEmployees", in, new BaseResultCallback<BaseObjRV<List<GraspEmployees>>>(type) {
            @Override
            public void onFailulreResult(BaseObjRV<List<GraspEmployees>> rv) {
                super.onFailulreResult(rv);
                if (view != null)
                    view.startRefresh();
            }

            @Override
            public void onSuccess(BaseObjRV<List<GraspEmployees>> rv) {
                // The employee list reaches the view only when the result string equals "ok". For
                // any other result, startRefresh is not called either.
                if ("ok".equals(rv.getResult())) {
                    if (view != null) {
                        view.startRefresh();
                        view.showEmployees(rv.Obj);
                    }
                }
            }
        });
    }

    /**
     * A type other than 0, 1 or 2 adds nothing to the history and changes no filter, but it still
     * enables loading and reloads from page 0.
     */
    public void pushFilter(SalesCountEntity entity) {
        if (type == 0) {
            filterHistory.add(entity.PTypeID);
            ptypeId = entity.PTypeID;
        } else if (type == 1) {
            filterHistory.add(entity.BTypeID);
            btypeId = entity.BTypeID;
        } else if (type == 2) {
            filterHistory.add(entity.ETypeID);
            etypeId = entity.ETypeID;
        }
        if (view != null) {
            view.setLoadEnabled(true);
        }
        page = 0;
        loadSalesCount();
    }

    /**
     * Example: field 1 with asc false gives sortType 3. A field other than 0 or 1 leaves sortType
     * unchanged but still reloads from page 0.
     */
    public void setSortOrder(int field, boolean asc) {
        page = 0;
        if (field == 0 && asc) {
            sortType = 0;
        } else if (field == 0 && !asc) {
            sortType = 1;
        } else if (field == 1 && asc) {
            sortType = 2;
        } else if (field == 1 && !asc) {
            sortType = 3;
        }
        loadSalesCount();
    }

    public void setListType(int listType) {
        page = 0;
        this.listType = listType;
        // In tree mode the back control follows the history depth. In any other mode it is turned
        // off whatever the history holds.
        if (listType == 0) {
            if (view != null) {
                if (filterHistory.size() <= 1) {
                    view.setLoadEnabled(false);
                } else {
                    view.setLoadEnabled(true);
                }
            }
        } else {
            view.setLoadEnabled(false);
        }
        loadSalesCount();
    }

    public void popFilter() {
        // After the last id is removed, peekLast returns the new top. For example, popping from
        // depth 2 restores the root entry as the active filter.
        filterHistory.pollLast();
        if (view != null) {
            if (filterHistory.size() <= 1) {
                view.setLoadEnabled(false);
            } else {
                view.setLoadEnabled(true);
            }
        }

        if (type == 0) {
            ptypeId = filterHistory.peekLast();
        } else if (type == 1) {
            btypeId = filterHistory.peekLast();
        } else if (type == 2) {
            etypeId = filterHistory.peekLast();
        }
        page = 0;
        loadSalesCount();
    }
}
