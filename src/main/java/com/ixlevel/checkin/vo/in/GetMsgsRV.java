/*
 * Return value holding one page of reminder messages together with its page number field.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.RemindMsg;

import java.util.ArrayList;

public class GetMsgsRV extends BaseReturnValue {
    public ArrayList<RemindMsg> Msgs;//返回的消息列表
    public int PageSize;//返回的分页页码
}
