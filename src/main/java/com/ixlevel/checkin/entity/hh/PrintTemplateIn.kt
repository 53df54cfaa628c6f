/*
 * Adds VchType and TimeStamp to BaseIN; TemplateID is mutable and starts at 0.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.out.BaseIN

data class PrintTemplateIn(
        val VchType: Int,
        val TimeStamp: Long,
        var TemplateID: Int = 0
) : BaseIN()
