/*
 * Wraps a click listener and forwards a click only if at least 1000 ms have passed since the last
 * forwarded click. Dropped clicks are logged and do not move the window forward. The secondary
 * constructor adapts a Kotlin lambda.
 */
package com.ixlevel.checkin.utils

import android.view.View

import com.facebook.stetho.common.LogUtil

/**
 * 单击的按钮加入防抖，防止用户点太快、点击多次从而被触发多次
 */
class ThrottleOnClickListener(private val listener: View.OnClickListener) : View.OnClickListener {
    companion object {
        private const val FAST_CLICK_TIME = 1000
    }
    
    /**
     * It starts at 0, so the first click always passes.
     */
    private var lastClickTime: Long = 0
    
    override fun onClick(v: View?) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime >= FAST_CLICK_TIME) {
            lastClickTime = currentTimeMillis
            listener.onClick(v)
        } else {
            LogUtil.d("[ThrottleOnClickListener] [onClick] throttle")
        }
    }
    
    constructor(action: (View) -> Unit) : this(View.OnClickListener(action))
    
}
