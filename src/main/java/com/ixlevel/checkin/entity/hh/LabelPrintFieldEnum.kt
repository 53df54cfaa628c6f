package com.ixlevel.checkin.entity.hh

/**
 * Each id is fixed per constant; ids run from 0 to 11 with no gaps.
 */
enum class LabelPrintFieldEnum(val id: Int) {
    PFullName(0),
    PUserCode(1),
    PUnit(2),
    PUnitRelations(3),
    PRetailPrice(4),//销售价
    PResetPriceOne(5),//批发价1
    PResetPriceTwo(6),//批发价2
    PResetPriceThree(7),//批发价3
    PLastDisPrice(8),//优惠价
    PLowestPrice(9),//最低价
    PBarCode(10),//二维码
    PTime(11),//打印时间
}
