/*
 * Builds a stock request for one product and the adapter's current warehouse and posts it tagged
 * with the product's PTypeID. The task then holds its executor thread until StockCallback sets
 * done or the thread is interrupted. Because each request holds a thread, the adapter's pool size
 * bounds how many stock requests are outstanding at once.
 */
package com.ixlevel.checkin.hhproduct;

import com.ixlevel.checkin.entity.HH_Product;
import com.ixlevel.checkin.net.ApiClient;
import com.ixlevel.checkin.vo.in.GetGoodStocksIn;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

class StockFetchTask implements Runnable {
    final HHProductAdapter adapter;
    final HH_Product product;
    /**
     * Set by StockCallback once StockQty has been written; run checks it once a second.
     */
    boolean done;

    StockFetchTask(HHProductAdapter adapter, HH_Product product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void run() {
        GetGoodStocksIn ps = new GetGoodStocksIn();
        List<String> list = new ArrayList<>();
        list.add(product.PTypeID);
        ps.PTypeIDs = list;
        // The warehouse id is read when the task runs, not when it was queued.
        ps.KTypeID = adapter.kTypeId;

        Type type = new StockListTypeToken(this).getType();
        String tag = product.PTypeID;
        ApiClient.getInstance().postFmcgWithTag(adapter.useYunApi ? "GetGoodStocksByYun" : "GetGoodStocks", ps, new StockCallback(this, type), tag);
        // wait until the callback has stored the stock
        while (!done) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // executor was shut down, stop waiting
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
