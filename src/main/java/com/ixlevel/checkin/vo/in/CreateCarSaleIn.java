/*
 * Saves a car-sale document with its header number, date, warehouse name and ID, and its product
 * lines in PList. QtyTotal and MoneyTotal are sent alongside PList and are not worked out from it
 * by this type, so callers must keep them consistent with the lines.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.CarSaleCreatePType;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class CreateCarSaleIn extends BaseIN {
    /**
     * 流水号
     */
    public String Number;

    /**
     * 制单日期
     */
    public String Date;

    /**
     * 销售仓库名称
     */
    public String KName;

    /**
     * 销售仓库ID
     */
    public String KTypeID;

    /**
     * 销售商品列表
     */
    public List<CarSaleCreatePType> PList;

    /**
     * 总销售数量
     */
    public double QtyTotal;

    /**
     * 总销售金额
     */
    public double MoneyTotal;

    /**
     * 单据编号 （新建=0；修改=传VchCode）
     */
    public int UpdateVchCode;

}
