/*
 * Adapts a Glide bitmap load to UCrop's callback, so the crop screen gets the decoded bitmap, or
 * null when loading fails. A null callback makes both outcomes do nothing.
 */
package com.ixlevel.checkin.fragment.hh.ai.tab

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.yalantis.ucrop.UCropImageEngine

class CropBitmapTarget(private val callback: UCropImageEngine.OnCallbackListener<Bitmap>?) :
    CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {

    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback?.onCall(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        callback?.onCall(null)
    }
}
