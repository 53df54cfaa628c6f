/*
 * Adapts a (View) -> Unit function into a View.OnClickListener by passing each clicked View
 * straight to it.
 */
package com.ixlevel.checkin.fragment.hh.document

import android.view.View

/**
 * FunctionClickListener - 函数式点击监听器
 */
class FunctionClickListener(private val callback: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        callback(v)
    }
}
