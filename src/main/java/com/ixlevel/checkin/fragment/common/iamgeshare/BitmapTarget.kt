/*
 * Bridges a Glide bitmap request to a suspended coroutine, resuming the continuation it was built
 * with, with either the decoded bitmap or an exception when the load fails.
 */
package com.ixlevel.checkin.fragment.common.iamgeshare

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class BitmapTarget(private val continuation: CancellableContinuation<Bitmap>) :
    CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        continuation.resume(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // Callers catch this IllegalStateException type to tell a failed load apart.
        continuation.resumeWithException(IllegalStateException("Bitmap load failed"))
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
