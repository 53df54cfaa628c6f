package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

/**
 * 收款单余额
 */
public class SFBalanceList implements Serializable {
    /**
     * 单据类型 比如预收单
     */
    public int VchType;
    /**
     * 单据
     */
    public String VchName;
    /**
     * 内码
     */
    public int VchCode;
    /**
     * 单号
     */
    public String Number;
    /**
     * 摘要
     */
    public String Summary;
    /**
     * 合计
     */
    public double Total;

    /**
     * 单据金额
     */
    public double VchTotal;

    /**
     * 余额
     */
    public double BalanceTotal;
    /**
     * 抵冲金额
     */
    public double JieTotal;
}
