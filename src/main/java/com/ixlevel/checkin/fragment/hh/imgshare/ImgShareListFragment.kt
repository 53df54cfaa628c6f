/*
 * Shows a template list for a printer passed in the arguments, and the action button requests a
 * share image for the chosen template. The view model supplies the list, toast messages, a loading
 * flag and the image result as observed data. Each image result opens a preview screen. The
 * adapter holds the selection that the button reads. Tapping the root layout closes the host
 * activity.
 */
package com.ixlevel.checkin.fragment.hh.imgshare

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.DetailPanelBinding
import com.ixlevel.checkin.entity.hh.PreviewImageEntity
import com.ixlevel.checkin.entity.hh.YunPrinterEntity
import com.ixlevel.checkin.fragment.BaseViewDataBindingFragment
import com.ixlevel.checkin.fragment.common.iamgeshare.ImageSharePreViewFragment
import com.ixlevel.checkin.utils.ThrottleOnClickListener
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.view.dialog.LoadingDialog

class ImgShareListFragment : BaseViewDataBindingFragment<DetailPanelBinding>() {

    private val viewModel: ImgShareListViewModel by viewModels()

    private val adapterTemplate by lazy { ImgShareListAdapter() }
    /**
     * The dialog is created on first access and is tied to the host activity.
     */
    private val loadingDialog by lazy { LoadingDialog(requireHostActivity()) }
    private fun observeViewModel() {
        viewModel.templateItems.observe(viewLifecycleOwner) { list ->
            adapterTemplate.submitList(list)
        }

        viewModel.toastMessage.observe(viewLifecycleOwner) { message ->
            ToastUtils2.showShortToast(message)
        }

        viewModel.globalLoading.observe(viewLifecycleOwner) { loading ->
            if (loading) loadingDialog.show() else loadingDialog.dismiss()
        }

        // Each result opens the preview screen. Null paths are replaced so the preview entity
        // always gets non-null strings.
        viewModel.shareImageResult.observe(viewLifecycleOwner) { rv ->
          startFragment(
              "PreviewShareImage",
              PreviewImageEntity(
                  rv.ImagePath ?: "",
                  rv.LoadImagePath ?: ""
              ),
              ImageSharePreViewFragment::class.java
          )
       }
    }

    private fun setupRecyclerView() {
        baseBind.rvTemplate.apply {
            // With no item animator, rebinding the two rows on a selection change shows no change
            // animation.
            itemAnimator = null
            layoutManager = LinearLayoutManager(requireHostActivity())
            adapter = adapterTemplate
        }
    }


    private fun initEvent() {
        binding.rootLayout.setOnClickListener { requireHostActivity().finish() }
        binding.actionButton.setOnClickListener(ThrottleOnClickListener {
            // Both forms of the chosen id are sent. With nothing selected, they are 0 and null.
            val templateId=adapterTemplate.selectedIdAsInt
            val templateAllRoundId=adapterTemplate.selectedId
            viewModel.getShareImage(templateId,templateAllRoundId)

        })
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_img_share_template_list
    }

    override fun initView() {
        initEvent()
        observeViewModel()
        setupRecyclerView()
    }

    override fun onFragmentCreate() {
        // 从导航参数获取打印机实体
        val printerEntity = arguments?.getParcelable<YunPrinterEntity>("YunPrinterEntity")
        printerEntity?.let { viewModel.initFromPrinter(it) }
    }




    override fun onDestroyView() {
        super.onDestroyView()

    }
}
