// Stand-in for EasyPhotos (com.huantansheng.easyphotos, not served): the album is the system's
// picture picker and the camera the system's camera app, each started for a result.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public final class EasyPhotos {
    private EasyPhotos() {
    }

    /**
     * isShowCamera, useWidth and imageEngine are ignored; the library's album uses them.
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean useWidth,
                                           ImageEngine imageEngine) {
        return new AlbumBuilder(activity, AlbumBuilder.Mode.ALBUM);
    }

    public static AlbumBuilder createCamera(Activity activity, boolean useWidth) {
        return new AlbumBuilder(activity, AlbumBuilder.Mode.CAMERA);
    }
}
