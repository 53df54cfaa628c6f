/*
 * One-argument Kotlin function that casts its argument to HHCommodityPhotoAdapter.PhotoItem and
 * asks the commodity edit fragment to delete that photo; invoke returns null.
 */
package com.ixlevel.checkin.fragment.hh.commodity;

import kotlin.jvm.functions.Function1;

public final class PhotoItemCallback implements Function1 {
    public final HHCommodityNewAndUpdateFragment fragment;

    public PhotoItemCallback(HHCommodityNewAndUpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object photoItem) {
        this.fragment.onDeletePhoto((HHCommodityPhotoAdapter.PhotoItem) photoItem);
        return null;
    }
}
