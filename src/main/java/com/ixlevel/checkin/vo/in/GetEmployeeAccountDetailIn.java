/*
 * Paged request, via BaseListIN, carrying begin and end date strings plus BTypeID and ETypeID
 * strings.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GetEmployeeAccountDetailIn extends BaseListIN {
    public String BeginDate;
    public String EndDate;
    public String BTypeID;
    public String ETypeID;
}
