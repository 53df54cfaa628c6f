/*
 * Adds template JSON text, an integer UseLocal and a TimeStamp to BaseReturnValue.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.`in`.BaseReturnValue

data class PrintTemplateRv(
        val TemplateJson: String,
        val UseLocal: Int,
        val TimeStamp: Long
) : BaseReturnValue()
