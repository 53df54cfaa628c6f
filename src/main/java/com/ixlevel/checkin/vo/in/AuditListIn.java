package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * AuditStatus -1 means all statuses, and 0 to 4 each pick a single status.
 */
public class AuditListIn extends BaseListIN {

    /**
     * 单据编号
     */
    public String Number;

    /**
     * 单据审核状态
     * -1：全部
     * 0：待审核
     * 1：已通过
     * 2：已驳回
     * 3：草稿
     * 4：已忽略
     */
    public int AuditStatus;

    /**
     * 客户ID
     */
    public String BTypeID;

    /**
     * 开始日期
     */
    public String BeginDate;

    /**
     * 结束日期
     */
    public String EndDate;

    /**
     * 单据类型
     * 55 报损单
     * 58 其它入库单
     * 59 盘点单
     * 60 其它出库单
     * 64 组装单
     * 95 采购订单
     * 21 采购入库单
     * 1602 领料单
     * 1603 生产入库单
     * 22 采购退货单
     * 102 采购合同
     * 80 销售订单
     * 1 销售出库单
     * 2 销售退货单
     * 24 销售发票
     * 25 销售退票
     * 103 销售合同
     * 104 预收款单(应收款管理的)
     * 105 预付款单(应付款管理的)
     * 106 其它应收单
     * 107 其它应付单
     * 61 盘盈单
     * 39 销售报价单
     * 56 报益单
     * 86 核拨单
     * 87 拨出单
     * 88 入帐单
     */
    public int VchType;
}
