package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * Single-field search request; FilterType picks which list Filter is matched against.
 */
public class SearchOneIn extends BaseListIN {

    public int FilterType; //  Client 客户 Option选项 Dept 部门 Person 职员 Category-客户类型 Area-区域  SubCompany  分支机构（公司）
    public int BillType;            //（代表单据名称）
    public String Filter;           //（代表搜索字段）
    public String STypeID;           //（代表客户ID或商品ID）
    /**
     * Only one ID may be passed here.
     */
    public String ParID;            //（传递ID参数列表中只能出现1个ID）
    public String BTypeID;
}
