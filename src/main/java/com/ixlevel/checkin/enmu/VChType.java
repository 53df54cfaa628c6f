/*
 * Maps numeric document-type codes to Chinese display labels. Each constant pairs a code with its
 * label. getNameById scans the constants in declaration order to turn a code into a label, and
 * returns an empty string when no constant carries the code.
 */
package com.ixlevel.checkin.enmu;

/**
 * 单据类型枚举
 */
public enum VChType {
    /**
     * Code 66 is declared here and again on FKD, with the same label. getNameById stops at the
     * first declared match, so a lookup of 66 resolves through this constant.
     */
    SaleOrders(11, "销售单"),
    PayOrders(66, "付款单"),
    WWJGLLD(144,"委外加工领料单"),
    WWJGTLD(145,"委外加工退料单"),

    SKD(4, "收款单"),
    DTFY(5, "待摊费用"),
    JHTD(6, "进货退货"),
    BS(9, "报损"),
    FYTX(10, "费用摊销"),
    LSD(12, "零售单"),
    LSTHD(13, "零售退货单"),
    BY(14, "报溢"),
    CZD(16, "拆装单"),
    TJDB(17, "同价调拨"),
    BJDB(21, "变价调拨单"),

    WTFHD(25, "委托发货单"),
    WTJSD(26, "委托结算单"),
    STSHD(27, "受托收货单"),
    STJSD(28, "受托结算单"),

    WTTHD(30, "委托退货单"),
    STTHD(31, "受托退货单"),

    JHD(34, "进货单"),
    XJFY(35, "现金费用"),
    YBFY(36, "一般费用单"),
    XSTH(45, "销售退货单"),
    WTDJD(50, "委托调价单"),
    STTJD(51, "受托调价单"),
    CBTJD(57, "成本调价单"),
    FKD(66, "付款单"),
    JJ(71, "借进"),
    JJHC(72, "借进还出"),
    JZJH(73, "借转进货"),
    TXCXZZ(77, "提现存现转账"),

    ZCZJ(78, "资产折旧"),

    GZWZ(84, "购置固资"),
    BMGZ(85, "变卖固资"),

    JC(87, "借出"),
    JCHH(88, "借出还回"),
    JZXS(89, "借转销售"),
    QTSR(93, "其它收入"),

    ZWRKD(100, "账外入库单"),
    ZWCKD(101, "账外出库单"),

    YSJS(115, "应收减少"),
    YSZJ(116, "应收增加"),
    HHPZ(125, "会计凭证"),
    QTRKD(126, "其它入库单"),

    YFZJ(128, "应付增加"),
    YFJS(129, "应付减少"),
    ZJJS(130, "资金减少"),
    ZJZJ(131, "资金增加"),
    QTCKD(139, "其它出库单"),
    XSHHD(142, "销售换货单"),
    JHHHD(143, "进货换货单"),
    WWJGWGD(146, "委外加工完工单"),

    PSD(149, "配送单"),
    PSTHD(151, "配送退货单"),
    LLD(152, "领料单"),
    TLD(153, "退料单"),

    WGRKD(154, "完工入库单"),
    ZHTJXSD(161, "组合套件销售单"),
    WLPHD(162, "物流配货单"),
    HLZXD(180, "获利执行单"),
    FLZXD(181, "返利执行单"),
    SCFYFPD(182, "生产费用分配单"),
    JKD(183, "POS缴款单"),
    JMDPSD(185, "加盟店配送单"),
    JMDPSTHD(186, "加盟店配送退货单"),
    JMDPSSHRKD(187, "加盟店配送收货入库单"),
    JMDPSTHRKD(188, "加盟店配送退货入库单"),
    ;
    public int id;
    public String name;

    VChType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static String getNameById(int id) {
        for (VChType t : VChType.values()) {
            if (t.id == id) {
                return t.name;
            }
        }
        // An unknown code such as 0 yields an empty string rather than null, so callers can print
        // the result directly but cannot tell a miss from a blank label.
        return "";
    }
}
