/*
 * Lets the user check and change how recognised picture fields map to system fields, then saves
 * the mapping. onFragmentCreate reads an AiFieldListEntity from the "Field" argument, or finishes
 * the host if it is missing. initView wires the clicks and gives entity.data to the adapter, whose
 * rows edit those same items, so the footer's checks read the user's choices directly. Saving
 * passes duplicate and name-or-barcode checks, an optional unmapped-field prompt and a final
 * warning. Only then does AiFieldMapper store the entity and it is returned as the result.
 */
package com.ixlevel.checkin.fragment.hh.ai.field

import com.blankj.utilcode.util.ResourceUtils
import android.app.AlertDialog
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.ListContentBinding
import com.ixlevel.checkin.entity.hh.AiFieldListEntity
import com.ixlevel.checkin.fragment.BaseViewDataBindingFragment
import com.ixlevel.checkin.fragment.hh.ai.field.map.AiFieldMapper
import com.ixlevel.checkin.utils.ThrottleOnClickListener
import com.ixlevel.checkin.utils.ToastUtils2

class AiAnalysisFieldSettingFragment :
    BaseViewDataBindingFragment<ListContentBinding>() {

    private val adapter = AiAnalysisFieldSettingAdapter()

    override fun initView() {
        initEvent()
        setupRecyclerView()

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ai_analysis_field_setting
    }

    /**
     * Stays uninitialised when the argument is missing, which is why setupRecyclerView checks it
     * before use.
     */
    private lateinit var entity: AiFieldListEntity

    override fun onFragmentCreate() {
        // A missing argument gives null through the nullable cast; a value of another type would
        // throw.
        val field = requireArguments().getSerializable("Field") as AiFieldListEntity?
        if (field == null) {
            ToastUtils2.showShortToast("参数异常")
            requireHostActivity().finish()
            return
        }
        entity = field
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showTipDialog() {
        showAlert("修改字段对应将会刷新“商品识别结果”，手动匹配的商品信息将会丢失！", false) {
            // The mapping is stored before the entity is returned under "AI_FIELD_LIST_ENTITY_KEY"
            // and the screen closes.
            val mapper = AiFieldMapper.factory.createMapper()
            mapper.saveAiFieldList(entity)
            setResultAndFinish(entity, "AI_FIELD_LIST_ENTITY_KEY")
        }
    }

    private fun initEvent() {
        baseBind.titleView.setOnClickListener(ThrottleOnClickListener {
            requireHostActivity().finish()
        })
        baseBind.footerView.setOnClickListener(ThrottleOnClickListener {
            // Counts system names used by more than one row, ignoring "无". E.g. rows mapped A, A,
            // 无, 无 give group A with size 2, so repeatCount is 1 and saving is blocked. Null data
            // counts as 0.
            val repeatCount = entity.data?.groupBy { it.sysFieldName }?.filter {
                it.key != "无" && it.value.size > 1
            }?.size ?: 0
            if (repeatCount > 0) {
                showAlert("重复对应字段，请重新对应",true)
                return@ThrottleOnClickListener
            }
            // groupBy never yields empty groups, so this counts how many of "商品全名" and "条码" are
            // used at all, from 0 to 2.
            val nameOrCodeRepeatCount =
                entity.data?.groupBy { it.sysFieldName }?.filter {
                    (it.key == "商品全名" && it.value.isNotEmpty()) || (it.key == "条码" && it.value.isNotEmpty())
                }?.size ?:0
            if (nameOrCodeRepeatCount == 0) {
                showAlert("“系统字段”必须有商品名称或条码字段，否则无法识别商品",true)
                return@ThrottleOnClickListener
            }
            // With any unmapped row, the final warning is reached only through this extra confirm;
            // the return stops the direct call below.
            entity.data?.find { it.sysFieldName == "无" }?.let {
                showAlert("有识别到的字段未对应系统字段，是否继续",singleButton = false) {
                    showTipDialog()
                }
                return@ThrottleOnClickListener
            }
            showTipDialog()
        })
    }

    private fun setupRecyclerView() {
        baseBind.rv.adapter = adapter
        baseBind.rv.layoutManager = LinearLayoutManager(requireHostActivity())
        val drawable = ResourceUtils.getDrawable(R.drawable.line_h8)
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(drawable)
        baseBind.rv.addItemDecoration(itemDecoration)
        // Submits the same list instance held by entity, which is what lets the adapter's in-place
        // edits reach the save path.
        if (this::entity.isInitialized) adapter.submitList(entity.data)
    }

    /**
     * singleButton drops the cancel button. onConfirm runs only on the positive button and does
     * nothing by default, so those alerts only inform.
     */
    private fun showAlert(
        message: String,
        singleButton: Boolean = false,
        onConfirm: () -> Unit = {},
    ) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("提示")
        builder.setMessage(message)
        if (!singleButton) {
            builder.setNegativeButton("取消", null)
        }
        builder.setPositiveButton("确认"){
            dialog, which ->onConfirm()
        }
        builder.show()
    }
}
