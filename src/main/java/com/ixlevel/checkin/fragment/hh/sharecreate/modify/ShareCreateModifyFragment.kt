/*
 * Lets the user pick a replacement product for the entity passed in under "MODIFY" and returns the
 * choice to the calling activity under "PRODUCT_DATA". onFragmentCreate hands that entity to the
 * view model, and initData asks for the first page. The view model's LiveData then drive the list,
 * the refresh layout, the loading dialog and the header texts. A choice comes either from a
 * confirmed row tap or from a second picker screen, whose result is forwarded unchanged.
 */
package com.ixlevel.checkin.fragment.hh.sharecreate.modify

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.RefreshTextListBinding
import com.ixlevel.checkin.entity.hh.SelectPTypeResultEntity
import com.ixlevel.checkin.entity.hh.ShareCreateModifyEntity
import com.ixlevel.checkin.fragment.BaseViewDataBindingFragment
import com.ixlevel.checkin.fragment.hh.ai.select.HHPTypeSelectForAiFragment
import com.ixlevel.checkin.utils.ThrottleOnClickListener
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.view.dialog.LoadingDialog

class ShareCreateModifyFragment :
    BaseViewDataBindingFragment<RefreshTextListBinding>() {
    private val viewModel: ShareCreateModifyViewModel by viewModels()
    private val adapter: ShareCreateModifyAdapter = ShareCreateModifyAdapter()
    /**
     * Created on first use, so the host activity already exists; the same dialog is reused for
     * every loading toggle.
     */
    private val loadingDialog by lazy { LoadingDialog(requireHostActivity()) }

    private fun observeViewModel() {
        viewModel.toastMessage.observe(viewLifecycleOwner, ToastObserver)
        viewModel.globalLoading.observe(viewLifecycleOwner) { loading ->
            if (loading) loadingDialog.show() else loadingDialog.dismiss()
        }

        viewModel.pTypeList.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
        // Load-more is turned off once the view model reports no further page.
        viewModel.hasNext.observe(viewLifecycleOwner) {
            baseBind.refreshLayout.setEnableLoadMore(it)
        }
        // The AnimationOnly calls show the indicators without firing the refresh and load-more
        // listeners, so they do not call loadData again.
        viewModel.loading.observe(viewLifecycleOwner) {
            if (it) baseBind.refreshLayout.autoLoadMoreAnimationOnly()
            else baseBind.refreshLayout.finishLoadMore()
        }
        viewModel.refreshing.observe(viewLifecycleOwner) {
            if (it) baseBind.refreshLayout.autoRefreshAnimationOnly()
            else baseBind.refreshLayout.finishRefresh()
        }
        viewModel.productName.observe(viewLifecycleOwner) {
            baseBind.tvPTypeName.text = it
        }
        viewModel.countMessage.observe(viewLifecycleOwner) {
            baseBind.tvCount.text = it
        }
    }

    private fun initRecycleView() {
        baseBind.rv.adapter = adapter
        baseBind.rv.itemAnimator = null
        baseBind.rv.layoutManager = LinearLayoutManager(requireHostActivity())
        baseBind.rv.addItemDecoration(ItemSpaceDecoration())
        // A tap only asks for confirmation; confirming wraps the tapped item in a one-element
        // result and finishes.
        adapter.onItemClickListener = {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("确认替换商品")
            builder.setMessage("是否将当前商品替换为" + it.PFullName + "？")
            builder.setNegativeButton("取消", null)
            builder.setPositiveButton("确认") { _, _ ->
                val result = SelectPTypeResultEntity(
                    listOf(it)
                )
                setResultAndFinish(result, "PRODUCT_DATA")
            }
            builder.show()
        }
    }

    private fun initEvent() {
        // Closes the host activity without setting any result.
        baseBind.countView.setOnClickListener(ThrottleOnClickListener {
            requireHostActivity().finish()
        })
        baseBind.actionButton.setOnClickListener(ThrottleOnClickListener {
            // Builds a selection from the view model's current state and passes it to the picker
            // screen under the "SELECT" key.
            val select = viewModel.buildSelectEntity()
            val bundle = Bundle()
            bundle.putSerializable("SELECT", select)
            startFragmentForResult(
                bundle,
                HHPTypeSelectForAiFragment::class.java,
                HH_PTYPE_SELECT_FOR_AI_RESULT
            )
        })
        // Pull-to-refresh calls loadData with true, as initData does, while load-more calls it
        // with false.
        baseBind.refreshLayout.setOnRefreshListener { viewModel.loadData(true) }
        baseBind.refreshLayout.setOnLoadMoreListener { viewModel.loadData(false) }
    }

    override fun getLayoutId(): Int = R.layout.fragment_share_create_modify

    override fun initData() {
        viewModel.loadData(true)
    }

    override fun initView() {
        observeViewModel()
        initEvent()
        initRecycleView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A null intent, another request code or a missing extra leaves this screen open; only
            // a found result is passed on, under the same key.
            HH_PTYPE_SELECT_FOR_AI_RESULT -> if (data != null) {
                val result: SelectPTypeResultEntity? =
                    data.getSerializableExtra("PRODUCT_DATA") as SelectPTypeResultEntity?
                if (result != null) setResultAndFinish(result, "PRODUCT_DATA")
            }
        }
    }

    override fun onFragmentCreate() {
        // Without this argument the screen cannot load, so it toasts and closes the host activity;
        // the early return keeps setModifyEntity from being called.
        val modifyEntity = requireArguments().getSerializable("MODIFY") as ShareCreateModifyEntity?
        if (modifyEntity == null) {
            ToastUtils2.showShortToast("参数异常")
            requireHostActivity().finish()
            return
        }
        viewModel.setModifyEntity(modifyEntity)
    }

    companion object {
        /**
         * Request code matched in onActivityResult to recognise the picker's reply.
         */
        private const val HH_PTYPE_SELECT_FOR_AI_RESULT = 100
    }

}
