/*
 * One-argument callback that pairs a PType captured at construction with the GoodsStocksBatch
 * passed in. It calls the fragment's onBatchSelected with both, the captured PType first, and a
 * non-GoodsStocksBatch argument throws ClassCastException.
 */
package com.ixlevel.checkin.fragment.hh.createorder;

import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.hh.GoodsStocksBatch;

import kotlin.jvm.functions.Function1;

public final class HHPTypeDetailStocksBatchAction implements Function1 {
    public final HHPTypeSelectDetailFragment fragment;
    public final PType pType;

    public HHPTypeDetailStocksBatchAction(HHPTypeSelectDetailFragment hHPTypeSelectDetailFragment, PType pType) {
        this.fragment = hHPTypeSelectDetailFragment;
        this.pType = pType;
    }

    @Override
    public final Object invoke(Object goodsStocksBatch) {
        this.fragment.onBatchSelected(this.pType, (GoodsStocksBatch) goodsStocksBatch);
        return null;
    }
}
