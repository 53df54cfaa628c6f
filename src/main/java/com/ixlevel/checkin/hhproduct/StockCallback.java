/*
 * Handles the stock response for one StockFetchTask. It writes the quantity of the entry whose
 * KTypeID equals the adapter's current warehouse id into the task's product, or -2 when no entry
 * matches or the list is empty. It then sets the task's done flag so the task's wait loop ends,
 * and refreshes the adapter.
 */
package com.ixlevel.checkin.hhproduct;

import com.ixlevel.checkin.entity.GoodStock;
import com.ixlevel.checkin.net.BaseResultCallback;
import com.ixlevel.checkin.utils.ListUtils;
import com.ixlevel.checkin.vo.in.BaseObjRV;

import java.lang.reflect.Type;
import java.util.List;

class StockCallback extends BaseResultCallback<BaseObjRV<List<GoodStock>>> {
    final StockFetchTask fetchTask;

    StockCallback(StockFetchTask fetchTask, Type type) {
        super(type);
        this.fetchTask = fetchTask;
    }

    @Override
    public void onSuccess(BaseObjRV<List<GoodStock>> rv) {
        if (!ListUtils.isEmpty(rv.Obj)) {
            for (GoodStock item : rv.Obj) {
                // Only the first entry for the warehouse is used, since the method returns right
                // after storing it.
                if (item.KTypeID.equals(fetchTask.adapter.kTypeId)) {
                    fetchTask.product.StockQty = item.Qty;
                    fetchTask.done = true;
                    fetchTask.adapter.notifyDataSetChanged();
                    return;
                }
            }
            fetchTask.product.StockQty = -2;
            fetchTask.done = true;
            fetchTask.adapter.notifyDataSetChanged();
        } else {
            fetchTask.product.StockQty = -2;
            fetchTask.done = true;
            fetchTask.adapter.notifyDataSetChanged();
        }
    }
}
