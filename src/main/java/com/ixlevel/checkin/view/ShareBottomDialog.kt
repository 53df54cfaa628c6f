/*
 * Shows a bottom sheet with two share rows. Each row runs the callback that the caller put in
 * shareWx or shareQQ, then closes the sheet. Both callbacks default to doing nothing, so tapping a
 * row without assigning one just dismisses the sheet.
 */
package com.ixlevel.checkin.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ixlevel.checkin.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 分享对话框
 */
class ShareBottomDialog : BottomSheetDialogFragment() {
    /**
     * Read only at tap time, so assigning it any time before a tap takes effect.
     */
    var shareWx = {}
    var shareQQ = {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.myDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears the window background so that only the layout's own drawing shows.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return inflater.inflate(R.layout.dialog_share_bottom, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.ll_wx_share).setOnClickListener {
            shareWx()
            dismiss()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_qq_share).setOnClickListener {
            shareQQ()
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
