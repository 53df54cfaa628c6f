package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GetHH_PTypeListIn extends BaseListIN {

    /*
     *  查询条件
     */
    //上级类别ID
    public String ParID;

    //筛选名称
    public String FilterName;

    //0 4种类型 1 散装和容器
    public int VChType;

    //0 客户 1 供应商
    public int QueryType;

    //0 库存 1 进销存
    public int TJQueryType;

    //查询条件中的小日期,客户ID
    public String BTypeID;

    //查询条件中的仓库ID
    public String KTypeID;

    //1     是   0    否
    public int IsStop;

    //0     只查询未停用商品   1     查询停用税目
    public int RState;

    //1     是   0    否
    public int NotDisplayQtyZore;

    //是否在单据中查询商品 1 是（后台要区分单据还是查询，是，不显示负库存） 0   否
    public int NeedPhysicalQty;

    // 1     是   0    否 仓库ID是否需要订货单流程号  0木有 1有
    public int NeedJobNum;
}
