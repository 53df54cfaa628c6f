/*
 * Shows a bottom-anchored popup for choosing a picture option. Each of the three option rows sends
 * a fixed code to onSelectPicture and then dismisses; the icon only dismisses. The content view is
 * inflated from a binding at construction and set in init, and listeners are attached in
 * onViewCreated. The show and dismiss animations slide from and to the bottom over the same
 * duration.
 */
package com.ixlevel.checkin.fragment.hh.ai

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import com.ixlevel.checkin.databinding.DialogAiPictureSelectBinding
import com.ixlevel.checkin.utils.ThrottleOnClickListener
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.Direction
import razerdp.util.animation.TranslationConfig

/**
 * 拍照选择框
 */
class AiPictureSelectDialog(fragment: Fragment) : BasePopupWindow(fragment) {

    /**
     * Duration in milliseconds, shared by the show and dismiss animations.
     */
    private val animationDuration = 100L
    private val binding = DialogAiPictureSelectBinding.inflate(LayoutInflater.from(context))

    /**
     * The caller assigns this before showing; by default it does nothing. It receives 0 from
     * secondLayout, 1 from firstLayout and 4 from thirdLayout.
     */
    var onSelectPicture: (Int) -> Unit = {}

    init {
        contentView = binding.root
        setPopupGravity(Gravity.BOTTOM)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        setKeyboardAdaptive(true)
        setupListeners()
    }

    private fun setupListeners() {

        binding.icon.setOnClickListener(ThrottleOnClickListener { dismiss() })

        // The callback runs before dismiss, so the caller handles the choice while the popup is
        // still showing.
        binding.secondLayout.setOnClickListener {
            onSelectPicture(0)
            dismiss()
        }

        binding.firstLayout.setOnClickListener(ThrottleOnClickListener {
            onSelectPicture(1)
            dismiss()
        })
        binding.thirdLayout.setOnClickListener(ThrottleOnClickListener {
            onSelectPicture(4)
            dismiss()
        })
    }


    /**
     * Mirrors onCreateShowAnimation: it slides toward the bottom edge instead of in from it.
     */
    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig().to(Direction.BOTTOM).duration(animationDuration))
            .toDismiss()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig().from(Direction.BOTTOM).duration(animationDuration))
            .toShow()
    }
}
