package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.ProductDetial;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

/**
 * Order submission. UpdateVchCode uses 0/1 here, unlike the 2/3 coding in CreateHH_SalesOrderIn.
 */
public class CreateOrderIn extends BaseIN {
    public String Number;// 订单编号
    public String Date;// 日期
    public String BTypeID;// 商家内码
    public String ETypeID;// 业务员内码
    public String KTypeID;// 仓库内码
    public int VchType;// 销售变换类型
    public int UpdateVchCode;// 修改对应订单的的VchCode  0不用修改； 1需要修改
    public String DTypeID;// 部门内码
    public String Summary;// 摘要
    public String Comment;// 备注，合同号

    public double Total;//订单总金额
    public boolean IsGuoZhang; //是否过账

    public int PatrolStoreID; //巡店ID
    public int PatrolStoreItemID; //其他 指用户拜访其他客户选择客户或者是扫描，再提交的

    public List<ProductDetial> PList;//产品集合
    /**
     * Product entries listed here keep their current product information.
     */
    public List<Integer> RemoveCheckFlag; //不更新产品信息
}
