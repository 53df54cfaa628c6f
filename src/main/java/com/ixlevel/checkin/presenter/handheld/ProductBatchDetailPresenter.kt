/*
 * Loads per-batch stock for one pair of kTypeID and pTypeID and hands it to a GoodsStocksView.
 * Both IDs are lateinit, so they must be assigned before loadGoodsStocks, otherwise reading them
 * throws UninitializedPropertyAccessException.
 */
package com.ixlevel.checkin.presenter.handheld

import com.ixlevel.checkin.callback2.GoodsStocksView
import com.ixlevel.checkin.entity.hh.GetGoodsStocksBatchIn
import com.ixlevel.checkin.entity.hh.GetGoodsStocksBatchRv
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.net.BaseResultCallback
import com.google.gson.reflect.TypeToken

class ProductBatchDetailPresenter(private val view: GoodsStocksView) {

    lateinit var kTypeID: String
    lateinit var pTypeID: String
    /**
     * Holds the CostingAuth of the last successful response. It starts at 1 and falls back to 1
     * when the response or its field is null.
     */
    var costingAuth = 1

    fun getView() = this.view

    /**
     * 获取批次
     */
    fun loadGoodsStocks() {
        val type = object : TypeToken<GetGoodsStocksBatchRv>() {}.type
        val input = GetGoodsStocksBatchIn(kTypeID, pTypeID)
        ApiClient.getInstance().postToService(
            "GetGoodsStocksBatch",
            "FmcgService", input, object :
                BaseResultCallback<GetGoodsStocksBatchRv>(type) {
                override fun onSuccess(rv: GetGoodsStocksBatchRv?) {
                    costingAuth = rv?.CostingAuth ?: 1
                    getView().setLoading(false)
                    getView().showStocks(rv)
                }

                override fun onFailulreResult(rv: GetGoodsStocksBatchRv?) {
                    super.onFailulreResult(rv)
                    getView().setLoading(false)
                    // On failure the view gets showStocks(null), the same call that a null success
                    // response produces.
                    getView().showStocks(null)
                }
            }
        )
    }
}
