/*
 * Base for clickable spans that draw their text without an underline.
 */
package com.ixlevel.checkin.view.dialog

import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class NoLineClickSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
