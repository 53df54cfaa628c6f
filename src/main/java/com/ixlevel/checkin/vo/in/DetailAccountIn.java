/*
 * List request that filters account detail by subject ID, account ID and a string date range.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class DetailAccountIn extends BaseListIN {
   public String STypeID;//科目内码
    public String ATypeID;//账号内码
    public String BeginDate;//开始日期
    public String EndDate;//结束日期
}
