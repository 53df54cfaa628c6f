/*
 * Names a LeadsID plus the category, headcount, industry, name and phone values sent with it.
 */
package com.ixlevel.checkin.vo.out;

public class ConvertLeadsToCustomerIN extends BaseIN {

    public int LeadsID;
    public int CategoryID;
    public int NumberOfPeople;
    public int IndustryID;//行业
    public String CustomerName;//客户名称
    public String TelNumber;//手机号码
}
