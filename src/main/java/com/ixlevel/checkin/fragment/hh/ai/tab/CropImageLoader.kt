/*
 * Supplies the image loading UCrop needs by delegating to Glide. One overload loads a URL straight
 * into a view. The other decodes a bitmap bounded by the requested size and hands it back through
 * CropBitmapTarget.
 */
package com.ixlevel.checkin.fragment.hh.ai.tab

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.yalantis.ucrop.UCropImageEngine

class CropImageLoader : UCropImageEngine {
    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView);
    }

    override fun loadImage(
        context: Context,
        source: Uri?,
        maxWidth: Int,
        maxHeight: Int,
        callback: UCropImageEngine.OnCallbackListener<Bitmap>?
    ) {
        // override(maxWidth, maxHeight) caps the decoded bitmap at the size the crop screen asks for.
        Glide.with(context).asBitmap().override(maxWidth, maxHeight).load(source).into(CropBitmapTarget(callback))
    }
}
