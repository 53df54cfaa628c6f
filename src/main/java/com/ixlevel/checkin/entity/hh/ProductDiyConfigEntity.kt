package com.ixlevel.checkin.entity.hh

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * @Description: 自定义属性
 */
@JsonClass(generateAdapter = true)
data class ProductDiyConfigEntity(
    var Content: String? = null,  //值
    var BsfCaption: String? = null,  //标题
    var ControlName: String? = null, //字段名
    var Visible: Int = DISABLE, //是否显示自定义属性框 0：不显示 1显示
    var Must: Int = DISABLE,  //是否必填 0非必填 1必填
    var TypeID: String = "", //复用 属性类型id
    val FieldDataType: Int = 0//判断数据类型
) : Serializable {
    /**
     * Visible and Must both default to DISABLE, so a config missing either flag is hidden and
     * optional; FieldDataType defaults separately to 0.
     */
    companion object {
        const val DISABLE = 0
        const val ENABLE = 1
    }
}
