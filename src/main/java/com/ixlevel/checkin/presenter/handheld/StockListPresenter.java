/*
 * Fetches the whole stock list from GetHH_StocksByYun and then browses it level by level on the
 * client, filtering the cached list by ParID instead of asking the server again. loadStocks stores
 * the response in stockList and shows either the search result or the root-level items. enterChild
 * and goBack push and pop a stack of parent IDs and show the cached children of the new top.
 * Before a successful load the cache is empty, so navigation shows empty lists.
 */
package com.ixlevel.checkin.presenter.handheld;

import com.ixlevel.checkin.callback2.HHStockView;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.utils.StringUtils2;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.GetHH_StocksIn;
import com.ixlevel.checkin.vo.in.HH_Stock;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class StockListPresenter {
    private HHStockView view;
    /**
     * Path of parent IDs starting at the root "00000"; the last element is the level on screen.
     */
    private LinkedList<String> parentIdStack = new LinkedList<>();
    /**
     * Replaced by each successful loadStocks. enterChild and goBack only read it.
     */
    private List<HH_Stock> stockList = new ArrayList<>();

    public int vchType;
    public int isStop;
    public String filterNameOrCode;
    public int isAuth = 0;
    public String parentId = "00000";
    public boolean hideNonZeroStock;

    public StockListPresenter(HHStockView view){
        this.view = view;
        parentIdStack.add("00000");
    }

    public void detachView(){
        view = null;
    }

    /**
     * No parent ID is sent; level filtering is done on the client against each item's ParID.
     */
    private GetHH_StocksIn buildRequest(){
        GetHH_StocksIn param = new GetHH_StocksIn();
        param.FilterNameOrCode = filterNameOrCode;
        param.IsStop = isStop;
        param.VchType = vchType;
        param.IsAuth = isAuth;
        return param;
    }

    public void loadStocks(){
        if(view == null) return;
        final GetHH_StocksIn param = buildRequest();
        view.hideLoading();
        Type rvType = new TypeToken<BaseObjRV<List<HH_Stock>>>(){}.getType();
        ApiClient.getInstance().postToService("GetHH_StocksByYun","FmcgService",param,new BaseResultCallback<BaseObjRV<List<HH_Stock>>>(rvType) {
            @Override
            public void onFailulreResult(final BaseObjRV<List<HH_Stock>> msg) {
                super.onFailulreResult(msg);
                if(view == null) return;
                view.showLoading();
            }

            @Override
            public void onSuccess(final BaseObjRV<List<HH_Stock>> rv) {
                if(view == null) return;
                view.showLoading();
                // The same list object is cached and then edited in the search branch, so the
                // cache holds the edited items too.
                stockList = rv.Obj;
                if(!StringUtils2.isBlank(filterNameOrCode) && !ListUtils.isEmpty(rv.Obj)){
                    // With hideNonZeroStock set, items whose KSonNum is not 0 are removed.
                    // Otherwise every item's KSonNum is set to 0. The iterator's remove is used
                    // because removing inside a for-each loop would throw
                    // ConcurrentModificationException.
                    if(hideNonZeroStock){
                        Iterator<HH_Stock> iterator = rv.Obj.iterator();
                        while (iterator.hasNext()){
                            HH_Stock stock = iterator.next();
                            if(stock.KSonNum != 0)
                                iterator.remove();
                        }
                    }else{
                        for (int i = 0; i < rv.Obj.size(); i++) {
                            rv.Obj.get(i).KSonNum = 0;
                        }
                    }
                    view.showData(rv.Obj);
                }else if(StringUtils2.isBlank(filterNameOrCode) && !ListUtils.isEmpty(rv.Obj)){
                    List<HH_Stock> filterList = new ArrayList<>();
                    for (HH_Stock stock : stockList) {
                        if(stock.ParID.equals("00000")){
                            filterList.add(stock);
                        }
                    }
                    view.showData(filterList);
                }else{
                    view.showData(new ArrayList<HH_Stock>());
                }
            }
        });
    }

    public void goBack(){
        filterNameOrCode = "";
        parentIdStack.pollLast();
        if(view != null){
            if(parentIdStack.size() <= 1){
                view.startRefresh();
                view.setLoadMoreEnabled(true);
            }else {
                view.stopRefresh();
            }
        }
        // If only the root was on the stack and has been popped, peekLast is null. No ParID equals
        // null, so the view then gets an empty list.
        String peekLast = parentIdStack.peekLast();
        // This local list shadows the cached field; the field is left unchanged.
        final List<HH_Stock> stockList = new ArrayList<>();
        for (HH_Stock stockPad2 : this.stockList) {
            if(stockPad2.ParID.equals(peekLast)){
                stockList.add(stockPad2);
            }
        }
        if(view != null) view.showData(stockList);
    }

    public void enterChild(String stockId){
        filterNameOrCode = "";
        // stockId becomes the new top, and its children are the cached items whose ParID equals
        // it.
        parentIdStack.add(stockId);
        if(view != null){
            view.setLoadMoreEnabled(false);
            view.stopRefresh();
            view.loadMore();
        }
        final List<HH_Stock> stockList = new ArrayList<>();
        for (HH_Stock stockPad2 : this.stockList) {
            if(stockPad2.ParID.equals(stockId)){
                stockList.add(stockPad2);
            }
        }
        if(view != null) view.showData(stockList);
    }
}
