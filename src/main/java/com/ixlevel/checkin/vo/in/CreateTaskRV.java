/*
 * Package of value objects exchanged with the server for create calls.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Task;

/**
 * 创建任务成功时,返回新创建的任务对象
 */

public class CreateTaskRV extends BaseReturnValue {
    public Task Task;
}
