/*
 * Shows an image built by RecommendViewModel and offers three taps: closing the activity, asking
 * the view model for a share image path, and saving the bitmap to the album. All results come back
 * through LiveData observed with the view lifecycle: text messages become toasts, the loading flag
 * toggles a dialog, the image path is loaded into the image view, and a saved path is shared to
 * WeChat. Click handlers and observers are set up before requestShareCode runs.
 */
package com.ixlevel.checkin.fragment.recommend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.ImageRowBinding2
import com.ixlevel.checkin.fragment.BaseKFragment
import com.ixlevel.checkin.utils.ShareUtils
import com.ixlevel.checkin.utils.ThrottleOnClickListener
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.utils.ui.loadCommodityImageByUrl
import com.ixlevel.checkin.view.dialog.LoadingDialog

class RecommendFragment : BaseKFragment() {
    private lateinit var baseBind: ImageRowBinding2
    private val viewModel by viewModels<RecommendViewModel>()
    /**
     * Lazy, so the dialog is only built on the first loading event, once the fragment has a
     * context.
     */
    private val loadingDialog by lazy { LoadingDialog(requireContext()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            baseBind = DataBindingUtil.inflate(inflater, R.layout.fragment_recommend, container, false)
            return baseBind.root
        } catch (e: Exception) {
            // If the layout cannot be inflated, the hosting activity is closed and the base
            // class's view is returned instead of the binding root.
            requireActivity().finish()
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEvent()
        observeViewModel()
        initData()
    }

    private fun initData() {
        viewModel.requestShareCode()
    }

    private fun initEvent() {
        baseBind.leftIcon.setOnClickListener(ThrottleOnClickListener {
            requireActivity().finish()
        })
        baseBind.bottomRow.setOnClickListener(ThrottleOnClickListener {
            viewModel.getShareImagePath(requireContext())
        })
        baseBind.topRow.setOnClickListener(ThrottleOnClickListener {
            viewModel.saveBitmapToAlbum(requireContext())
        })
    }

    private fun observeViewModel() {
        // Messages are shown through MessageObserver, which casts each value to String.
        viewModel.messageLiveData.observe(viewLifecycleOwner, MessageObserver())
        viewModel.loading.observe(viewLifecycleOwner, Observer<Boolean> { show ->
            if (show) {
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        })
        // Each new path replaces the shown image.
        viewModel.imagePathLiveData.observe(viewLifecycleOwner, Observer<String> { url ->
            baseBind.ivImage.loadCommodityImageByUrl(url)
        })
        // A path already held when the view is recreated belongs to an earlier share, so its
        // redelivery is skipped and only newly saved paths start a share.
        var skipHeldPath = viewModel.savedPathLiveData.value != null
        viewModel.savedPathLiveData.observe(viewLifecycleOwner, Observer<String> { from ->
            if (skipHeldPath) {
                skipHeldPath = false
                return@Observer
            }
            // Runs for every saved path posted while this view is alive, apart from the one
            // skipped above.
            ShareUtils.getInstance().shareImageToWeChat(
                from, requireContext()
            )
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The type parameter is unchecked, so a non-String value fails the cast with
     * ClassCastException.
     */
    class MessageObserver<T> : Observer<T> {
        override fun onChanged(value: T) {
            ToastUtils2.showShortToast(value as String)
        }
    }
}
