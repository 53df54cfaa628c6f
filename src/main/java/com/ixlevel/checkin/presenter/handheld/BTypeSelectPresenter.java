/*
 * Loads BTypeSelect items from the GetGraspBTypeList service one parent level at a time and passes
 * each response to a BTypeSelectView. The constructor seeds a stack of parent IDs with a root ID
 * that depends on isAll. enterChild pushes an ID and goBack pops one; both clear filterName, set
 * parentId to the new top and call loadBTypes, which builds its request from the current public
 * fields. Callbacks check view first, so after detachView no view method is called.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.BTypeSelectView;
import com.ixlevel.checkin.entity.hh.BTypeSelect;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetGraspBTypeListIn;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class BTypeSelectPresenter {
    private BTypeSelectView view;
    public int isAll;
    public String filterName;
    public String parentId;
    public int isStop;
    /**
     * Path of parent IDs from the root down. The last element is the level being requested, and
     * the constructor adds the root as the first element.
     */
    private LinkedList<String> parentIdStack = new LinkedList<>();
    public BTypeSelectPresenter(BTypeSelectView view, int isAll){
        this.view = view;
        this.isAll = isAll;
        // isAll 0 starts at root "00000"; any other value, e.g. 1, starts at "0".
        if(isAll == 0){
            parentId = "00000";
            parentIdStack.add("00000");
        }else{
            parentId = "0";
            parentIdStack.add("0");
        }
    }
    public void detachView(){
        view = null;
    }

    private GetGraspBTypeListIn buildRequest(){
        GetGraspBTypeListIn param = new GetGraspBTypeListIn();
        param.FilterName = filterName;
        param.ParID = parentId;
        param.IsStop = isStop;
        param.IsAll = isAll;
        return param;
    }

    public void loadBTypes(){
        if(view == null) return;
        // The request is built before posting, so later changes to filterName or parentId do not
        // alter a call already sent.
        final GetGraspBTypeListIn param = buildRequest();
        view.hideLoading();
        Type rvType = new TypeToken<BaseObjRV<List<BTypeSelect>>>(){}.getType();
        ApiClient.getInstance().postToService("GetGraspBTypeList","FmcgService",param,new BaseResultCallback<BaseObjRV<List<BTypeSelect>>>(rvType) {
            @Override
            public void onFailulreResult(final BaseObjRV<List<BTypeSelect>> msg) {
                super.onFailulreResult(msg);
                if(view == null) return;
                view.showLoading();
            }

            @Override
            public void onSuccess(final BaseObjRV<List<BTypeSelect>> rv) {
                if(view == null) return;
                view.showLoading();
                // With a non-blank filter, every returned item has BSonNum set to 0 before
                // display. With a blank filter, the counts are kept as received.
                if(!StringUtils2.isBlank(filterName) && !ListUtils.isEmpty(rv.Obj)){
                    for (int i = 0; i < rv.Obj.size(); i++) {
                        rv.Obj.get(i).BSonNum = 0;
                    }
                }
                view.showData(rv);
            }
        });
    }

    public void goBack(){
        filterName = "";
        // pollLast returns null on an empty list instead of throwing. If only the root remains and
        // is popped, peekLast below gives a null parentId.
        parentIdStack.pollLast();
        if(view != null){
            // After the pop, a size of at most 1 means only the root is left. For example, root
            // plus one child, popped once, leaves size 1.
            if(parentIdStack.size() <= 1){
                view.startRefresh();
                view.setLoadMoreEnabled(true);
            }else {
                view.stopRefresh();
            }
        }
        parentId = parentIdStack.peekLast();
        loadBTypes();
    }

    public void enterChild(String bTypeId){
        filterName = "";
        parentIdStack.add(bTypeId);
        this.parentId = bTypeId;
        if(view != null){
            view.setLoadMoreEnabled(false);
            view.stopRefresh();
            view.loadMore();
        }
        loadBTypes();
    }

}
