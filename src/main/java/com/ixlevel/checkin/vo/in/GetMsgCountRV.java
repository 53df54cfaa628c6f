/*
 * Return value wrapping a single MsgCount entity alongside what BaseReturnValue carries.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.MsgCount;

public class GetMsgCountRV extends BaseReturnValue {
    public MsgCount MsgCount;
}
