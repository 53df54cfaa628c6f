/*
 * A list of Task entries together with an int page size value.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Task;

import java.util.ArrayList;

public class GetTasksRV extends BaseReturnValue {
    public ArrayList<Task> Tasks;
    public int PageSize;
}
