package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.`in`.BaseReturnValue

/**
 * Response wrapper adding the per-month profit rows to the shared return fields.
 */
data class ProfitAnalysisRV(
        val ProfitAnalysisDetails: List<ProfitAnalysisDetail>
) : BaseReturnValue()
