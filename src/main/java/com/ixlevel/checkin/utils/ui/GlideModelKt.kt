package com.ixlevel.checkin.utils.ui

import android.net.Uri
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

/**
 * <pre>
 * desc   : Glide Model
 * </pre>
 */
fun LocalMedia.toGlideModel(): Any {
    // content:// paths become a Uri; all others are passed on as the raw String.
    val path = availablePath
    return when {
        PictureMimeType.isContent(path) -> {
            Uri.parse(path)
        }
        else -> path
    }
}
