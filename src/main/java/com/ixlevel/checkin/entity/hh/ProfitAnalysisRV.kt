/*
 * Gson response wrapping a list of monthly profit details on BaseReturnValue.
 */
package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.`in`.BaseReturnValue
import com.google.gson.annotations.SerializedName

data class ProfitAnalysisRV(
        @SerializedName("ProfitAnalysisDetails") val profitAnalysisDetails: List<ProfitAnalysisDetail>
) : BaseReturnValue()
