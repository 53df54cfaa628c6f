/*
 * Car-sale list result. It inherits Result, HasNext and a list of CarSaleEntity rows. It adds the
 * footer quantity and money totals, an integer generate permission, the warehouse and employee
 * names, and a separate printData list.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.CarSaleEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class CarSaleRv extends BaseListRV<CarSaleEntity> implements Serializable {
    /**
     * 底部销售数量
     */
    public double QtyTotal;
    /**
     * 底部销售金额
     */
    public double SaleTotal;

    /**
     * 是否有生成单据权限
     */
    public int GenerateAuth;
    /**
     * 仓库名称
     */
    public String KFullName;
    /**
     * 员工名称
     */
    public String EFullName;
    /**
     * 打印模板
     */
    public ArrayList<CarSaleEntity> printData;
}
