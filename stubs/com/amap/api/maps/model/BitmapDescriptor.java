// Stand-in for the AMap SDK's BitmapDescriptor: keeps the icon source it was made from (a drawable
// resource id, a Bitmap or a View) so that a test can read back which icon a marker shows.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptor {
    private final int resourceId;
    // Transient: Gson reads replies into app classes that hold markers (TrackTimeLine), and must not walk into these.
    private final transient Bitmap bitmap;
    private final transient View view;

    BitmapDescriptor(int resourceId, Bitmap bitmap, View view) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.view = view;
    }

    /** The drawable resource id, or 0 when made from a Bitmap or a View. */
    public int getResourceId() {
        return resourceId;
    }

    /** The Bitmap, or null when made from a resource id or a View. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The View, or null when made from a resource id or a Bitmap. */
    public View getView() {
        return view;
    }
}
