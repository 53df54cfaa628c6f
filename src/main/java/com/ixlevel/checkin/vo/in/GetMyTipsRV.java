/*
 * List of message notifications built on BaseListRV, with an added page number field.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.MessageNotification;

public class GetMyTipsRV extends BaseListRV<MessageNotification> {

    /**
     * 返回的分页页码
     */
    public int PageSize;

}
