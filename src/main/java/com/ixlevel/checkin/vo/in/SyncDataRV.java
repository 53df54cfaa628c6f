/*
 * A sync result that bundles employee messages, message counts and phone settings.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.EmployeeMsg;
import com.ixlevel.checkin.entity.MsgCount;
import com.ixlevel.checkin.entity.PhoneConfig;

public class SyncDataRV extends BaseReturnValue {
    public EmployeeMsg EmployeeMsg;
    public MsgCount MsgCount;
    public PhoneConfig PhoneConfig;

    @Override
    public String toString() {
        // Prints only EmployeeMsg, under the label GetEmployeeMsgRV, and leaves out MsgCount and
        // PhoneConfig.
        return "GetEmployeeMsgRV [EmployeeMsg=" + EmployeeMsg + "]";
    }
}
