package com.ixlevel.checkin.entity.hh

import com.ixlevel.checkin.vo.`in`.PTypeForAI
import java.io.Serializable

/**
 * Describe:需要修改ai识别结果列表
 */
data class AiAnalysisModifyEntity(
    var type: Int = 0,//类型
    var vchType: Int = 0,//单据类型
    var kTypeId: String? = null,//ID
    var bTypeId: String? = null,//往来单位ID
    var pTypeForAIList: MutableList<PTypeForAI>? = null//商品list
) : Serializable
