/*
 * Wraps a (View) -> Unit callback as a View.OnClickListener and forwards each clicked View to it.
 */
package com.ixlevel.checkin.fragment.hh.document

import android.view.View

/**
 * LambdaClickListener - Lambda式点击监听器
 */
class LambdaClickListener(private val callback: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        callback(v)
    }
}
