package com.ixlevel.checkin.fragment.hh.ai.tab

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.yalantis.ucrop.f_2

class CropImageLoader : f_2 {
    override fun a(context: Context, url: String, imageView: ImageView) {
        // Glide is bound to the given context, so loads follow that context's lifecycle.
        Glide.t(context).x(url).v0(imageView);
    }

    override fun b(
        context: Context,
        source: Uri?,
        maxWidth: Int,
        maxHeight: Int,
        callback: f_2.a<Bitmap>?
    ) {
        // T(maxWidth, maxHeight) caps the decoded bitmap at the size the crop screen asks for.
        Glide.t(context).g().T(maxWidth, maxHeight).A0(source).s0(CropBitmapTarget(callback))
    }
}
