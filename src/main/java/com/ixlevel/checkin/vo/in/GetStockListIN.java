package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * 功　　能：库存列表请求Entity
 */

public class GetStockListIN extends BaseListIN {
    /**
     * 父仓库id,不传为加载顶层仓库
     */
    public String ParID;
    /**
     * 分级类型,0:往下加载子级,1:将当前选中分类及其所有子分类设为所选结果
     */
    public int StockType;
    /**
     * 仓库ids,不传不生效
     */
    public String STypeIDs;
    /**
     * 排序,0:按照修改时间,1:按照名称
     */
    public int SortType;
    /**
     * 显示条件,默认值为0显示为0或大于0,1显示为大于0
     */
    public int DisplayZero;
    /**
     * 是否启用
     */
    public int DisplayStop;
    /**
     * 筛选类型  0 按照名称 1按照商品
     */
    public int FilterType;
    /**
     * 仓库id,筛选使用
     */
    public String KID;
    /**
     * 仓库ids,筛选使用
     */
    public String KTypeIDs;
    /**
     * 筛选名称
     */
    public String FilterName;
}
