/*
 * On a tap of the label, reads the typed text and sends it to the activity-scoped view model for
 * text recognition. When the input is blank, it posts a prompt message instead.
 */
package com.ixlevel.checkin.fragment.hh.ai.tab

import androidx.fragment.app.activityViewModels
import com.ixlevel.checkin.R
import com.ixlevel.checkin.databinding.SearchBarBinding
import com.ixlevel.checkin.fragment.BaseViewDataBindingFragment
import com.ixlevel.checkin.fragment.hh.ai.AiAnalysisOrderViewModel

class AiTextAnalysisFragment : BaseViewDataBindingFragment<SearchBarBinding>() {
    private val viewModel: AiAnalysisOrderViewModel by activityViewModels()

    override fun getLayoutId(): Int {
        return R.layout.fragment_ai_text_analysis
    }

    private fun initEvent() {
        baseBind.labelView.setOnClickListener {
            // Trimming first means input made only of spaces counts as empty and is rejected.
            val content = baseBind.etContent.text.toString().trim()
            if (content.isEmpty()) {
                viewModel.getMessage().postValue("请输入文字")
                return@setOnClickListener
            }
            viewModel.recognizeText(content)
        }
    }

    override fun initView() {
        initEvent()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
