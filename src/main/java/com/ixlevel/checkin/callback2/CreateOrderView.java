/*
 * Callbacks both ways: the screen receives stock results and messages, and it also supplies the
 * order to save through buildOrder.
 */
package com.ixlevel.checkin.callback2;

import com.ixlevel.checkin.entity.GoodStock;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.ixlevel.checkin.vo.in.CreateOrderIn;
import com.ixlevel.checkin.vo.in.GetGoodStocksIn;

import java.util.List;

/**
 * View of the van-sale delivery screen (OrderCreatePresenter2).
 */
public interface CreateOrderView {
    /**
     * 是否处于加载中
     */
    void setLoadEnabled(boolean enabled);

    /**
     * 显示提示信息
     */
    void showMessage(String message);

    /**
     * 显示错误信息
     */
    void showError(String msg);

    /**
     * The GetGoodStocksIn request comes back with its result, so a response can be matched to its
     * query.
     */
    void showGoodStocks(BaseObjRV<List<GoodStock>> result, GetGoodStocksIn request);

    /**
     * vchCode identifies the document to edit.
     */
    void onEdit(int vchCode);

    /**
     * vchCode identifies the document to delete.
     */
    void onDelete(int vchCode);

    /**
     * vchCode identifies the document to copy.
     */
    void onCopy(int vchCode);

    /**
     * The view builds the CreateOrderIn from its current state for the given vchType.
     */
    CreateOrderIn buildOrder(int vchType);
}
