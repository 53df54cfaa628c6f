package com.ixlevel.checkin.entity.report;

import java.util.List;

/**
 * 描述：产品结构分析实体
 */
public class ProducAnalysisModel {
    // Amount	double	销售额
    public double Amount;
    // Level	int	级别
    public int Level;
    // OrderCount	int	销量
    public int OrderCount;
    // OrderIDs	string[]	订单号数组   （无效参数）
    public List<String> OrderIDs;
    // ProductCategoryID	int	商品类别ID
    public int ProductCategoryID;
    // ProductCategoryParID	int	父级商品类别ID
    public int ProductCategoryParID;
    // ProductID	int	商品ID
    public int ProductID;
    // ProductName	string	商品名称
    public String ProductName;
    // Qty	int	数量
    public int Qty;
    // Unit	string	单位
    public String Unit;
}
