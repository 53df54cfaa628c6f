package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GetHH_PTypesIn extends BaseListIN {
    //商品类别ID
    public String ParID;

    //筛选名称
    public String FilterName;

    //是否停用 -1 全部  0 否  1 是
    public int IsStop;

    //是否带库存  1 是   0  否
    public int RState;

    //1     是   0    否 是否在单据中查询商品 1 是（后台要区分单据还是查询，是，不显示负库存） 0   否 传1表示需要排序
    public int Level;

    //仓库ID
    public String BTypeID;

    //单据类型，用于认证仓库
    public int VChType;
}
