package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.InTotalAtype;

/**
 * Paged report rows together with the employee name and a grand total.
 */
public class InTotalDeailReportRv extends BaseListRV<InTotalAtype> {

    /**
     * 员工名字
     */
    public String EFullName;
    /**
     * 合计金额
     */
    public double AllTotal;
}
