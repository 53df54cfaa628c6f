package com.ixlevel.checkin.fragment.hh.ai.tab

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.j.c_2
import com.bumptech.glide.request.k.d_2
import com.yalantis.ucrop.f_2

/**
 * A null callback is allowed; both outcomes are then ignored.
 */
class CropBitmapTarget(private val callback: f_2.a<Bitmap>?) :
    c_2<Bitmap>() {
    override fun j(placeholder: Drawable?) {

    }

    override fun c(resource: Bitmap, transition: d_2<in Bitmap>?) {
        callback?.a(resource)
    }

    /**
     * A failed load reports null to the callback, so the crop side must handle a missing bitmap.
     */
    override fun f(errorDrawable: Drawable?) {
        callback?.a(null)
    }
}
