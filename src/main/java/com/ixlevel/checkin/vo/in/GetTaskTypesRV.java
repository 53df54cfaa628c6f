/*
 * Wraps the list of TaskType entries on top of BaseReturnValue's common fields.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.TaskType;

import java.util.ArrayList;

public class GetTaskTypesRV extends BaseReturnValue {
    public ArrayList<TaskType> TaskTypes;
}
