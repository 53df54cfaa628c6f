/*
 * Lists the bill types as constants, each pairing a fixed integer id with its Chinese display
 * name. Callers read the public fields directly, because the enum has no getters or lookup method.
 * The ids are neither contiguous nor in declaration order, so ordinal() cannot stand in for id.
 */
package com.ixlevel.checkin.enmu;

/**
 * 单据类型
 */
public enum A8Type {

    XSD(11, "销售出库单"),
    JHD(34, "采购入库单"),
    NSD(305, "零售单"),
    NSTHD(215, "零售退货单"),
    XSTH(45, "销售退货单"),
    XSHHD(160, "销售换货单"),
    ZSD(139, "赠送单"),
    WTDXHFD(140, "委托代销发货单"),
    WTDXTHD(142, "委托代销退货单"),
    WTDXTJD(143, "委托代销调价单"),
    WTDXJSD(141, "委托代销结算单"),
    JHTH(6, "采购退货单"),
    JHHHD(161, "采购换货单"),
    HZD(126, "获赠单"),
    STDXSHD(144, "受托代销收货单"),
    STDXTHD(146, "受托代销退货单"),
    STDXTJD(147, "受托代销调价单"),
    STDXJSD(145, "受托代销结算单"),
    TJDB(17, "同价调拨单"),
    BJDBD(21, "变价调拨单"),
    FZJGDBCKD(187, "分支机构调拨出库单"),
    FZJGDBRK(188, "分支机构调拨入库单"),
    QTRK(201, "其他入库单"),
    QTCK(202, "其他出库单"),
    BSD(9, "报损单"),
    BYD(14, "报溢单"),
    SCCZ(16, "生产拆装单"),
    YSZJ(116, "应收增加单"),
    YSJS(115, "应收减少单"),
    YFZJ(128, "应付增加单"),
    YFJS(129, "应付减少单"),
    SKD(4, "收款单"),
    YSK(189, "预收款单"),
    FKD(66, "付款单"),
    YFK(190, "预付款单"),
    FLZX(148, "返利执行单"),
    HLZX(150, "获利执行单"),
    JBZX(149, "价保执行单"),
    HDJB(151, "获得价保"),
    WLHX(450, "往来核销单"),
    FYD(36, "费用单"),
    XJFY(158, "现金费用单"),
    ZKD(77, "转款单"),
    ZWCKD(93, "其他收入单"),
    DTFYFS(5, "待摊费用发生"),
    DTFYTX(10, "待摊费用摊销"),
    GDZCGM(84, "固定资产(项目)购买单"),
    GDZCBM(85, "固定资产(项目)变卖单"),
    /**
     * GDZCCJ (78) and GDZCCJX (214) have names that differ only by the "(新)" suffix. They are
     * separate constants with separate ids, so match on id, not on name text.
     */
    GDZCCJ(78, "固定资产(项目)折旧单"),
    CBTJ(57, "成本调价单"),
    YWBZ(159, "业务凭证"),
    CGFYFT(205, "采购费用分摊单"),
    XSFYFT(206, "销售费用分摊单"),
    WXJS(165, "维修接件单"),
    WXD(166, "维修单"),
    WXQJ(167, "维修取件单"),
    ZJGH(168, "整机更换单"),
    SXD(169, "送修单"),
    SXFH(170, "送修返回单"),
    BXD(171, "报修单"),
    SMWX(172, "上门维修单"),
    WXPDR(173, "维修品调入单"),
    WXPDC(174, "维修品调出单"),
    WXPDB(175, "维修品调拨单"),
    HYCZCZ(181, "会员储值充值单"),
    JFDH(183, "积分兑换单"),
    GDZCJS(213, "固定资产减少单"),
    GDZCZJ(212, "固定资产增加单"),
    GDZCCJX(214, "固定资产折旧单(新)"),
    XSDD(300, "销售订单"),
    CGDD(301, "采购订单"),
    PDD(306, "盘点单"),
    ZJDB(310, "资金调拨单"),
    QGD(204,"请购单"),
    HYPLCZCZ(312, "会员批量储值充值单");
    /**
     * Both fields are public and are set only in the constructor below.
     */
    public int id;
    public String typeName;

    A8Type(int id, String typeName) {
        this.id = id;
        this.typeName = typeName;
    }
}
