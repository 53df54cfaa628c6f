/*
 * Lets the user enter a name, a broadcast action and a field for a PDA broadcast setting, and
 * stores it through PadBroadcastManager. Click handlers are bound once the view is created. Saving
 * checks the three inputs, builds a PDABroadcastEntity, refuses a duplicate, then adds it and
 * finishes the host activity. The companion start opens this page inside ContainerActivity for a
 * result.
 */
package com.ixlevel.checkin.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ToastUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.entity.hh.PDABroadcastEntity
import com.ixlevel.checkin.fragment.hh.createorder.PadBroadcastManager
import com.ixlevel.checkin.newhh.base.ContainerActivity
import com.ixlevel.checkin.utils.ThrottleOnClickListener
import kotlinx.android.synthetic.main.fragment_add_pda_settings.*

class AddPDASettingFragment : BaseFragment() {

    // Created lazily on the first save tap, then reused for the rest of this fragment's life.
    private val pdaManager by lazy { PadBroadcastManager() }

    private fun initView() {
        bindClickListeners() // 绑定点击
    }

    // Each getter reads its input again on every call, so the checks and the new entity both see
    // the text as it is when Save is tapped.
    private fun getPdaAction() = te_pda_action.text

    private fun getPdaAlias() = te_pda_alias.text

    private fun getPdaFilter() = te_pda_filter.text

    private fun bindClickListeners() {
        tv_back.setOnClickListener(ThrottleOnClickListener { requireActivity().finish() }) // 返回键点击事件
        tv_save.setOnClickListener(ThrottleOnClickListener { saveEntry() }) // 保存
    }

    // Stops at the first empty input and shows only that toast. The checks run in this order:
    // name, then action, then field.
    private fun saveEntry() {
        //输入效验
        if (getPdaAlias().isEmpty()) {
            ToastUtils.showShort("名称不能为空")
            return
        }

        if (getPdaAction().isEmpty()) {
            ToastUtils.showShort("广播不能为空")
            return
        }

        if (getPdaFilter().isEmpty()) {
            ToastUtils.showShort("字段不能为空")
            return
        }

        val pdaEntity =
            PDABroadcastEntity(getPdaAlias(), getPdaAction(), getPdaFilter())
        //判断是否保存过，如果保存过就提示
        if (pdaManager.containsBroadcast(pdaEntity)) {
            ToastUtils.showShort("该配置已存在")
            return
        }
        //保存
        pdaManager.addBroadcast(pdaEntity)
        requireActivity().finish()
    }

    companion object {
        /**
         * Passes this class's name and an empty bundle under the keys "fragment" and "bundle", the
         * same keys BaseKFragment's helpers use. requestCode is returned to the calling fragment's
         * onActivityResult.
         */
        fun start(fragment: Fragment, requestCode: Int) {
            val intent = Intent(fragment.context, ContainerActivity::class.java)
            intent.putExtra("fragment", AddPDASettingFragment::class.java.name)
            intent.putExtra("bundle", Bundle())
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_add_pda_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
