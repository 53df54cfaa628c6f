package com.ixlevel.checkin.utils.image

import android.content.Context
import com.luck.picture.lib.d.j
import com.luck.picture.lib.f.l
import com.luck.picture.lib.l.n

class PictureImageLoader : j {

    override fun a(
        context: Context?,
        url: String?,
        mimeType: String?,
        callback: l?
    ) {
        // Passes the URL back unchanged, together with the value n.a computes for it.
        callback?.a(url, n.a(context, url, mimeType))
    }
}
