/*
 * Return value that extends BaseReturnValue with one public field, typed and named Leads.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Leads;

/**
 * 添加商机成功时返回的数据，包含商机对象
 */

public class CreateLeadsRV extends BaseReturnValue {
    public Leads Leads;
}
