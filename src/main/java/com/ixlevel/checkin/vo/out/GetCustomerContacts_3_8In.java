package com.ixlevel.checkin.vo.out;

/**
 * 客户接口IN参数
 * 获取指定客户的联系人
 * 入参
 * 		公用属性名（BaseListRequest）
 * 		QueryString
 */

public class GetCustomerContacts_3_8In extends BaseListIN {

    /**
     * Paging fields come from BaseListIN; this class adds only the query text.
     */
    public String QueryString;
}
