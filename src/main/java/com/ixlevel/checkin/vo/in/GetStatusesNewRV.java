/*
 * List reply of Status entries that also reports the page size.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Status;

public class GetStatusesNewRV extends BaseListRV<Status> {
    public int PageSize;
}
