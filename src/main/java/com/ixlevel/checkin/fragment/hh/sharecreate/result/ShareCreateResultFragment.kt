/*
 * Shows the product types held by a share-create result and lets the user edit or delete rows,
 * then submit them. The serialized "RESULT" argument seeds the view model. Its LiveData then
 * drives the adapter, the loading dialog and the refresh layout. Both edit screens are started
 * with request code 100, and whatever they return under "PRODUCT_DATA" is merged back through
 * replaceSelectedPType. A successful save hands the rebuilt result to the caller under that same
 * key and finishes.
 */
package com.ixlevel.checkin.fragment.hh.sharecreate.result

import com.blankj.utilcode.util.SizeUtils
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.RefreshRecyclerLayoutBinding
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.entity.hh.SelectPTypeForShareCreateEntity
import com.ixlevel.checkin.entity.hh.SelectPTypeResultEntity
import com.ixlevel.checkin.entity.hh.ShareCreateModifyEntity
import com.ixlevel.checkin.fragment.BaseViewDataBindingFragment
import com.ixlevel.checkin.fragment.hh.sharecreate.modify.ShareCreateModifyFragment
import com.ixlevel.checkin.fragment.hh.sharecreate.select.HHPTypeSelectForShareCreateFragment
import com.ixlevel.checkin.utils.ThrottleOnClickListener
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.view.dialog.LoadingDialog
import com.ixlevel.checkin.vo.`in`.ShareCreateResultEntity

class ShareCreateResultFragment : BaseViewDataBindingFragment<RefreshRecyclerLayoutBinding>() {
    private val viewModel: ShareCreateResultViewModel by viewModels()
    private val adapter = ShareCreateResultAdapter()
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(requireHostActivity()) }

    companion object {}

    override fun onFragmentCreate() {
        // Without a "RESULT" entity the host activity is finished and the method returns before
        // the view model is seeded, so no refresh is started.
        val resultEntity = requireArguments().getSerializable("RESULT") as ShareCreateResultEntity?
        if (resultEntity == null) {
            ToastUtils2.showShortToast("参数异常")
            requireHostActivity().finish()
            return
        }
        viewModel.setShareCreateResultEntity(resultEntity)
        viewModel.onRefresh(false)
    }

    override fun initView() {
        observeViewModel()
        initEvent()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        baseBind.rv.adapter = adapter
        baseBind.rv.layoutManager = LinearLayoutManager(requireHostActivity())
        // With no item animator, rows replaced by submitList are redrawn in place without the
        // default change animations.
        baseBind.rv.itemAnimator = null
        baseBind.rv.addItemDecoration(ItemSpacingDecoration())
        // 编辑
        adapter.onEditListeners = { pType ->
            if (pType.Counts <= 1) {
                val entity = viewModel.buildSelectPTypeEntity(pType)
                val bundle = Bundle()
                bundle.putSerializable("SELECT", entity)
                startFragmentForResult(bundle, HHPTypeSelectForShareCreateFragment::class.java, 100)
            } else {
                val entity = viewModel.buildModifyEntity(pType)
                val bundle = Bundle()
                bundle.putSerializable("MODIFY", entity)
                startFragmentForResult(bundle, ShareCreateModifyFragment::class.java, 100)
            }
        }
        // Removal happens only when the user confirms. It uses the position the adapter reported
        // at click time.
        adapter.onDeleteListeners = { pType, position ->
            val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
            builder.setTitle("是否删除该商品？") //设置标题
            builder.setNegativeButton("取消", null) //设置取消按钮
            builder.setPositiveButton(
                "确认"
            ) { _: DialogInterface?, _: Int -> viewModel.removePTypeAt(position) }
            builder.show()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_share_create_result

    private fun initEvent() {
        // Leaving through the title finishes the activity without submitting or returning a
        // result.
        baseBind.titleView.setOnClickListener(ThrottleOnClickListener { requireHostActivity().finish() })
        // Submission goes through the unmatched check first. The view model then either emits a
        // warning (see below) or reports success.
        baseBind.headerTextView.setOnClickListener(ThrottleOnClickListener { viewModel.checkUnmatchedThenSubmit() })
    }

    private fun observeViewModel() {
        viewModel.toastMessage.observe(viewLifecycleOwner, Observer<String> { ToastUtils2.showShortToast(it) })
        viewModel.globalLoading.observe(viewLifecycleOwner) {
            if (it) loadingDialog.show() else loadingDialog.dismiss()
        }
        viewModel.pTypeList.observe(viewLifecycleOwner) {
            // Each list emission turns pull-to-refresh off.
            baseBind.refreshLayout.setEnableRefresh(false)
            adapter.submitList(it)
        }
        viewModel.loading.observe(viewLifecycleOwner) {
            // These calls only play or stop the layout's animations, so loading and refreshing
            // state comes from the view model rather than from the layout.
            if (it) baseBind.refreshLayout.autoLoadMoreAnimationOnly() else baseBind.refreshLayout.finishLoadMore()
        }
        viewModel.refreshing.observe(viewLifecycleOwner) {
            if (it) baseBind.refreshLayout.autoRefreshAnimationOnly() else baseBind.refreshLayout.finishRefresh()
        }
        viewModel.hasNext.observe(viewLifecycleOwner) {
            baseBind.refreshLayout.setEnableLoadMore(it)
        }
        viewModel.saveSuccess.observe(viewLifecycleOwner) {
            // The result is rebuilt from the view model's current list and returned under the same
            // "PRODUCT_DATA" key this fragment reads from its child screens.
            val result = viewModel.buildSelectPTypeResult()
            setResultAndFinish(result, "PRODUCT_DATA")
        }
        viewModel.warningMessage.observe(viewLifecycleOwner) {
            // Cancel just closes the dialog. Confirm calls submitMatchBill directly, so the
            // unmatched check is not repeated.
            val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
            builder.setTitle(it) //设置标题
            builder.setNegativeButton("取消", null) //设置取消按钮
            builder.setPositiveButton(
                "确认"
            ) { _: DialogInterface?, _: Int -> viewModel.submitMatchBill() }
            builder.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not examined. Any request-100 reply whose intent carries a
        // "PRODUCT_DATA" entity replaces the selected product type, while a missing extra leaves
        // the list unchanged.
        if (requestCode == 100 && data != null) {
            val result = data.getSerializableExtra("PRODUCT_DATA") as SelectPTypeResultEntity?
            result?.let {
                viewModel.replaceSelectedPType(it)
            }
        }
    }

    /**
     * Adds spacing above every row. The dp value is converted per call; on a device with density
     * 3.0, dp2px(5f) gives 15 pixels.
     */
    class ItemSpacingDecoration() : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Each row gets a 5dp top offset, including the first row.
            outRect.top = SizeUtils.dp2px(5f)
        }
    }

}
