package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GetHH_BTypeListIn extends BaseListIN {
    /*
    查询条件
     */

    //上级类别ID
    public String ParID;

    //筛选名称
    public String FilterName;

    //是否停用 -1 全部 0：否 1：是
    public int IsStop;

    //  false客户 true供应商
    public boolean Type;

    //  false不排除自身销售商、客户
    public boolean ReportType;

    //区域ID
    public String AreaTypeID;

    //查询条件中的大日期：
    public String BeginDate;
    /**
     * EndDate pairs with BeginDate; both are plain strings.
     */
    public String EndDate;
}
