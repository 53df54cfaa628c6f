/*
 * Extends BaseReturnValue with an Obj string and an IfPosting flag.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.vo.in.BaseReturnValue;

public class AuditingOut extends BaseReturnValue {
    public String Obj;
    public int IfPosting;//订货单返回0新增，1更新
}
