/*
 * Loads the image at imagePath as a bitmap through Glide, then either saves it to the gallery or
 * writes it as a JPEG under the app's external Downloads folder for sharing. Both public actions
 * launch in viewModelScope, raise globalLoading, suspend in loadBitmap, then report through
 * toastData or shareResult and lower the flag. imagePath must be set before either call.
 */
package com.ixlevel.checkin.fragment.common.iamgeshare

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.Glide
import com.ixlevel.checkin.newhh.base.BaseViewModel
import com.ixlevel.checkin.utils.ShareUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File

class ImageSharePreViewModel : BaseViewModel() {

    var imagePath: String = ""
    val toastData = MutableLiveData<String>()

    data class ShareEntity(val type: ShareUtils.ShareType, val imagePath: String)

    /**
     * Posted only when the share file was written; a failed directory creation or save posts
     * nothing and gives no toast.
     */
    val shareResult = MutableLiveData<ShareEntity>()

    /**
     * Suspends until Glide delivers the decoded bitmap. A failed load (BitmapTarget's
     * IllegalStateException) is told to the user, clears the loading flag and gives null.
     */
    private suspend fun loadBitmap(context: Context): Bitmap? = try {
        suspendCancellableCoroutine<Bitmap> {
            Glide.with(context)
                .asBitmap()
                .load(imagePath)
                .into(BitmapTarget(it))
        }
    } catch (e: IllegalStateException) {
        toastData.value = "图片加载失败"
        globalLoading.value = false
        null
    }


    /**
     * 根据地址，获取分享图片地址
     */
    fun getShareImagePath(context: Context, type: ShareUtils.ShareType) {
        viewModelScope.launch {
            globalLoading.value = true
            // On null, loadBitmap has already shown the toast and cleared globalLoading, so
            // returning here leaves nothing more to reset.
            val loadBitmap = loadBitmap(context) ?: return@launch
            saveShareImageToLocal(context, loadBitmap, type)
            globalLoading.value = false
        }
    }

    /**
     * 保存到相册
     */
    fun saveBitmapToAlbum(context: Context) {
        viewModelScope.launch {
            globalLoading.value = true
            val loadBitmap = loadBitmap(context) ?: return@launch
            val save2Album = ImageUtils.save2Album(loadBitmap, Bitmap.CompressFormat.JPEG)
            // save2Album gives null when the gallery write fails, which picks the failure toast.
            save2Album?.let {
                toastData.value = "保存成功"
            } ?: run {
                toastData.value = "保存失败"
            }
            globalLoading.value = false
        }
    }

    /**
     * 保存到本地
     */
    private suspend fun saveShareImageToLocal(
        context: Context,
        bitmap: Bitmap,
        type: ShareUtils.ShareType
    ) {
        withContext(Dispatchers.IO) {
            val path = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            val existsDir = FileUtils.createOrExistsDir(path)
            // WX writes wx_share_image.jpg and any other type writes qq_share_image.jpg, so each
            // new share of the same kind overwrites the last file.
            val imagePath = if (type == ShareUtils.ShareType.WX) {
                "$path/wx_share_image.jpg"
            } else {
                "$path/qq_share_image.jpg"
            }
            if (existsDir) {
                val file = File(imagePath)
                val save = ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG)
                if (save) {
                    // LiveData.value must be set on the main thread, so the result is switched
                    // back from the IO dispatcher.
                    withContext(Dispatchers.Main) {
                        shareResult.value = ShareEntity(type, imagePath)
                    }
                }
            }
        }
    }
}
