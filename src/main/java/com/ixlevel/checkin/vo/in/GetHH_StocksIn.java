package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetHH_StocksIn extends BaseIN {
    //单据类型
    public int VchType;

    //筛选内容（仓库编号或仓库名称）
    public String FilterNameOrCode;

    //是否停用 -1 全部  0 否  1 是
    public int IsStop;

    //是否根据权限过滤仓库
    public int IsAuth;
}
