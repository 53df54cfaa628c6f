/*
 * Loads a share image for the recommend screen and either keeps a copy in app storage or saves it
 * to the photo album, reporting the outcome through LiveData. requestShareCode asks the server for
 * an image path and publishes the full URL in imagePathLiveData. getShareImagePath and
 * saveBitmapToAlbum both load that URL with Glide through loadShareBitmap. They therefore depend
 * on a successful requestShareCode first; otherwise Glide is given an empty string. Every
 * operation toggles the inherited loading flag around its work.
 */
package com.ixlevel.checkin.fragment.recommend

import com.blankj.utilcode.util.FileUtils
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixlevel.checkin.entity.hh.GetRecommendImagePathRv
import com.ixlevel.checkin.net.BaseResultCallback
import com.ixlevel.checkin.newhh.base.BaseViewModel
import com.ixlevel.checkin.vo.out.BaseIN
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 推荐好友
 */
class RecommendViewModel : BaseViewModel() {
    val messageLiveData = MutableLiveData<String>()
    val imagePathLiveData = MutableLiveData<String>()
    val savedPathLiveData = MutableLiveData<String>()

    /**
     * Nothing in this class resets this counter, so it limits retries across every call. With
     * maxRetry 2, failures number 1 and 2 each trigger another request and failure number 3 stops,
     * giving at most three attempts.
     */
    var retryCount = 0
    val maxRetry = 2

    /**
     * 请求推荐图片路径
     */
    fun requestShareCode() {
        val token = object : TypeToken<GetRecommendImagePathRv>() {}.type
        network.postWithFlag("Home/ShareCode", network.printShareUrl, BaseIN(), false, object : BaseResultCallback<GetRecommendImagePathRv>(token) {
            override fun onSuccess(rv: GetRecommendImagePathRv?) {

                // A null ImagePath still produces a value: the base URL followed by a trailing
                // slash.
                imagePathLiveData.value = "${network.printShareUrl}/${rv?.ImagePath ?: ""}"
            }

            override fun onFailulreResult(rv: GetRecommendImagePathRv?) {
                // A null response publishes an empty message.
                messageLiveData.value = rv?.result ?: ""
            }

            override fun onFailure(e: Throwable?, s: String?) {
                super.onFailure(e, s)
                retryCount++
                if (retryCount<=maxRetry){
                    requestShareCode()
                }
            }

            override fun onStart() {
                super.onStart()
                loading.value = true
            }

            override fun onFinish() {
                super.onFinish()
                loading.value = false
            }

        })
    }

    /**
     * 获取图片路径并存到本地
     */
    fun getShareImagePath(context: Context) {
        viewModelScope.launch {
            loading.value = true
            // If the Glide load fails, the coroutine is cancelled here, so the save and the
            // loading reset below never run.
            val bitmap = loadShareBitmap(context)//加载图片
            saveShareImageToLocal(context, bitmap)//保存图片到本地
            loading.value = false
        }
    }

    /**
     * 保存图片到相册
     */
    fun saveBitmapToAlbum(context: Context) {
        viewModelScope.launch {
            loading.value = true
            val bitmap = loadShareBitmap(context)//加载图片
            // A null result from save2Album is reported as a failed save.
            val imagePath = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG)
            if (imagePath != null) {
                messageLiveData.value = "保存成功"
            } else {
                messageLiveData.value = "保存失败"
            }
            loading.value = false
        }
    }

    /**
     * 加载分享图片
     */
    private suspend fun loadShareBitmap(context: Context): Bitmap {
        // Suspends until Glide delivers a bitmap; a failed load clears loading and cancels the
        // calling coroutine.
        return suspendCancellableCoroutine<Bitmap> { cont ->
            Glide.with(context)
                .asBitmap()
                .load(imagePathLiveData.value ?: "")
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        cont.resume(resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // This is reset here because cancelling the caller skips the loading =
                        // false lines in both launch blocks.
                        loading.value = false
                        cont.cancel()
                    }

                    // Nothing is done when the request is cleared; the bitmap already passed to
                    // resume is not released.
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
        }
    }

    /**
     * 保存分享图片到本地
     */
    private suspend fun saveShareImageToLocal(context: Context, bitmap: Bitmap) {
        // The disk write runs on the IO dispatcher. The LiveData update below switches back to
        // Main because value may only be set on the main thread.
        return withContext(Dispatchers.IO) {
            val dirPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            val fileDir = FileUtils.createOrExistsDir(dirPath)
            // The file name is fixed, so each save overwrites the previous image.
            val savePath = "${dirPath}/wx_share_image.jpg"

            // Nothing is written and savedPathLiveData stays unchanged when the FileUtils.createOrExistsDir(dirPath) check
            // returns false.
            if (fileDir) {
                val file = File(savePath)
                val result = ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG)
                if (result) {
                    withContext(Dispatchers.Main) {
                        savedPathLiveData.value = savePath//保存图片地址
                    }
                }
            }
        }
    }

}
