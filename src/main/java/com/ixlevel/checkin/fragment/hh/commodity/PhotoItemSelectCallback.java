/*
 * One-argument Kotlin function that casts its argument to HHCommodityPhotoAdapter.PhotoItem and
 * asks the commodity edit fragment to preview that photo; invoke returns null.
 */
package com.ixlevel.checkin.fragment.hh.commodity;

import kotlin.jvm.functions.Function1;

public final class PhotoItemSelectCallback implements Function1 {
    public final HHCommodityNewAndUpdateFragment fragment;

    public PhotoItemSelectCallback(HHCommodityNewAndUpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object photoItem) {
        this.fragment.onPreviewPhoto((HHCommodityPhotoAdapter.PhotoItem) photoItem);
        return null;
    }
}
