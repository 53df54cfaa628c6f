package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetGraspBTypeListIn extends BaseIN {
    public String ParID;

    public String FilterName;

    //是否停用 -1 全部  0 否  1 是
    public int IsStop;

    // 1 查询所有  0 只查询销售商/生产商
    public int IsAll;
}
