/*
 * Result describing one car-sale document. It holds the header numbers, date, operator, warehouse
 * and save time, and the quantity and money totals. It also holds three boolean permission flags
 * and the product lines in PList. Its VchCode is the value that CreateCarSaleIn takes as
 * UpdateVchCode to edit this document rather than create one.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.CarSaleDBPTypeEntity;

import java.util.List;

public class CarSaleDetailRv extends BaseReturnValue {
    /**
     * 单据编号
     */
    public String InputNo;
    /**
     * 流水号(生成单据号)
     */
    public String Number;
    /**
     * 制单日期
     */
    public String Date;
    /**
     * 操作员名称
     */
    public String InputName;
    /**
     * 仓库名称
     */
    public String KName;
    /**
     * 仓库ID
     */
    public String KTypeID;
    /**
     * 销售总数量
     */
    public double QtyTotal;
    /**
     * 销售总金额
     */
    public double MoneyTotal;
    /**
     * 保存时间
     */
    public String SaveDate;
    /**
     * VchCode
     */
    public int VchCode;
    /**
     * VchType
     */
    public int VchType;
    /**
     * 是否显示保溢商品数量权限
     */
    public boolean BSYAuth;
    /**
     * 是否有修改商品数量权限
     */
    public boolean ModifyAuth;
    /**
     * 是否有图灯数据权限
     */
    public boolean TDAuth;

    /**
     * 销售单商品明细信息model
     */
    public List<CarSaleDBPTypeEntity> PList;


}
