package com.ixlevel.checkin.vo.in;

/**
 * Customer lookup; CreateBillType narrows results to the bill being created.
 */
public class BTypeSearchOneIn extends SearchOneIn {

    public String AreaID;
    public String SID;
    public String ARID;
    //是否包括停用的数据
    public int Include;

    // 过滤条件:1,创建客户期初应付单
    // 2,创建客户期初应收单
    // 3,客户新增录入
    // 4.创建供应商期初预付单
    // 5.供应商新增录入
    // 6.供应商期初预收单
    public int CreateBillType;

}
