/*
 * Shows a consent message with a tappable, colored range and two buttons. onCreateView inflates
 * the TextPairBinding and onClick wires the message and buttons; onViewCreated then makes the
 * window background transparent and onStart sizes the window. Each button forwards to a listener
 * passed in through setOnSureClick or setOnCancelClick, which must be set before a button is
 * tapped, since both fields are lateinit.
 */
package com.ixlevel.checkin.view.dialog

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.ixlevel.checkin.R
import com.ixlevel.checkin.activity.Html5Activity
import com.ixlevel.checkin.databinding.TextPairBinding

/**
 * Consent dialog. It reads its context from the fragment, so the framework can recreate it with no
 * arguments; a recreated one has no listeners and closes, as the launcher shows a new one.
 */
class PrivacyPolicyAndUserAgreementDialog : DialogFragment() {
    private lateinit var onSureClick: OnSureClick

    private lateinit var onCancelClick: OnCancelClick

    private var baseBind: TextPairBinding? = null

    interface OnSureClick {
        fun onSure()
    }

    interface OnCancelClick {
        fun onCancel()
    }

    /**
     * Builds the message text and hooks up both buttons; a null binding leaves the view unwired.
     */
    private fun onClick(binding: TextPairBinding?) {
        if (binding == null) {
            return
        }
        val builder = SpannableStringBuilder()
        builder.append(getString(R.string.checkMsg))
        // The clickable span covers characters 34 to 37 of R.string.checkMsg, end exclusive, so
        // these offsets must match that string; a string shorter than 38 characters makes setSpan
        // throw. A tap opens Html5Activity with the URL, header flag and title as extras.
        builder.setSpan(object : NoLineClickSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(requireContext(), Html5Activity::class.java)
                intent.putExtra("target_url", getString(R.string.checkUrl))
                intent.putExtra("has_header", true)
                intent.putExtra("title", "隐私政策")
                startActivity(intent)
            }
        }, 34, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Uses the same range, so exactly the clickable characters are shown in blue.
        builder.setSpan(
            ForegroundColorSpan(ColorUtils.getColor(R.color.blue_txt_3d90fb)),
            34,
            38,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        binding.tvMsg.movementMethod = LinkMovementMethod.getInstance()
        binding.tvMsg.text = builder
        // leftButton reports onSure and rightButton reports onCancel; neither handler dismisses
        // the dialog itself.
        binding.leftButton.setOnClickListener {
            onSureClick.onSure()
        }
        binding.rightButton.setOnClickListener {
            onCancelClick.onCancel()
        }
    }

    private fun setTransparent() {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Width is 80% of the value from ScreenUtils.getScreenWidth(), height wraps content.
     */
    private fun setWidth() {
        val width = ScreenUtils.getScreenWidth()
        // For a screen width of 1080 this gives 864, and toInt truncates, so 1081 (864.8) also
        // gives 864.
        dialog?.window?.setLayout((width * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must be called before the dialog is created, which is why it runs in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.MessageDialog)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        baseBind = TextPairBinding.inflate(inflater, container, false)
        val binding = baseBind
        onClick(binding)
        // Returns the root of the same binding that onClick wired.
        return baseBind?.root
    }

    override fun onStart() {
        super.onStart()
        setWidth()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTransparent()
    }

    fun setOnCancelClick(onCancelClick: OnCancelClick) {
        this.onCancelClick = onCancelClick
    }

    fun setOnSureClick(onSureClick: OnSureClick) {
        this.onSureClick = onSureClick
    }
}
