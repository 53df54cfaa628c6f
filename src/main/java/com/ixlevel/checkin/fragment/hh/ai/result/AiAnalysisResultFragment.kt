/*
 * Shows the product list built from an AI analysis result that arrives in the arguments under
 * "RESULT", and lets the user edit or delete entries, adjust fields, and send the final selection
 * back to the caller. The result goes into AiResultViewModel, whose LiveData streams are observed
 * in observeViewModel to drive the adapter, the loading dialog and the refresh layout. The edit
 * and field buttons open other screens with request codes 100 and 200. onActivityResult passes
 * their results back into the view model through replacePType or refreshData.
 */
package com.ixlevel.checkin.fragment.hh.ai.result

import com.blankj.utilcode.util.SizeUtils
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.RefreshPageBinding
import com.ixlevel.checkin.entity.hh.AiFieldListEntity
import com.ixlevel.checkin.entity.hh.SelectPTypeResultEntity
import com.ixlevel.checkin.fragment.BaseViewDataBindingFragment
import com.ixlevel.checkin.fragment.hh.ai.field.AiAnalysisFieldSettingFragment
import com.ixlevel.checkin.fragment.hh.ai.modify.AiAnalysisModifyFragment
import com.ixlevel.checkin.fragment.hh.ai.select.HHPTypeSelectForAiFragment
import com.ixlevel.checkin.utils.ThrottleOnClickListener
import com.ixlevel.checkin.utils.ToastUtils2
import com.ixlevel.checkin.view.dialog.LoadingDialog
import com.ixlevel.checkin.vo.`in`.AiAnalysisResultEntity

class AiAnalysisResultFragment: BaseViewDataBindingFragment<RefreshPageBinding>() {

    companion object {}

    /**
     * viewModels() scopes the view model to this fragment, so its list and flags survive
     * configuration changes.
     */
    private val viewModel: AiResultViewModel by viewModels()

    private val adapter = AiAnalysisResultAdapter()

    /**
     * Lazy, so the dialog is only built the first time globalLoading emits, using the host
     * activity.
     */
    private val loadingDialog by lazy {
        LoadingDialog(requireHostActivity())
    }

    override fun getLayoutId(): Int = R.layout.fragment_ai_analysis_result

    override fun onFragmentCreate() {
        // The cast targets a nullable type, so a missing "RESULT" argument reaches the null branch
        // below.
        val result = requireArguments().getSerializable("RESULT") as AiAnalysisResultEntity?
        if(result == null){
            ToastUtils2.showShortToast("参数异常")
            requireHostActivity().finish()
            return
        }

        viewModel.setAnalysisResult(result)
        viewModel.refreshData(isFirst = false)
    }

    /**
     * A singleton observer that holds no reference to the fragment and only shows each message as
     * a short toast.
     */
    private object MessageObserver : Observer<String>{
        override fun onChanged(value: String) {
            ToastUtils2.showShortToast(value)
        }

    }

    private fun observeViewModel(){
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so baseBind
        // is never touched without a view.
        viewModel.getMessage().observe(viewLifecycleOwner, MessageObserver)
        viewModel.globalLoading.observe(viewLifecycleOwner) {
            if (it) {
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        }

        viewModel.getPTypeList().observe(viewLifecycleOwner){
            // Pull-to-refresh is turned off on every list emission, which leaves load-more (gated
            // by getHasNext) as the only gesture.
            baseBind.refreshLayout.setEnableRefresh(false)

            adapter.submitList(it)
        }

        viewModel.loading.observe(viewLifecycleOwner){
            // The animation-only calls show the indicator without firing the layout's own
            // listeners, so the view model's state drives the UI without a second request.
            if(it) baseBind.refreshLayout.autoLoadMoreAnimationOnly()
            else baseBind.refreshLayout.finishLoadMore()
        }

        viewModel.refreshing.observe(viewLifecycleOwner){
            if(it) baseBind.refreshLayout.autoRefreshAnimationOnly()
            else baseBind.refreshLayout.finishRefresh()
        }

        viewModel.getHasNext().observe(viewLifecycleOwner){
            baseBind.refreshLayout.setEnableLoadMore(it)
        }

        viewModel.getFieldMapFlag().observe(viewLifecycleOwner){
            baseBind.tvFiled.visibility = if(it) View.VISIBLE else View.GONE
        }
    }

    private fun initEvent(){
        baseBind.titleText.setOnClickListener(ThrottleOnClickListener{
            requireHostActivity().finish()
        })

        baseBind.tvFiled.setOnClickListener(ThrottleOnClickListener {
            val data = Bundle().apply {
                putSerializable("Field", viewModel.getFieldList())
            }

            // Request code 200 is matched in onActivityResult, which reloads data when a field
            // list comes back.
            startFragmentForResult(data, AiAnalysisFieldSettingFragment::class.java, 200)
        })

        baseBind.submitButton.setOnClickListener(ThrottleOnClickListener{
            // If the view model has no selection, the click does nothing. Otherwise the result
            // goes back under "PRODUCT_DATA".
            val selectResultEntity = viewModel.getSelectResult() ?: return@ThrottleOnClickListener
            setResultAndFinish(selectResultEntity, "PRODUCT_DATA")
        })

        initRecyclerView()
    }

    private fun initRecyclerView(){
        baseBind.rv.adapter = adapter
        baseBind.rv.layoutManager = LinearLayoutManager(requireHostActivity())
        // Removing the animator makes replaced rows update in place instead of running the default
        // change animation.
        baseBind.rv.itemAnimator = null
        baseBind.rv.addItemDecoration(SpaceItemDecoration())

        adapter.setOnEditListener {
            //打开选择查询页面
            if(it.Counts <= 1) {
                val selectEntity = viewModel.getSelectEntity(orderID = it.OrderID)
                val data = Bundle().apply {
                    putSerializable("SELECT", selectEntity)
                }
                startFragmentForResult(data, HHPTypeSelectForAiFragment::class.java,
                    100)
            }else{
                val modifyEntity = viewModel.getModifyEntity(orderID = it.OrderID)
                val data = Bundle().apply {
                    putSerializable("MODIFY", modifyEntity)
                }

                startFragmentForResult(data, AiAnalysisModifyFragment::class.java,
                    100)
            }
        }

        // The row is removed only on confirm. Passing null as the cancel handler just dismisses
        // the dialog.
        adapter.setOnDeleteListener { item, position ->
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("是否删除该商品？")
            builder.setNegativeButton("取消", null)
            builder.setPositiveButton("确认") { _, _ ->
                viewModel.removePType(index = position)
            }
            builder.show()
        }
    }

    private class SpaceItemDecoration : RecyclerView.ItemDecoration(){
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            // Each row gets a 5dp top gap, the first row included.
            outRect.top = SizeUtils.dp2px(5f)
        }
    }

    override fun initView() {
        observeViewModel()
        initEvent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request 100 answers come from either the selection page or the modify page, and a
        // non-null entity replaces the entry it refers to.
        if(requestCode == 100 && data != null){
            (data.getSerializableExtra("PRODUCT_DATA") as SelectPTypeResultEntity?)?.let{
                viewModel.replacePType(data = it)
            }
        }

        if(requestCode == 200 && data != null){
            // The returned entity is only checked for presence. The view model then reloads with
            // isFirst = true rather than receiving the entity.
            val resultEntity = data.getSerializableExtra("AI_FIELD_LIST_ENTITY_KEY") as AiFieldListEntity?
            if(resultEntity != null){
                viewModel.refreshData(isFirst = true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
