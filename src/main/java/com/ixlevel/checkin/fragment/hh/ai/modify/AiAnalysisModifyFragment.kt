/*
 * Shows a paged list of candidate products for the entity passed in under "MODIFY", and returns
 * the chosen product to the caller. onFragmentCreate hands that entity to the view model. initView
 * wires the observers, listeners and list, and initData requests the first page. The view model's
 * LiveData drive the list, the load indicators, a blocking dialog and the header texts, while the
 * fragment only forwards refresh and load-more gestures. A product goes back either by confirming
 * a list item or by returning from the select screen opened from the header; both paths end in
 * setResultAndFinish under "PRODUCT_DATA".
 */
package com.ixlevel.checkin.fragment.hh.ai.modify

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.RefreshListLayoutBinding
import com.ixlevel.checkin.entity.PType
import com.ixlevel.checkin.entity.hh.AiAnalysisModifyEntity
import com.ixlevel.checkin.entity.hh.SelectPTypeResultEntity
import com.ixlevel.checkin.fragment.BaseViewDataBindingFragment
import com.ixlevel.checkin.fragment.hh.ai.select.HHPTypeSelectForAiFragment
import com.ixlevel.checkin.utils.ThrottleOnClickListener
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.view.dialog.LoadingDialog

class AiAnalysisModifyFragment :
    BaseViewDataBindingFragment<RefreshListLayoutBinding>() {
    companion object {
        /**
         * Sent when the header opens the select screen, and checked in onActivityResult so only
         * that screen's result is handled.
         */
        private const val requestCode = 100
    }

    override fun getLayoutId(): Int = R.layout.fragment_ai_analysis_modify
    private val viewModel: AiAnalysisModifyViewModel by viewModels()
    private val adapter = AiAnalysisModifyAdapter()
    /**
     * Lazy, so the dialog is only built the first time globalLoading is observed, when the host
     * activity is available.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(requireHostActivity()) }

    /**
     * Holds no state, so a single object instance serves as the error-message observer.
     */
    private object ToastObserver : Observer<String> {
        override fun onChanged(t: String) {
            ToastUtils2.showShortToast(t)
        }
    }

    private fun observeViewModel() {
        viewModel.getErrorMessage().observe(viewLifecycleOwner, ToastObserver)
        // Drives a blocking dialog for the whole screen, separate from the refresh layout's own
        // indicators below.
        viewModel.globalLoading.observe(viewLifecycleOwner) {
            if (it) {
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        }
        viewModel.getPTypeList().observe(viewLifecycleOwner) { adapter.submitList(it) }
        // Pull-up loading stays enabled only while the view model reports that more pages exist;
        // false turns it off.
        viewModel.getHasNextData().observe(viewLifecycleOwner) {
            baseBind.refreshLayout.setEnableLoadMore(it)
        }
        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) {
                baseBind.refreshLayout.autoLoadMoreAnimationOnly()
            } else {
                baseBind.refreshLayout.finishLoadMore()
            }
        }
        viewModel.refreshing.observe(viewLifecycleOwner) {
            if (it) {
                baseBind.refreshLayout.autoRefreshAnimationOnly()
            } else {
                baseBind.refreshLayout.finishRefresh()
            }
        }
        viewModel.getProductNameText().observe(viewLifecycleOwner) { baseBind.tvPTypeName.text = it }
        viewModel.getBarCodeText().observe(viewLifecycleOwner) { baseBind.tvBarCode.text = it }
        viewModel.getMatchCountText().observe(viewLifecycleOwner) { baseBind.tvCount.text = it }
    }

    // Adds a 5dp gap above every item.
    private class TopSpaceDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Converts using the device density, so at density 3 the gap is 15px; the first item
            // gets it too.
            outRect.top = SizeUtils.dp2px(5f)
        }
    }

    private fun initRecycleView() {
        baseBind.rv.adapter = adapter
        // With no animator, each submitted list is redrawn without change animations.
        baseBind.rv.itemAnimator = null
        baseBind.rv.layoutManager = LinearLayoutManager(requireHostActivity())
        baseBind.rv.addItemDecoration(TopSpaceDecoration())
        // A tap asks for confirmation first. Cancel only closes the dialog. Confirm wraps that one
        // product in a single-element result and finishes the screen.
        adapter.onItemClickListener = {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("确认替换商品")
            builder.setMessage("是否将当前商品替换为${it.PFullName}？")
            builder.setNegativeButton("取消", null)
            builder.setPositiveButton("确认") { dialog, which ->
                val result = SelectPTypeResultEntity(listOf(it))
                setResultAndFinish(result, "PRODUCT_DATA")
            }
            builder.show()
        }
    }

    private fun initEvent() {
        baseBind.statusView.setOnClickListener(ThrottleOnClickListener {
            requireHostActivity().finish()
        })
        baseBind.headerView.setOnClickListener(ThrottleOnClickListener {
            // Built from the view model's current state and passed to the select screen under
            // "SELECT".
            val select = viewModel.buildSelectEntity()
            val args = Bundle().apply { putSerializable("SELECT", select) }
            startFragmentForResult(args, HHPTypeSelectForAiFragment::class.java, requestCode)
        })
        // The flag passed to loadData is true for a pull-down refresh and false for fetching the
        // next page.
        baseBind.refreshLayout.setOnRefreshListener { viewModel.loadData(true) }
        baseBind.refreshLayout.setOnLoadMoreListener { viewModel.loadData(false) }
    }

    override fun initData() {
        viewModel.loadData(isRefresh = true)
    }

    override fun initView() {
        observeViewModel()
        initEvent()
        initRecycleView()
    }

    override fun onFragmentCreate() {
        // A missing argument is read as null. An argument of a different type would throw on this
        // cast.
        val entity = requireArguments().getSerializable("MODIFY") as AiAnalysisModifyEntity?
        if (entity == null) {
            ToastUtils2.showShortToast("参数异常")
            requireHostActivity().finish()
            // Returning early keeps a null entity away from the view model while the screen
            // closes.
            return
        }
        viewModel.setAnalysisEntity(entity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The parameter shadows the constant, so the constant is reached through Companion. A null
        // intent, or a result without the extra, is ignored and the screen stays open.
        if (requestCode == Companion.requestCode && data != null) {
            val result = data.getSerializableExtra("PRODUCT_DATA")
                    as SelectPTypeResultEntity?
            if (result != null) {
                setResultAndFinish(result, "PRODUCT_DATA")
            }
        }
    }
}
