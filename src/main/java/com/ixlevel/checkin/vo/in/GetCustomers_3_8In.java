/*
 * Paged customer-list request in which GetCustomerType picks the scope. Category IDs, industry
 * IDs, NumberOfPeopleType and name text narrow the results.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

import java.util.List;

/**
 * 获取客户列表
 */

public class GetCustomers_3_8In extends BaseListIN {

    /**
     * 获取客户类型
     * 1 = 个人客户
     * 2 = 个人关注客户
     * 3 = 老板看个人客户，管理权获取所有客户
     * 4 = 老板看个人关注客户，管理权获取所有客户
     */
    public int GetCustomerType;
    public List<Integer> CategoryIDs;
    public List<Integer> IndustryIDs;
    public int NumberOfPeopleType;
    public String NameQueryString;

}
