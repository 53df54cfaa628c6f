/*
 * Lists the task completion states done, undone and expired, plus ALL.
 */
package com.ixlevel.checkin.enmu;

public enum TaskState {
    //待办的完成状态（已完成，未完成，已过期，全部）
    DONE, UNDONE, EXPIRED, ALL
}
