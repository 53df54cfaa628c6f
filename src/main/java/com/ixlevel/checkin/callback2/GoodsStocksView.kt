/*
 * Callbacks that show batch stock results, which may be null, and toggle loading.
 */
package com.ixlevel.checkin.callback2

import com.ixlevel.checkin.entity.hh.GetGoodsStocksBatchRv

interface GoodsStocksView {
    /***
     * 显示商品库存
     */
    fun showStocks(rv: GetGoodsStocksBatchRv?)

    /**
     * 显示或隐藏加载
     */
    fun setLoading(show: Boolean)
}
