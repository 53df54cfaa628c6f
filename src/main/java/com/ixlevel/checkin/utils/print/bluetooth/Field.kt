package com.ixlevel.checkin.utils.print.bluetooth

import com.squareup.moshi.JsonClass

/**
 * 打印模板
 *  {"DBDataField":null,"DataLength":50,"DataType":1,"Digit":0,"DisName":null,
 *  "DisplayStyle":0,"FieldName":"FBillNo","FieldType":0,"FontSize":1,"FontStyle":0,
 *  "ID":"3D8A8038-CE81-4F9D-B2CF-BB94D24D3EEA","PrintEdition":0,"VchType":21}
 *
 */
@JsonClass(generateAdapter = true)
data class Field(
    val DBDataField: String? = null,
    /**数据长度*/
    val DataLength: Int = 0,
    /**数据高度*/
    val DataHeight: Int = 0,
    /***
     * 数据转化类型
     * 1.普通文本
     * 2.一维码 解释为Code128，条码类型需要单独处理
     * 3.二维码
     */
    val DataType: Int = 0,
    /**四舍五入取位数*/
    val Digit: Int = 0,
    /**显示名称*/
    val DisName: String? = null,
    /**显示风格
     * 0  ：默认
     * 1  : 大标题
     */
    val DisplayStyle: Int = 0,
    /**字段名称：商品名称:FCategoryName、商品货号:FNumber、货号:FColorDes
    数量:FQty、 单位:FUnitName、单价:FPrice、商品金额：FAmount*/
    val FieldName: String? = null,
    /**字段类型
     * 1  ：字符
     * 0   : 数值*/
    val FieldType: Int = 0,
    /**字体大小
     * 1：倍大
     * 0：正常*/
    val FontSize: Int = 0,
    /***
     * 字体风格
     * 0 ：正常
     * 1 ：粗体*/
    val FontStyle: Int = 0,
    val ID: String? = null,
    val PrintEdition: Int = 0,
    val VchType: Int = 0,
    /**普通文本显示文本内容*/
    var Value: String? = null,
    /**占行数*/
    var LineNum: Int = 0,
    /**距左边距*/
    var MarginLeft: Int = 0
) {
    //FontSize
    companion object {
        /**
         * These are the FontSize values: 0 means normal and 1 means enlarged.
         */
        const val TEXT_SIZE_DEFAULT = 0

        /**
         * 1：大号*/
        const val TEXT_SIZE_LARGE = 1

        //FontStyle
        /*** 0 ：正常*/
        const val DEFAULT = 0

        /*** 1 ：加粗*/
        const val BOLD = 1

        //取值
        const val LEFT = 0
        const val CENTER = 1
        const val RIGHT = 2
    }
}
