/*
 * Captures the generic type BaseObjRV<List<GoodStock>> as a Gson TypeToken subclass, so the stock
 * response can be parsed into that type.
 */
package com.ixlevel.checkin.hhproduct;

import com.ixlevel.checkin.entity.GoodStock;
import com.ixlevel.checkin.vo.in.BaseObjRV;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class StockListTypeToken extends TypeToken<BaseObjRV<List<GoodStock>>> {
    final StockFetchTask fetchTask;

    StockListTypeToken(StockFetchTask fetchTask) {
        this.fetchTask = fetchTask;
    }
}
