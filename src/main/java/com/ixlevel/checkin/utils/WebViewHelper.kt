/*
 * On Android P and later, gives the X5 WebView a data directory suffix named after the current
 * process whenever that process name differs from the package name.
 */
package com.ixlevel.checkin.utils

import android.app.Application
import android.os.Build
import com.tencent.smtt.sdk.WebView

/**
 * <pre>
 * desc   : X5
 * </pre>
 */
object WebViewHelper {
    fun initWebView(app: Application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = app.packageName
            val processName2 = Application.getProcessName()
            if (processName != processName2) {
                WebView.setDataDirectorySuffix(processName2)
            }
        }
    }
}
