/*
 * Sends a handled error message to Bugly, tagged with the company name and EFullName from the
 * cached login.
 */
package com.ixlevel.checkin.log

import com.ixlevel.checkin.utils.CacheUtils
import com.ixlevel.checkin.vo.LoginInfo
import com.tencent.bugly.crashreport.CrashReport

object CrashLogger {
    /** The logger itself, for callers that reach it as CrashLogger.instance. */
    @JvmField
    val instance: CrashLogger = this

    fun reportException(ex: String) {
        val loginInfo = CacheUtils.getObject("LoginInfo", LoginInfo::class.java)
        // With no cached LoginInfo the ?. calls yield null, so ex = "timeout" posts
        // "null:null--->timeout".
        val msg = Throwable(loginInfo?.companyName + ":" + loginInfo?.EFullName + "--->" + ex)
        CrashReport.postCatchedException(msg)
    }
}
