/*
 * Lets the user pick one image from the gallery, crop it with UCrop, and send its file path to the
 * activity-scoped view model for recognition. Tapping the image view shows the selection dialog.
 * Choosing an option first requests camera permission, then opens the picker with the dialog's
 * type code. That code is captured by the result listener and reaches handleSelectedMedia, where
 * it decides which recognition call runs. initView must run before any tap so the listener and the
 * dialog callback are wired.
 */
package com.ixlevel.checkin.fragment.hh.ai.tab

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.SimpleImageBinding
import com.ixlevel.checkin.fragment.BaseViewDataBindingFragment
import com.ixlevel.checkin.fragment.hh.ai.AiAnalysisOrderViewModel
import com.ixlevel.checkin.fragment.hh.ai.AiPictureSelectDialog
import com.ixlevel.checkin.utils.image.ImageEngineProvider
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.yalantis.ucrop.UCrop
import com.ixlevel.checkin.permission.PermissionHelper
import java.util.ArrayList

class AiPictureAnalysisFragment : BaseViewDataBindingFragment<SimpleImageBinding>() {

    /**
     * Only the first picked item is used, and an empty list returns without doing anything. Type 0
     * runs table recognition, types 1 and 4 run picture recognition with the code passed on, and
     * any other value does nothing.
     */
    private fun handleSelectedMedia(list: ArrayList<LocalMedia>, type: Int) {
        val media = list.firstOrNull() ?: return
        // A cropped item's output is at cutPath, so reading realPath after cropping would send the
        // uncropped original.
        val path =
            if (media.isCut()) {
                media.cutPath
            } else {
                media.realPath
            }
        when (type) {
            0 -> viewModel.recognizeTable(path) //识别表格
            1, 4 -> viewModel.recognizePicture(path, type) //识别图片
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ai_picture_analysis
    }

    /**
     * Scoped to the activity, so messages and results are shared with any fragment of the same
     * activity that asks for this view model.
     */
    private val viewModel: AiAnalysisOrderViewModel by activityViewModels()

    /**
     * Built lazily on first access, which happens in initDialog during initView.
     */
    private val dialog by lazy { AiPictureSelectDialog(this) }

    private fun initDialog() {
        // The callback receives the type code. Opening the picker waits for camera permission, and
        // on refusal a message is posted to the view model instead.
        dialog.onSelectPicture = {
            PermissionHelper.requestPermission(
                this,
                Manifest.permission.CAMERA,
                "吾联苍穹需要以下权限才能工作\n拍照需要相机权限", {
                    openPictureSelector(it)
                }, {
                    viewModel.getMessage().postValue(
                        "吾联苍穹未获取到权限，请到应用设置中允许"
                    )
                }
            )

        }
    }

    private fun openPictureSelector(type: Int) {
        // Images only, one at a time; the type parameter stays in scope for the result listener,
        // so it survives the picker round trip.
        PictureSelector.create(requireHostContext()).openGallery(SelectMimeType.ofImage()).setSelectionMode(1)
            .setImageEngine(ImageEngineProvider.getInstance())
            .setCropEngine(object : com.luck.picture.lib.engine.CropFileEngine {
                override fun onStartCrop(
                    fragment: Fragment,
                    srcUri: Uri,
                    destUri: Uri,
                    dataSource: ArrayList<String>,
                    requestCode: Int
                ) {
                    val options = createCropOptions()
                    // UCrop writes the cropped file to destUri, shows its preview through
                    // CropImageLoader, and reports back to the passed fragment under requestCode.
                    UCrop.of(srcUri, destUri, dataSource).apply {
                        setImageEngine(CropImageLoader())
                        withOptions(options)
                    }.start(fragment.requireActivity(), fragment, requestCode)
                }

            })
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    handleSelectedMedia(result, type)
                }

                // Cancelling the picker leaves the view model untouched, so no recognition runs.
                override fun onCancel() {

                }
            })
    }

    private fun initEvent() {
        baseBind.imageView.setOnClickListener {
            dialog.showPopupWindow()
        }
    }

    /**
     * Hides the bottom controls and the grid, allows a free aspect ratio, and saves as JPEG at
     * full quality.
     */
    private fun createCropOptions() = UCrop.Options().apply {
        setToolbarWidgetColor(resources.getColor(R.color.white))
        setToolbarColor(resources.getColor(R.color.colorAccent))
        setHideBottomControls(true)
        setCompressionFormat(Bitmap.CompressFormat.JPEG)
        // The quality is set twice with the same value, so the second call does not change the result.
        setCompressionQuality(100)
        setFreeStyleCropEnabled(true)
        setCompressionQuality(100)
        setShowCropGrid(false)

    }

    /**
     * Wires the tap listener and the dialog callback, which also creates the dialog here.
     */
    override fun initView() {
        initEvent()

        initDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
