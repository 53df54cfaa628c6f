/*
 * Task home result: the list of statuses, the single latest Task, and a page size as an int that
 * defaults to 0.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Status;
import com.ixlevel.checkin.entity.Task;

import java.util.ArrayList;

public class GetTaskHomeRV extends BaseReturnValue {
    /**
     * 状态列表，包含各种状态
     */
    public ArrayList<Status> Statuses;
    /**
     * 最新一个数据
     */
    public Task Task;

    /**
     * 每页条数
     */
    public int PageSize;

}
