/*
 * Warehouse list query that adds zero-display, sort and stock-type switches to CMBaseListIN.
 */
package com.ixlevel.checkin.vo.in;

/**
 * @desc 仓库列表 请求
 */
public class GetCMStockListIN extends CMBaseListIN {

    /**
     * An int switch that defaults to 0.
     */
    public int DisplayZero;

    /**
     * 仓库ID
     */
    public String KTypeID;

    public int SortType;

    public int StockType;

}
