package com.ixlevel.checkin.utils.image

import android.content.Context
import com.luck.picture.lib.engine.UriToFileTransformEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.utils.SandboxTransformUtils

class PictureImageLoader : UriToFileTransformEngine {

    override fun onUriToFileAsyncTransform(
        context: Context?,
        url: String?,
        mimeType: String?,
        callback: OnKeyValueResultCallbackListener?
    ) {
        // Passes the URL back unchanged, together with its copy in the app sandbox.
        callback?.onCallback(url, SandboxTransformUtils.copyPathToSandbox(context, url, mimeType))
    }
}
