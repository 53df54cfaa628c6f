package com.ixlevel.checkin.entity.hh

/**
 * Ids do not follow declaration order: OutboundWarehouse is 17 but is listed before BillDate at
 * 14.
 */
enum class PrintFieldEnum(val id: Int) {
    //不需要main的字段
    TableStart(0),//表头开始
    CustomTitle(1),
    CustomTitleContent(2),
    Supplier(3),
    BillNum(4),
    CustomerName(5),
    CustomerTel(6),
    CustomerAddress(7),
    EType(8),
    Warehouse(9),
    OutWarehouse(10),
    InWarehouse(11),
    ExOutWarehouse(12),
    ExIneWarehouse(13),
    OutboundWarehouse(17),//调拔出仓
    InboundWarehouse(18),//调拔入仓
    BillDate(14),
    SalePerson(15),
    SaleDate(16),

    //表头开始*******************需要main的字段
    TableContent(100),//表头
    LineOne(101),//表头第一行
    PName(102),
    PNum(103),
    LineTwo(104),//表头第二行
    PStandard(105),//规格
    PArea(106),//产地
    LineThree(110),
    Ptype(111),
    PBarcode(112),
    PUnitBarcode(115),
    PJobNumber(113),
    PBaseBarcode(114),
    LineFour(120),
    PQty(121),
    PPrice(122),
    PDiscount(123),
    PTotal(124),
    LineFive(130), // 商品列表第五行
    PRemark(131), // 商品备注
    /**
     * PUseFul is 141, higher than the 132 to 140 ids listed after it; a new id must not reuse any
     * taken value.
     */
    PUseFul(141), // 过期时间
    PAccountName(132), // 活动名称
    RBBCName(133), // 联系人名称
    RBBCCode(134), // 联系人电话
    RBBXS(135), // 今日销售
    RBBSK(136), // 今日收款
    RBBYS(137), // 今日应收
    CXXSSL(138), // 促销销售数量
    CXZMKC(139), // 促销赠送库存
    AidTotal(140), // 商品辅助单位数量

    //商品列表结束****************
    //需要合计的字段*****************
    TableEnd(200),
    Qty(201),
    Total(202),
    PreferentialAmount(203),
    AfterAmount(204),
    Receive(205),
    BCYS(206),
    LJYS(207),
    YSYE(208),
    //其他
    FJSM(209),
    //底部内容
    ZY(210),
    CustomEndContent(211),
    //空白
    Blank(212),

    HHCE(213),
    HCJE(214),
    HRJE(215),
    HCSL(216),
    HRSL(217),
    HHJBSLC(218),
    RXSHJ(219), /*当日销售合计*/
    RTHHJ(220), /*当日退货合计*/
    RHHHJ(221), /*当日换货合计*/
    RSKHJ(222), /*当日收款合计*/
    RYISHJ(223), /*应收增加合计*/
    RYUSHJ(224), /*应收减少合计*/
    RYHHJ(225), /*应收余额*/
    RFKHJ(226), /*实收付款合计*/
    CXHJXL(227),
    CXHJZMKC(228),
    OutboundQuantity(229), // 调出数量
    InboundQuantity (230), // 调入数量
    OutboundAmount(231), // 调出额
    InboundAmount(232), // 调入额



}
