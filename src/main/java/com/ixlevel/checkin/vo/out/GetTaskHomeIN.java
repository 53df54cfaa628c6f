/*
 * Request carrying a task ID and a LastItemID, both ints defaulting to 0.
 */
package com.ixlevel.checkin.vo.out;

public class GetTaskHomeIN extends BaseIN {
    public int TaskID;
    public int LastItemID;
}
