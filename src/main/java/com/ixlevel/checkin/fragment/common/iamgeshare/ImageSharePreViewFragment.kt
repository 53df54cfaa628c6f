/*
 * Shows a shared image in a zoomable view and turns taps into share or save requests. onCreate
 * reads the PreviewImageEntity from arguments. onCreateView inflates the layout, stores the
 * resolved image path in the view model, and loads it through Glide as a file, choosing a scale
 * type from the decoded size. Tap handlers call the view model, whose LiveData drives the QQ or
 * WeChat share calls, toasts and the single loading dialog. Any exception while building the view
 * finishes the host activity.
 */
package com.ixlevel.checkin.fragment.common.iamgeshare

import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.ImagePreviewBinding
import com.ixlevel.checkin.entity.hh.PreviewImageEntity
import com.ixlevel.checkin.fragment.BasestFragment
import com.ixlevel.checkin.net.ApiClient
import com.ixlevel.checkin.utils.ShareUtils
import com.ixlevel.checkin.utils.ShareUtils.ShareType
import com.ixlevel.checkin.view.dialog.LoadingDialog
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import java.io.File

class ImageSharePreViewFragment : BasestFragment() {
    private lateinit var mBinding: ImagePreviewBinding

    private val viewModel: ImageSharePreViewModel by viewModels()

    private var previewImage: PreviewImageEntity? = null


    /**
     * Created on first use. The Glide callbacks and the globalLoading observer share this one
     * dialog, so either can dismiss a dialog the other showed.
     */
    private val loadingDialog by lazy { LoadingDialog(context, false) }


    private fun initEvent() {
        // Tapping the background finishes the whole activity, not just this fragment.
        mBinding.rootContainer.setOnClickListener {
            requireActivity().finish()
        }

        // The share path comes back through shareResult, which observeViewModel routes to the
        // WeChat share.
        mBinding.infoLayout.setOnClickListener {
            viewModel.getShareImagePath(requireContext(), ShareType.WX)
        }

        // Same flow as above, routed to the QQ share.
        mBinding.toolbarLayout.setOnClickListener {
            viewModel.getShareImagePath(requireContext(), ShareType.QQ)
        }

        mBinding.bottomLayout.setOnClickListener {
            viewModel.saveBitmapToAlbum(requireContext())
        }
    }

    /** 设置图片数据源 */
    private fun setupImage() {
        val image = previewImage
        if (image != null) {
            // A non-empty loadImagePath wins. Otherwise the relative imageUrl is appended to
            // printShareUrl. The path is stored in the view model first so its share and save
            // calls use the same source.
            viewModel.imagePath = image.loadImagePath.ifEmpty {
                ApiClient.getInstance().printShareUrl + image.imageUrl
            }
            showImage(viewModel.imagePath)
        } else {
            // With no argument there is nothing to show, so the activity closes.
            requireActivity().finish()
        }
    }


    /** 读取传递进来的变量 */
    private fun readArguments() {
        // The key must match the caller's bundle key, or previewImage stays null.
        previewImage = arguments?.getParcelable<PreviewImageEntity>("PreviewShareImage")
    }


    /** 显示图片 */
    private fun showImage(url: String?) {
        // 设置启用双击缩放效果
        mBinding.ivPreviewImage.setQuickScaleEnabled(true)
        // 设置最大缩放级别
        mBinding.ivPreviewImage.maxScale = 15f
        // 设置启用图像捏合缩放效果
        mBinding.ivPreviewImage.setZoomEnabled(true)
        // A placeholder value until onResourceReady knows the real image size.
        mBinding.ivPreviewImage.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM)
        // Loaded as a local file because the view is given a file Uri rather than a Bitmap.
        Glide.with(requireContext())
            .asFile()
            .load(url)
            .placeholder(R.drawable.logo_loading)
            .error(R.drawable.logo_loading)
            .into(object : CustomTarget<File>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    loadingDialog.dismiss()
                }

                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    loadingDialog.show()
                }

                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    loadingDialog.dismiss()
                    val options = BitmapFactory.Options()
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(resource.absolutePath, options)
                    //根据options.outWidth 和 options.outHeight就能知道图片的宽高
                    val originWidth = options.outWidth
                    val originHeight = options.outHeight
                    options.inJustDecodeBounds = false
                    val screenWidth = ScreenUtils.getScreenWidth()
                    // Integer division, so 1080 / 300 gives 3 and 1080 / 400 gives 2.
                    val widthRatio: Int = screenWidth / originWidth
                    // Only for tall, narrow images at least a screen high and at most a third of
                    // the screen wide. These are centre-cropped and opened at scale 0.5, centred
                    // on source point (0, 0).
                    if (originHeight >= ScreenUtils.getScreenHeight() && widthRatio >= 3) {
                        mBinding.ivPreviewImage.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                        mBinding.ivPreviewImage.setImage(
                            ImageSource.uri(Uri.fromFile(resource)),
                            ImageViewState(0.5f, PointF(0f, 0f), 0)
                        )
                    } else {
                        // Other images keep the custom minimum scale, and a double tap zooms at
                        // once around the tap.
                        mBinding.ivPreviewImage.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM)
                        mBinding.ivPreviewImage.setImage(ImageSource.uri(Uri.fromFile(resource)))
                        mBinding.ivPreviewImage.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER_IMMEDIATE)
                    }
                }
            })
    }


    private fun observeViewModel() {
        // Types other than QQ and WX are ignored.
        viewModel.shareResult.observe(viewLifecycleOwner, {
            when (it.type) {
                ShareType.QQ -> {
                    ShareUtils.getInstance().shareImageToQQ(it.imagePath, requireActivity())
                }
                ShareType.WX -> {
                    ShareUtils.getInstance().shareImageToWeChat(it.imagePath, requireContext())
                }
                else -> {
                }
            }
        })


        // One stateless object shows each message as a short toast.
        viewModel.toastData.observe(viewLifecycleOwner, ToastObserver)
        // The view model's loading flag drives the same dialog the image load uses.
        viewModel.globalLoading.observe(viewLifecycleOwner, {
            if (it) loadingDialog.show() else loadingDialog.dismiss()
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here so previewImage is set before onCreateView calls setupImage.
        readArguments()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            mBinding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_image_share_preview, container, false
            )

            // Called after inflation because setupImage, observeViewModel and initEvent all use
            // mBinding.
            setupImage()

            observeViewModel()

            initEvent()

            return mBinding.root
        } catch (e: Exception) {
            // After finishing, control falls through and returns the superclass view.
            requireActivity().finish()
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    private object ToastObserver : Observer<String> {
        override fun onChanged(t: String) {
            ToastUtils.showShort(t)
        }
    }
}
