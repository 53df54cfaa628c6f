package com.ixlevel.checkin.entity.report;

import java.io.Serializable;

/**
 * 描述：门店铺货情况信息对象
 */
public class DistributionStore implements Serializable {
    /**
     * Qty is the quantity given for the store in this distribution record.
     */
    public int StoreID;//商户ID
    //CreateTime	string	提交时间
    public String CreateTime;
    public String StoreName;//商户名称
    public String ContactName;//联系人
    public String Tel;//联系电话
    public int Qty;//数量
}
