/*
 * Form screen for adding or editing a cloud printer. init reads the fragment arguments, fills the
 * form and AddCloudPrintViewModel from an optional existing printer, and wires the back and submit
 * clicks. Submitting validates the fields, copies them into the view model and calls submit. The
 * view model's loading and saveResult LiveData drive the loading dialog, the toast, setResult and
 * finish.
 */
package com.ixlevel.checkin.fragment.hh.cloudprint

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.blankj.utilcode.util.ToastUtils
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.TextFormBinding
import com.ixlevel.checkin.entity.hh.YunPrinterModel
import com.ixlevel.checkin.newhh.base.VBBaseFragment

class AddCloudPrintInfoFragment : VBBaseFragment<TextFormBinding>() {


    private var updateMode :Boolean=false

    override val layoutId: Int get() = R.layout.fragment_add_cloud_print_info

    override fun init(view: View, savedInstanceState: Bundle?) {
        val args = arguments


        //是否修改模式
        updateMode = requireArguments().getBoolean("update")
        //打印机类型
        val yunPrinterVersion = requireArguments().getInt("type")


        // With an existing printer, the device ID and check code fields are locked and greyed,
        // leaving only the remark editable. Its ID, status code and device type are kept for the
        // request.
        val model = args?.getSerializable("info") as YunPrinterModel?
        if (model != null) {
            mBinding.tvTitle.text = "修改打印机信息"

            //赋值
            viewModel.deviceType = model.DiviceType
            viewModel.statusCode = model.StatusCode
            viewModel.id = model.ID
            viewModel.type = model.Type

            mBinding.thirdField.setText(model.DiviceID)
            mBinding.tvPrinterCode.setText(model.CheckCode)
            mBinding.secondField.setText(model.Remark)

            mBinding.thirdField.setETEnable(false)
            mBinding.tvPrinterCode.setETEnable(false)

            mBinding.thirdField.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.grey_c0))
            mBinding.tvPrinterCode.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.grey_c0))

        } else {
            mBinding.tvTitle.text = "添加打印机信息"
        }

        //打印机类型
        viewModel.type = yunPrinterVersion
        mBinding.tvPrinterCode.visibility = if(viewModel.type!=CloudPrintSettingFragment.CloudPrintType.DS.type) View.VISIBLE else View.GONE
        initEvent()
    }

    /**
     * Lazily created on first access, which happens in init above.
     */
    private val viewModel: AddCloudPrintViewModel by viewModels()


    /**
     * 初始化
     * */
    private fun initEvent() {
        mBinding.titleText.setOnClickListener {
            requireActivity().finish()
        }
        mBinding.noteText.setOnClickListener {
            validateAndSubmit()
        }
        viewModel.saveResult.observe(this) {
            // Only the exact string "ok" counts as success; any other result text is shown as the
            // toast.
            if (it.result == "ok") {
                if (updateMode) {
                    ToastUtils.showShort("修改成功")
                } else {
                    ToastUtils.showShort("添加成功")
                }
                val bundle = Bundle()
                setResult(bundle)
                finish()
            } else
                ToastUtils.showShort(it.result)
        }

        // 加载
        viewModel.loading.observe(this, {

            if (it) {
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        })
    }

    /**
     * 添加编辑提交方法
     * */
    private fun validateAndSubmit() {
        if(mBinding.thirdField.getText().length==0)
        {
            ToastUtils.showShort("请输入打印机编号")
            return
        }

        // DS printers need no check code; every other type requires one.
        if(mBinding.tvPrinterCode.getText().length==0&&viewModel.type!=CloudPrintSettingFragment.CloudPrintType.DS.type)
        {
            ToastUtils.showShort("请输入校验码")
            return
        }

        viewModel.deviceId =mBinding.thirdField.getText()
        viewModel.checkCode=mBinding.tvPrinterCode.getText()
        viewModel.remark=mBinding.secondField.getText()

        viewModel.submit()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
