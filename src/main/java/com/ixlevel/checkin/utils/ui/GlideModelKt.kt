package com.ixlevel.checkin.utils.ui

import android.net.Uri
import com.luck.picture.lib.config.d_2
import com.luck.picture.lib.entity.LocalMedia

/**
 * <pre>
 * desc   : Glide Model
 * </pre>
 */
fun LocalMedia.toGlideModel(): Any {
    // Paths that d_2.d accepts become a Uri; all others are passed on as the raw String.
    val path = d()
    return when {
        d_2.d(path) -> {
            Uri.parse(path)
        }
        else -> path
    }
}
