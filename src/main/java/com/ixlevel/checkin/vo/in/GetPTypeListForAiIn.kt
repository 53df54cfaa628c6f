/*
 * Request parameters for AI product recognition; Type chooses text or picture input, and unset ID
 * and list fields stay null.
 */
package com.ixlevel.checkin.vo.`in`

import com.ixlevel.checkin.vo.out.BaseIN

/**
 * 商品智能识别获取商品参数
 */
class GetPTypeListForAiIn (
        /**
         * 0:文字 1:图片
         */
        var Type: Int = 0,
    var VChType: Int = 0,
        /**
         * 主仓库的只取主仓
         */
        var KTypeID: String? = null,
        var BTypeID: String? = null,
        var PTypeList: List<PTypeForAI>? = null,
        var Page: Int = 0
) : BaseIN() {
    /**
     * Named values for the Type field.
     */
    companion object {
        const val TYPE_STRING = 0
        const val TYPE_PICTURE = 1
    }
}
